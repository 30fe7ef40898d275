/*
 * Gson target for a VK reply whose payload sits under "response".
 */
package ru.jalvaza.smm.network

import com.google.gson.annotations.SerializedName

class VideoGetResponse<T> {

    @SerializedName("response")
    var response: T? = null
        private set
}
