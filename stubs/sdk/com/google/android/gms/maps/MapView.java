// Stand-in for Google Maps (com.google.android.gms:play-services-maps): the real MapView needs
// Google Play services on the device and never calls back under Robolectric. A FrameLayout (usable
// from XML layouts) that owns one stand-in GoogleMap, hands it over at once and draws what it holds,
// plainly and without tiles: each polygon's fill and outline, each circle, each marker as a dot with
// its title, fitted to the box of all the shapes.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;

public class MapView extends FrameLayout {
    private static final double METRES_PER_DEGREE = 111320;
    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // The shapes' box (south, north, west, east) and the projection drawn from it.
    private double south, north, west, east, cosLat, scale;

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, new GoogleMap());
    }

    MapView(Context context, AttributeSet attrs, GoogleMap map) {
        super(context, attrs);
        this.map = map;
        map.view = this;
        setWillNotDraw(false);
    }

    // There are no tiles to load or free, so the lifecycle calls have nothing to do.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }

    private void include(double lat, double lon) {
        south = Math.min(south, lat);
        north = Math.max(north, lat);
        west = Math.min(west, lon);
        east = Math.max(east, lon);
    }

    private float x(LatLng p) {
        return (float) (getWidth() / 2.0 + (p.longitude - (west + east) / 2) * cosLat * scale);
    }

    private float y(LatLng p) {
        return (float) (getHeight() / 2.0 - (p.latitude - (south + north) / 2) * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        south = west = Double.POSITIVE_INFINITY;
        north = east = Double.NEGATIVE_INFINITY;
        for (Polygon polygon : map.getPolygons()) for (LatLng p : polygon.getPoints()) include(p.latitude, p.longitude);
        for (Marker marker : map.getMarkers()) include(marker.getPosition().latitude, marker.getPosition().longitude);
        for (Circle circle : map.getCircles()) {
            LatLng c = circle.getCenter();
            double d = circle.getRadius() / METRES_PER_DEGREE;
            include(c.latitude - d, c.longitude - d / Math.cos(Math.toRadians(c.latitude)));
            include(c.latitude + d, c.longitude + d / Math.cos(Math.toRadians(c.latitude)));
        }
        if (south > north) return;
        // A degree of longitude is cos(latitude) as wide as one of latitude; a tenth of the view is
        // left around the box, and a single point gets a box of about a kilometre.
        cosLat = Math.cos(Math.toRadians((south + north) / 2));
        float margin = Math.min(getWidth(), getHeight()) / 10f;
        scale = Math.min((getWidth() - 2 * margin) / Math.max((east - west) * cosLat, 0.01),
                (getHeight() - 2 * margin) / Math.max(north - south, 0.01));
        for (Polygon polygon : map.getPolygons()) {
            Path path = new Path();
            for (LatLng p : polygon.getPoints()) {
                if (path.isEmpty()) path.moveTo(x(p), y(p)); else path.lineTo(x(p), y(p));
            }
            path.close();
            fill(polygon.getFillColor());
            canvas.drawPath(path, paint);
            stroke(polygon.getStrokeColor(), polygon.getStrokeWidth());
            canvas.drawPath(path, paint);
        }
        for (Circle circle : map.getCircles()) {
            float r = (float) (circle.getRadius() / METRES_PER_DEGREE * scale);
            fill(circle.getFillColor());
            canvas.drawCircle(x(circle.getCenter()), y(circle.getCenter()), r, paint);
            stroke(0xff000000, 10f); // the real circle's default outline
            canvas.drawCircle(x(circle.getCenter()), y(circle.getCenter()), r, paint);
        }
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
        for (Marker marker : map.getMarkers()) {
            float mx = x(marker.getPosition()), my = y(marker.getPosition());
            fill(0xffd32f2f);
            canvas.drawCircle(mx, my, 5 * density, paint);
            if (marker.getTitle() != null) {
                fill(0xff000000);
                canvas.drawText(marker.getTitle(), mx + 8 * density, my + 4 * density, paint);
            }
        }
    }

    private void fill(int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    private void stroke(int color, float width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
    }
}
