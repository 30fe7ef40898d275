/*
 * Returns the player string of the first video item found for an id.
 */
package ru.jalvaza.smm.domain

import java.io.IOException
import ru.jalvaza.smm.network.VkApi

class VideoUrlFetcher(private val vkApi: VkApi) {

    @Throws(IOException::class)
    fun getVideoUrl(videoId: String): String {
        val response = vkApi
            .getVideo(videoId)
            .execute()
            .body()

        // A null body, response, items list or player ends in IllegalStateException, while an
        // empty items list throws from get(0) instead.
        return response
            ?.response
            ?.items
            ?.get(0)
            ?.player
            ?: throw IllegalStateException("Video not found")
    }

}
