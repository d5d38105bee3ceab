/*
 * Holds one named area: a segment id, a name and three levels of nested lists of doubles.
 */
package com.priribex.meserhadash.data.maps

data class AreasOfInterestMapData(
    val segmentId: String,
    val areaName: String,
    val polygon: ArrayList<ArrayList<ArrayList<Double>>>,
)
