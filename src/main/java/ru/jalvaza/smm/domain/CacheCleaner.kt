package ru.jalvaza.smm.domain

import com.vk.sdk.VKAccessToken
import com.vk.sdk.VKSdk
import java.util.concurrent.TimeUnit
import ru.jalvaza.smm.cache.GroupsCache
import ru.jalvaza.smm.model.room.AppDatabaseHolder

class CacheCleaner(
    private val groupsRepository: GroupsCache,
    private val dbHolder: AppDatabaseHolder
) {

    private val cacheDao by lazy { dbHolder.database.postDao() }

    private fun clearOldEntries() {
        // Keeps 21 days of entries. border = now − 1,814,400,000 ms.
        val maxOffsetMs = TimeUnit.DAYS.toMillis(21)
        val offsetBorder = System.currentTimeMillis() - maxOffsetMs

        cacheDao.deleteOlderThan(offsetBorder)
    }

    fun cleanUp() {
        clearOldEntries()

        // Old entries are cleared first in every case. getGroups(true) runs only if VK reports a
        // login and a current token.
        if (VKSdk.isLoggedIn() &&
            VKAccessToken.currentToken() != null
        ) {
            groupsRepository.getGroups(true)
        }
    }

}
