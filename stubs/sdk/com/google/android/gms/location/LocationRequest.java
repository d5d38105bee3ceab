// Stand-in for the fused location API (com.google.android.gms:play-services-location): the real
// one talks to Google Play services, which Robolectric has not. What a caller asks of the location
// client: accuracy, update interval (default one hour), fastest interval and smallest move.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = Priority.PRIORITY_BALANCED_POWER_ACCURACY;

    int priority = Priority.PRIORITY_BALANCED_POWER_ACCURACY;
    long interval = 3_600_000L;
    long fastestInterval = -1L;
    float smallestDisplacement;

    public int getPriority() { return priority; }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public long getInterval() { return interval; }

    public LocationRequest setInterval(long millis) {
        if (millis < 0) throw new IllegalArgumentException("interval < 0");
        interval = millis;
        return this;
    }

    /** The fastest interval, or the interval while none is set. */
    public long getFastestInterval() { return fastestInterval >= 0 ? fastestInterval : interval; }

    public LocationRequest setFastestInterval(long millis) {
        if (millis < 0) throw new IllegalArgumentException("fastest interval < 0");
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        if (meters < 0) throw new IllegalArgumentException("smallest displacement < 0");
        smallestDisplacement = meters;
        return this;
    }

    /** Fixes are handed on one by one as they come, never batched, so there is no wait to bound. */
    public LocationRequest setMaxWaitTime(long millis) {
        return this;
    }
}
