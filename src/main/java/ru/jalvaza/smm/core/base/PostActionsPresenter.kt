/*
 * Base view model for feed screens that turns post cards into list items and reacts to clicks on
 * them. Subclasses supply itemTypes for the mapping and may override feedFilter, feedState and the
 * open hooks. Attachment clicks navigate to photo, video or link screens. Footer actions go to
 * publishing, liking, view logging or the onPostShared hook. Repository calls in sharePost,
 * reportPost and persistPost pass through progressHolder transformers and are kept with
 * addDisposable. Their errors go to ReportErrorHandler or LogErrorConsumer.
 */
package ru.jalvaza.smm.core.base

import android.graphics.Point
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.Single
import io.reactivex.functions.Consumer
import ru.jalvaza.smm.R
import ru.jalvaza.smm.utils.analytics.TrackerHub
import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.domain.model.attachment.Attachment
import ru.jalvaza.smm.domain.model.attachment.PostCard
import ru.jalvaza.smm.domain.model.attachment.PostCardRepository
import ru.jalvaza.smm.ui.loading.LoadingState
import ru.jalvaza.smm.feed.adapter.FeedData
import ru.jalvaza.smm.feed.adapter.PostFooterAction
import ru.jalvaza.smm.domain.feed.mapToPostItems
import ru.jalvaza.smm.feed.adapter.PostItem
import ru.jalvaza.smm.feed.adapter.PostItem.AudiosPostItem
import ru.jalvaza.smm.feed.adapter.PostItem.DocPostItem
import ru.jalvaza.smm.feed.adapter.PostItem.FooterPostItem
import ru.jalvaza.smm.feed.adapter.PostItem.HeaderPostItem
import ru.jalvaza.smm.feed.adapter.PostItem.LinkPostItem
import ru.jalvaza.smm.feed.adapter.PostItem.PhotosPostItem
import ru.jalvaza.smm.feed.adapter.PostItem.PollPostItem
import ru.jalvaza.smm.presentation.screens.group.detail.GroupDetailActivity
import ru.jalvaza.smm.presentation.screens.preview.image.FullscreenImageActivity
import ru.jalvaza.smm.presentation.screens.preview.image.PhotoItem
import ru.jalvaza.smm.presentation.screens.video.VideoPlayerActivity
import ru.jalvaza.smm.common.ResourceProvider

