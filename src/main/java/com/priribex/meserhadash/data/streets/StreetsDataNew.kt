/*
 * Packs a list of StreetsData into a Parcel as a count followed by each record's fields, and
 * unpacks it in the same order.
 */
package com.priribex.meserhadash.data.streets

import android.os.Parcel
import android.os.Parcelable

data class StreetsDataNew(
    var Streets: List<StreetsData>
) :
    Parcelable {
    constructor(parcel: Parcel) : this(
        mutableListOf<StreetsData>().apply {
            // The range end is evaluated once, so the count is read before any record; a count of
            // zero gives an empty list.
            for (i in 0 until parcel.readInt()){
                add(StreetsData(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(Streets.size)
        Streets.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StreetsDataNew> {
        override fun createFromParcel(parcel: Parcel): StreetsDataNew {
            return StreetsDataNew(parcel)
        }

        override fun newArray(size: Int): Array<StreetsDataNew?> {
            return arrayOfNulls(size)
        }
    }
}
