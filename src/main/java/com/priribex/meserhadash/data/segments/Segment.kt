/*
 * Holds one segment record and lets Android pass it through a Parcel. writeToParcel writes the
 * fields in a fixed order, and CREATOR.createFromParcel calls the secondary constructor, which
 * reads them back in that same order.
 */
package com.priribex.meserhadash.data.segments

import android.os.Parcel
import android.os.Parcelable

data class Segment(
    val area: String?,
    val id: String,
    val isParent: Boolean?,
    val parent: String?,
    var name: String?,
    val `sz`: String?,
    val szSeconds: String?,
    var childs: String?,
    var centerX: String?,
    var centerY: String?
) : Parcelable {


    /**
     * Reads must match the writes one for one. A null id was written as a null string, so the !!
     * here throws on reading it back.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()!!,
        // A presence flag precedes the boolean value
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(area)
        dest.writeString(id)
        // Writes a nullable flag as either 0 alone for null, or 1 followed by the value: true
        // gives 1,1 and false gives 1,0.
        dest.writeInt(if (isParent == null) 0 else 1)
        isParent?.let { dest.writeInt(if (it) 1 else 0) }
        dest.writeString(parent)
        dest.writeString(name)
        dest.writeString(`sz`)
        dest.writeString(szSeconds)
        dest.writeString(childs)
        dest.writeString(centerX)
        dest.writeString(centerY)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Segment> {
        override fun createFromParcel(parcel: Parcel): Segment {
            return Segment(parcel)
        }

        override fun newArray(size: Int): Array<Segment?> {
            return arrayOfNulls(size)
        }
    }
}
