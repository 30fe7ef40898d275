/*
 * Dagger root component for App, built from AppModule, with one instance of each @Singleton
 * binding per component. Its getters hand those objects to code that isn't injected, such as App
 * reading settings.
 */
package ru.jalvaza.smm.di

import com.squareup.picasso.Picasso
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton
import ru.jalvaza.smm.App
import ru.jalvaza.smm.utils.ObservableQueue
import ru.jalvaza.smm.utils.ThrottledQueue
import ru.jalvaza.smm.utils.analytics.TrackerHub
import ru.jalvaza.smm.network.PrefsStore

@Singleton
@Component(modules = [AndroidSupportInjectionModule::class, AppModule::class])
interface AppComponent : AndroidInjector<App> {

    /**
     * AppModule has no no-arg constructor, so appModule must be called before building. App.applicationInjector does
     * this.
     */
    @Component.Builder
    abstract class Builder : AndroidInjector.Builder<App>() {
        abstract fun appModule(module: AppModule): Builder
    }

    /**
     * Provision methods; callers get the same scoped instances that injected classes receive.
     */
    fun getAdInterstitialManager(): ThrottledQueue
    fun getSettings(): PrefsStore
    fun getAnalyticsManager(): TrackerHub
    fun getPicasso(): Picasso
    fun getAdRewardManager(): ObservableQueue

}
