/*
 * Stores push fields, with senderType as a PushProvider. It converts them into an unread
 * SilentPushData whose id comes from getKeyId.
 */
package com.priribex.meserhadash.data.silent_push

import app.notifications.PushProvider

class SilentPushOriginalData(
	val areaName: String?,
	val desc: String?,
	val id: String,
	val instance: String?,
	val isForYourLocation: String?,
	val segmentsId: String?,
	var threatId: String?,
	var time: String?,
	val title: String?,
	var type: String?,
	var citiesIds: String?,
	var formatting: String = "",
	var buttonText: String?,
	var buttonUri: String?,
	var msgId: String?,
	var deliveryId: String?,
	val senderType: PushProvider,
	var alertTitle: String?,
	var language: String?
) {
	/**
	 * The parameters shadow the same-named properties, so the caller's values are used; citiesIds
	 * is not passed on.
	 */
	fun createSilentPushData(isForYourLocation: String?, segmentsId: String?, areaName: String?, timeToProtectedSpace: String?):SilentPushData{
		val keyId = getKeyId(segmentsId)
		return SilentPushData(
			areaName,
			desc,
			keyId,
			instance,
			isForYourLocation,
			segmentsId,
			threatId,
			time,
			title,
			type,
			false,
			timeToProtectedSpace,
			formatting,
			buttonText,
			buttonUri,
			msgId,
			deliveryId,
			senderType.name,
			alertTitle,
			language)
	}

	/**
	 * Kotlin turns a null on either side into "null", so alertTitle "A" with segmentsId null gives
	 * "Anull".
	 */
	fun getKeyId(segmentsId: String?): String {
		return alertTitle + segmentsId
	}
}
