/*
 * Wraps a VK video upload in an RxJava Single. Success is emitted from the block passed to
 * VideoUploadRequest, which builds the target from the response's video_id and the group id. The
 * listener only forwards errors.
 */
package ru.jalvaza.smm.network

import com.vk.sdk.api.VKError
import com.vk.sdk.api.VKRequest
import com.vk.sdk.api.VKResponse
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import java.io.File
import ru.jalvaza.smm.domain.VideoTarget
import ru.jalvaza.smm.api.VideoUploadRequest

class VideoUploadOnSubscribe(private val videoFile: File,
                                  private val groupId: Int) : SingleOnSubscribe<VideoTarget> {

    override fun subscribe(emitter: SingleEmitter<VideoTarget>) {
        // The group id is widened to Long for the request but kept as an Int in the emitted
        // target.
        VideoUploadRequest(videoFile,groupId.toLong() ) {
            emitter.onSuccess(
                    VideoTarget("${it["video_id"]}", "$groupId")
            )
        }.executeWithListener(VideoUploadCallback(emitter))

    }

    class VideoUploadCallback(private val emitter: SingleEmitter<VideoTarget>) : VKRequest.VKRequestListener() {
        override fun onError(error: VKError?) {
            super.onError(error)
            // Uses the HTTP error if present, then the API error message, then a generic text.
            emitter.onError(
                    error?.httpError ?: IllegalStateException(error?.apiError?.errorMessage ?: "Unknown error")
            )
        }

        /**
         * Left empty, because success is already emitted by the request's own block.
         */
        override fun onComplete(response: VKResponse?) {}
    }
}
