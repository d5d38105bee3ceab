// Stand-in for the fused location API (com.google.android.gms:play-services-location): the real
// one talks to Google Play services, which Robolectric has not. The answer of a settings check that
// passed; the callers read nothing from it.
package com.google.android.gms.location;

public final class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
