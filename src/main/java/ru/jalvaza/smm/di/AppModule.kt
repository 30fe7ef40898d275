package ru.jalvaza.smm.di

import android.content.Context
import android.net.Uri
import android.preference.PreferenceManager
import com.google.gson.Gson
import com.squareup.picasso.d_2
import com.squareup.picasso.m
import com.squareup.picasso.t
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import ru.jalvaza.smm.network.PrefsStore

@Module
class AppModule(private val context: Context) {

    @Provides
    @Singleton
    fun provideContext(): Context = context

    @Provides
    @Singleton
    fun provideDownloader(context: Context): d_2 = m(context)

    /**
     * Picasso uses the downloader above and logs every failed load through PicassoErrorListener.
     */
    @Provides
    @Singleton
    fun providePicasso(context: Context, cache: d_2): t = t
        .b(context)
        .a(cache)
        .a(PicassoErrorListener)
        .a()

    /**
     * PrefsStore wraps the default SharedPreferences and uses the shared Gson instance.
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

    private object PicassoErrorListener : t.d_2 {
        override fun a(picasso: t, uri: Uri, exception: Exception) =
            l.a.a.b(exception, "Picasso load error, uri %s", uri.toString())
    }

}
