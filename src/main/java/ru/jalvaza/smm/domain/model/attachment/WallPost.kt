/*
 * Gson model of a raw wall post. Alternate keys let this one class read payloads that name the id,
 * the owner and the repost chain differently.
 */
package ru.jalvaza.smm.domain.model.attachment

import com.google.gson.annotations.SerializedName

class WallPost {
    @SerializedName(
        value = "post_id",
        alternate = ["id"]
    )
    var postId: Int? = null
    @SerializedName(
        value = "owner_id",
        alternate = ["source_id"]
    )
    var ownerId: Int = 0
    /**
     * Stored in seconds; PostCard multiplies it by 1000 before turning it into a Date.
     */
    @SerializedName("date")
    var postDate: Long = 0
    @SerializedName("text")
    var text: String? = null
    @SerializedName("comments")
    var comments: Counter? = null
    @SerializedName("likes")
    var likes: Counter? = null
    @SerializedName("reposts")
    var reposts: Counter? = null
    @SerializedName("views")
    var views: Counter? = null
    @SerializedName("attachments")
    var attachments: List<Attachment>? = null

    /**
     * Holds the reposted originals; PostCard reads only the first entry, as the parent post.
     */
    @SerializedName(
        value = "repost",
        alternate = ["copy_history"]
    )
    var copyHistory: List<WallPost>? = null

    @SerializedName("marked_as_ads")
    var markedAsAds: Int? = null

    @SerializedName("signer_id")
    var signerId: Int? = null
}
