/*
 * Presenter for a group detail screen: it loads a group by source ID and then that group's post
 * feed, publishing both through LiveData. onArgumentsReceived must run first, because it sets
 * sourceId, isUser and targetGroup, which every fetch reads. A successful fetchGroup stores the
 * group and chains into fetchFeed, so refresh and onViewReady reload both. fetchFeed reads the
 * loaded group's isManaged flag, and so do the footer actions, which decide between remove and
 * copy. Post share, change and view callbacks from the base class add analytics, a source sync or
 * navigation on top of this flow.
 */
package ru.jalvaza.smm.presentation.screens.group.detail

import timber.log.Timber
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.concurrent.Callable
import ru.jalvaza.smm.common.ResourceProvider
import ru.jalvaza.smm.domain.billing.BillingSupportChecker
import ru.jalvaza.smm.domain.feed.FeedInteractor
import ru.jalvaza.smm.domain.feed.FeedState
import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.domain.model.GroupsInteractor
import ru.jalvaza.smm.domain.model.attachment.PostCard
import ru.jalvaza.smm.domain.model.attachment.PostCardRepository
import ru.jalvaza.smm.utils.analytics.TrackerHub
import ru.jalvaza.smm.model.exceptions.NoNetworkConnectionException
import ru.jalvaza.smm.core.base.ErrorStateConsumer
import ru.jalvaza.smm.core.base.PostActionsPresenter
import ru.jalvaza.smm.ui.loading.LoadingState
import ru.jalvaza.smm.feed.adapter.FeedData
import ru.jalvaza.smm.feed.adapter.PostFooterAction
import ru.jalvaza.smm.feed.adapter.PostItem
import ru.jalvaza.smm.presentation.screens.group.calendar.GroupCalendarActivity
import ru.jalvaza.smm.presentation.screens.post.create.CreatePostActivity

