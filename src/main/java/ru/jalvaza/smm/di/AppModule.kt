/*
 * Provides app-wide singletons: the App context, a Picasso backed by OkHttp that logs failed
 * loads, and a PrefsStore over the default shared preferences that uses one shared Gson.
 */
package ru.jalvaza.smm.di

import android.content.Context
import android.net.Uri
import android.preference.PreferenceManager
import com.google.gson.Gson
import com.squareup.picasso.Downloader
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import ru.jalvaza.smm.network.PrefsStore
import timber.log.Timber

@Module
class AppModule(private val context: Context) {

    @Provides
    @Singleton
    fun provideContext(): Context = context

    @Provides
    @Singleton
    fun provideDownloader(context: Context): Downloader = OkHttp3Downloader(context)

    /**
     * Uses the Downloader from provideDownloader. Failed loads go to PicassoErrorListener, which
     * logs the exception together with the uri.
     */
    @Provides
    @Singleton
    fun providePicasso(context: Context, cache: Downloader): Picasso = Picasso
        .Builder(context)
        .downloader(cache)
        .listener(PicassoErrorListener)
        .build()

    /**
     * Wraps the default SharedPreferences with the Gson from provideGson; App.isFirstStart reads
     * this store through the component.
     */
    @Provides
    @Singleton
    fun provideSettings(context: Context, gson: Gson): PrefsStore =
        PrefsStore(
            gson,
            PreferenceManager.getDefaultSharedPreferences(context))

    @Provides
    @Singleton
    fun provideGson() = Gson()

    private object PicassoErrorListener : Picasso.Listener {
        override fun onImageLoadFailed(picasso: Picasso, uri: Uri, exception: Exception) =
            Timber.e(exception, "Picasso load error, uri %s", uri.toString())
    }

}
