/*
 * Starts a background refresh that fetches profile info and saves it to the database, then returns
 * the database stream right away.
 */
package ru.jalvaza.smm.network

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import ru.jalvaza.smm.domain.profile.UserProfile
import ru.jalvaza.smm.model.room.AppDatabaseHolder
import ru.jalvaza.smm.api.ProfileInfoApi

class FeedRepository(private val dbHolder: AppDatabaseHolder,
                     private val vkApi: VkApi) {

    fun loadProfile(): Flowable<UserProfile> {
        // Fire-and-forget: the subscription is not kept, errors only reach ErrorLogger, and the
        // returned Flowable sees the new profile once it is saved.
        Completable
                .fromAction {
                    val profile = ProfileInfoApi(vkApi).fetchProfileInfo()

                    dbHolder.database.settingsDao().saveSettings(profile)

                }
                .subscribeOn(Schedulers.io())
                .subscribe(NoOpAction, ErrorLogger)


        // Returned at once, so it may first emit the settings stored earlier.
        return dbHolder.database.settingsDao().getSettings()
    }
}
