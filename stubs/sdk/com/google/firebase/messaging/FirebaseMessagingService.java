// Stand-in for Firebase Cloud Messaging's service base (com.google.firebase:firebase-messaging):
// the real one receives messages from Google's servers through Google Play services. Here the host
// (a test, or the run command's push step) calls onMessageReceived with the message.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    /** Called with each data message, off the main thread. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Called when the device's FCM token changes. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
