/*
 * Wraps the VK SDK wall photo upload in an RxJava Single. Subscribing starts the upload of the
 * bitmap as a PNG. The listener parses the first photo in the response with the repository's Gson
 * and emits it with a target id. If the request fails or no response arrives, it emits an error
 * instead.
 */
package ru.jalvaza.smm.network

import android.graphics.Bitmap
import com.vk.sdk.api.VKApi
import com.vk.sdk.api.VKError
import com.vk.sdk.api.VKRequest
import com.vk.sdk.api.VKResponse
import com.vk.sdk.api.photo.VKImageParameters
import com.vk.sdk.api.photo.VKUploadImage
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import kotlin.math.max
import ru.jalvaza.smm.domain.PhotoTarget
import ru.jalvaza.smm.domain.model.attachment.Photo

class PhotoUploadOnSubscribe(private val repository: VkRepository,
                                  private val bitmap: Bitmap,
                                  private val ownerId: Long,
                                  private val albumId: Int) : SingleOnSubscribe<PhotoTarget> {


    /**
     * Each subscription starts a new upload, and the listener is the only path back to the
     * emitter.
     */
    override fun subscribe(emitter: SingleEmitter<PhotoTarget>) {
        VKApi.uploadWallPhotoRequest(VKUploadImage(bitmap, VKImageParameters.pngImage()), ownerId, albumId)
                .executeWithListener(PhotoUploadCallback(emitter))
    }

    inner class PhotoUploadCallback(private val emitter: SingleEmitter<PhotoTarget>) : VKRequest.VKRequestListener() {

        override fun onError(error: VKError?) {
            super.onError(error)
            // The HTTP error is used when present; otherwise a generic exception is emitted.
            emitter.onError(
                    error?.httpError ?: IllegalStateException("Unknown error")
            )
        }

        override fun onComplete(response: VKResponse?) {
            response?.let {
                val jsonObject = it.json
                val jsonArray = jsonObject.getJSONArray("response")
                // Only the first element of the "response" array is read.
                val photo = repository.gson.fromJson(jsonArray.get(0).toString(), Photo::class.java)
                // The target id is the larger of the album and owner ids. For example, albumId 5
                // with ownerId -100 gives "5", and albumId 0 with ownerId 42 gives "42".
                emitter.onSuccess(PhotoTarget(photo, max(albumId.toLong(), ownerId).toString()))
            }

            // A null response ends the Single with an error instead of leaving it pending.
            if (response == null) {
                emitter.onError(Exception("Unknown error"))
            }
        }
    }
}
