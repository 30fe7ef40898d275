/*
 * Backs a calendar screen for one group's posts. It loads the group's posts into allPosts through
 * an Rx stream, then derives two views from that list: the sorted posts of a single day as a feed,
 * and the posts of a whole month as a plain list. The group must arrive in the argument bundle
 * before any load, because every load reads it. The load callbacks are nested classes that hold
 * this view model, and each success or completion rebuilds both views for the current date.
 */
package ru.jalvaza.smm.presentation.screens.group.calendar

import timber.log.Timber
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import ru.jalvaza.smm.utils.analytics.TrackerHub
import ru.jalvaza.smm.feed.adapter.FeedData
import ru.jalvaza.smm.feed.adapter.PostFooterAction
import ru.jalvaza.smm.core.base.BaseViewModel
import ru.jalvaza.smm.core.base.PostActionsPresenter
import ru.jalvaza.smm.ui.loading.LoadingState
import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.domain.model.attachment.PostCard
import ru.jalvaza.smm.domain.model.attachment.PostCardRepository
import ru.jalvaza.smm.model.exceptions.NoNetworkConnectionException
import ru.jalvaza.smm.common.ResourceProvider
import java.util.Date

class GroupCalendarViewModel(private val postInteractor: PostCardRepository,
                             private val analyticsManager: TrackerHub,
                             resourceManager: ResourceProvider)
    : PostActionsPresenter(postInteractor, resourceManager, analyticsManager) {

    /**
     * Feed of one day's posts sorted by time; rebuilt only by updateFeedForDate.
     */
    private val calendarFeed = MutableLiveData<FeedData>()
    /**
     * Posts sharing a month with the last date given to filterPostsForDate, exposed through
     * getPosts.
     */
    private val dayPosts = MutableLiveData<List<PostCard>>()
    /**
     * Full list from the latest emission; both derived lists are built from it and stay unchanged
     * while it is null.
     */
    private val allPosts = MutableLiveData<List<PostCard>>()
    private val selectedPost = MutableLiveData<PostCard>()

    /**
     * Set only in onArgumentsReceived; loadPosts reads it, so a load before the arguments arrive
     * throws.
     */
    private lateinit var sourceGroup: Group


    override fun onArgumentsReceived(bundle: Bundle?) {
        super.onArgumentsReceived(bundle)

        bundle?.run {
            // The block ends in a non-null Boolean, so the outer throw is reached only for a null
            // bundle; a bundle without the group throws here instead.
            sourceGroup = getParcelable<Group>(EXTRA_GROUP) ?: throw IllegalStateException("you should provide source group")
            getBoolean(IS_USER_EXTRA)
        } ?: throw IllegalStateException("you should provide source group")

        runIfAllEmpty(allPosts) {
            loadPosts()
        }
    }

    /**
     * Example: with posts at 18:00 and 09:00 on the given day plus one on the next day, the feed
     * holds 09:00 then 18:00. Nothing is published while no posts have loaded.
     */
    fun updateFeedForDate(date: Date) {
        allPosts.value?.apply {
            val items = filter { it.isSameDay(date) }
            val sortedItems = items.sortedWith(PostTimeComparator())
            val footers = mapToPostItems(sortedItems)
            val data = FeedData(footers)
            calendarFeed.value = data
        }
    }

    /**
     * Matching is by month, not by day, so every post in the date's month reaches dayPosts.
     */
    private fun filterPostsForDate(date: Date) {
        allPosts.value?.apply {
            val posts = filter { it.isSameMonth(date) }
            dayPosts.value = posts
        }
    }

    private fun handlePosts(posts: List<PostCard>?) {
        // allPosts must be set first, because both refreshes below read it; both rebuild for the
        // current moment, that is, today.
        allPosts.value = posts
        updateFeedForDate(Date())
        filterPostsForDate(Date())
    }

    private fun loadPosts() {
        // Loading is switched on here, and each of the three callbacks switches it off again.
        setState(LoadingState.loading(true))

        // This view model is passed as both the base and the concrete owner of each callback; the
        // subscription is handed to addDisposable.
        val disposable = postInteractor.observeSourcePosts(sourceGroup.signedId).compose(progressHolder.getFlowableTransformer())
                .subscribe(LoadSuccessConsumer(this, true, this),
                        LoadErrorConsumer(this, true),
                        LoadCompleteAction(this, true, this))
        addDisposable(disposable)
    }


    /**
     * Loads whenever the view is ready, regardless of the guarded load in onArgumentsReceived.
     */
    override fun onViewReady() {
        loadPosts()
    }

    override val feedFilter get() = sourceGroup
    /**
     * Post footers on this screen offer only the remove action.
     */
    override val itemTypes: List<PostFooterAction> get() = listOf(PostFooterAction.RemoveAction)
    /**
     * Besides tracking the post's owner, publishes the opened post to selectedPost.
     */
    override fun logPostView(postCard: PostCard) {
        analyticsManager.tracker.trackPostOpened(postCard.ownerId)
        selectedPost.value = postCard
    }

    fun getPosts(): LiveData<List<PostCard>> {
        return dayPosts
    }
    fun getCalendarFeed(): LiveData<FeedData> {
        return calendarFeed
    }

    fun getSelectedPost(): LiveData<PostCard> {
        return selectedPost
    }

    /**
     * Runs when the stream completes: clears loading and rebuilds both views from the posts
     * already stored, since completion carries no data.
     */
    class LoadCompleteAction constructor(private val viewModel: BaseViewModel,
                                         private val showLoading: Boolean,
                                         private val vm: GroupCalendarViewModel) : Action {
        override fun run() {
            if (showLoading) {
                viewModel.setState(LoadingState.loading(false))
            }
            // The stream has ended: the posts it gave stay.
            vm.handlePosts(vm.allPosts.value)
        }
    }
    /**
     * Called for each emitted list; each list replaces the previous one whole rather than being
     * merged.
     */
    class LoadSuccessConsumer constructor(private val viewModel: BaseViewModel,
                                          private val showLoading: Boolean, private val vm: GroupCalendarViewModel) : Consumer<List<PostCard>> {
        override fun accept(postCards: List<PostCard>) {
            if (showLoading) {
                viewModel.setState(LoadingState.loading(false))
            }
            vm.handlePosts(postCards)
        }
    }

    class LoadErrorConsumer(private val viewModel: BaseViewModel,
                            private val showLoading: Boolean) : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            // No-network errors go to triggerNoConnection and any other error is only logged;
            // loading is cleared either way, and allPosts keeps what it held.
            if (NoNetworkConnectionException.isNoNetworkError(throwable)) {
                viewModel.triggerNoConnection()
            } else {
                Timber.e(throwable)
            }
            if (showLoading) {
                viewModel.setState(LoadingState.loading(false))
            }
        }
    }

    /**
     * Orders ascending by postDate, earliest first.
     */
    class PostTimeComparator : Comparator<PostCard> {
        override fun compare(first: PostCard, second: PostCard): Int {
            return first.postDate.compareTo(second.postDate)
        }
    }

    companion object {
        /**
         * Bundle key under which the source group parcelable is read.
         */
        private const val EXTRA_GROUP = "GROUP_EXTRA"
        private const val IS_USER_EXTRA = "IS_USER_EXTRA"
    }
}
