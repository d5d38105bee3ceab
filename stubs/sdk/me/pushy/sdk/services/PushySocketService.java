// Stand-in for the Pushy SDK's socket service (me.pushy:sdk): the Maven registry here serves no
// version of it, and the real one keeps a socket open to Pushy's servers. It is a plain service
// that runs in the foreground with the notification the app sets, and reports whether it runs.
package me.pushy.sdk.services;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushySocketService extends Service {
    private static final int NOTIFICATION_ID = 0x50555348;
    private static volatile Notification foregroundNotification;
    private static volatile boolean running;

    public static void setForegroundNotification(Notification notification) {
        foregroundNotification = notification;
    }

    public static boolean isRunning() {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = foregroundNotification;
        if (notification != null) startForeground(NOTIFICATION_ID, notification);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
