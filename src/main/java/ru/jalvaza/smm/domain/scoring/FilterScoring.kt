/*
 * Stores one cached post per filter as a JSON string, together with the time it was written. It
 * parcels its four fields in the order id, filterId, json, updatedAt, and createFromParcel reads
 * them back in that same order.
 */
package ru.jalvaza.smm.domain.scoring

import android.os.Parcel
import android.os.Parcelable

data class FilterScoring constructor(
    var id: Long = 0,

    val filterId: Long,

    val json: String,

    val updatedAt: Long
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeLong(filterId)
        out.writeString(json)
        out.writeLong(updatedAt)
    }

    companion object CREATOR : Parcelable.Creator<FilterScoring> {

        override fun createFromParcel(parcel: Parcel) =
            FilterScoring(
                id = parcel.readLong(),
                filterId = parcel.readLong(),
                json = parcel.readString()!!,
                updatedAt = parcel.readLong()
            )

        override fun newArray(size: Int): Array<FilterScoring?> = arrayOfNulls(size)
    }
}
