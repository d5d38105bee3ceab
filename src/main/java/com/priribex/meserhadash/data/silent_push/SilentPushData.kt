/*
 * Holds one silent push entry and flattens it into an Android Parcel. writeToParcel and
 * Creator.createFromParcel must handle all twenty fields in exactly the same order. The nullable
 * read flag takes two ints: a presence int, then a value int.
 */
package com.priribex.meserhadash.data.silent_push

import android.os.Parcel
import android.os.Parcelable

/**
 * As a data class, equals, hashCode and copy cover every constructor property, including the
 * mutable ones such as read and time.
 */
data class SilentPushData(
	val areaName: String?,
	val desc: String?,
	val id: String,
	val instance: String?,
	val isForYourLocation: String?,
	val segmentsId: String?,
	val threatId: String?,
	var time: String?,
	val title: String?,
	var type: String?,
	var read: Boolean?,
	var timeToProtectedSpace: String?,
	var formatting: String,
	var buttonText: String?,
	var buttonUri: String?,
	var msgId: String?,
	var deliveryId: String?,
	var senderType: String?,
	var alertTitle: String?,
	var language: String?
	) : Parcelable {

	class Creator : Parcelable.Creator<SilentPushData> {
		override fun createFromParcel(parcel: Parcel): SilentPushData {
			// The id and formatting slots use !!, so a parcel holding null there throws a
			// NullPointerException.
			return SilentPushData(
				parcel.readString(),
				parcel.readString(),
				parcel.readString()!!,
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				// presence flag first, then the value itself
				if (parcel.readInt() == 0) null else parcel.readInt() != 0,
				parcel.readString(),
				parcel.readString()!!,
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString()
			)
		}

		/**
		 * Android calls this to size arrays; the slots start null and are filled later.
		 */
		override fun newArray(size: Int): Array<SilentPushData?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<SilentPushData> = Creator()
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(areaName)
		parcel.writeString(desc)
		parcel.writeString(id)
		parcel.writeString(instance)
		parcel.writeString(isForYourLocation)
		parcel.writeString(segmentsId)
		parcel.writeString(threatId)
		parcel.writeString(time)
		parcel.writeString(title)
		parcel.writeString(type)
		// Copying to a local lets the smart cast work on the var. For example, null writes 0, true
		// writes 1 then 1, and false writes 1 then 0.
		val read = this.read
		if (read == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(if (read) 1 else 0)
		}
		parcel.writeString(timeToProtectedSpace)
		parcel.writeString(formatting)
		parcel.writeString(buttonText)
		parcel.writeString(buttonUri)
		parcel.writeString(msgId)
		parcel.writeString(deliveryId)
		parcel.writeString(senderType)
		parcel.writeString(alertTitle)
		parcel.writeString(language)
	}

	/**
	 * Zero means the parcel carries no file descriptors.
	 */
	override fun describeContents(): Int {
		return 0
	}
}
