// Stand-in for Google Maps (com.google.android.gms:play-services-maps): the real map needs Google
// Play services on the device, which Robolectric has not. A marker on a stand-in GoogleMap, drawn as
// a dot with its title; remove() takes it off the map.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {
    private final Collection<Marker> map;
    private final LatLng position;
    private final String title;
    private Object tag;

    /** Made by GoogleMap.addMarker; map is the map's collection of markers. */
    public Marker(MarkerOptions options, Collection<Marker> map) {
        if (options.position == null) throw new IllegalArgumentException("no position set in MarkerOptions");
        this.map = map;
        this.position = options.position;
        this.title = options.title;
    }

    public LatLng getPosition() { return position; }
    public String getTitle() { return title; }

    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }

    public void remove() {
        map.remove(this);
    }
}
