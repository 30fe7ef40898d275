/*
 * Holds a VK photo read by Gson, which accepts the owner id under either "ownerId" or "owner_id".
 * It is passed between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order. toAttachmentString builds the
 * identifier used in post attachment strings.
 */
package ru.jalvaza.smm.domain.model.attachment

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * DTO фотографии VK.
 *
 * В строку attachments попадает через [toAttachmentString].
 */
data class Photo(
    @SerializedName("id") val id: String,
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int,
    @SerializedName("photo_130") val photo_130: String,
    @SerializedName("photo_604") val photo_604: String, // URL изображения
    @SerializedName(value = "ownerId", alternate = ["owner_id"]) val ownerId: String
) : Parcelable {

    /**
     * Writes id, width, height, photo_130, photo_604 and ownerId in that order. createFromParcel
     * reads them back in the same order, so a change to one must be mirrored in the other.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeString(photo_130)
        parcel.writeString(photo_604)
        parcel.writeString(ownerId)
    }

    override fun describeContents(): Int = 0

    /**
     * Parsed again on every access; the result is not cached.
     */
    val photo604Uri: Uri
        get() = Uri.parse(photo_604)

    /// Выдает id фотографии в формате "photo{ownerId}_{id}"
    fun toAttachmentString(): String = "photo${ownerId}_$id"

    companion object CREATOR : Parcelable.Creator<Photo> {
        override fun createFromParcel(parcel: Parcel): Photo {
            // Each !! throws if the matching string was written as null.
            return Photo(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<Photo?> {
            return arrayOfNulls(size)
        }
    }
}
