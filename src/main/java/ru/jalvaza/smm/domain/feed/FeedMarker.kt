/*
 * Defines a closed set of five singleton markers, each Parcelable so it can be passed through a
 * Bundle or Intent. Every marker writes a single int 1, and its Creator turns any nonzero int back
 * into the same object instance, so identity checks and when-branches keep working after
 * unparceling; a zero yields null. typeName reports the runtime class's simple name, for example
 * "YesMarker", as a string form of the marker.
 */
package ru.jalvaza.smm.domain.feed

import android.os.Parcel
import android.os.Parcelable

sealed class FeedMarker : Parcelable {

    fun typeName() = javaClass.simpleName

    object SkipMarker : FeedMarker(){
        @JvmField
        val CREATOR: Parcelable.Creator<SkipMarker> = Creator()

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // This int is the flag the Creator reads back, so writer and reader must stay paired.
            out.writeInt(1)
        }

        class Creator : Parcelable.Creator<SkipMarker> {
            override fun createFromParcel(parcel: Parcel): SkipMarker? {
                // Returning the object itself keeps exactly one instance per process.
                return if (parcel.readInt() != 0) SkipMarker else null
            }

            override fun newArray(size: Int): Array<SkipMarker?> = arrayOfNulls(size)
        }
    }

    /**
     * Same parcel layout as SkipMarker: one int flag, where a nonzero value restores this
     * singleton.
     */
    object YesMarker : FeedMarker(){
        @JvmField
        val CREATOR: Parcelable.Creator<YesMarker> = Creator()

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        class Creator : Parcelable.Creator<YesMarker> {
            override fun createFromParcel(parcel: Parcel): YesMarker? {
                return if (parcel.readInt() != 0) YesMarker else null
            }

            override fun newArray(size: Int): Array<YesMarker?> = arrayOfNulls(size)
        }
    }

    object NoMarker : FeedMarker(){
        @JvmField
        val CREATOR: Parcelable.Creator<NoMarker> = Creator()

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        class Creator : Parcelable.Creator<NoMarker> {
            override fun createFromParcel(parcel: Parcel): NoMarker? {
                return if (parcel.readInt() != 0) NoMarker else null
            }

            override fun newArray(size: Int): Array<NoMarker?> = arrayOfNulls(size)
        }
    }

    object HideMarker : FeedMarker(){
        @JvmField
        val CREATOR: Parcelable.Creator<HideMarker> = Creator()

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        class Creator : Parcelable.Creator<HideMarker> {
            override fun createFromParcel(parcel: Parcel): HideMarker? {
                return if (parcel.readInt() != 0) HideMarker else null
            }

            override fun newArray(size: Int): Array<HideMarker?> = arrayOfNulls(size)
        }
    }

    object UnknownMarker : FeedMarker(){
        @JvmField
        val CREATOR: Parcelable.Creator<UnknownMarker> = Creator()

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        class Creator : Parcelable.Creator<UnknownMarker> {
            override fun createFromParcel(parcel: Parcel): UnknownMarker? {
                return if (parcel.readInt() != 0) UnknownMarker else null
            }

            override fun newArray(size: Int): Array<UnknownMarker?> = arrayOfNulls(size)
        }
    }
}
