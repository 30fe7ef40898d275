/*
 * Gson model of a video: a readable player string and private file links.
 */
package ru.jalvaza.smm.domain

import com.google.gson.annotations.SerializedName

class VideoResponse(
    @SerializedName("player")
    val player: String? = null,
    @SerializedName("files")
    private val files: Files? = null
)
