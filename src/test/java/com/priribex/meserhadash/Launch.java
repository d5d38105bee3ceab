package com.priribex.meserhadash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.notifications.FcmPushService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android starts it, with Robolectric as the host: MHApplication, then the
 * manifest's launcher activity, following each activity the app starts (and, as Android would,
 * running the services it starts; alarms fire when their time comes). For each screen it prints
 * the activity, its fragments and the texts on screen, and saves a PNG under target/screens/.
 * Steps (-Dsteps="step;step;..."): click:<view id name>, type:<view id name>=<text>, back,
 * wait:<seconds>, shot, location:<lat>,<lon>, push:<key>=<value>,... (a data message delivered to
 * the app's FCM service, as FCM delivers it). Permission requests are answered "allow".
 *
 *   mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="wait:3;shot"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch extends RobolectricTestBase {
    private final Deque<Screen> screens = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private ShadowActivity.PermissionsRequest answered;
    /** The device's position (location: step), reported again each second of wait: like a GPS. */
    private double[] position;
    private int shots;

    /** A running activity and the request code it was started with (-1: not for a result). */
    private record Screen(ActivityController<? extends Activity> controller, int requestCode) {
        Activity activity() {
            return controller.get();
        }
    }

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.setAutoSchedule(true);
        System.out.println("application: " + app.getClass().getName() + ", server " + server.address());
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        settle();
        show();
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.isBlank()) continue;
            System.out.println("\n> " + step.trim());
            perform(step.trim());
            settle();
            show();
        }
        System.out.println("\nstand-in server: registrations " + server.registrations() + ", acknowledgements " + server.acks());
    }

    private void perform(String step) throws Exception {
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        switch (step.contains(":") ? step.substring(0, step.indexOf(':')) : step) {
            case "click" -> find(arg).performClick();
            case "type" -> ((TextView) find(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
            case "back" -> top().onBackPressed();
            case "wait" -> {
                long until = SystemClock.uptimeMillis() + (long) (Double.parseDouble(arg) * 1000);
                for (int tick = 1; SystemClock.uptimeMillis() < until; tick++) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    if (tick % 10 == 0) report();
                    follow();
                }
            }
            case "shot" -> { }
            case "location" -> {
                String[] latLon = arg.split(",");
                position = new double[] {Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1])};
                report();
            }
            case "push" -> {
                Bundle data = new Bundle();
                for (String pair : arg.split(",(?=\\w+=)")) {
                    data.putString(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
                FcmPushService service = Robolectric.buildService(FcmPushService.class).create().get();
                Thread fcmWorker = new Thread(() -> service.onMessageReceived(new RemoteMessage(data)));
                fcmWorker.start();
                fcmWorker.join();
                Context app = RuntimeEnvironment.getApplication();
                for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
                    System.out.println("   notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                            + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
                }
            }
            default -> throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    /** Reports the device's position to the location providers. */
    private void report() {
        if (position == null) return;
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(position[0]);
            location.setLongitude(position[1]);
            location.setAccuracy(10);
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(location);
        }
    }

    /** Lets the app's threads and main looper run until things are quiet, following activities. */
    private void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            follow();
        }
    }

    /** Runs a service the app started: created once, then given each start command. */
    private void runService(Intent intent) {
        try {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                System.out.println("service: " + intent.getComponent().getShortClassName());
                controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the activities the app started, closes the finished ones, answers permission requests. */
    private void follow() {
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getComponent() != null) runService(service);
        }
        while (!screens.isEmpty()) {
            Activity top = top();
            ShadowActivity shadow = shadowOf(top);
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                System.out.println("permission request " + String.join(", ", request.requestedPermissions) + ": allowed");
                top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                continue;
            }
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            if (started != null && started.intent.getComponent() != null) {
                // the same start is also listed for the application: take it off there
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                open(started.intent, started.requestCode);
                continue;
            }
            if (top.isFinishing() || top.isDestroyed()) {
                Screen done = screens.pop();
                Instrumentation.ActivityResult result = new Instrumentation.ActivityResult(shadow.getResultCode(), shadow.getResultIntent());
                done.controller().pause().stop().destroy();
                System.out.println("finished: " + top.getClass().getSimpleName());
                if (!screens.isEmpty()) {
                    if (done.requestCode() >= 0) {
                        shadowOf(top()).receiveResult(done.activity().getIntent(), result.getResultCode(), result.getResultData());
                    }
                    screens.peek().controller().restart().start().resume();
                }
                continue;
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next, -1);
                continue;
            }
            return;
        }
    }

    private void open(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!screens.isEmpty()) screens.peek().controller().pause().stop();
            System.out.println("start: " + type.getSimpleName());
            screens.push(new Screen(Robolectric.buildActivity(type, intent).setup(), requestCode));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private Activity top() {
        return screens.peek().activity();
    }

    private View find(String idName) {
        Activity activity = top();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        if (view == null) view = activity.findViewById(id);
        if (view == null) throw new IllegalArgumentException("no view with id " + idName + " on screen");
        return view;
    }

    /** Prints the screen (activity, fragments, texts, a showing dialog) and saves its PNG. */
    private void show() throws Exception {
        if (screens.isEmpty()) {
            System.out.println("(no activity)");
            return;
        }
        Activity activity = top();
        System.out.println("== " + activity.getClass().getSimpleName());
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : fragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments())) {
                System.out.println("   fragment " + fragment.getClass().getSimpleName());
            }
        }
        View root = activity.getWindow().getDecorView();
        texts(root, "   ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog:");
            texts(dialog.getWindow().getDecorView(), "     ");
        }
        root.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screens", String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   screen: " + file.getPath());
        }
    }

    private static List<Fragment> fragments(List<Fragment> list) {
        List<Fragment> all = new ArrayList<>();
        for (Fragment fragment : list) {
            if (!fragment.isAdded()) continue;
            all.add(fragment);
            all.addAll(fragments(fragment.getChildFragmentManager().getFragments()));
        }
        return all;
    }

    private static void texts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String name = view.getId() != View.NO_ID && view.getId() > 0 ? idName(view) : "";
            System.out.println(indent + "\"" + ((TextView) view).getText().toString().replace('\n', ' ') + "\"" + name);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static String idName(View view) {
        try {
            return " [" + view.getResources().getResourceEntryName(view.getId()) + "]";
        } catch (RuntimeException e) {
            return "";
        }
    }
}
