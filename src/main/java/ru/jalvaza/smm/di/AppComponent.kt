package ru.jalvaza.smm.di

import com.squareup.picasso.t
import dagger.Component
import dagger.android.b
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton
import ru.jalvaza.smm.App
import ru.jalvaza.smm.utils.ObservableQueue
import ru.jalvaza.smm.utils.ThrottledQueue
import ru.jalvaza.smm.utils.analytics.TrackerHub
import ru.jalvaza.smm.network.PrefsStore

@Singleton
@Component(modules = [AndroidSupportInjectionModule::class, AppModule::class])
interface AppComponent : b<App> {

    /**
     * AppModule has no no-arg constructor, so appModule must be called before building. App.b does
     * this.
     */
    @Component.Builder
    abstract class Builder : b.a<App>() {
        abstract fun appModule(module: AppModule): Builder
    }

    /**
     * These getters expose graph objects outside injection. For example, App.isFirstStart uses
     * getSettings.
     */
    fun getAppConfig(): ThrottledQueue
    fun getSettings(): PrefsStore
    fun getAnalyticsManager(): TrackerHub
    fun getPicasso(): t
    fun getRepository(): ObservableQueue

}
