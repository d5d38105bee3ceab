/*
 * Extends MHBaseResponseData with optional SegmentStreet entries and an optional streets file
 * version string.
 */
package com.priribex.meserhadash.data.streets

import com.priribex.meserhadash.data.MHBaseResponseData

class StreetsFromServerData (var cities: List<SegmentStreet>?, var streetsFileVersion: String?) : MHBaseResponseData()
