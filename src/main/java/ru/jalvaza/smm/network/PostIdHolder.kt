/*
 * Gson model for the post_id field returned after a wall post.
 */
package ru.jalvaza.smm.network

import com.google.gson.annotations.SerializedName

class PostIdHolder {
    @SerializedName("post_id")
    val postId: String? = null
}
