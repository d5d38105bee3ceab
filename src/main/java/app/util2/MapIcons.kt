/*
 * Helpers for map display: a kilometre distance label between two coordinates, and a marker icon
 * rendered from a drawable resource.
 */
package app.util2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

class MapIcons {

    companion object {
        fun formatDistanceKm(
            centerLatitude: Double,
            centerLongitude: Double,
            pointLatitude: Double,
            pointLongitude: Double
        ): String? {
            // A center at exactly 0.0 latitude or longitude is treated as unset and gives null.
            if (centerLatitude == 0.0 || centerLongitude == 0.0)
                return null
            val results = FloatArray(1)
            Location.distanceBetween(
                centerLatitude,
                centerLongitude,
                pointLatitude,
                pointLongitude,
                results
            )
            val distanceInKm = results[0] / 1000


            val nf = NumberFormat.getInstance(Locale.US)
            nf.maximumFractionDigits = 2
            // Truncates to two decimals with US separators: 1234.567 m becomes 1.234567 km and
            // prints as 1.23, and 1234567 m prints as 1,234.56.
            nf.roundingMode = RoundingMode.DOWN
            return nf.format(distanceInKm)
        }

        fun createMarkerIcon(context: Context, resid: Int): BitmapDescriptor {
            val drawable = ContextCompat.getDrawable(context, resid)
            // Throws if the resource resolves to no drawable; the bitmap takes the drawable's
            // intrinsic size, and createBitmap throws when that size is not positive.
            drawable!!.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            drawable.draw(canvas)
            return BitmapDescriptorFactory.fromBitmap(bitmap)
        }
    }
}
