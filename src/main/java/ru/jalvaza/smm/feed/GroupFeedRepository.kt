/*
 * Serves a group feed by merging a cached query of published posts for the given owners with one
 * network fetch of their walls. The network batch is never emitted itself: doOnNext writes it to
 * the post table and the filter then drops it, so callers see fetched posts only if the cache
 * query emits again. Source ids arrive as one comma-separated string, split for the cache and
 * again by the network loader.
 */
package ru.jalvaza.smm.feed

import io.reactivex.Flowable
import io.reactivex.Single
import ru.jalvaza.smm.domain.model.attachment.PostCard
import ru.jalvaza.smm.model.room.AppDatabaseHolder
import ru.jalvaza.smm.model.room.PostDao
import ru.jalvaza.smm.network.VkApi
import ru.jalvaza.smm.api.WallFeedApi

class GroupFeedRepository(private val dbHolder: AppDatabaseHolder, private val vkApi: VkApi) {

    private val postDao: PostDao by lazy { dbHolder.database.postDao() }

    private fun loadCachedFeed(groups: List<String>): Flowable<FilterFeed> {
        return postDao.getPublished(groups)
            .map { chunk -> FilterFeed(chunk) }
    }

    private fun loadNetworkFeed(sourceIds: String): Flowable<FilterFeed> {
        return Single.fromCallable {
            val loader = WallFeedApi(vkApi)
            val posts = loader.fetchWallPosts(sourceIds.split(","))
            FilterFeed(posts, true)
        }.toFlowable()
    }

    /**
     * Buckets the fetched cards by owner id as a string, for example "-42", so each owner's posts
     * are stored in one step.
     */
    private fun groupAndSave(feed: FilterFeed) {
        val grouped = mutableMapOf<String, MutableList<PostCard>>()
        feed.posts.forEach { card ->
            val key = card.ownerId.toString()
            grouped.getOrPut(key) { mutableListOf() }.add(card)
        }
        grouped.keys.forEach { key ->
            val posts = grouped[key] ?: emptyList()
            // A bucket of fewer than 20 posts is inserted and then clearLastByOwner runs for that
            // owner; 20 or more replace that owner's stored posts. For example, 5 posts for "-42"
            // take the insert branch, and 25 take replaceForOwner.
            if (posts.size < 20) {
                postDao.insertAll(posts)
                postDao.clearLastByOwner(key)
            } else {
                postDao.replaceForOwner(key, posts)
            }
        }
    }

    fun getFeed(sourceIds: String): Flowable<List<PostCard>> {
        return Flowable.merge(
            loadCachedFeed(sourceIds.split(",")),
            loadNetworkFeed(sourceIds)
        )
            .doOnNext { if (it.isFromNetwork) groupAndSave(it) }
            .filter { it.isFromNetwork.not() }
            .map { it.posts }
    }
}
