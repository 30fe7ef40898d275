/*
 * Parcelable audio track model whose owner id Gson reads from either "ownerId" or "owner_id".
 * getFullId builds a prefixed reference string from the ids.
 */
package ru.jalvaza.smm.domain.model.attachment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Audio(
        @SerializedName("id")
        val id: String,
        @SerializedName("artist")
        val artist: String,
        @SerializedName("title")
        val title: String,
        @SerializedName(value = "ownerId", alternate = ["owner_id"])
        private val ownerId: String
) : Parcelable {
    /**
     * Joins the prefix, owner id and track id; owner "-5" and id "17" give "audio-5_17".
     */
    fun getFullId(): String {
        return "audio" + ownerId + "_" + id
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(artist)
        parcel.writeString(title)
        parcel.writeString(ownerId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Audio> = AudioCreator()
    }

    class AudioCreator : Parcelable.Creator<Audio> {
        /**
         * Reads the four strings in write order, each asserted non-null, so a null in any of them
         * throws.
         */
        override fun createFromParcel(`in`: Parcel): Audio {
            return Audio(
                    `in`.readString()!!,
                    `in`.readString()!!,
                    `in`.readString()!!,
                    `in`.readString()!!)
        }

        override fun newArray(size: Int): Array<Audio?> {
            return arrayOfNulls(size)
        }
    }
}
