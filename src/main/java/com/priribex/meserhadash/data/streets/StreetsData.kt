/*
 * Holds one street record (a numeric Id, city fields and several street name variants) and copies
 * it through an Android Parcel, with Gson reading the JSON key City_ID into CityId.
 */
package com.priribex.meserhadash.data.streets

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class StreetsData (
    val Id: Int,
    @SerializedName("City_ID")
    val CityId: String?,
    val StreetName : String?,
    val STR_ARAB : String?,
    val STR_RUS : String?,
    val STR_ENG : String?,
    val ARAB_NAME : String?,
    val ENG_NAME : String?,
    val RUS_NAME : String?,
    val CityName: String?
) : Parcelable {
    /**
     * Values are read by position, so this order must match writeToParcel exactly; swapping two
     * writes would, for example, put StreetName into CityId.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(Id)
        parcel.writeString(CityId)
        parcel.writeString(StreetName)
        parcel.writeString(STR_ARAB)
        parcel.writeString(STR_RUS)
        parcel.writeString(STR_ENG)
        parcel.writeString(ARAB_NAME)
        parcel.writeString(ENG_NAME)
        parcel.writeString(RUS_NAME)
        parcel.writeString(CityName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android's Parcelable machinery finds it, but StreetsDataNew calls the
     * Parcel constructor directly instead.
     */
    companion object CREATOR : Parcelable.Creator<StreetsData> {
        override fun createFromParcel(parcel: Parcel): StreetsData {
            return StreetsData(parcel)
        }

        override fun newArray(size: Int): Array<StreetsData?> {
            return arrayOfNulls(size)
        }
    }
}
