/*
 * Joins the local Room post table, used for favorites, with VkRepository and the feed page loader
 * for remote actions; each method delegates to exactly one of them.
 */
package ru.jalvaza.smm.domain.model.attachment

import io.reactivex.Completable
import io.reactivex.Maybe
import ru.jalvaza.smm.feed.OwnerFeedPageLoader
import ru.jalvaza.smm.model.room.AppDatabaseHolder
import ru.jalvaza.smm.model.room.PostDao
import ru.jalvaza.smm.network.VkRepository
import java.io.IOException

class PostCardRepository(
    private val vkModel: VkRepository,
    private val dbHolder: AppDatabaseHolder,
    private val feedRepository: OwnerFeedPageLoader
) {
    /**
     * Created on first access without synchronization, so dbHolder.database is touched only when a
     * DAO-backed method first runs.
     */
    private val postCardDao: PostDao by lazy(LazyThreadSafetyMode.NONE) { dbHolder.database.postDao() }

    /**
     * The upsert runs when the Completable is subscribed, not when this method is called.
     */
    fun savePostCard(postCard: PostCard): Completable =
        Completable.fromCallable {  postCardDao.upsert(postCard) }

    /**
     * sourceIds is a comma-separated list that is split without trimming; only the first emission
     * is taken, after which the Maybe completes.
     */
    fun loadCachedPosts(sourceIds: String): Maybe<List<PostCard>> =
        postCardDao.getFavorites(sourceIds.split(",")).firstElement()

    @Throws(IOException::class)
    fun syncSource(sourceId: String, page: Int) {
        feedRepository.loadPage(sourceId, page)
    }



    fun hidePost(sourceId: String, postId: String) {
        vkModel.deletePostAndCache(sourceId, postId)
    }

    fun updatePost(postCard: PostCard, groupId: String?) {
        vkModel.repostToGroup(postCard.wallId(), groupId)
    }


    fun observeSourcePosts(sourceId: String) = vkModel.refreshFeed(sourceId)
}
