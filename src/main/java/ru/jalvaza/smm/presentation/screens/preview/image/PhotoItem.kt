/*
 * An immutable photo reference made of an id, a content Uri and an optional Point, which can be
 * passed between screens as a Parcelable. The id is a random UUID unless one is given.
 */
package ru.jalvaza.smm.presentation.screens.preview.image

import android.graphics.Point
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

class PhotoItem(val id: String = UUID.randomUUID().toString(),
                val uri: Uri,
                val point: Point? = null) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The order of writes must stay in step with createFromParcel: first id, then uri, then point.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeParcelable(uri, flags)
        parcel.writeParcelable(point, flags)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PhotoItem> = PhotoItemCreator()
    }

    class PhotoItemCreator : Parcelable.Creator<PhotoItem> {

        /**
         * The id and uri must be non-null, and `!!` throws if they are not; point may come back
         * null.
         */
        override fun createFromParcel(`in`: Parcel): PhotoItem {
            return PhotoItem(
                    `in`.readString()!!,
                    `in`.readParcelable(PhotoItem::class.java.classLoader)!!,
                    `in`.readParcelable(PhotoItem::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<PhotoItem?> {
            return arrayOfNulls(size)
        }
    }
}
