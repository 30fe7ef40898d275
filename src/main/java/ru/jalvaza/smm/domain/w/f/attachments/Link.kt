package ru.jalvaza.smm.domain.w.f.attachments

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import ru.jalvaza.smm.domain.model.attachment.Photo

/**
 * A VK link attachment; its preview is the photo VK sends with it, when there is one.
 */
@Parcelize
data class Link(
    @SerializedName("url") val url: String,
    @SerializedName("title") val title: String,
    @SerializedName("description") val description: String?,
    @SerializedName("photo") private val photo: Photo?
) : Parcelable {
    val previewImage: String?
        get() = photo?.photo_604
}
