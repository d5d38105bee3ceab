/*
 * Builds a location-registration request from caller values plus fixed device fields, which are
 * read from Build or set as constant strings. At construction the init block fills instance with
 * the hash code of MHApplication.flavor.reality and type with 1 through 5. It then converts
 * segmentString into the integer list segment.
 */
package com.priribex.meserhadash.data.register_location

import android.os.Build

import com.priribex.meserhadash.MHApplication

data class RegisterLocationParam(
    val tokenId: String?,
    val tokenList: Map<String, String>?,
    val deviceGUID: String?,
    var segmentString: List<String>?,
    val language: String?,
    var version: String?,
    val x: Double?,
    val y: Double?,
    val LTS: Double?,
    val lacc: Float?

) {
    val deviceModel = Build.MODEL
    val deviceName = ""
    val deviceType = "ANDROID"
    val deviceVendor = Build.MANUFACTURER
    val osVersion = Build.VERSION.RELEASE
    val status = "ACTIVE"
    val clientType = "ANDROID"
    val firstInfo = "true"
    val instance = ArrayList<Int>()
    val type = ArrayList<Int>()
    val segment = ArrayList<Int>()

    init {
        instance.add(
            MHApplication.flavor.reality.hashCode()
        )
        type.add(1)
        type.add(2)
        type.add(3)
        type.add(4)
        type.add(5)
        // Keep only the segment ids that parse as numbers
        for (segmentId in segmentString ?: emptyList()) {
            segmentId.toIntOrNull()
                ?.let { segment.add(it) }
        }
        // Cleared after conversion, so every constructed instance has a null segmentString; for
        // example, input ["12", "a", "12"] leaves segment as [12, 12], keeping duplicates.
        this.segmentString = null
    }
}
