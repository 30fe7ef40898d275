package ru.jalvaza.smm.network

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vk.sdk.k.c_2
import com.vk.sdk.k.f_2
import com.vk.sdk.k.g_2
import io.reactivex.Single

object VkRequestLoader {

    private val gson = Gson()

    /**
     * classOf describes the object under the top-level "response" key, not the whole reply, since
     * only that object is handed to Gson.
     */
    fun <T> request(vkRequest: f_2, classOf: TypeToken<T>): Single<T> {
        return Single.create { emitter ->
            vkRequest.a(
                object : f_2.d_2() {
                    override fun a(error: c_2?) {
                        super.a(error)
                        // When error or its e is null, the Single still fails, with a generic
                        // IllegalStateException.
                        emitter.onError(error?.e ?: IllegalStateException("Unknown error"))
                    }

                    override fun a(
                        request: f_2?,
                        progress: Int,
                        total: Int
                    ) {
                        super.a(request, progress, total)
                        emitter.onError(
                            Exception("Unknown error")
                        )
                    }

                    override fun a(response: g_2) {
                        emitter.onSuccess(
                            gson.fromJson(
                                response.b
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
