/*
 * Loads one page of an owner's wall, 20 posts at a time, and stores it. A short page is inserted
 * and then clearLastByOwner runs for the owner; a full page replaces that owner's stored posts.
 */
package ru.jalvaza.smm.feed

import java.io.IOException
import java.util.concurrent.TimeUnit
import ru.jalvaza.smm.model.room.AppDatabaseHolder
import ru.jalvaza.smm.network.VkApi

class OwnerFeedPageLoader(
    vkApi: VkApi,
    private val vkFeedProvider: WallFeedLoader,
    private val dbHolder: AppDatabaseHolder,
) {

    private val postDao by lazy { dbHolder.database.postDao() }

    @Throws(IOException::class)
    fun loadPage(sourceId: String, page: Int) {
        val posts = vkFeedProvider.loadOwnerWall(sourceId, page, 20)
        if (posts.size < 20) {
            postDao.insertAll(posts)
            postDao.clearLastByOwner(sourceId)
        } else {
            postDao.replaceForOwner(sourceId, posts)
        }
    }

    companion object {
        private val TWO_DAYS_MS = TimeUnit.DAYS.toMillis(2)
    }
}