abstract class PostActionsPresenter(
        private val postInteractor: PostCardRepository,
        private val resourceManager: ResourceProvider,
        private val analyticsManager: TrackerHub
) : BaseViewModel() {

    /**
     * Footer actions handed to mapToPostItems when building the items of each post.
     */
    abstract val itemTypes: List<PostFooterAction>

    /**
     * Group passed on when opening a group screen; null unless a subclass overrides it.
     */
    open val feedFilter: Group?
        get() = null

    /**
     * Read-only view of the last card given to publishPostCard.
     */
    val postCardUpdates: LiveData<PostCard>
        get() = postCardLiveData

    /**
     * List that toggleLike edits; with the default null, toggleLike changes nothing.
     */
    open val feedState: MutableLiveData<FeedData>?
        get() = null

    private val postCardLiveData = MutableLiveData<PostCard>()

    fun mapToPostItems(postCards: List<PostCard>): List<PostItem> = mapToPostItems(postCards, itemTypes)

    fun handleAttachmentClick(data: Pair<PostItem, Attachment?>) {
        val (postItem, attachment) = data
        // Only photo, link and doc items navigate; other item types are ignored.
        if (postItem is PhotosPostItem) {
            // The gallery gets every photo of the post, with non-photo attaches dropped by
            // mapNotNull, and opens at the clicked photo's id.
            attachment?.photo?.let {
                navigate(FullscreenImageActivity.newInstance(
                        postItem.attaches
                                .mapNotNull { it.photo }
                                .map {
                                    PhotoItem(
                                            it.id,
                                            Uri.parse(it.photo_604),
                                            Point(it.width, it.height)
                                    )
                                },
                        it.id,
                        1000
                ))
            }
            // Can also run when the same attachment holds a photo; the player id is ownerId_id,
            // e.g. owner -5 and id 7 give "-5_7".
            attachment?.video?.let {
                navigate(VideoPlayerActivity.create(it.ownerId.toString() + "_" + it.id))
            }
        } else if (postItem is LinkPostItem) {
            navigate(NavigationIntent.forLink(postItem.link.url))
        } else if (postItem is DocPostItem) {
            navigate(NavigationIntent.forLink(postItem.doc.url))
        }
    }

    fun sharePost(postCard: PostCard, postSign: String? = null) {
        // Loading is shown before the call. ErrorStateConsumer sees both success and error events,
        // and only success shows the toast.
        setState(LoadingState.loading(true))
        addDisposable(Single.fromCallable { postInteractor.updatePost(postCard, postSign) }
                .compose(progressHolder.getSingleTransformer<Unit>())
                .doOnEvent(ErrorStateConsumer(this, true))
                .subscribe(
                        Consumer {
                            showToast(resourceManager.getString(R.string.post_complete))
                        },
                        ReportErrorHandler(this)
                ))
    }

    protected open fun onPostShared(postCard: PostCard){ }

    fun openGroup(targetId: String){
        // Ids with a minus sign count as non-groups, e.g. "-42" gives isGroup false and "42" gives
        // true.
        val isGroup = !targetId.contains("-")

        navigate(GroupDetailActivity.navigationIntent(targetId, isGroup, feedFilter))
    }

    fun handleFooterAction(data: Pair<PostFooterAction, FooterPostItem>) {
        val (itemType, postItem) = data
        // Each footer action maps to one handler; any other action does nothing.
        if (itemType == PostFooterAction.ShareAction) {
            publishPostCard(postItem.postCard)
        } else if (itemType == PostFooterAction.FavoriteAction) {
            toggleLike(postItem.postCard)
        } else if (itemType == PostFooterAction.RemoveAction) {
            logPostView(postItem.postCard)
        } else if (itemType == PostFooterAction.CopyAction) {
            onPostShared(postItem.postCard)
        }
    }

    protected open fun toggleLike(postCard: PostCard) {
        // Works on a copy of the items so LiveData receives a new list; a missing state gives an
        // empty list and no change.
        val items = feedState?.value?.items ?: emptyList()
        val mutableItems = ArrayList<PostItem>(items)
        // Finds the first footer item whose card equals the given one; -1 means the post isn't
        // shown, so nothing is saved.
        val postPosition = mutableItems.indexOfFirst {
            it is FooterPostItem && it.postCard == postCard
        }
        if (postPosition != -1) {
            (mutableItems[postPosition] as FooterPostItem).let {
                var post = it
                // Flips favorite from isFavorite(), e.g. true becomes false. The new card is then
                // saved and swapped into the list.
                post = post.copy(
                        postCard = it.postCard.copy(favorite = !it.postCard.isFavorite())
                )
                persistPost(post.postCard)
                mutableItems[postPosition] = post
                // needClearFeed false keeps the current feed instead of clearing it; setValue must
                // be called on the main thread.
                feedState?.setValue(feedState?.value?.copy(items = mutableItems, needClearFeed = false))
            }
        }
    }

    open fun onPostChanged(postCard: PostCard) {

    }

    private fun persistPost(postCard: PostCard) {
        // Save with no follow-up: success is ignored through EmptyAction and failures only go to
        // LogErrorConsumer.
        addDisposable(
                postInteractor.savePostCard(postCard)
                        .compose(progressHolder.getCompletableTransformer())
                        .subscribe(EmptyAction, LogErrorConsumer)
        )
    }

    protected open fun logPostView(postCard: PostCard) {
        // Records the post owner's id with the analytics tracker.
        analyticsManager.tracker.trackProfile(postCard.ownerId)
    }

    fun reportPost(postCard: PostCard) {
        setState(LoadingState.loading(true))
        // Hides the post using its owner and post ids as strings; on success, onPostRemoved lets
        // subclasses drop it from their list.
        addDisposable(Single.fromCallable {
            postInteractor.hidePost(
                    postCard.ownerId.toString(),
                    postCard.postId.toString()
            )
        }
                .compose(progressHolder.getSingleTransformer<Unit>())
                .doOnEvent(ErrorStateConsumer(this, true))
                .subscribe(
                        Consumer { onPostRemoved(postCard) },
                        ReportErrorHandler(this)
                ))
    }

    protected open fun publishPostCard(postCard: PostCard) {
        // Observers of postCardUpdates receive this card; setValue requires the main thread.
        postCardLiveData.setValue(postCard)
    }

    open fun onPostRemoved(postCard: PostCard) {

    }
}
