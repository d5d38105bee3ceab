// Stand-in for Google Maps (com.google.android.gms:play-services-maps): the real descriptor needs
// Google Play services on the device, which Robolectric has not. It holds the bitmap of a marker
// icon.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
