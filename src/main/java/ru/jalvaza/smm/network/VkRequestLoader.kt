/*
 * Turns a callback-based VK SDK request into an RxJava Single. It takes the JSON object under
 * "response" and deserializes it with a shared Gson instance into the type carried by the
 * TypeToken.
 */
package ru.jalvaza.smm.network

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vk.sdk.api.VKError
import com.vk.sdk.api.VKRequest
import com.vk.sdk.api.VKResponse
import io.reactivex.Single

object VkRequestLoader {

    private val gson = Gson()

    /**
     * The request starts on each subscribe. No cancellable is set, so disposing the Single does
     * not stop it.
     */
    fun <T> request(vkRequest: VKRequest, classOf: TypeToken<T>): Single<T> {
        return Single.create { emitter ->
            vkRequest.executeWithListener(
                object : VKRequest.VKRequestListener() {
                    override fun onError(error: VKError?) {
                        super.onError(error)
                        // When error or its httpError is null, the Single still fails, with a generic
                        // IllegalStateException.
                        emitter.onError(error?.httpError ?: IllegalStateException("Unknown error"))
                    }

                    // This can fire for every failed attempt. Once the Single has terminated,
                    // RxJava 2 routes any further onError to RxJavaPlugins.onError instead of the
                    // subscriber.
                    override fun attemptFailed(
                        request: VKRequest?,
                        progress: Int,
                        total: Int
                    ) {
                        super.attemptFailed(request, progress, total)
                        emitter.onError(
                            Exception("Unknown error")
                        )
                    }

                    // The "response" key must hold a JSON object. If it is missing or holds an
                    // array, getJSONObject throws.
                    override fun onComplete(response: VKResponse) {
                        emitter.onSuccess(
                            gson.fromJson(
                                response.json
                                    .getJSONObject("response")
                                    .toString(),
                                classOf.type
                            )
                        )
                    }

                }
            )
        }
    }
}
