// Stand-in for Google Maps (com.google.android.gms:play-services-maps): the real map needs Google
// Play services on the device, which Robolectric has not. Keeps the map's UI switches.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean mapToolbarEnabled = true;

    UiSettings() {
    }

    public boolean isMapToolbarEnabled() {
        return mapToolbarEnabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
