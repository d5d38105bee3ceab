/*
 * Adds styled polygons and text markers to a GoogleMap and moves its camera. Geometry arrives as
 * untyped nested ArrayLists of [latitude, longitude] pairs and is cast level by level, so input of
 * another shape throws ClassCastException. addPolygon records each drawn polygon under its tag in
 * a caller-owned map, and createMarkerIcon renders an inflated layout into a Bitmap.
 */
package maps

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import android.widget.TextView
import app.binding.PolymorphicBinding
import com.priribex.meserhadash.R
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions

class MapDrawer(val context: Context) {

	fun addPolygon(
		coordinatesOfGeometry: ArrayList<*>,
		polygonTag: String,
		mMap: GoogleMap,
		mapPolygons: MutableMap<in String, in Polygon>,
		isActive: Boolean
	) {
		// Only the first ring is drawn; further rings in coordinatesOfGeometry are ignored.
		val coordinatesOfPolygon = coordinatesOfGeometry[0] as ArrayList<*>
		val options = PolygonOptions()
		for (coord in coordinatesOfPolygon) {
			val doubleCoords = coord as ArrayList<*>
			// Points with a null coordinate are skipped, and any Number type is converted to
			// Double.
			if (doubleCoords[0] == null || doubleCoords[1] == null) continue else options.add(
				LatLng(
					(doubleCoords[0] as Number).toDouble(), (doubleCoords[1] as Number).toDouble()
				)
			)
		}
		val polygon = mMap.addPolygon(options)
		polygon.isClickable = false
		if (isActive) {
			polygon.strokeWidth = context.resources.getDimensionPixelSize(R.dimen.dp_4).toFloat()
			polygon.strokeColor = ContextCompat.getColor(context, R.color.border_active)
			polygon.fillColor = ContextCompat.getColor(context, R.color.fill_active)
		} else {
			polygon.strokeWidth = context.resources.getDimensionPixelSize(R.dimen.dp_4).toFloat()
			polygon.strokeColor = ContextCompat.getColor(context, R.color.border_inactive)
			polygon.fillColor = ContextCompat.getColor(context, R.color.fill_inactive)
		}
		polygon.tag = polygonTag
		// A repeated tag overwrites its earlier entry in mapPolygons.
		mapPolygons.put(polygonTag, polygon)
	}

