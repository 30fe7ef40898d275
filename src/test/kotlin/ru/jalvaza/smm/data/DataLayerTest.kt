/*
 * Exercises the data layer against the app's Room database and a VK API client built from
 * NetworkModule. One test seeds posts and runs CacheCleaner; the other reads groups through
 * GroupsInteractor. The lazy fields build the database, the API client, the wall loader and
 * VkRepository on first use, each resting on the ones before, so a test builds only what it
 * touches. Database work and network calls run inside background.
 */
package ru.jalvaza.smm.data

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.jalvaza.smm.AppTest
import ru.jalvaza.smm.api.network.NetworkModule
import ru.jalvaza.smm.cache.GroupsCache
import ru.jalvaza.smm.domain.CacheCleaner
import ru.jalvaza.smm.domain.model.GroupsInteractor
import ru.jalvaza.smm.domain.model.attachment.PostCard
import ru.jalvaza.smm.feed.WallFeedLoader
import ru.jalvaza.smm.model.room.AppDatabaseHolder
import ru.jalvaza.smm.network.VkRepository
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DataLayerTest : AppTest() {
    private val db by lazy { AppDatabaseHolder(app) }
    /**
     * The connection checker goes into the network check interceptor, and both interceptors go
     * into the HTTP client from which the API is created.
     */
    private val vkApi by lazy {
        val network = NetworkModule()
        val checker = network.createConnectionCheckManager(app)
        network.createVkApi(network.createHttpClient(app, network.createLoggingInterceptor(), network.createNetworkCheckInterceptor(checker)))
    }
    private val wallLoader by lazy { WallFeedLoader(vkApi) }
    private val vkRepository by lazy { VkRepository(vkApi, wallLoader, db, Gson()) }

    @Test
    fun cleanUpDropsPostsOlderThan21DaysButKeepsFavourites() {
        val day = TimeUnit.DAYS.toMillis(1)
        val now = System.currentTimeMillis()
        // Builds a post of owner -2003 dated age milliseconds before now; the three seeded posts
        // differ only in id, age and the favourite flag.
        fun post(id: Int, age: Long, favorite: Boolean) = PostCard(id = id, groupImage = null, groupTitle = "g", postDate = now - age,
            postText = "", likesCount = 0, commentsCount = 0, sharesCount = 0, viewsCount = 0, ownerId = -2003, attachments = emptyList(),
            parentGroupImage = null, parentGroupTitle = null, parentPostDate = "", favorite = favorite)
        // Post 1 is 22 days old, post 2 is 22 days old but a favourite, and post 3 is 20 days old;
        // with a 21-day cut-off only post 1 may go.
        background { db.database.postDao().insertAll(listOf(post(1, 22 * day, false), post(2, 22 * day, true), post(3, 20 * day, false))) }

        background { CacheCleaner(GroupsCache(vkApi, db), db).cleanUp() }

        // blockingFirst takes the first emission of the stream of published posts for owner -2003.
        val left = background { db.database.postDao().getPublished(listOf("-2003")).blockingFirst() }
        // The expected order puts the newer post first: post 3 at 20 days, then post 2 at 22 days.
        assertEquals(listOf(3, 2), left.map { it.id })
    }

    @Test
    fun managedGroupsComeAfterTheOwnPageAndAreCachedForAMinute() {
        signIn()
        val groups = GroupsInteractor(vkRepository, GroupsCache(vkApi, db))
        val names = listOf("Анна Смирнова", "Городские прогулки", "Кофейня на Мясницкой")
        // The signed-in user's own page comes first, then the two managed groups, in this order.
        assertEquals(names, background { groups.getGroups() }.map { it.name })

        vk.stop()
        assertEquals(names, background { groups.getGroups() }.map { it.name })
    }
}
