// Stand-in for Google Maps (com.google.android.gms:play-services-maps): the real map needs Google
// Play services on the device, which Robolectric has not. A circle on a stand-in GoogleMap; remove()
// takes it off the map.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Circle {
    private final LatLng center;
    private final double radius;
    private final int fillColor;
    private final Collection<Circle> map;

    /** Made by GoogleMap.addCircle; map is the map's collection of circles. */
    public Circle(CircleOptions options, Collection<Circle> map) {
        if (options.center == null) throw new IllegalArgumentException("no center set in CircleOptions");
        if (options.radius < 0) throw new IllegalArgumentException("radius is negative");
        this.center = options.center;
        this.radius = options.radius;
        this.fillColor = options.fillColor;
        this.map = map;
    }

    public LatLng getCenter() { return center; }
    public double getRadius() { return radius; }
    public int getFillColor() { return fillColor; }

    public void remove() {
        map.remove(this);
    }
}
