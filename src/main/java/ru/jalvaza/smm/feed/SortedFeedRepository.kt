/*
 * Serves a feed for comma-separated source ids by merging a cache query, chosen and ordered by the
 * given marker, with one newsfeed fetch. The fetched posts are inserted and markLastOfEachOwner
 * runs inside doOnNext, before the filter, so cache re-emissions carry them; only an empty fetch
 * reaches callers directly.
 */
package ru.jalvaza.smm.feed

import io.reactivex.Flowable
import io.reactivex.Single
import ru.jalvaza.smm.domain.model.attachment.PostCard
import ru.jalvaza.smm.domain.feed.FeedMarker
import ru.jalvaza.smm.model.room.AppDatabaseHolder
import ru.jalvaza.smm.network.VkApi
import ru.jalvaza.smm.api.NewsfeedApi

class SortedFeedRepository(private val dbHolder: AppDatabaseHolder, private val vkApi: VkApi) {

    private val postDao by lazy { dbHolder.database.postDao() }

    private fun loadNetworkFeed(sourceIds: String): Flowable<FilterFeed> {
        return Single.fromCallable {
            val loader = NewsfeedApi(vkApi)
            val posts = loader.fetchNewsfeed(sourceIds)
            FilterFeed(posts, true)
        }.toFlowable()
    }

    private fun loadSortedCache(sources: List<String>, sort: FeedMarker): Flowable<FilterFeed> {
        // Lower time bound of now minus 14 days; with now = 1,500,000,000,000 ms it is
        // 1,498,790,400,000 ms.
        val latest = System.currentTimeMillis() - FeedTimeConfig.WINDOW_MS
        // NoMarker sorts the windowed posts in memory by engagement rate, newer date first on
        // ties. YesMarker reads all published posts with no time bound. The remaining markers take
        // the DAO query's own ordering within the window.
        return when (sort) {
            is FeedMarker.NoMarker -> postDao.getPublishedSince(sources, latest)
                .map { chunk -> chunk.sortedWith(compareByDescending<PostCard> { it.engagementRate }.thenByDescending { it.postDate }) }

            is FeedMarker.YesMarker -> postDao.getPublished(sources)
            is FeedMarker.SkipMarker -> postDao.getMostLikedSince(sources, latest)
            is FeedMarker.HideMarker -> postDao.getMostSharedSince(sources, latest)
            is FeedMarker.UnknownMarker -> postDao.getMostCommentedSince(sources, latest)
        }.map { chunk -> FilterFeed(chunk) }
    }

    /**
     * Cache chunks are emitted. The network result is stored inside doOnNext and passed on itself
     * only when it is empty: storing nothing changes no table, so the cache would not emit again.
     */
    fun getFeed(sourceIds: String, sortType: FeedMarker): Flowable<List<PostCard>> {
        return Flowable.merge(
            loadSortedCache(sourceIds.split(","), sortType),
            loadNetworkFeed(sourceIds)
        )
            .doOnNext {
                if (it.isFromNetwork) {
                    postDao.insertAll(it.posts)
                    postDao.markLastOfEachOwner()
                }
            }
            .filter { it.isFromNetwork.not() || it.posts.isEmpty() }
            .map { it.posts }
    }
}
