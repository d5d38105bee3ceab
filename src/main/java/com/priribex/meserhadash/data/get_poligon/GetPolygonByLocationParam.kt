package com.priribex.meserhadash.data.get_poligon

/**
 * A point to look up the area polygon that holds it.
 */
class GetPolygonByLocationParam(
    val latitude: String,
    val longitude: String)
