/*
 * Holds a video attachment parsed by Gson, which accepts the owner id as either "ownerId" or
 * "owner_id". The class passes itself through Android Parcels with a hand-written writer and
 * creator, which must keep the same field order.
 */
package ru.jalvaza.smm.domain.model.attachment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Video(@SerializedName("id") val id: String,
                 @SerializedName("title") private val title: String,
                 @SerializedName("description") private val description: String,
                 @SerializedName("photo_320") val photo_320: String,
                 @SerializedName("width") val width: Int,
                 @SerializedName("height") val height: Int,
                 @SerializedName("views") private val views: Int,
                 @SerializedName("duration") val duration: Int,
                 @SerializedName(value = "ownerId", alternate = ["owner_id"]) val ownerId: String) : Parcelable {

    companion object {

        @JvmField
        val CREATOR = VideoCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * For example, ownerId "-123" and id "456" give "video-123_456".
     */
    fun toAttachmentId(): String = "video${ownerId}_$id"

    /**
     * The write order here must match the read order in createFromParcel exactly, or fields shift
     * into the wrong slots.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(photo_320)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeInt(views)
        parcel.writeInt(duration)
        parcel.writeString(ownerId)
    }

    class VideoCreator : Parcelable.Creator<Video> {

        override fun createFromParcel(parcel: Parcel): Video {
            // Reads follow writeToParcel's order; the !! throws if a string was written as null.
            return Video(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Video?> {
            return arrayOfNulls(size)
        }
    }
}
