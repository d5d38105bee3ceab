// Stand-in for Google Maps (com.google.android.gms:play-services-maps): the real map needs Google
// Play services on the device, which Robolectric has not, and the real model classes can't sit in
// one package with stand-ins. Collects a marker's position, icon and title for GoogleMap.addMarker.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;
    String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** The anchor only places the icon, and the stand-in map draws a dot instead. */
    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
