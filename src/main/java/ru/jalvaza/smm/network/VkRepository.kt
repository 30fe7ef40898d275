/*
 * Combines VK calls with the Room post cache. refreshFeed reloads a source's postponed posts into
 * the database and then streams them from there. deletePostAndCache removes a post on VK first and
 * then locally. Uploads are returned as Singles, and group lookups convert user profiles into
 * groups. createPoll, postToWall, deletePostAndCache and repostToGroup block the calling thread
 * until VK replies.
 */
package ru.jalvaza.smm.network

import android.graphics.Bitmap
import com.google.gson.Gson
import com.vk.sdk.api.VKApi
import com.vk.sdk.api.VKParameters
import io.reactivex.Flowable
import io.reactivex.Single
import java.io.File
import ru.jalvaza.smm.domain.PhotoTarget
import ru.jalvaza.smm.domain.VideoTarget
import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.domain.model.User
import ru.jalvaza.smm.domain.model.attachment.PostCard
import ru.jalvaza.smm.domain.w.f.attachments.Poll
import ru.jalvaza.smm.model.room.AppDatabaseHolder
import ru.jalvaza.smm.feed.WallFeedLoader

class VkRepository(private val vkApi: VkApi,
                   private val vkFeedProvider: WallFeedLoader,
                   private val dbHolder: AppDatabaseHolder,
                   internal val gson: Gson) {

    /**
     * The DAO is fetched on first use, so building the repository does not touch the database.
     */
    private val dao by lazy {
        dbHolder.database.postDao()
    }

    /**
     * fromCallable runs on the subscribing thread, since no scheduler is set here, so callers must
     * subscribe off the main thread.
     */
    fun refreshFeed(sourceId: String): Flowable<List<PostCard>> {

        return Flowable
                .fromCallable {
                    // The remote load comes first, so a failure ends the stream before the cached
                    // posts are deleted.
                    val postponedPosts = vkFeedProvider.loadPostponed(sourceId)
                    // Old postponed rows are cleared before the insert, so posts no longer
                    // returned by VK do not stay cached.
                    dao.deletePostponed(sourceId)
                    dao.insertAll(postponedPosts)
                    // This empty list only triggers concatMap and never reaches subscribers.
                    emptyList<PostCard>()
                }
                .concatMap {
                    // Subscribers receive whatever the DAO's Flowable emits after the cache is
                    // rewritten.
                    dao.getPostponed(sourceId)
                }


    }

    /**
     * Blocks until VK replies. The response is forced non-null, so a reply without one throws.
     */
    fun createPoll(question: String, targetId: String, isAnonymous: Int, answers: String): Poll {
        return vkApi
                .createPoll(question, isAnonymous, targetId, answers)
                .blockingGet()
                .response!!
    }


    fun deletePostAndCache(sourceId: String, postId: String) {

        // The remote delete comes first; if it throws, the cached row is kept.
        vkApi.deletePost(sourceId, postId).blockingGet()

        dao.deleteByOwnerAndId(sourceId, postId)
    }

    fun uploadPhoto(photo: Bitmap, albumId: Int, ownerId: Long) : Single<PhotoTarget> {
        // Passes itself so the upload callback can parse the result with this Gson instance.
        return Single.create(PhotoUploadOnSubscribe(this, photo, ownerId, albumId))
    }

    fun uploadVideo(video: File, groupId: Int): Single<VideoTarget> {
        // The upload starts only when the returned Single is subscribed.
        return Single.create(VideoUploadOnSubscribe(video, groupId))
    }

    private fun fetchGroup(publicId: String): Single<Group> {
        return vkApi.getGroupDetail(publicId, "members_count")
                    .map(FirstGroupMapper)
    }

    private fun getProfile(userIds: String): Single<User> {
        // The fields string asks VK for photo sizes, follower count and counters.
        return vkApi.getProfile(userIds, "photo_50, photo_200, followers_count, counters")
                .map(FirstProfileMapper)
    }

    /**
     * User ids are loaded as user profiles and converted, so callers always get a Group.
     */
    fun getGroup(publicId: String, isUser: Boolean): Single<Group> {
        return if (isUser) {
            getProfile(publicId).map(ProfileToGroupMapper)
        } else {
            fetchGroup(publicId)
        }
    }

    fun postToWall(ownerId: String,
                   message: String,
                   attachments: String?,
                   publishDate: String?,
                   markAsAds: Boolean,
                   signed: Boolean): String? {

        // from_group is always 1. Booleans are sent as 1 or 0. Null arguments are left out.
        val methodArguments: Map<String, Any?> = mapOf(
                "owner_id" to ownerId,
                "message" to message,
                "from_group" to 1,
                "attachments" to attachments,
                "publish_date" to publishDate,
                "signed" to if (signed) 1 else 0,
                "mark_as_ads" to if (markAsAds) 1 else 0
        )

        // Uses the VK SDK instead of Retrofit. VkRequestLoader parses the reply into a
        // PostIdHolder, and blockingGet waits for it.
        val vkRequest = VKApi.wall()
                .post(VKParameters(methodArguments.filterValues { it != null }))

        // Returns the new post id, or null when the reply has none.
        return VkRequestLoader
                .request(vkRequest, PostIdTypeToken())
                .blockingGet()
                .let(PostIdMapper::apply)

    }

    fun repostToGroup(path: String, groupId: String?) {
        // Blocks until VK answers and discards the reply.
        vkApi.repost(path, groupId).blockingGet()
    }


}
