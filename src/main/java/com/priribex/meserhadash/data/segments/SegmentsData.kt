/*
 * Response payload that maps keys to segments, plus a version string.
 */
package com.priribex.meserhadash.data.segments

import com.priribex.meserhadash.data.MHBaseResponseData

data class SegmentsData(
    val segments: Map<String, Segment>?,
    val version: String?
) : MHBaseResponseData()
