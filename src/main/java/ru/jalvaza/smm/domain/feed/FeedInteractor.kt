/*
 * Turns post cards from a wall, a sorted newsfeed or the favourites table into the flat row list a
 * feed shows. getFeed and loadFeed map each card list their source emits through toItems. toItems
 * picks the footer buttons from the state and hands them with the cards to mapToPostItems. Each
 * card becomes a run of rows that starts with a header and ends with a footer holding the whole
 * card, so a footer marks where one post ends.
 */
package ru.jalvaza.smm.domain.feed

import io.reactivex.Flowable
import ru.jalvaza.smm.domain.model.attachment.PostCard
import ru.jalvaza.smm.feed.GroupFeedRepository
import ru.jalvaza.smm.feed.SortedFeedRepository
import ru.jalvaza.smm.feed.adapter.PostFooterAction
import ru.jalvaza.smm.feed.adapter.PostItem
import ru.jalvaza.smm.feed.adapter.PostItem.AudiosPostItem
import ru.jalvaza.smm.feed.adapter.PostItem.DocPostItem
import ru.jalvaza.smm.feed.adapter.PostItem.FooterPostItem
import ru.jalvaza.smm.feed.adapter.PostItem.HeaderPostItem
import ru.jalvaza.smm.feed.adapter.PostItem.LinkPostItem
import ru.jalvaza.smm.feed.adapter.PostItem.PhotosPostItem
import ru.jalvaza.smm.feed.adapter.PostItem.PollPostItem
import ru.jalvaza.smm.model.room.AppDatabaseHolder

/**
 * Feeds as rows. The state names the feed, and so the footer buttons of its posts: Failure a wall
 * the user manages, Success another wall, Empty the favourites, and any other a filter's feed.
 */
class FeedInteractor(
    private val groupFeedRepository: GroupFeedRepository,
    private val sortedFeedRepository: SortedFeedRepository,
    private val dbHolder: AppDatabaseHolder
) {

    /**
     * Every post in the list gets the same footer action list.
     */
    fun toItems(posts: List<PostCard>, current: FeedState): List<PostItem> = mapToPostItems(posts, footerActions(current))

    /** The favourite posts of the sources for Empty, else the sources' walls. */
    fun getFeed(sourceIds: String, state: FeedState): Flowable<List<PostItem>> {
        // Only Empty reads the favourites; every other state, a filter's included, goes to the
        // wall repository.
        val posts = if (state == FeedState.Empty) {
            // The ids are split at commas without trimming, so "1, 2" gives "1" and " 2".
            dbHolder.database.postDao().getFavorites(sourceIds.split(","))
        } else {
            groupFeedRepository.getFeed(sourceIds)
        }
        // Each list the source emits is turned into rows in full, so the whole row list is rebuilt
        // on every emission.
        return posts.map { toItems(it, state) }
    }

    /** The newsfeed of the sources in the given sort. */
    fun loadFeed(sourceIds: String, state: FeedState, sort: FeedMarker): Flowable<List<PostItem>> =
        sortedFeedRepository.getFeed(sourceIds, sort).map { toItems(it, state) }

    private fun footerActions(state: FeedState): List<PostFooterAction> = when (state) {
        FeedState.Failure -> listOf(PostFooterAction.RemoveAction, PostFooterAction.ShareAction)
        FeedState.Success -> listOf(PostFooterAction.CopyAction, PostFooterAction.ShareAction)
        FeedState.Empty -> listOf(PostFooterAction.FavoriteAction, PostFooterAction.ShareAction, PostFooterAction.CopyAction)
        else -> listOf(PostFooterAction.ShareAction, PostFooterAction.CopyAction, PostFooterAction.FavoriteAction)
    }
}

/**
 * Rows keep the order of the cards, and each row of one post carries the same post id as a string.
 */
fun mapToPostItems(postCards: List<PostCard>, itemTypes: List<PostFooterAction>): List<PostItem> {
    val result = ArrayList<PostItem>()
    for (postCard in postCards) {
        val currentItems = ArrayList<PostItem>()

        currentItems.add(HeaderPostItem(
                postCard.groupImage,
                postCard.groupTitle,
                postCard.postDateFormatted,
                postCard.postText,
                postCard.parentGroupImage,
                postCard.parentGroupTitle,
                postCard.parentPostDate,
                postCard.postId.toString())
        )

        // Videos follow photos in one media row; a post with neither gets no media row.
        val photos = postCard.photos + postCard.videos
        if (photos.isNotEmpty()) {
            currentItems.add(PhotosPostItem(photos, postCard.postId.toString()))
        }

        // groupBy keeps the order of the attachments within each type; types other than audio,
        // link, doc and poll make no row.
        val attachmentsGrouped = postCard.attachments.groupBy { it.type }
        // All audios of a post share one row; attachments whose audio is null are dropped, which
        // can leave that row with an empty list.
        attachmentsGrouped["audio"]?.run {
            if (isNotEmpty()) {
                currentItems.add(
                        AudiosPostItem(
                                mapNotNull { it.audio }, postCard.postId.toString()
                        )
                )
            }
        }
        // Links, docs and polls get one row each, in their order in the post; a null payload is
        // skipped.
        attachmentsGrouped["link"]
                ?.mapNotNull { it.link }
                ?.forEach { currentItems.add(LinkPostItem(it, postCard.postId.toString())) }
        attachmentsGrouped["doc"]
                ?.mapNotNull { it.doc }
                ?.forEach { currentItems.add(DocPostItem(it, postCard.postId.toString())) }
        attachmentsGrouped["poll"]
                ?.mapNotNull { it.poll }
                ?.forEach { currentItems.add(PollPostItem(it, postCard.postId.toString())) }

        // The footer comes last and holds the whole card, so callers such as footerOf find a post
        // by its footer row.
        currentItems.add(FooterPostItem(
                postCard,
                itemTypes
        ))

        result.addAll(currentItems)
    }
    return result
}