class GroupDetailPresenter(
    private val postInteractor: PostCardRepository,
    private val groupInteractor: GroupsInteractor,
    private val feedInteractor: FeedInteractor,
    private val isUserSubscribedUseCase: BillingSupportChecker,
    private val analyticsManager: TrackerHub,
    resourceManager: ResourceProvider
) : PostActionsPresenter(postInteractor, resourceManager, analyticsManager) {
    /**
     * Kept apart from the base disposables so fetchFeed can cancel just the running feed stream;
     * the same disposable is also passed to addDisposable.
     */
    private var feedDisposable: Disposable? = null
    /**
     * Set only by onArgumentsReceived; calling fetchGroup or fetchFeed before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sourceId: String
    /**
     * Optional group passed in arguments; it takes priority in feedFilter, and sharing navigates
     * only when it is set.
     */
    private var targetGroup: Group? = null
    private var isUser: Boolean = false
    private val feedLiveData = MutableLiveData<FeedData>()
    private val postCardLiveData = MutableLiveData<PostCard>()
    private val groupLiveData = MutableLiveData<Group>()

    val getGroupLiveDataOf: LiveData<Group>
        get() = groupLiveData

    val feedLiveDataOf: LiveData<FeedData>
        get() = feedLiveData

    val getPostCardLiveData: LiveData<PostCard>
        get() = postCardLiveData

    override fun onActivityResult(requestCode: Int, data: Bundle?) {
        super.onActivityResult(requestCode, data)
        // 1000 is the request code used when opening post creation
        if (requestCode == 1000) {
            // Only the feed is reloaded here, not the group, so isManaged keeps its earlier value.
            fetchFeed()
        }
    }

    override fun onArgumentsReceived(bundle: Bundle?) {
        super.onArgumentsReceived(bundle)
        // A null bundle or a missing source string both fall through to the exception below.
        if (bundle != null) {
            val source = bundle.getString(SOURCE_EXTRA)
            if (source != null) {
                sourceId = source
                isUser = bundle.getBoolean(IS_USER_EXTRA)
                targetGroup = bundle.getParcelable(TARGET_EXTRA)
                // Guarded by groupLiveData, so a group that is already loaded is not fetched again
                // from here.
                runIfAllEmpty(groupLiveData) {
                    fetchGroup()
                }
                return
            }
        }
        throw IllegalStateException("you should provide source ID")
    }

    override val feedFilter: Group?
        get() = if (targetGroup != null) targetGroup else groupLiveData.value

    override val itemTypes: List<PostFooterAction>
        get() {
            val group = groupLiveData.value
            // A null group counts as not managed, so the copy action is offered until the group
            // loads.
            return if (group?.isManaged == true) {
                listOf(PostFooterAction.RemoveAction, PostFooterAction.ShareAction)
            } else {
                listOf(PostFooterAction.CopyAction, PostFooterAction.ShareAction)
            }
        }

    override fun onPostShared(postCard: PostCard) {
        // The position counts footer items only, so it is the post's index among posts, or -1 if
        // absent; for items [header, footer A, footer B], sharing B gives 1.
        feedLiveData.value?.let { feedData ->
            val position = feedData.items.asSequence().filter { it is PostItem.FooterPostItem }.indexOfFirst { item ->
                (item as PostItem.FooterPostItem).postCard.postId == postCard.postId
            }
            analyticsManager.tracker.trackPostShare(ownerId = null, sourceId = null, position = position)
        }
        targetGroup?.let { group ->
            navigate(CreatePostActivity.navigationTo(postCard, group))
        }
    }

    override fun onCleared() {
        super.onCleared()
        cancelFeed()
    }

    override fun onPostChanged(postCard: PostCard) {
        setState(LoadingState.loading(true))
        // The post count is read inside the callable, so it reflects the feed at subscription
        // time.
        val disposable = Single.fromCallable(Callable {
            // The sync count is the number of posts already loaded, or 0 when no feed has arrived
            // yet.
            val postCount = feedLiveData.value?.items?.count { it is PostItem.FooterPostItem } ?: 0
            postInteractor.syncSource(postCard.ownerId.toString(), postCount)
        })
            .compose(progressHolder.getSingleTransformer())
            .doOnEvent(ErrorStateConsumer(this, true))
            .subscribe({}, { throwable ->
                if (NoNetworkConnectionException.isNoNetworkError(throwable)) {
                    triggerNoConnection()
                } else {
                    Timber.e(throwable)
                }
            })
        // Unlike the feed, this subscription is tracked only by addDisposable and is not cancelled
        // by cancelFeed.
        addDisposable(disposable)
    }

    override fun logPostView(postCard: PostCard) {
        analyticsManager.tracker.trackPostOpen(ownerId = postCard.ownerId)
        // The viewed post is published so observers of getPostCardLiveData can react to it.
        postCardLiveData.value = postCard
    }

    override fun onViewReady() {
        refresh()
    }

    fun onCreatePost() {
        groupLiveData.value?.let { group ->
            navigate(CreatePostActivity.navigationTo(group, 1000))
        }
    }

    fun onOpenCalendar() {
        groupLiveData.value?.let { group ->
            navigate(GroupCalendarActivity.create(group, isUser))
        }
    }

    fun refresh() {
        // A refresh always goes through the group first, so the feed is reloaded only after the
        // group fetch succeeds.
        fetchGroup()
    }

    /**
     * Safe to call when no feed has started, because of the null-safe call.
     */
    private fun cancelFeed() = feedDisposable?.dispose()

    private fun fetchGroup() {
        setState(LoadingState.loading(true))
        val disposable = Single.fromCallable(Callable { groupInteractor.getGroup(sourceId, isUser) })
            .compose(progressHolder.getSingleTransformer())
            .doOnEvent(ErrorStateConsumer(this, true))
            .subscribe({ group ->
                groupLiveData.value = group
                fetchFeed()
            }, { throwable ->
                if (NoNetworkConnectionException.isNoNetworkError(throwable)) {
                    triggerNoConnection()
                } else {
                    Timber.e(throwable)
                }
            })
        addDisposable(disposable)
    }

    private fun fetchFeed() {
        // A managed group requests the feed with FeedState.Failure, and any other or missing group
        // requests it with FeedState.Success.
        val feedState = if (groupLiveData.value?.isManaged == true) {
            FeedState.Failure
        } else {
            FeedState.Success
        }
        setState(LoadingState.loading(true))
        // A feed stream of an earlier fetch would go on updating the screen beside this one.
        cancelFeed()
        val disposable = feedInteractor.getFeed(sourceId, feedState)
            .map { feedItems: List<PostItem> -> FeedData(feedItems, isAdsEnabled = isUserSubscribedUseCase.isSupported()) }
            .compose(progressHolder.getFlowableTransformer())
            .subscribe(
                { feedData: FeedData? ->
                    setState(LoadingState.loading(false))
                    // A null FeedData is treated as an empty list, which turns the empty flag on.
                    val feedItems = feedData?.items ?: emptyList()
                    setState(LoadingState.flag(feedItems.isEmpty()))
                    feedLiveData.value = feedData
                }, { throwable ->
                    if (NoNetworkConnectionException.isNoNetworkError(throwable)) {
                        triggerNoConnection()
                    } else {
                        Timber.e(throwable)
                    }
                    // On error the feed LiveData keeps its previous value; only the loading state
                    // is cleared.
                    setState(LoadingState.loading(false))
                }, {
                    setState(LoadingState.loading(false))
                    // emptyList().isEmpty() is always true, so completion always raises the empty
                    // flag and clears the feed.
                    setState(LoadingState.flag(emptyList<Any>().isEmpty()))
                    feedLiveData.value = null
                }
            )
        addDisposable(disposable)
        // Stored after subscribing so the next fetchFeed call can cancel this stream.
        feedDisposable = disposable
    }

    companion object {
        /**
         * Public so callers can put the source ID into the arguments bundle; the other two keys
         * are used only inside this class.
         */
        const val SOURCE_EXTRA = "SOURCE_EXTRA"
        private const val IS_USER_EXTRA = "IS_USER_EXTRA"
        private const val TARGET_EXTRA = "TARGET_EXTRA"
    }
}
