/*
 * Mutable address parts, all nullable, stored with longitude and latitude as non-null Doubles that
 * must always be given.
 */
package com.priribex.meserhadash.data.add_area

class LocationData(
    var address: String?,
    var city: String?,
    var state: String?,
    var country: String?,
    var postalCode: String?,
    var knownName: String?,
    var longitude: Double,
    var latitude: Double
)
