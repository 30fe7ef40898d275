/*
 * Gives Parcelable types a default describeContents of 0, meaning no special contents.
 */
package ru.jalvaza.smm.common

import android.os.Parcelable

interface ParcelableItem : Parcelable {

    override fun describeContents(): Int {
        return 0
    }
}
