// Stand-in for Google Maps (com.google.android.gms:play-services-maps): the real map needs Google
// Play services on the device, which Robolectric has not, and the real model classes can't sit in
// one package with stand-ins. Collects the outline of a polygon for GoogleMap.addPolygon.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PolygonOptions {
    final List<LatLng> points = new ArrayList<>();

    public PolygonOptions add(LatLng... points) {
        this.points.addAll(Arrays.asList(points));
        return this;
    }
}
