// Stand-in for Google Maps (com.google.android.gms:play-services-maps): the real map needs Google
// Play services on the device, which Robolectric has not. A circle on a stand-in GoogleMap, checked
// as the real one checks its options.
package com.google.android.gms.maps.model;

public final class Circle {

    /** Made by GoogleMap.addCircle. */
    public Circle(CircleOptions options) {
        if (options.center == null) throw new IllegalArgumentException("no center set in CircleOptions");
        if (options.radius < 0) throw new IllegalArgumentException("radius is negative");
    }
}
