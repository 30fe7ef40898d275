/*
 * Sets up the application process. It builds the Dagger component that other code reads, routes
 * RxJava errors that no subscriber receives, and plants a Timber tree that logs nothing. It also
 * gives secondary processes their own WebView data directory and starts VK token tracking before
 * VK SDK setup. The component field is set only in applicationInjector, which DaggerApplication
 * calls inside super.onCreate, so anything that reads it must run after that.
 */
package ru.jalvaza.smm

import android.app.Application
import android.content.Context
import android.os.Build
import android.webkit.WebView
import androidx.multidex.MultiDex
import com.vk.sdk.VKAccessToken
import com.vk.sdk.VKAccessTokenTracker
import com.vk.sdk.VKSdk
import dagger.android.AndroidInjector
import dagger.android.support.DaggerApplication
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import java.io.IOException
import java.net.SocketException
import ru.jalvaza.smm.di.AppComponent
import ru.jalvaza.smm.di.AppModule
import ru.jalvaza.smm.di.DaggerAppComponent
import timber.log.Timber

open class App : DaggerApplication() {

    lateinit var component: AppComponent
        private set

    private var vkListener = EmptyVkListener()

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun applicationInjector(): AndroidInjector<out App> {
        // AppModule is passed in explicitly because it needs the App as its Context. The result is
        // stored before returning, so App.from(context).component works afterwards.
        val component = DaggerAppComponent.builder().appModule(AppModule(this)).create(this) as AppComponent
        this.component = component
        return this.component
    }

    override fun onCreate() {
        super.onCreate()
        // Installed before the other startup steps, so errors raised by those steps already reach
        // this handler.
        RxJavaPlugins.setErrorHandler(RxErrorHandler)

        plantLogger()
        configureWebViewSuffix()
        initStub()

        vkListener.startTracking()
        VKSdk.initialize(this)
    }

    private fun initStub(){

    }

    private fun plantLogger() = Timber.plant(ReleaseTree())

    private fun isFirstStart(): Boolean {
        val prefs = component.getSettings()
        val key = "key_is_first_start"
        val result = prefs.getBoolean(key, true)
        // The flag is cleared on the first read, so only the first call ever returns true.
        if (result) prefs.putBoolean(key, false)
        return result
    }

    private fun configureWebViewSuffix() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val name = Application.getProcessName()
            // Since Android P, processes can't share one WebView data directory, so every process
            // other than the main one gets a suffix taken from its own name.
            if ("ru.jalvaza.smm" != name) WebView.setDataDirectorySuffix(name)
        }
    }

    private class ReleaseTree : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, exception: Throwable?) {

        }
    }

    private object RxErrorHandler : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            var error: Throwable? = e
            // Unwraps the cause first; e.g. an UndeliverableException around an IOException is
            // then ignored.
            if (error is UndeliverableException) {
                error = error.cause
            }
            if (error is IOException || error is SocketException) {
                return
            }
            if (error is InterruptedException) {
                return
            }
            // These go to the thread's uncaught handler. If that handler returns, the error is
            // still logged below.
            if (error is NullPointerException || error is IllegalArgumentException || error is IllegalStateException) {
                val thread = Thread.currentThread()
                thread.uncaughtExceptionHandler.uncaughtException(thread, error)
            }

            Timber.e(error)
        }
    }

    private class EmptyVkListener : VKAccessTokenTracker() {
        override fun onVKAccessTokenChanged(newToken: VKAccessToken?, oldToken: VKAccessToken?) {}
    }

    companion object {
        fun from(context: Context): App = context.applicationContext as App
    }

}
