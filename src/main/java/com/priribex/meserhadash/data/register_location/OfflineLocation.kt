/*
 * Holds one location record: a required time string plus nullable latitude, longitude, radius and
 * type.
 */
package com.priribex.meserhadash.data.register_location

data class OfflineLocation(
    val time: String,
    val latitude: Double?,
    val longitude: Double?,
    val radius: Int?,
    val type: String?,
)
