// Stand-in for Google Analytics for Firebase (com.google.firebase:firebase-analytics): no version
// of it is served by the Maven registry here, and the real one sends to Google's servers. It drops
// events with a name Analytics would refuse (not 1-40 letters, digits and underscores starting
// with a letter, or a reserved prefix) and records the rest in memory; tests read them with
// FirebaseAnalytics.getInstance(context).getLoggedEvents().
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class FirebaseAnalytics {
    private static final Pattern EVENT_NAME = Pattern.compile("[A-Za-z][A-Za-z0-9_]{0,39}");
    private static final String[] RESERVED_PREFIXES = {"firebase_", "google_", "ga_"};
    private static FirebaseAnalytics instance;
    private final Context context;
    private final List<Pair<String, Bundle>> events = new ArrayList<>();

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    /** One instance per application (a new application, as in a new test, starts a new record). */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) instance = new FirebaseAnalytics(app);
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        if (name == null || !EVENT_NAME.matcher(name).matches()) return;
        for (String prefix : RESERVED_PREFIXES) if (name.startsWith(prefix)) return;
        synchronized (events) {
            events.add(Pair.create(name, params == null ? new Bundle() : new Bundle(params)));
        }
    }

    /** The events logged so far, oldest first: name and a copy of the parameters. */
    public List<Pair<String, Bundle>> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
