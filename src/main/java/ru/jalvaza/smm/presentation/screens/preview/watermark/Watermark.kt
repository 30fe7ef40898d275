/*
 * Holds one watermark, which is an image path, text, or both, together with its placement
 * properties, and converts it to and from a Parcel. Parcel fields carry no names. The write order
 * (properties, then photoPath, then text) must therefore match the read order in createFromParcel.
 */
package ru.jalvaza.smm.presentation.screens.preview.watermark

import android.os.Parcel
import android.os.Parcelable

data class Watermark(
    val properties: WatermarkProperties,

    val photoPath: String? = null,

    val text: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Watermark> {
        override fun createFromParcel(parcel: Parcel): Watermark {
            return Watermark(
                WatermarkProperties.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Watermark?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        properties.writeToParcel(parcel, 0)
        parcel.writeString(photoPath)
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }
}
