// Stand-in for the fused location API (com.google.android.gms:play-services-location): the real
// one talks to Google Play services, which Robolectric has not. Whether any location provider is on.
package com.google.android.gms.location;

public final class LocationAvailability {
    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
