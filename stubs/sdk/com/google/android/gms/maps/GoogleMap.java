// Stand-in for Google Maps (com.google.android.gms:play-services-maps): the real map needs Google
// Play services on the device, which Robolectric has not. A map without tiles that keeps what it is
// given: polygons, markers and circles (live objects whose remove() takes them off), the camera
// (moves and animations land at once) and the click listeners. Tests read them through the getters.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private OnMarkerClickListener markerClickListener;
    private OnPolygonClickListener polygonClickListener;
    private LatLng cameraTarget;
    private float cameraZoom;
    private LatLngBounds cameraBounds;
    private int cameraPadding;

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, polygons);
        polygons.add(polygon);
        return polygon;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, circles);
        circles.add(circle);
        return circle;
    }

    /** Takes every polygon, marker and circle off the map. */
    public void clear() {
        polygons.clear();
        markers.clear();
        circles.clear();
    }

    /** A bounds move centres the camera on the bounds and keeps the zoom (there is no view size to fit). */
    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraBounds = update.bounds;
        cameraPadding = update.padding;
        if (update.bounds == null) cameraZoom = update.zoom;
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnPolygonClickListener(OnPolygonClickListener listener) {
        polygonClickListener = listener;
    }

    public List<Polygon> getPolygons() { return new ArrayList<>(polygons); }
    public List<Marker> getMarkers() { return new ArrayList<>(markers); }
    public List<Circle> getCircles() { return new ArrayList<>(circles); }
    /** Null until the camera is first moved. */
    public LatLng getCameraTarget() { return cameraTarget; }
    public float getCameraZoom() { return cameraZoom; }
    /** The bounds of the last camera move, or null when it went to a point. */
    public LatLngBounds getCameraBounds() { return cameraBounds; }
    public int getCameraPadding() { return cameraPadding; }
    public OnMarkerClickListener getOnMarkerClickListener() { return markerClickListener; }
    public OnPolygonClickListener getOnPolygonClickListener() { return polygonClickListener; }
}
