// Stand-in for the fused location API (com.google.android.gms:play-services-location): the real
// one talks to Google Play services, which Robolectric has not. Receives the fixes and provider
// changes of FusedLocationProviderClient.requestLocationUpdates.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
