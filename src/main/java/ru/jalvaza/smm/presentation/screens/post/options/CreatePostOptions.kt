/*
 * Parcelable post settings passed to the options screen: optional publish time in epoch
 * milliseconds, ad and sign flags, tags and watermarks.
 */
package ru.jalvaza.smm.presentation.screens.post.options

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import ru.jalvaza.smm.presentation.screens.preview.watermark.Watermark

@Parcelize
data class CreatePostOptions(
    val postDate: Long? = null,
    val isAds: Boolean = false,
    val isSignNeed: Boolean = false,
    val tags: String? = null,
    val watermarks: List<Watermark> = emptyList()
) : Parcelable
