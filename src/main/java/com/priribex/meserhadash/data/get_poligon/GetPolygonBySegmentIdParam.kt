/*
 * Holds the nullable, mutable segment id parameter for a polygon lookup.
 */
package com.priribex.meserhadash.data.get_poligon

class GetPolygonBySegmentIdParam(
    var segmentsId: String?) {
}
