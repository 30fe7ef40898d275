/*
 * Parcelable attachment model that pairs a type string with nullable photo, audio, video, link,
 * doc and poll payloads, plus a customAttach value. Gson fills the keyed fields. The Parcel
 * constructor rebuilds an instance from what writeToParcel wrote, so both must list the fields in
 * the same order. Equality and hashing cover all eight properties.
 */
package ru.jalvaza.smm.domain.model.attachment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import ru.jalvaza.smm.common.ParcelableItem
import ru.jalvaza.smm.domain.w.f.attachments.Doc
import ru.jalvaza.smm.domain.w.f.attachments.Link
import ru.jalvaza.smm.domain.w.f.attachments.Poll

class Attachment(
        @SerializedName("type")
        val type: String,
        @SerializedName("photo")
        val photo: Photo? = null,
        @SerializedName("audio")
        val audio: Audio? = null,
        @SerializedName("video")
        val video: Video? = null,
        @SerializedName("link")
        val link: Link? = null,
        @SerializedName("doc")
        val doc: Doc? = null,
        @SerializedName("poll")
        val poll: Poll? = null,
        @Expose
        val customAttach: CustomAttachment? = null
) : ParcelableItem {
    /**
     * Each nested payload is read with its own class's loader, and null entries come back as null.
     * The type string is asserted non-null. customAttach is not read from the parcel and is null
     * here.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readParcelable<Photo>(Photo::class.java.classLoader),
            parcel.readParcelable<Audio>(Audio::class.java.classLoader),
            parcel.readParcelable<Video>(Video::class.java.classLoader),
            parcel.readParcelable<Link>(Link::class.java.classLoader),
            parcel.readParcelable<Doc>(Doc::class.java.classLoader),
            parcel.readParcelable<Poll>(Poll::class.java.classLoader),
            null)

    /**
     * Writes type, then photo, audio, video, link, doc and poll. writeParcelable also records each
     * payload's class name so the reader can recreate it. customAttach is not written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeParcelable(photo, flags)
        parcel.writeParcelable(audio, flags)
        parcel.writeParcelable(video, flags)
        parcel.writeParcelable(link, flags)
        parcel.writeParcelable(doc, flags)
        parcel.writeParcelable(poll, flags)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Attachment) return false

        if (type != other.type) return false
        if (photo != other.photo) return false
        if (audio != other.audio) return false
        if (video != other.video) return false
        if (link != other.link) return false
        if (doc != other.doc) return false
        if (poll != other.poll) return false
        if (customAttach != other.customAttach) return false

        return true
    }

    /**
     * Folds type and the seven optional fields with multiplier 31, counting nulls as 0, matching
     * the fields equals compares.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + (photo?.hashCode() ?: 0)
        result = 31 * result + (audio?.hashCode() ?: 0)
        result = 31 * result + (video?.hashCode() ?: 0)
        result = 31 * result + (link?.hashCode() ?: 0)
        result = 31 * result + (doc?.hashCode() ?: 0)
        result = 31 * result + (poll?.hashCode() ?: 0)
        result = 31 * result + (customAttach?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Attachment(type=$type, photo=$photo, audio=$audio, video=$video, link=$link, doc=$doc, poll=$poll, customAttach=$customAttach)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Attachment> {
            override fun createFromParcel(source: Parcel) = Attachment(source)
            override fun newArray(size: Int) = arrayOfNulls<Attachment>(size)
        }
    }
}
