// Stand-in for the fused location API (com.google.android.gms:play-services-location): the real
// one talks to Google Play services, which Robolectric has not. A batch of fixes, oldest first. A
// PendingIntent registered with FusedLocationProviderClient gets each fix as the Location extra
// "com.google.android.location.LOCATION", which hasResult/extractResult read back.
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocationResult {
    static final String EXTRA_LOCATION = "com.google.android.location.LOCATION";
    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = Collections.unmodifiableList(new ArrayList<>(locations));
    }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(locations);
    }

    public List<Location> getLocations() {
        return locations;
    }

    private static boolean hasResult(Intent intent) {
        return intent != null && intent.getParcelableExtra(EXTRA_LOCATION, Location.class) != null;
    }

    /** The fix an intent carries, or null if it carries none. */
    public static LocationResult extractResult(Intent intent) {
        return hasResult(intent)
                ? create(Collections.singletonList(intent.getParcelableExtra(EXTRA_LOCATION, Location.class))) : null;
    }
}
