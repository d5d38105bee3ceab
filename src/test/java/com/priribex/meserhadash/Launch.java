/*
 * Drives the whole app under Robolectric from a list of steps read from the steps system property,
 * printing each screen between steps. run opens the launcher activity, then for each step calls
 * perform, settle and show. settle repeatedly idles the main looper and calls follow, which picks
 * up started services, started and finished activities, and permission requests. Activities live
 * in the screens deque with the newest on top, and only open and close push and pop it, so each
 * controller is driven through its lifecycle in order. last keeps the newest opened activity,
 * because follow reads later starts from its shadow even once no screen is left.
 */
package com.priribex.meserhadash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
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
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/**
 * Starts the app as Android starts it, with Robolectric as the host: MHApplication, then the
 * manifest's launcher activity, following each activity the app starts (and, as Android would,
 * running the services it starts; alarms fire when their time comes). For each screen it prints
 * the activity, its fragments and the texts on screen, and saves a PNG under target/screens/.
 * Steps (-Dsteps="step;step;..."): click:<view>, longclick:<view>, type:<view>=<text>,
 * select:<view>=<position>, back, wait:<seconds>, shot, location:<lat>,<lon>,
 * address:<lat>,<lon>,<country code>, push:<key>=<value>,... (to the app's FCM service),
 * pushy:<key>=<value>,... (the Pushy broadcast), notification:<n>, shake, boot, network:off|on, deny.
 * A view is its id name, or <id name>#<n> for the n-th on screen. Permission requests are answered
 * "allow" unless a deny step comes first; intents that leave the app are printed.
 *
 *   mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="wait:3;shot"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Launch.DeviceGeocoder.class)
public class Launch extends RobolectricTestBase {
    /**
     * Back stack of running activities: push and pop work at the top, peek is the one on screen,
     * and stream order runs from the top down.
     */
    private final Deque<Screen> screens = new ArrayDeque<>();
    /**
     * Running services keyed by class name, so a second start of the same service sends a start
     * command to the existing instance.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * The request already answered; the shadow keeps returning its last request, and this stops
     * follow answering it again on every pass.
     */
    private ShadowActivity.PermissionsRequest answered;
    /**
     * The activity opened most recently, kept after it closes, because follow reads new starts
     * from its shadow even with an empty stack.
     */
    private Activity last;
    /**
     * Set by a deny step and cleared once the next request is answered, so it refuses exactly one
     * request.
     */
    private boolean deny;
    /**
     * The network active before the first network step, taken once and reused, so an on step
     * reports the same network object that off reported lost.
     */
    private Network network;
    /** The device's position (location: step), reported again each second of wait: like a GPS. */
    private double[] position;
    /**
     * Numbers the PNG files in the order screens were shown.
     */
    private int shots;

    /** A running activity and the request code it was started with (-1: not for a result). */
    private record Screen(ActivityController<? extends Activity> controller, int requestCode) {
        Activity activity() {
            return controller.get();
        }
    }

    /** The device's Geocoder: every lookup answers the address of the last address: step. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static so the address step can set it without reaching the shadow instance; null until
         * then, which makes every lookup answer an empty list.
         */
        static Address address;

        @Implementation
        protected void getFromLocation(double lat, double lon, int max, Geocoder.GeocodeListener listener) {
            listener.onGeocode(address == null ? List.of() : List.of(address));
        }

        @Implementation
        protected void getFromLocationName(String name, int max, double lowLat, double lowLon, double highLat, double highLon, Geocoder.GeocodeListener listener) {
            // A name lookup ignores the name and the bounds and answers the same address as a
            // position lookup.
            getFromLocation(0, 0, max, listener);
        }
    }

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Alarms the app sets fire by themselves when the looper clock reaches their time, which
        // lets wait steps trigger them.
        ShadowAlarmManager.setAutoSchedule(true);
        // Android creates the app's content providers as it starts it, Robolectric when first asked
        for (android.content.pm.ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            app.getContentResolver().acquireContentProviderClient(provider.authority);
        }
        // Robolectric's MediaPlayer plays a data source once told its length
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        System.out.println("application: " + app.getClass().getName() + ", server " + server.address());
        // The first screen gets request code -1, so it never hands a result back.
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        settle();
        show();
        // Steps are split on semicolons and blank pieces are skipped, such as from a trailing
        // semicolon or an unset property. Each step is followed by settle and show, so every step
        // prints its screen.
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
        // The step name is everything before the first colon and arg everything after it:
        // type:name=Ann:Lee has name type and arg name=Ann:Lee. A step without a colon gets an
        // empty arg.
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        Application app = RuntimeEnvironment.getApplication();
        switch (step.contains(":") ? step.substring(0, step.indexOf(':')) : step) {
            // Both names share this branch; only longclick starts with long.
            case "click", "longclick" -> tap(find(arg), step.startsWith("long"));
            // Everything after the first = is typed as it stands, so the text may itself contain =
            // or colons.
            case "type" -> ((TextView) find(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
            case "select" -> ((AdapterView<?>) find(arg.substring(0, arg.indexOf('=')))).setSelection(Integer.parseInt(arg.substring(arg.indexOf('=') + 1)));
            case "back" -> {
                // a showing dialog's window takes the key first, as on a device
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) dialog.onBackPressed(); else top().onBackPressed();
            }
            case "wait" -> {
                // The deadline is on the clock that idleFor advances, 100 ms per tick, so wait:2.5
                // runs about 25 ticks.
                long until = SystemClock.uptimeMillis() + (long) (Double.parseDouble(arg) * 1000);
                for (int tick = 1; SystemClock.uptimeMillis() < until; tick++) {
                    // The real sleep gives the app's background threads time to work, while
                    // idleFor moves the main looper and its clock on.
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    // Every tenth tick, a second of looper time, the position is reported again.
                    if (tick % 10 == 0) report();
                    // Following on every tick runs activities and services started during the wait
                    // at once rather than at its end.
                    follow();
                }
            }
            // Nothing to do here: the show after every step prints the screen and saves its PNG.
            case "shot" -> { }
            case "location" -> {
                String[] latLon = arg.split(",");
                // Only the first two comma parts are read, as latitude then longitude.
                position = new double[] {Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1])};
                // Reported at once, and then again every second of later wait steps.
                report();
            }
            case "address" -> {
                String[] parts = arg.split(",");
                // Only latitude, longitude and country code are filled in, under the default
                // locale.
                DeviceGeocoder.address = new Address(Locale.getDefault());
                DeviceGeocoder.address.setLatitude(Double.parseDouble(parts[0]));
                DeviceGeocoder.address.setLongitude(Double.parseDouble(parts[1]));
                DeviceGeocoder.address.setCountryCode(parts[2]);
            }
            case "push", "pushy" -> {
                Bundle data = new Bundle();
                // Splits only at a comma followed by a word and =, so a comma inside a value
                // stays: citiesIds=5001,9999,id=p-1 gives citiesIds 5001,9999 and id p-1.
                for (String pair : arg.split(",(?=\\w+=)")) {
                    // The key runs to the first = and the value is the rest, so values may contain
                    // =.
                    data.putString(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
                if (step.startsWith("pushy")) {
                    // The package restricts the broadcast to the app's own receivers for that
                    // action.
                    Intent intent = new Intent("pushy.me").setPackage(app.getPackageName()).putExtras(data);
                    app.sendBroadcast(intent);
                    // Idling the main looper delivers the broadcast to the receivers.
                    shadowOf(Looper.getMainLooper()).idle();
                    for (android.content.BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(intent)) {
                        // the receiver goes on off the main thread until it finishes its pending result
                        ShadowBroadcastPendingResult pending = Shadow.extract(shadowOf(receiver).getOriginalPendingResult());
                        // Waits up to 30 s for each receiver to finish; past that, get throws a
                        // TimeoutException and the run stops.
                        pending.getFuture().get(30, TimeUnit.SECONDS);
                    }
                } else {
                    FcmPushService service = Robolectric.buildService(FcmPushService.class).create().get();
                    // The message is handled on its own thread as FCM does, and join holds until
                    // it returns, so the notifications listed next include its result.
                    Thread fcmWorker = new Thread(() -> service.onMessageReceived(new RemoteMessage(data)));
                    fcmWorker.start();
                    fcmWorker.join();
                }
                // Listed oldest first, the same order a later notification:<n> step indexes.
                List<Notification> posted = notifications();
                for (int i = 0; i < posted.size(); i++) {
                    System.out.println("   notification " + i + ": " + posted.get(i).extras.getCharSequence(Notification.EXTRA_TITLE)
                            + " | " + posted.get(i).extras.getCharSequence(Notification.EXTRA_TEXT));
                }
            }
            case "notification" -> {
                // notification:0 is the earliest notification still posted; whatever its intent
                // starts is picked up by the next follow.
                android.app.PendingIntent tap = notifications().get(Integer.parseInt(arg)).contentIntent;
                if (tap == null) System.out.println("   (a tap on it opens nothing)"); else tap.send();
            }
            case "shake" -> {
                SensorManager sensors = app.getSystemService(SensorManager.class);
                Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
                // a phone reports while it lies still too (about two seconds of it), then the shake
                for (int i = 0; i < 36; i++) {
                    // Readings 0 to 29 are still; from 30 on, odd readings have x = 20, so the
                    // last six give 0, 20, 0, 20, 0, 20: three jolts on top of gravity on z.
                    float x = i < 30 || i % 2 == 0 ? 0 : 20;
                    shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                            .setSensor(accelerometer).setValues(new float[] {x, 0, 9.81f}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
                }
            }
            // The boot broadcast reaches its receivers when settle next idles the looper.
            case "boot" -> app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            case "network" -> {
                ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
                // Taken only on the first network step, while the default network is still active.
                if (network == null) network = connectivity.getActiveNetwork();
                // The default-network flag changes first, then every registered callback hears
                // onAvailable or onLost; any argument other than on counts as off.
                shadowOf(connectivity).setDefaultNetworkActive(arg.equals("on"));
                for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
                    if (arg.equals("on")) callback.onAvailable(network); else callback.onLost(network);
                }
            }
            case "deny" -> deny = true;
            default -> throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    /** The posted notifications, oldest first. */
    private static List<Notification> notifications() {
        // Sorted by post time so a notification's index stays the same from one step to the next
        // while none are removed.
        return java.util.Arrays.stream(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).getActiveNotifications())
                .sorted(java.util.Comparator.comparingLong(StatusBarNotification::getPostTime)).map(StatusBarNotification::getNotification).toList();
    }

    /** A finger's tap (or long press): the nearest clickable view from there up takes it, unless disabled. */
    private static void tap(View view, boolean longPress) {
        // Climbs while the view does not take this kind of press and its parent is a View, so a
        // tap on a label inside a clickable row reaches the row; at the root it stops with
        // whatever view it holds.
        while (!(longPress ? view.isLongClickable() : view.isClickable()) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        // The enabled check comes after the climb, so it tests the view that would take the press.
        if (!view.isEnabled()) System.out.println("   (disabled: the tap does nothing)");
        else if (longPress) view.performLongClick();
        else view.performClick();
    }

    /** Reports the device's position to the location providers. */
    private void report() {
        // Nothing is reported until a location step sets a position.
        if (position == null) return;
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS and network providers get the same fix, so the app hears it whichever provider it
        // listens to.
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(position[0]);
            location.setLongitude(position[1]);
            // A 10 m accuracy and current times give the fix a fresh, precise look to code that
            // checks age or accuracy.
            location.setAccuracy(10);
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(location);
        }
    }

    /** Lets the app's threads and main looper run until things are quiet, following activities. */
    private void settle() throws Exception {
        // Twenty rounds of a 50 ms real sleep plus a looper idle, about a second, give background
        // threads time to post back; idle runs only what is due, so delayed messages wait for a
        // wait step.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            follow();
        }
    }

    /** Runs a service the app started: created on its first start, given each start command, destroyed once it stops itself. */
    private void runService(Intent intent) {
        try {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                System.out.println("service: " + intent.getComponent().getShortClassName());
                // Built with the first intent and created once; later starts of the same class
                // reuse this controller.
                controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, controller);
            }
            // Every start, the first included, gets onStartCommand with flags 0 and start id 1.
            controller.withIntent(intent).startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the activities the app started, closes the finished ones, answers permission requests. */
    private void follow() {
        Intent service;
        // Drains every service start recorded since the last pass; one without a component is
        // skipped.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getComponent() != null) runService(service);
        }
        // A service that stopped itself is destroyed and dropped from the map, so a later start
        // creates it anew.
        services.values().removeIf(controller -> {
            if (!shadowOf(controller.get()).isStoppedBySelf()) return false;
            System.out.println("service stopped: " + controller.get().getClass().getSimpleName());
            controller.destroy();
            return true;
        });
        // Loops until a pass finds nothing to do; each handled event starts a new pass, since
        // answering a request, opening or closing a screen can cause further starts or finishes.
        while (true) {
            Activity top = screens.isEmpty() ? null : top();
            ShadowActivity.PermissionsRequest request = top == null ? null : shadowOf(top).getLastRequestedPermission();
            // A request is new only when it is a different object from the one answered last.
            if (request != null && request != answered) {
                answered = request;
                // Granting on the application before the answer makes permission checks agree with
                // the result the activity gets; a refusal grants nothing.
                if (!deny) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                // Every permission in one request gets the same answer.
                java.util.Arrays.fill(results, deny ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED);
                System.out.println("permission request " + String.join(", ", request.requestedPermissions) + (deny ? ": refused" : ": allowed"));
                deny = false;
                // handed to the activity as Android hands the answer, which also ends the request
                // (a request made while one is still open is cancelled at once, with empty arrays)
                Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
                // dispatchRequestPermissionsResult is not public API, so it is called by
                // reflection with the request code and the answer intent.
                org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, top, "dispatchRequestPermissionsResult",
                        org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
                        org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, answer));
                continue;
            }
            // every start is listed for results (any activity's shadow reads that list), also one
            // from outside an activity (a notification's intent) when no activity is left
            ShadowActivity.IntentForResult started = shadowOf(last).getNextStartedActivityForResult();
            if (started != null) {
                // the same start is also listed for the application: take it off there
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // A start with a component is one of the app's activities and is opened; one
                // without a component only gets printed.
                if (started.intent.getComponent() != null) {
                    open(started.intent, started.requestCode);
                } else if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(started.intent.getAction())) { // that one is answered above
                    // A wrapping intent such as a chooser carries its real intent in EXTRA_INTENT,
                    // whose action and type are printed too.
                    Intent inner = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
                    System.out.println("leaves the app: " + started.intent.getAction() + (started.intent.getData() != null ? " " + started.intent.getData() : "")
                            + (inner != null ? " (" + inner.getAction() + ", " + inner.getType() + ")" : ""));
                }
                continue;
            }
            // The top screen finished: it is popped and closed, and if it was started for a
            // result, that result goes to the screen below.
            if (top != null && (top.isFinishing() || top.isDestroyed())) {
                Screen done = screens.pop();
                // The result is read before close destroys the activity.
                Instrumentation.ActivityResult result = new Instrumentation.ActivityResult(shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
                close(done);
                if (!screens.isEmpty()) {
                    if (done.requestCode() >= 0) {
                        // The shadow matches the result to the recorded start by the finished
                        // activity's intent, which gives the request code.
                        shadowOf(top()).receiveResult(done.activity().getIntent(), result.getResultCode(), result.getResultData());
                    }
                    // The screen now on top comes back through restart, start and resume, as after
                    // returning to a stopped activity.
                    screens.peek().controller().restart().start().resume();
                }
                continue;
            }
            // No request, start or finish was left, so the app is quiet.
            return;
        }
    }

    /** Opens an activity; with CLEAR_TOP / SINGLE_TOP an instance in the stack is brought up as Android does. */
    private void open(Intent intent, int requestCode) {
        try {
            // The class is loaded from the component name, so only explicit intents to the app's
            // activities reach here.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
            boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
            // findFirst takes the instance nearest the top, since stream order runs from the top
            // down.
            Screen existing = screens.stream().filter(s -> s.activity().getClass() == type).findFirst().orElse(null);
            // CLEAR_TOP reuses any instance; SINGLE_TOP alone reuses one only on top. With A, B, C
            // on the stack (C on top), an intent to A with both flags closes C and B and gives A
            // onNewIntent; with CLEAR_TOP alone, A closes too and a new A starts.
            if (existing != null && (clearTop || (singleTop && existing == screens.peek()))) {
                // Whether the instance was stopped under other screens and so must be brought back
                // after they close.
                boolean covered = existing != screens.peek();
                while (screens.peek() != existing) close(screens.pop());
                if (singleTop) {
                    System.out.println("new intent: " + type.getSimpleName());
                    existing.controller().newIntent(intent);
                    if (covered) existing.controller().restart().start().resume();
                    return;
                }
                // CLEAR_TOP without SINGLE_TOP closes the old instance here; a new one is built
                // below.
                close(screens.pop());
            }
            // an activity that finished as it started this one goes; otherwise it stays below
            if (!screens.isEmpty() && top().isFinishing()) close(screens.pop());
            else if (!screens.isEmpty()) screens.peek().controller().pause().stop();
            System.out.println("start: " + type.getSimpleName());
            // setup runs create, start, resume and makes the window visible; the request code
            // stays with the screen so follow can send a result back.
            screens.push(new Screen(Robolectric.buildActivity(type, intent).setup(), requestCode));
            last = top();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void close(Screen screen) {
        // Always pause, stop and destroy in that order, the path down from a resumed activity.
        screen.controller().pause().stop().destroy();
        System.out.println("finished: " + screen.activity().getClass().getSimpleName());
    }

    private Activity top() {
        return screens.peek().activity();
    }

    /** The view named <id name> or <id name>#<n> (the n-th shown with that id), in a showing dialog first. */
    private View find(String name) {
        // button#2 gives id name button and index 2; without # the index is 0, the first match.
        String[] idAndIndex = name.split("#");
        Activity activity = top();
        int id = activity.getResources().getIdentifier(idAndIndex[0], "id", activity.getPackageName());
        List<View> views = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is searched first, and the activity only when the dialog has no match,
        // so the dialog wins when both show the id.
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), id, views);
        if (views.isEmpty()) collect(activity.getWindow().getDecorView(), id, views);
        int index = idAndIndex.length > 1 ? Integer.parseInt(idAndIndex[1]) : 0;
        if (views.size() <= index) throw new IllegalArgumentException("no view " + name + " on screen");
        return views.get(index);
    }

    private static void collect(View view, int id, List<View> views) {
        // Views not visible are skipped with all their children, so indexes count visible views
        // only, in depth-first order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.getId() == id) views.add(view);
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), id, views);
        }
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
            // Nested fragments are printed right after their parent.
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
        // A layout pass and an idle before drawing give the views their sizes; a root still sized
        // zero saves no PNG.
        root.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The third shot of a screen whose class is MainActivity is saved as
            // target/screens/03-MainActivity.png.
            File file = new File("target/screens", String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   screen: " + file.getPath());
        }
    }

    private static List<Fragment> fragments(List<Fragment> list) {
        List<Fragment> all = new ArrayList<>();
        for (Fragment fragment : list) {
            // A fragment not added is skipped together with its child fragments.
            if (!fragment.isAdded()) continue;
            all.add(fragment);
            all.addAll(fragments(fragment.getChildFragmentManager().getFragments()));
        }
        return all;
    }

    private static void texts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Only visible TextViews with text print, line breaks turned into spaces so each text
        // stays on one line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // The id name is added only for a view with a positive id.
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
            // getResourceEntryName throws for an id that no resource name maps to, such as a
            // generated one, and then nothing is added.
            return " [" + view.getResources().getResourceEntryName(view.getId()) + "]";
        } catch (RuntimeException e) {
            return "";
        }
    }
}
