/*
 * Carries the nullable fields returned for a location registration on top of MHBaseResponseData.
 * Gson's SerializedName annotation maps the JSON key ContentVersion onto contentVersion.
 */
package com.priribex.meserhadash.data.register_location

import com.google.gson.annotations.SerializedName
import com.priribex.meserhadash.data.MHBaseResponseData

class RegisterLocationResponeseData(
    val KA: String?,
    val accountKey: String?,
    val clientType: String?,
    val fenceRadius: Int?,
    val segmentId: String?,
    val segmentsVersion: String?,
    val subdomains: List<String>?,
    val citiesIntersectWithDistance: List<String>?,
    val segment: List<String>?,
    val timeToShelter: String?,
    val version: String?,
    @SerializedName("ContentVersion")
    val contentVersion: Int?,
    val areaName: String?
) : MHBaseResponseData()
