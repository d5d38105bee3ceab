// Stand-in for the Pushy SDK (me.pushy:sdk): the Maven registry here serves no version of it, and
// the real one registers with Pushy's servers. Registering makes a random device token, kept with
// the subscribed topics in the app's private preferences file "standin_pushy"; listen starts
// PushySocketService; tests read the topics with Pushy.getSubscribedTopics(context).
package me.pushy.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;
import me.pushy.sdk.services.PushySocketService;

public final class Pushy {
    private static final String PREFS = "standin_pushy";
    private static final String TOKEN_KEY = "token";
    private static final String TOPICS_KEY = "topics";

    private Pushy() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Returns the device token, made on the first call and kept afterwards. */
    public static synchronized String register(Context context) {
        String token = prefs(context).getString(TOKEN_KEY, null);
        if (token == null) {
            byte[] bytes = new byte[12];
            new SecureRandom().nextBytes(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) hex.append(String.format("%02x", b));
            token = hex.toString();
            prefs(context).edit().putString(TOKEN_KEY, token).commit();
        }
        return token;
    }

    private static boolean isRegistered(Context context) {
        return prefs(context).contains(TOKEN_KEY);
    }

    /** Starts the socket service of a registered device; an unregistered one has nothing to listen for. */
    public static void listen(Context context) {
        if (isRegistered(context)) context.startService(new Intent(context, PushySocketService.class));
    }

    /** True while PushySocketService, which would hold the connection, is running. */
    public static boolean isConnected() {
        return PushySocketService.isRunning();
    }

    public static void subscribe(String[] topics, Context context) {
        changeTopics(topics, context, true);
    }

    public static void unsubscribe(String[] topics, Context context) {
        changeTopics(topics, context, false);
    }

    private static synchronized void changeTopics(String[] topics, Context context, boolean subscribe) {
        if (!isRegistered(context)) throw new IllegalStateException("The device is not registered with Pushy");
        Set<String> now = new TreeSet<>(prefs(context).getStringSet(TOPICS_KEY, Collections.emptySet()));
        if (subscribe) now.addAll(Arrays.asList(topics)); else now.removeAll(Arrays.asList(topics));
        prefs(context).edit().putStringSet(TOPICS_KEY, now).commit();
    }

    /** The topics this device is subscribed to, sorted. */
    public static Set<String> getSubscribedTopics(Context context) {
        return new TreeSet<>(prefs(context).getStringSet(TOPICS_KEY, Collections.emptySet()));
    }
}
