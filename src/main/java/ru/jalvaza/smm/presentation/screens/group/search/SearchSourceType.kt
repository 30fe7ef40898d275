/*
 * Three parcelable source filters: groups whose isUser is false, groups where it is true, or all
 * groups.
 */
package ru.jalvaza.smm.presentation.screens.group.search

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

sealed class SearchSourceType : Parcelable {

    @Parcelize
    object NotSubscribedSourceType : SearchSourceType()

    @Parcelize
    object SubscribedSourceType : SearchSourceType()

    @Parcelize
    object AllSourceType : SearchSourceType()
}
