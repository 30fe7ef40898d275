package ru.jalvaza.smm.domain

import com.vk.sdk.e_2
import com.vk.sdk.i_2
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

        cacheDao.deleteById(offsetBorder)
    }

    fun cleanUp() {
        clearOldEntries()

        // Old entries are cleared first in every case. getGroups(true) runs only if i_2.e() is
        // true and e_2.e() is non-null.
        if (i_2.e() &&
            e_2.e() != null
        ) {
            groupsRepository.getGroups(true)
        }
    }

}
