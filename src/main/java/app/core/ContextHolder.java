package app.core;

import android.content.Context;

/**
 * Holds the application context for the HTTP layer (assets for offline answers).
 */
public class ContextHolder {
    public Context context;
}
