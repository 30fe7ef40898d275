/*
 * Uploads a video file by overriding the three steps of VKUploadBase. The server request is a
 * video.save call, the upload operation sends the file to the URL it is given, and the save step
 * passes the parsed upload response to callback.
 */
package ru.jalvaza.smm.api

import java.io.File

import com.vk.sdk.api.VKApi
import com.vk.sdk.api.VKParameters
import com.vk.sdk.api.VKRequest
import com.vk.sdk.api.VKUploadBase
import com.vk.sdk.api.httpClient.VKHttpClient
import com.vk.sdk.api.httpClient.VKJsonOperation
import com.vk.sdk.util.VKJsonHelper
import com.vk.sdk.util.VKUtil
import org.json.JSONObject

class VideoUploadRequest(
    private val video: File,
    private val groupId: Long,
    private val callback: (Map<String, Any>) -> Unit,
) : VKUploadBase() {
    override fun getServerRequest(): VKRequest {
        // A groupId of 0 leaves group_id out of video.save. The title is the file name without its
        // last extension, so "my.clip.mp4" becomes "my.clip".
        return if (groupId != 0L) {
            VKApi
                .video()
                .save(
                    VKUtil.paramsFrom(
                        "title",
                        video.nameWithoutExtension,
                        "group_id",
                        groupId,
                    ),
                )
        } else {
            VKApi
                .video()
                .save(
                    VKUtil.paramsFrom(
                        "title",
                        video.nameWithoutExtension,
                    ),
                )
        }
    }

    // Hands the saved video's data to the callback
    override fun getSaveRequest(response: JSONObject?): VKRequest {
        val videoInfo = VKJsonHelper.toMap(response)
        // callback runs synchronously here, before the returned request is built.
        callback(videoInfo)
        // The returned request is users.get with count 1. Its result is separate from the video
        // data, which has already gone to callback.
        return VKApi
            .users()
            .get(VKParameters.from("count", "1"))
    }

    /**
     * Sends the whole video file to uploadUrl through the SDK's file upload request.
     */
    override fun getUploadOperation(uploadUrl: String): VKJsonOperation =
        VKJsonOperation(VKHttpClient.fileUploadRequest(uploadUrl, video))
}
