package ru.jalvaza.smm.domain.w.f.attachments

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A VK document attachment.
 */
@Parcelize
data class Doc(
    @SerializedName("id") val id: String,
    @SerializedName(value = "ownerId", alternate = ["owner_id"]) val ownerId: String,
    @SerializedName("title") val title: String,
    @SerializedName("size") val size: Long,
    @SerializedName("url") val url: String
) : Parcelable {
    /** For example, ownerId "-5" and id "7" give "doc-5_7". */
    fun formatDocId(): String = "doc${ownerId}_$id"
}
