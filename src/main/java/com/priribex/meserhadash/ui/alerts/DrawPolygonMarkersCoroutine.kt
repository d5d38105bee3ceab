/*
 * For each cached history alert with a non-empty polygon, draws that polygon on the fragment's
 * Google map and adds an icon marker at the center of its first ring's bounds. The helper, map and
 * the view model's polygon and marker maps come from logic.fragment, and markers are stored by
 * segment id.
 */
package com.priribex.meserhadash.ui.alerts

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import maps.MapDrawer

class DrawPolygonMarkersCoroutine(private val logic: AlertsLogic) {

        fun run() {
            logic.viewModel.historyAlertsCache.forEach { (_, alert) ->

                val helper = logic.fragment.mapHelper
                val gMap = logic.fragment.googleMap
                val polygonCache = logic.fragment.viewModel.mapPolygons
                val markerRegistry = logic.fragment.viewModel.mapMarkers
                // Polygon
                if (!alert.polygon.isNullOrEmpty()) {
                    helper.addPolygon(
                        alert.polygon!!,
                        alert.segmentId,
                        gMap,
                        polygonCache,
                        alert.isItNewAlert
                    )

                    // Marker in center of polygon’s first ring
                    MapDrawer.boundsOf(alert.polygon!![0])?.let { bounds ->
                        val icon = helper.createMarkerIcon(
                            alert.areaName,
                            alert.isItNewAlert,
                            true, alert.counter
                        )
                        // No marker is added when boundsOf returns null; the bounding-box center
                        // can fall outside a concave ring.
                        val marker = gMap.addMarker(
                            MarkerOptions()
                                .position(bounds.center)
                                .icon(BitmapDescriptorFactory.fromBitmap(icon))
                        )
                        // Tag and registry key are both the segment id, so a repeated segment
                        // overwrites its registry entry without removing the older marker here.
                        marker!!.tag = alert.segmentId
                        markerRegistry[alert.segmentId] = marker
                    }
                }

            }
        }

    }
