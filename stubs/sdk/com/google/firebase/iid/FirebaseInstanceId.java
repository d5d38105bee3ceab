// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): the real one needs Google's
// servers and the google-services resources. The token is a random id made on first use and kept
// in the app's private preferences file "standin_firebase_iid", so it stays the same per install.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.util.UUID;

public final class FirebaseInstanceId {
    private static final String PREFS = "standin_firebase_iid";
    private static final String TOKEN_KEY = "token";
    private static FirebaseInstanceId instance;
    private final FirebaseApp app;

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
    }

    /** Throws IllegalStateException until FirebaseApp.initializeApp has run. */
    public static synchronized FirebaseInstanceId getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) instance = new FirebaseInstanceId(app);
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        SharedPreferences prefs = app.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        synchronized (FirebaseInstanceId.class) {
            String token = prefs.getString(TOKEN_KEY, null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(TOKEN_KEY, token).commit();
            }
            return Tasks.forResult(new InstanceIdResult(token));
        }
    }
}
