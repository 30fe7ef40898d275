/*
 * Rewrites each OkHttp request that passes through it so the URL carries the current VK SDK access
 * token and API version 5.76 as query parameters.
 */
package ru.jalvaza.smm.network

import com.vk.sdk.VKAccessToken
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class AccessTokenInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // The token is read again on every call rather than cached.
        val newUrl = request.url().newBuilder()
                .addQueryParameter("access_token", VKAccessToken.currentToken().accessToken)
                .addQueryParameter("v", "5.76").build()

        return chain.proceed(request.newBuilder().url(newUrl).build())
    }

}
