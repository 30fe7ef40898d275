package ru.jalvaza.smm.domain

import com.vk.sdk.i_2
import ru.jalvaza.smm.utils.analytics.TrackerHub
import ru.jalvaza.smm.model.room.AppDatabaseHolder

class LogoutInteractor(
    private val analyticsManager: TrackerHub,
    private val dbHolder: AppDatabaseHolder
) {

    /**
     * Resets the analytics tracker, then i_2, then the local database.
     */
    fun logout() {
        analyticsManager.tracker.reset()
        i_2.f()
        dbHolder.reset()
    }

}