	@SuppressLint("MissingPermission")
	fun moveToLastLocation(googleMap: GoogleMap) {
		// Either fine or coarse permission suffices; with neither, it returns without moving the
		// camera or requesting anything.
		if (ContextCompat.checkSelfPermission(
				context, Manifest.permission.ACCESS_FINE_LOCATION
			) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
				context, Manifest.permission.ACCESS_COARSE_LOCATION
			) != PackageManager.PERMISSION_GRANTED
		) {
			return
		}
		LocationServices.getFusedLocationProviderClient(context).lastLocation.addOnSuccessListener {
			// A null result means no cached fix, so the camera stays put; otherwise it zooms to
			// level 8.
			if (it != null) {
				googleMap.animateCamera(
					CameraUpdateFactory.newLatLngZoom(
						LatLng(
							it.latitude, it.longitude
						), 8f
					)
				)
			}
		}
	}

	fun moveCameraToPolygons(
			googleMap: GoogleMap,
			polygonsList: ArrayList<*>,
			maxDegreesSum: Double,
			minDegreesSum: Double
		) {
			var sumDegreesNS: Double

			var sumDegreesSN = minDegreesSum

			val boundary = LatLngBounds.Builder()
			// Walks polygons, then rings, then points; only two-element points count, and if none
			// do, build() throws IllegalStateException.
			for (pol in polygonsList) {
				for (geoCood in pol as ArrayList<*>) {
					for (latlon in geoCood as ArrayList<*>) {
						val latlonDoubles = latlon as ArrayList<*>
						if (latlonDoubles.size == 2) boundary.include(
							LatLng((latlonDoubles[0] as Number).toDouble(), (latlonDoubles[1] as Number).toDouble())
						)
					}
				}
			}

			// Tall areas get extra room at the top and the larger margin at the bottom
			if (boundary.build().northeast.latitude - boundary.build().southwest.latitude > 0.5) {
				// Example: a latitude span of 1.0 with maxDegreesSum 0.3 lowers the south edge by
				// 0.3 and raises the north edge by 0.2; spans of 0.5 or less lower the south edge
				// by minDegreesSum only.
				sumDegreesNS = 0.2
				sumDegreesSN = maxDegreesSum
			} else {
				sumDegreesNS = 0.0
			}

			val southwest = LatLng(
				boundary.build().southwest.latitude - sumDegreesSN,
				boundary.build().southwest.longitude
			)
			val northeast = LatLng(
				boundary.build().northeast.latitude + sumDegreesNS,
				boundary.build().northeast.longitude
			)

			// Padding is 0.15 × 900 = 135 pixels on every side.
			googleMap.animateCamera(
				CameraUpdateFactory.newLatLngBounds(
					LatLngBounds.Builder().include(southwest).include(northeast).build(),
					0.15.times(900).toInt()
				)
			)
		}

	companion object {
		/**
		 * Takes a flat list of points; a null list, or one whose points all hold a null, leaves
		 * the builder empty, and build() throws IllegalStateException.
		 */
		fun boundsOf(coordinates: ArrayList<*>?): LatLngBounds {
			val mapBoundsBuilder = LatLngBounds.Builder()
			if (coordinates != null) {
				for (i in coordinates.indices) {
					// Coordinates must already be Double; unlike addPolygon, other Number types
					// fail the cast.
					if ((coordinates[i] as ArrayList<*>)[0] == null || (coordinates[i] as ArrayList<*>)[1] == null) continue
					mapBoundsBuilder.include(
						LatLng(
							(coordinates[i] as ArrayList<Double>)[0],
							(coordinates[i] as ArrayList<Double>)[1]
						)
					)
				}
			}
			return mapBoundsBuilder.build()
		}
	}

	fun createMarkerIcon(
		text: String, isActive: Boolean, isVisible: Boolean, badgeValue: Int?
	): Bitmap {
		val binding = PolymorphicBinding.inflate(LayoutInflater.from(context))
		val customMarkerView = binding.providerAuthority

		(binding.certificates as TextView).text = text
		if (isVisible) {
			binding.query.visibility = View.VISIBLE
			// The badge appears only for a positive badgeValue while isVisible; otherwise
			// secondaryView keeps its inflated visibility.
			if (badgeValue != null && badgeValue > 0) {
				binding.secondaryView.visibility = View.VISIBLE
				(binding.secondaryView as TextView).text = badgeValue.toString()
			}
		} else {
			binding.query.visibility = View.GONE
		}

		if (isActive) {
			binding.providerPackage.setBackgroundResource(R.drawable.bg_marker_active)
		} else {
			binding.providerPackage.setBackgroundResource(R.drawable.bg_marker_inactive)
		}

		// These metrics are never filled, so both sizes are 0, an unspecified measure spec that
		// lets the view take its own preferred size.
		val displayMetrics = DisplayMetrics()

		// Width is 52 raw pixels.
		val layoutParams =
			ViewGroup.LayoutParams(52, ViewGroup.LayoutParams.WRAP_CONTENT)
		binding.providerAuthority.layoutParams = layoutParams
		customMarkerView.measure(displayMetrics.widthPixels, displayMetrics.heightPixels)
		customMarkerView.layout(
			0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels
		)
		customMarkerView.buildDrawingCache()

		val markerBitmap = Bitmap.createBitmap(
			customMarkerView.measuredWidth, customMarkerView.measuredHeight, Bitmap.Config.ARGB_8888
		)

		val canvas = Canvas(markerBitmap)
		customMarkerView.draw(canvas)
		return markerBitmap
	}

}
