package ru.jalvaza.smm.data

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.jalvaza.smm.AppTest
import ru.jalvaza.smm.api.network.NetworkModule
import ru.jalvaza.smm.cache.GroupsCache
import ru.jalvaza.smm.domain.CacheCleaner
import ru.jalvaza.smm.domain.feed.FeedInteractor
import ru.jalvaza.smm.domain.filter.Filter
import ru.jalvaza.smm.domain.model.GroupsInteractor
import ru.jalvaza.smm.domain.model.attachment.Attachment
import ru.jalvaza.smm.domain.model.attachment.AttachmentUploader
import ru.jalvaza.smm.domain.model.attachment.CreatePostScenario
import ru.jalvaza.smm.domain.model.attachment.CustomAttachment
import ru.jalvaza.smm.domain.model.attachment.PhotoPreparer
import ru.jalvaza.smm.domain.model.attachment.PostCard
import ru.jalvaza.smm.domain.model.attachment.ScaledPhotoLoader
import ru.jalvaza.smm.domain.model.attachment.VideoUploader
import ru.jalvaza.smm.domain.filter.FilterRepository
import ru.jalvaza.smm.domain.profile.UserProfileRepository
import ru.jalvaza.smm.feed.GroupFeedRepository
import ru.jalvaza.smm.feed.SortedFeedRepository
import ru.jalvaza.smm.feed.WallFeedLoader
import ru.jalvaza.smm.feed.adapter.PostItem
import ru.jalvaza.smm.file.ContextStore
import ru.jalvaza.smm.file.UriFileResolver
import ru.jalvaza.smm.model.room.AppDatabaseHolder
import ru.jalvaza.smm.network.FeedRepository
import ru.jalvaza.smm.network.VkRepository
import ru.jalvaza.smm.presentation.screens.post.create.CreatePostState
import ru.jalvaza.smm.presentation.screens.preview.watermark.WatermarkBitmapLoader
import ru.jalvaza.smm.presentation.screens.preview.watermark.WatermarkRenderer
import ru.jalvaza.smm.utils.WatermarkStore
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DataLayerTest : AppTest() {
    private val db by lazy { AppDatabaseHolder(app) }
    private val vkApi by lazy {
        val network = NetworkModule()
        val checker = network.createConnectionCheckManager(app)
        network.createVkApi(network.createHttpClient(app, network.createLoggingInterceptor(), network.createNetworkCheckInterceptor(checker)))
    }
    private val wallLoader by lazy { WallFeedLoader(vkApi) }
    private val vkRepository by lazy { VkRepository(vkApi, wallLoader, db, Gson()) }

    @Test
    fun filterIsSavedEditedAndDeletedWithItsBestPost() {
        signIn()
        val feeds = FeedInteractor(GroupFeedRepository(db, vkApi), SortedFeedRepository(db, vkApi), db)
        val filters = FilterRepository(db, wallLoader, feeds)
        val groups = GroupsInteractor(vkRepository, GroupsCache(vkApi, db))
        val sources = listOf(background { groups.getGroup("2003", false) }, background { groups.getGroup("2004", false) })

        val id = background { filters.saveFilter(Filter("  путешествия", sources, null, 0)) }
        val saved = background { filters.observe().filter { it.all { card -> card.items.isNotEmpty() } }.blockingFirst() }.single()
        assertEquals("Путешествия", saved.filter.name)
        // The best post of the last 20 days has the highest engagement rate of the two sources.
        val header = saved.items.first() as PostItem.HeaderPostItem
        assertTrue(header.postText, header.postText.startsWith("Байкал зимой"))
        assertEquals(2500, saved.likes)

        assertEquals(id, background { filters.saveFilter(saved.filter.copy(name = "Поездки")) })
        assertEquals(listOf("Поездки"), background { filters.observe().blockingFirst().map { it.filter.name } })

        background { filters.deleteFilter(id) }
        assertEquals(0, background { filters.observe().blockingFirst().size })
    }

    @Test
    fun cleanUpDropsPostsOlderThan21DaysButKeepsFavourites() {
        val day = TimeUnit.DAYS.toMillis(1)
        val now = System.currentTimeMillis()
        fun post(id: Int, age: Long, favorite: Boolean) = PostCard(id = id, groupImage = null, groupTitle = "g", postDate = now - age,
            postText = "", likesCount = 0, commentsCount = 0, sharesCount = 0, viewsCount = 0, ownerId = -2003, attachments = emptyList(),
            parentGroupImage = null, parentGroupTitle = null, parentPostDate = "", favorite = favorite)
        background { db.database.postDao().insertAll(listOf(post(1, 22 * day, false), post(2, 22 * day, true), post(3, 20 * day, false))) }

        background { CacheCleaner(GroupsCache(vkApi, db), db).cleanUp() }

        val left = background { db.database.postDao().getByOwners(listOf("-2003")).blockingFirst() }
        assertEquals(listOf(3, 2), left.map { it.id })
    }

    @Test
    fun profileIsLoadedFromVkAndKept() {
        signIn()
        val profile = background { UserProfileRepository(FeedRepository(db, vkApi)).loadProfile().blockingFirst() }
        assertEquals("Анна Смирнова", "${profile.firstName} ${profile.lastName}")
        assertEquals(2, profile.managedGroupsCount)
        assertEquals("1000", profile.profileId)
    }

    @Test
    fun managedGroupsComeAfterTheOwnPageAndAreCachedForAMinute() {
        signIn()
        val groups = GroupsInteractor(vkRepository, GroupsCache(vkApi, db))
        val names = listOf("Анна Смирнова", "Городские прогулки", "Кофейня на Мясницкой")
        assertEquals(names, background { groups.getGroups() }.map { it.name })

        vk.stop()
        assertEquals(names, background { groups.getGroups() }.map { it.name })
    }

    @Test
    fun postWithAPhotoIsPublishedToTheGroupWall() {
        signIn()
        val file = File(app.cacheDir, "photo.png")
        file.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            .compress(Bitmap.CompressFormat.PNG, 100, it) }
        val resolver = UriFileResolver(ContextStore(app), app)
        val uploader = AttachmentUploader(WatermarkRenderer(WatermarkBitmapLoader(app, resolver)), WatermarkStore(), resolver,
            ScaledPhotoLoader(PhotoPreparer(), resolver), Picasso.Builder(app).build(), vkRepository)
        val scenario = CreatePostScenario(vkRepository, resolver, uploader, VideoUploader(vkRepository))
        val photo = Attachment("custom", customAttach = CustomAttachment(Uri.fromFile(file), file, true))

        background { scenario.sendPost("Новое меню", CreatePostState("Новое меню", mutableListOf(photo)), "-2001", null) }

        val posted = background { wallLoader.loadOwnerWall("-2001", 0, 20) }.first()
        assertEquals("Новое меню", posted.postText)
        val uploaded = posted.photos.single().photo!!
        assertEquals(64, uploaded.width)
        val bytes = vk.photoFiles.getValue("${uploaded.ownerId}_${uploaded.id}")
        // The photo was re-encoded as JPEG on the way, so red stays red within a few levels.
        val pixel = BitmapFactory.decodeByteArray(bytes, 0, bytes.size).getPixel(10, 10)
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16)
    }
}
