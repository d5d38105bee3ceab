/*
 * Holds an optional id paired with an optional list of street strings.
 */
package com.priribex.meserhadash.data.streets

data class SegmentStreet (
    val id : String?,
    val streets : List<String>?
        )
