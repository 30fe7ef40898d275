package ru.jalvaza.smm.network

import com.google.gson.annotations.SerializedName

/**
 * Wrapper for bodies whose payload sits under "response". Gson fills the field by reflection
 * despite the private setter.
 */
class VideoGetResponse<T> {

    @SerializedName("response")
    private var value: T? = null

    /**
     * The payload; a body without one, such as a VK error answer, throws IllegalStateException.
     */
    val response: T
        get() = value ?: throw IllegalStateException("No response")
}
