package ru.jalvaza.smm.domain

import com.google.gson.annotations.SerializedName

/**
 * Gson model of a video's file links: an external link and MP4 links at 240, 360, 480 and 720, all
 * nullable and private.
 */
data class Files(
    @SerializedName("external")
    private val external: String? = null,
    @SerializedName("mp4_240")
    private val mp4_240: String? = null,
    @SerializedName("mp4_360")
    private val mp4_360: String? = null,
    @SerializedName("mp4_480")
    private val mp4_480: String? = null,
    @SerializedName("mp4_720")
    private val mp4_720: String? = null
)
