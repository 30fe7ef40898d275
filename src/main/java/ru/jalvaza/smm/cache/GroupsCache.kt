/*
 * Serves the user's moderated communities from GroupDao. It fetches from the network when forced
 * or when the cached data is older than one minute. A refresh stamps each group with the current
 * time, puts the user's profile first as a Group, and replaces the whole stored set.
 */
package ru.jalvaza.smm.cache

import java.util.concurrent.TimeUnit

import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.model.room.AppDatabaseHolder
import ru.jalvaza.smm.model.room.GroupDao
import ru.jalvaza.smm.network.VkApi
import ru.jalvaza.smm.api.ProfileGroupsApi
import timber.log.Timber

class GroupsCache(
    private val vkApi: VkApi,
    private val dbHolder: AppDatabaseHolder
) {

    /**
     * lazy delays getting the DAO from the database until its first use.
     */
    private val dao: GroupDao by lazy { dbHolder.database.groupDao() }

    fun getGroups(forceRefresh: Boolean): List<Group> {
        // forceRefresh skips the local read entirely.
        return if (forceRefresh) refresh() else {
            val localGroups = loadFromLocal()
            if (isStale(localGroups)) refresh() else localGroups
        }
    }

    private fun loadFromLocal(): List<Group> {
        Timber.d("Start fetch from local")
        return dao.getAll()
    }

    // The oldest cached entry decides whether the local data is outdated
    private fun isStale(groups: List<Group>): Boolean {
        // An empty table gives a timestamp of 0, so the difference exceeds the TTL and a refresh
        // runs. For entries cached 30 s and 90 s ago, the 90 s one decides: 90 s is over 60 s, so
        // the data is stale.
        val timestamp = groups.minByOrNull { it.cacheTime }?.cacheTime ?: 0L
        val now = System.currentTimeMillis()
        return now - timestamp > cacheTtl
    }

    private fun refresh(): List<Group> {
        // apply saves the fetched list and then returns that same list.
        return fetchFromNetwork().apply(::saveToLocal)
    }

    private fun saveToLocal(groups: List<Group>) {
        dao.replaceAll(groups)
    }

    private fun fetchFromNetwork(): List<Group> {
        val response = ProfileGroupsApi(vkApi).fetchProfileAndGroups()
        // Each group gets its own currentTimeMillis reading, written in place on the response's
        // list.
        val groups = response.groups.apply {
            forEach { group ->
                group.cacheTime = System.currentTimeMillis()
            }
        }
        val profileAsGroup = response.profile.toGroup()
        return groups.toMutableList().apply {
            // Inserting at index 0 places the profile ahead of every group.
            add(0, profileAsGroup)
        }
    }

    companion object {
        /**
         * One minute, which is 60 000 ms.
         */
        private val cacheTtl: Long = TimeUnit.MINUTES.toMillis(1L)
    }
}
