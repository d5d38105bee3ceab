// Stand-in for Google Maps (com.google.android.gms:play-services-maps): the real factory throws
// unless Google Play services has initialised the maps library, which can't happen under
// Robolectric. It wraps a bitmap as a marker icon.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        if (image == null) throw new NullPointerException("image");
        return new BitmapDescriptor(image);
    }
}
