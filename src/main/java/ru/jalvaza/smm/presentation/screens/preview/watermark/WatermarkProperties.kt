/*
 * Holds where and how one watermark is drawn, and converts it to and from a Parcel. The renderer
 * treats positionX and positionY as fractions of the canvas size, angle as degrees and opacity as
 * a 0–255 paint alpha. It combines textBounds and textSize to derive the drawn text size.
 */
package ru.jalvaza.smm.presentation.screens.preview.watermark

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import ru.jalvaza.smm.ui.spToPx

data class WatermarkProperties(
    val positionX: Float,
    val positionY: Float,
    val angle: Float,
    val opacity: Int,
    val scale: Float = 1f,

    val textBounds: Rect = Rect(),
    val textSize: Float = spToPx(12f).toFloat()
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<WatermarkProperties> {
        override fun createFromParcel(parcel: Parcel): WatermarkProperties {
            return WatermarkProperties(
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readInt(),
                parcel.readFloat(),
                Rect.CREATOR.createFromParcel(parcel),
                parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<WatermarkProperties?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in exactly the order createFromParcel reads them, with the Rect between
     * scale and textSize. Changing one side without the other shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeFloat(positionX)
            writeFloat(positionY)
            writeFloat(angle)
            writeInt(opacity)
            writeFloat(scale)

            textBounds.writeToParcel(this, 0)
            writeFloat(textSize)
        }
    }
}
