/*
 * Response data for one segment: its polygon points and a streets file version, all readable
 * publicly but settable only inside the class.
 */
package com.priribex.meserhadash.data.get_poligon

import com.priribex.meserhadash.data.MHBaseResponseData

class GetPolygonData : MHBaseResponseData() {
    /**
     * Three nested levels of lists, with the innermost holding Double values.
     */
    var polygonPointList: ArrayList<ArrayList<ArrayList<Double>>>? = null
        private set
    var segmentId: String? = null
        private set
    var streetsFileVersion: String? = null
        private set

}
