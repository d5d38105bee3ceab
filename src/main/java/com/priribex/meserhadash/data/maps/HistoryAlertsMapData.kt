/*
 * A mutable area entry whose polygon may be null, with a counter starting at zero and a new-alert
 * flag that defaults to false.
 */
package com.priribex.meserhadash.data.maps

data class HistoryAlertsMapData(
    val segmentId: String,
    var areaName: String,
    var polygon: ArrayList<ArrayList<ArrayList<Double>>>?,
    var counter : Int = 0,
    var isItNewAlert: Boolean = false
)
