package ru.jalvaza.smm.domain

import com.vk.sdk.VKSdk
import ru.jalvaza.smm.utils.analytics.TrackerHub
import ru.jalvaza.smm.model.room.AppDatabaseHolder

class LogoutInteractor(
    private val analyticsManager: TrackerHub,
    private val dbHolder: AppDatabaseHolder
) {

    /**
     * Resets the analytics tracker, then the VK sign-in, then the local database.
     */
    fun logout() {
        analyticsManager.tracker.onLogout()
        VKSdk.logout()
        dbHolder.reset()
    }

}
