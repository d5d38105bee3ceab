// Stand-in for Firebase core (com.google.firebase:firebase-common): the real one reads the
// google-services resources and talks to Google's servers, neither of which exists here. It keeps
// the application context that the other Firebase stand-ins work with.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private static FirebaseApp defaultApp;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    /** Makes the default app; a new application context (a new test) gets a new app. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (defaultApp == null || defaultApp.context != app) defaultApp = new FirebaseApp(app);
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("FirebaseApp.initializeApp(Context) has not been called in this process");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return context;
    }
}
