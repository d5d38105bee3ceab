// Stand-in for Google Maps (com.google.android.gms:play-services-maps): the real MapView needs
// Google Play services on the device and never calls back under Robolectric. An empty FrameLayout
// (usable from XML layouts) that owns one stand-in GoogleMap and hands it over at once.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
}
