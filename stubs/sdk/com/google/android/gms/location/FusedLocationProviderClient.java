// Stand-in for the fused location API (com.google.android.gms:play-services-location): the real
// client talks to Google Play services, which Robolectric has not. It hands on to Android's
// LocationManager (which Robolectric serves; tests feed fixes through ShadowLocationManager), using
// the gps, network and fused providers the device has: the last location is the first last-known
// fix of gps, network, fused; updates come from all of them, at most one per fastest interval and
// smallest move, to a LocationCallback as LocationResult.create(list of one fix), or to a
// PendingIntent as the Location extra "com.google.android.location.LOCATION". Without a location
// permission, or when LocationManager throws SecurityException, the Task fails.
package com.google.android.gms.location;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class FusedLocationProviderClient {
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.FUSED_PROVIDER};
    // Registrations outlive the client that made them (callers remove them through a new client),
    // so they are kept per process, by the caller's LocationCallback or PendingIntent.
    // The value takes the registration's listeners off the LocationManager that holds them.
    private static final Map<Object, Runnable> registrations = new HashMap<>();
    private final Context context;
    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Location> getLastLocation() {
        try {
            checkPermission();
            for (String provider : providers()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) return Tasks.forResult(location);
            }
            return Tasks.forResult(null);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        return register(callback, request, looper, location ->
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location))), callback);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent intent) {
        return register(intent, request, Looper.getMainLooper(), location -> {
            try {
                intent.send(context, 0, new Intent().putExtra(LocationResult.EXTRA_LOCATION, location));
            } catch (PendingIntent.CanceledException e) {
                unregister(intent);
            }
        }, null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        unregister(callback);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(PendingIntent intent) {
        unregister(intent);
        return Tasks.forResult(null);
    }

    // A new request under the same key replaces the old one.
    private Task<Void> register(Object key, LocationRequest request, Looper looper, Consumer<Location> sink,
                                LocationCallback availability) {
        unregister(key);
        try {
            checkPermission();
            List<LocationListener> listeners = new ArrayList<>();
            synchronized (registrations) {
                registrations.put(key, () -> listeners.forEach(manager::removeUpdates));
            }
            for (String provider : providers()) {
                LocationListener listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        sink.accept(location);
                    }

                    @Override
                    public void onProviderEnabled(String p) {
                        if (availability != null) availability.onLocationAvailability(new LocationAvailability(true));
                    }

                    @Override
                    public void onProviderDisabled(String p) {
                        if (availability != null) availability.onLocationAvailability(new LocationAvailability(anyEnabled()));
                    }
                };
                listeners.add(listener);
                manager.requestLocationUpdates(provider, request.getFastestInterval(), request.smallestDisplacement,
                        listener, looper);
            }
            return Tasks.forResult(null);
        } catch (SecurityException | IllegalArgumentException e) {
            unregister(key);
            return Tasks.forException(e);
        }
    }

    private void unregister(Object key) {
        Runnable removal;
        synchronized (registrations) {
            removal = registrations.remove(key);
        }
        if (removal != null) removal.run();
    }

    private void checkPermission() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Client must have ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permission");
        }
    }

    private List<String> providers() {
        List<String> present = new ArrayList<>();
        List<String> all = manager.getAllProviders();
        for (String provider : PROVIDERS) if (all.contains(provider)) present.add(provider);
        return present;
    }

    private boolean anyEnabled() {
        for (String provider : providers()) if (manager.isProviderEnabled(provider)) return true;
        return false;
    }
}
