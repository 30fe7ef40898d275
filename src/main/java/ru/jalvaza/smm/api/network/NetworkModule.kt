/*
 * Builds the VK API client and the OkHttp stack beneath it. The pieces are made in dependency
 * order: createConnectionCheckManager feeds createNetworkCheckInterceptor, that interceptor and
 * createLoggingInterceptor are passed into createHttpClient, and the resulting client goes into
 * createVkApi. Nothing here caches or shares instances, so each create call returns a fresh object
 * and the caller decides how many exist.
 */
package ru.jalvaza.smm.api.network

import android.content.Context
import android.net.ConnectivityManager
import com.vk.sdk.VKSdk
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ru.jalvaza.smm.network.AccessTokenInterceptor
import ru.jalvaza.smm.network.ConnectionChecker
import ru.jalvaza.smm.network.VkApi
import java.util.concurrent.TimeUnit

class NetworkModule {

    /**
     * The base URL is the VK API address setting, the system property that the VK SDK reads too.
     * It ends with a slash, as Retrofit requires, so VkApi paths resolve relative to method/.
     */
    fun createVkApi(client: OkHttpClient): VkApi {
        return Retrofit.Builder()
            .client(client)
            .baseUrl(System.getProperty(VKSdk.API_URL_PROPERTY, "https://api.vk.com/method/"))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(VkApi::class.java)
    }

    /**
     * Application interceptors run in the order added. Logging is outermost, so it sees each
     * request before the other two and each response after them. AccessTokenInterceptor is
     * innermost, next to the network. Every timeout is 60 seconds and only HTTP/1.1 is offered.
     */
    fun createHttpClient(
        context: Context,
        loggingInterceptor: Interceptor,
        networkCheckInterceptor: Interceptor
    ): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .addInterceptor(networkCheckInterceptor)
            .addInterceptor(AccessTokenInterceptor())
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .protocols(listOf(Protocol.HTTP_1_1))
            .build()
    }

    fun createNetworkCheckInterceptor(connectionCheckManager: ConnectionChecker): Interceptor {
        return NetworkCheckInterceptor(connectionCheckManager)
    }

    /**
     * The system service is cast without a null check, so a missing ConnectivityManager fails here
     * rather than later.
     */
    fun createConnectionCheckManager(context: Context): ConnectionChecker {
        return ConnectionChecker(
            context,
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        )
    }

    fun createLoggingInterceptor(): Interceptor {
        return HttpLoggingInterceptor().apply {
            // BODY logs the headers and full bodies of every request and response.
            level = HttpLoggingInterceptor.Level.BODY
        }
    }

    /**
     * Checks connectivity before the call goes out, and again when the call throws. Only then is
     * the original exception rethrown. If checkConnection itself throws in the catch block, that
     * exception replaces the original one.
     */
    class NetworkCheckInterceptor(private val connectionCheckManager: ConnectionChecker) : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            connectionCheckManager
                .checkConnection()
            try {
                return chain.proceed(chain.request())
            } catch (exception: Exception) {
                connectionCheckManager
                    .checkConnection()
                throw exception
            }
        }
    }

    companion object
}
