/*
 * Drives a screen that shows the posts matched by one saved filter, exposing its state to the view
 * through several LiveData streams. The filter arrives through the arguments or the saved Bundle,
 * and then loadPosts subscribes to the feed for the filter's joined group ids with the current
 * sort marker. Each emission either replaces the shown feed through applyFeedState or is held in
 * pendingFeed behind a refresh button until applyPendingFeed is called. All state changes go
 * through updateState into stateLiveData, which also mirrors every feed set on feedLiveData. Sort
 * changes, edits to the filter's groups and reload each restart the feed stream.
 */
package ru.jalvaza.smm.presentation.screens.filter.detail

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import ru.jalvaza.smm.utils.analytics.TrackerHub
import ru.jalvaza.smm.common.ResourceProvider
import ru.jalvaza.smm.domain.ObjectSubject
import ru.jalvaza.smm.domain.billing.BillingSupportChecker
import ru.jalvaza.smm.domain.feed.FeedInteractor
import ru.jalvaza.smm.domain.feed.FeedMarker
import ru.jalvaza.smm.domain.feed.FeedState
import ru.jalvaza.smm.domain.filter.Filter
import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.domain.model.attachment.PostCard
import ru.jalvaza.smm.domain.model.attachment.PostCardRepository
import ru.jalvaza.smm.injection.MarketLinkFactory
import ru.jalvaza.smm.injection.SingleLiveEvent
import ru.jalvaza.smm.model.exceptions.NoNetworkConnectionException
import ru.jalvaza.smm.network.PrefsStore
import ru.jalvaza.smm.core.base.ErrorStateConsumer
import ru.jalvaza.smm.core.base.PostActionsPresenter
import ru.jalvaza.smm.ui.loading.LoadingState
import ru.jalvaza.smm.feed.adapter.FeedData
import ru.jalvaza.smm.feed.adapter.PostFooterAction
import ru.jalvaza.smm.feed.adapter.PostItem
import ru.jalvaza.smm.presentation.screens.feedback.FeedbackActivity
import ru.jalvaza.smm.presentation.screens.filter.favorite.FavoritePostsActivity
import ru.jalvaza.smm.presentation.screens.filter.modify.CreateFilterActivity
import ru.jalvaza.smm.presentation.screens.post.create.CreatePostActivity
import ru.jalvaza.smm.presentation.screens.premium.PremiumActivity
import ru.jalvaza.smm.presentation.screens.premium.PremiumFeature
import timber.log.Timber

class FilterDetailPresenter(
    private val postInteractor: PostCardRepository,
    private val isUserSubscribedUseCase: BillingSupportChecker,
    private val feedInteractor: FeedInteractor,
    private val preferences: PrefsStore,
    private val analyticsManager: TrackerHub,
    private val intentFactory: MarketLinkFactory,
    private val rateEventBus: ObjectSubject,
    resourceManager: ResourceProvider
) : PostActionsPresenter(postInteractor, resourceManager, analyticsManager) {

    /**
     * Holds the feed currently applied to the screen; once it is non-null and the first load is
     * done, later emissions go to pendingFeed instead of replacing it.
     */
    private val feedLiveData = MutableLiveData<FeedData>()
    private val stateLiveData = MediatorLiveData<FilterDetailState>()
    private val emptyStateLiveData = MutableLiveData<Boolean>()
    private val sortTypeLiveData = MutableLiveData<FeedMarker>()
    private val hintLiveData = MutableLiveData<Boolean>()
    private val rateDialogLiveData = MutableLiveData<Boolean>()
    private val eventLiveData = SingleLiveEvent<DetailAction>()
    private var filter: Filter? = null
    /**
     * Counts emissions of the current feed stream and is reset on every loadPosts, so the first
     * emission can be told apart from later ones.
     */
    private var retryCount = 0
    /**
     * True until a feed has been applied; while true, emissions are applied directly instead of
     * being held back.
     */
    private var isFirstLoad: Boolean = false
    private var isFromCache: Boolean = false
    private var sortType: FeedMarker = FeedMarker.NoMarker
    /**
     * Latest feed that was held back behind the refresh button, waiting for applyPendingFeed.
     */
    private var pendingFeed: FeedData? = null
    /**
     * Posts on screen grouped by ownerId, rebuilt in applyFeedState and read by onPostChanged to
     * know how many posts an owner currently shows.
     */
    private var postsByKey = emptyMap<Int, List<PostCard>>()
    /**
     * Only the current feed stream is kept here, so cancelSubscription stops that stream and
     * nothing else.
     */
    private var disposable: Disposable? = null

    init {
        // Every feed set on feedLiveData is copied into the combined screen state, so observers of
        // stateLiveData see the feed without a separate subscription.
        stateLiveData.addSource(feedLiveData) { feed ->
            stateLiveData.value = stateLiveData.value.orDefault().copy(
                feedData = feed
            )
        }
    }

    override fun onViewReady() {
        reload()
    }

    override fun onPostChanged(postCard: PostCard) {
        // Syncing is only done while the YesMarker sort is selected; in any other sort mode a
        // changed post triggers nothing.
        if (sortType != FeedMarker.YesMarker) return

        setState(LoadingState.loading(true))
        addDisposable(
            Single.fromCallable {
                // Asks for a sync of the post's owner, passing how many posts of that owner are
                // shown now, or 0 if none are, for example 3 when postsByKey holds three posts for
                // that ownerId.
                postInteractor.syncSource(postCard.ownerId.toString(), postsByKey[postCard.ownerId]?.size ?: 0)
            }
                .compose(progressHolder.getSingleTransformer())
                .doOnEvent(
                    ErrorStateConsumer(
                        this,
                        true
                    )
                )
                .subscribe(
                    {},
                    { error ->
                        if (NoNetworkConnectionException.isNoNetworkError(error))
                            triggerNoConnection()
                        else Timber.e(error)
                    }
                )
        )
    }

    override fun publishPostCard(postCard: PostCard) {
        super.publishPostCard(postCard)

        val feedData = stateLiveData.value
        if (feedData != null) {
            // The index counts only footer post items, so other item types do not shift it;
            // indexOfFirst gives -1 when the post is not on screen.
            val postIndex = feedData.feedData.items.filterIsInstance<PostItem.FooterPostItem>().indexOfFirst { it.postCard.postId == postCard.postId }
            analyticsManager.tracker.trackSubscriptionEvent(filter?.id, sortType, postIndex)
        }
    }

    override fun toggleLike(postCard: PostCard) {
        super.toggleLike(postCard)
        val feedData = stateLiveData.value
        if (feedData != null) {
            val postIndex = feedData.feedData.items.filterIsInstance<PostItem.FooterPostItem>().indexOfFirst { it.postCard.postId == postCard.postId }
            analyticsManager.tracker.trackSubscriptionUpdate(filter?.id, sortType, postIndex)
        }
    }

    override val feedFilter: Group? get() = filter?.targetGroup

    override val feedState: MutableLiveData<FeedData> get() = feedLiveData
    override val itemTypes: List<PostFooterAction> get() {
        return listOf(
            PostFooterAction.ShareAction,
            PostFooterAction.CopyAction,
            PostFooterAction.FavoriteAction
        )
    }

    override fun onRestoreState(savedState: Bundle) {
        // Restores the favorites button flag first; the sort marker keeps its current value when
        // the Bundle has none.
        updateState { copy(favoriteButtonVisible = savedState.getBoolean(STATE_FAVORITE_LIST)) }

        sortType = savedState.getParcelable(STATE_SORT_MODE) ?: sortType
        // Once the filter is restored here, onArgumentsReceived no longer reads it from the
        // arguments.
        filter = savedState.getParcelable(EXTRA_FILTER)
    }

    override fun onSaveState(bundle: Bundle) {
        // A missing state is saved as false because of the == true comparison.
        bundle.putBoolean(STATE_FAVORITE_LIST, stateLiveData.value?.favoriteButtonVisible == true)
        bundle.putParcelable(STATE_SORT_MODE, sortType)
        bundle.putParcelable(EXTRA_FILTER, filter)
    }

    override fun onPostShared(postCard: PostCard) {
        val feedData = stateLiveData.value
        if (feedData != null) {
            val postIndex = feedData.feedData.items.filterIsInstance<PostItem.FooterPostItem>().indexOfFirst { it.postCard.postId == postCard.postId }
            analyticsManager.tracker.trackSubscriptionEvent(filter?.id, sortType, postIndex)
        }
        // Opens the post editor only when a filter is set; the tracking call above still runs
        // without one.
        filter?.let { currentFilter ->
            navigate(
                CreatePostActivity.navigationTo(
                    postCard,
                    currentFilter.targetGroup,
                    filter?.id?.toString()
                )
            )
        }
    }

    override fun onArgumentsReceived(args: Bundle?) {
        // A filter already restored from saved state takes priority over the one in the arguments;
        // with neither present the screen cannot work and an exception is thrown.
        if (filter == null) {
            filter = args?.getParcelable(EXTRA_FILTER)
                ?: throw IllegalStateException("filter should not be null")
        }
        updateState { copy(filterName = filter!!.name) }
        // Starts the feed without using cached data, and in parallel loads the cached posts that
        // decide whether the favorites button is shown.
        loadPosts(showLoading = true, firstLoad = true, showCache = false)
        loadFilterPosts()
        analyticsManager.tracker.trackTiming(filter!!.id)
        checkSubscription()
        // Each event on the rate bus asks the view to show the rating dialog.
        addDisposable(
            rateEventBus.observe().subscribe {
                rateDialogLiveData.value = true
            }
        )
    }

    override fun onActivityResult(requestCode: Int, data: Bundle?) {
        super.onActivityResult(requestCode, data)

        if (requestCode == REQUEST_CODE_MODIFY_DETAIL && data != null) {
            val newFilter = data.getParcelable<Filter>(RESULT_EXTRA_FILTER)
            if (newFilter != null) {
                // The groups are compared before filter is replaced; doing it afterwards would
                // always find them equal and skip the reload.
                val groupsChanged = filter?.groups != newFilter.groups
                if (newFilter.name != filter?.name) {
                    updateState { copy(filterName = newFilter.name) }
                }
                filter = newFilter
                if (groupsChanged) {
                    // Only a change of groups reloads the feed, because a rename alone does not
                    // change which posts match.
                    loadPosts(true, true, false)
                }
            }
        }
    }

    fun getEventLiveData(): LiveData<DetailAction> = eventLiveData
    fun getStateLiveData(): LiveData<FilterDetailState> = stateLiveData
    fun getEmptyStateLiveData(): LiveData<Boolean> = emptyStateLiveData
    fun getSortTypeLiveData(): LiveData<FeedMarker> = sortTypeLiveData
    fun getRateDialogLiveData(): LiveData<Boolean> = rateDialogLiveData
    fun getHintLiveData(): LiveData<Boolean> = hintLiveData

    override fun onCleared() {
        super.onCleared()
        cancelSubscription()
    }

    /**
     * Reload marks the stream as a first load using cache, so its first emission keeps the spinner
     * up and a later one replaces the feed.
     */
    fun reload() {
        loadPosts(true, true, true)
    }

    fun applyPendingFeed() {
        // Does nothing when no feed has been held back.
        pendingFeed?.let { applyFeedState(it) }
    }

    fun setSortType(sortType: FeedMarker) {
        // Choosing the same sort again does not restart the feed.
        if (this.sortType != sortType) {
            this.sortType = sortType
            loadPosts(true, true, false)
        }
    }

    fun onFavoritesClicked() {
        filter?.let { currentFilter ->
            val intent = FavoritePostsActivity.newIntent(
                currentFilter
            )
            navigate(intent)
        }
    }

    fun onEditFilter() {
        navigate(CreateFilterActivity.createIntent(filter, REQUEST_CODE_MODIFY_DETAIL))
    }

    fun onPremiumClicked() {
        analyticsManager.tracker.clearData()
        navigate(PremiumActivity.createScreen(PremiumFeature.Profiles))
    }

    fun markSortHintShown() {
        preferences.putBoolean(KEY_HINT_SORT_SHOWN, true)
    }

    fun onRatingSelected(rating: Int) {
        when {
            // Ratings above 3 open the market page, 1 to 3 open feedback, and any other value
            // opens nothing; in every case the rating prompt is disabled afterwards.
            rating > 3 -> navigate(intentFactory.createMarketLink())
            rating in 1..3 -> navigate(FeedbackActivity.createScreenConfig())
        }

        preferences.putBoolean(KEY_RATE_DISABLED, true)
    }

    fun resetSortType() {
        // Emits the current sort marker and then null, so observers get a one-shot value and a
        // later observer does not replay it.
        sortTypeLiveData.value = sortType
        sortTypeLiveData.value = null
    }

    private fun loadPosts(showLoading: Boolean, firstLoad: Boolean, showCache: Boolean) {
        // The previous feed stream is disposed and the flags are set before the null check, so
        // with no filter the old stream is stopped and nothing new starts.
        cancelSubscription()
        isFirstLoad = firstLoad
        isFromCache = showCache
        val filter = filter ?: return
        retryCount = 0
        if (showLoading) setState(
            LoadingState.loading(
                true
            )
        )
        // Each list from the interactor is wrapped with the first-load flag and the billing
        // support result taken at that moment.
        val disposable = feedInteractor.loadFeed(filter.joinedGroupIds(), FeedState.Loading, sortType)
            .map {
                FeedData(
                    it,
                    isFirstLoad,
                    isUserSubscribedUseCase.isSupported()
                )
            }
            .compose(progressHolder.getFlowableTransformer())
            .subscribe(
                { feedData: FeedData ->
                    if (showLoading) setState(
                        LoadingState.loading(
                            false
                        )
                    )
                    // On the first emission, an empty list or a cache-backed load keeps the
                    // spinner shown and drops the data. For example, after reload the first
                    // emission is ignored and the second, with retryCount 2, is used.
                    retryCount++
                    if ((feedData.items.isEmpty() || isFromCache) && retryCount == 1) {
                        setState(
                            LoadingState.loading(
                                true
                            )
                        )
                    } else {
                        setState(
                            LoadingState.loading(
                                false
                            )
                        )
                        // After a feed is on screen, new data is held back, and the refresh button
                        // shows only if the item ids differ from the shown feed.
                        if (feedLiveData.value != null && !isFirstLoad) {
                            pendingFeed = feedData
                            val refreshButtonVisible =
                                hasFeedChanged(
                                    stateLiveData.value.orDefault().feedData,
                                    feedData
                                )
                            updateState { copy(refreshButtonVisible = refreshButtonVisible) }
                        } else {
                            // First usable data replaces the feed directly, then the sort hint and
                            // the notify-users check run against it.
                            applyFeedState(feedData)
                            showSortHintIfNeeded()
                            handleNotifyUsers(feedData.isAdsEnabled, filter.joinedGroupIds())
                        }
                    }
                },
                { error: Throwable ->
                    if (NoNetworkConnectionException.isNoNetworkError(error)) triggerNoConnection() else Timber.e(error)
                    // The spinner is cleared only for loads that turned it on, and no-network
                    // errors do not replace the screen state.
                    if (showLoading) {
                        setState(LoadingState.loading(false))
                    }
                    handleError(error)
                },
                {
                    // Completion is handled like an emission without data
                    if (showLoading) setState(
                        LoadingState.loading(
                            false
                        )
                    )
                    // Completion counts as an emission with no data. If it is the first event, the
                    // spinner stays on; later it clears the spinner and sets pendingFeed to null
                    // or hides the refresh button.
                    retryCount++
                    val feedData: FeedData? = null
                    if ((feedData?.items.orEmpty().isEmpty() || isFromCache) && retryCount == 1) {
                        setState(
                            LoadingState.loading(
                                true
                            )
                        )
                    } else {
                        setState(
                            LoadingState.loading(
                                false
                            )
                        )
                        if (feedLiveData.value != null && !isFirstLoad) {
                            pendingFeed = feedData
                            // Without data there is nothing new to offer.
                            val refreshButtonVisible = feedData != null && hasFeedChanged(
                                stateLiveData.value.orDefault().feedData,
                                feedData
                            )
                            updateState { copy(refreshButtonVisible = refreshButtonVisible) }
                        } else {
                            // With no data nothing is applied, but the sort hint check still runs.
                            feedData?.let { applyFeedState(it) }
                            showSortHintIfNeeded()
                            feedData?.let { handleNotifyUsers(it.isAdsEnabled, filter.joinedGroupIds()) }
                        }
                    }
                }
            )
        // The stream is tracked for clearing and also stored so the next loadPosts can cancel it.
        addDisposable(disposable)
        this.disposable = disposable
    }

    private fun hasFeedChanged(oldFeed: FeedData, newFeed: FeedData): Boolean {
        val oldFeedItemList = oldFeed.items
        val newFeedItemList = newFeed.items
        // Lists are compared by length and then by item id at each position, so old [a, b] and new
        // [b, a] count as changed even though they hold the same items.
        if (oldFeedItemList.size != newFeedItemList.size) {
            return true
        }
        for ((i, oldItem) in oldFeedItemList.withIndex()) {
            val newItem = newFeedItemList[i]
            if (newItem.id != oldItem.id) {
                return true
            }
        }
        return false
    }

    private fun applyFeedState(feedData: FeedData) {
        feedLiveData.value = feedData
        // An applied feed is always the newest one, so the refresh button is hidden and later
        // emissions are held back as pending.
        updateState { copy(refreshButtonVisible = false) }
        isFirstLoad = false

        postsByKey = feedData.items.filterIsInstance<PostItem.FooterPostItem>().map {
            it.postCard
        }.groupBy { it.ownerId }
    }

    /**
     * The update runs on the current state or its default, and it is published only when the
     * result differs, so observers are not notified of no-op changes.
     */
    private fun updateState(update: FilterDetailState.() -> FilterDetailState) {
        val currentState = stateLiveData.value.orDefault()
        val newState = currentState.update()
        if (newState != currentState) {
            stateLiveData.value = newState
        }
    }

    private fun handleNotifyUsers(isEnabled: Boolean, filterName: String) {
        // When ads are enabled, the per-filter record of shown notices is reset to an empty map,
        // so the notice can appear again later.
        if (isEnabled) {
            preferences.put(KEY_NOTIFY_USERS_NOT_SHOWN, HashMap<String, Boolean>())
            return
        }

        // Ids starting with "-" are treated differently from the others; for "-12,-34" the check
        // fails and nothing is shown, while for "-12,56" it passes.
        val hasProfileGroup = filterName.split(",").any { !it.startsWith("-") }

        if (!hasProfileGroup) return

        val showMap = preferences.getObject(
            KEY_NOTIFY_USERS_NOT_SHOWN,
            object : TypeToken<HashMap<String, Boolean>>() {}
        ) ?: HashMap()

        // The notice is shown at most once per filter id until the map is reset, and the id is
        // stored in the map as a string.
        if (showMap[filter?.id.toString()] == true) return

        eventLiveData.value = DetailAction.Empty

        showMap[filter?.id.toString()] = true

        preferences.put(KEY_NOTIFY_USERS_NOT_SHOWN, showMap)

        analyticsManager.tracker.onPause()
    }

    private fun loadFilterPosts() {
        filter?.let {
            // The favorites button is shown only when the cached posts for the filter's groups are
            // not empty.
            val disposable: Disposable = postInteractor.loadCachedPosts(filter!!.joinedGroupIds())
                .observeOn(progressHolder.mainScheduler)
                .subscribe(
                    { updateState { copy(favoriteButtonVisible = it.orEmpty().isNotEmpty()) } },
                    { error ->
                        if (NoNetworkConnectionException.isNoNetworkError(error))
                            triggerNoConnection()
                        else Timber.e(error)
                    },
                    {
                        // A completion without a value always hides the favorites button.
                        updateState { copy(favoriteButtonVisible = listOf<PostCard>().isNotEmpty()) }
                    }
                )
            addDisposable(disposable)
        }
    }

    private fun showSortHintIfNeeded() {
        runIfAllEmpty(hintLiveData) {
            // Emits whether the hint was not yet shown and then false, so the value acts as a
            // one-shot signal.
            hintLiveData.value = !preferences.getBoolean(KEY_HINT_SORT_SHOWN, false)
            hintLiveData.value = false
        }
    }

    private fun cancelSubscription() {
        disposable?.dispose()
    }

    private fun handleError(error: Throwable) {
        if (!NoNetworkConnectionException.isNoNetworkError(error)) {
            // A no-network error does not replace the screen state; it is only reported through
            // triggerNoConnection.
            setState(LoadingState.fromThrowable(error))
        }
    }

    private fun checkSubscription() {
        val sub = Single.fromCallable { isUserSubscribedUseCase.isSupported() }
            .compose(progressHolder.getSingleTransformer())
            .doOnEvent(ErrorStateConsumer(this, false))
            .subscribe(
                { subscribed -> emptyStateLiveData.value = !subscribed },
                { error ->
                    if (NoNetworkConnectionException.isNoNetworkError(error))
                        triggerNoConnection()
                    else Timber.e(error)
                    // On failure an existing empty-state value is kept, and without one the empty
                    // state is shown.
                    emptyStateLiveData.value = emptyStateLiveData.value ?: true
                }
            )
        addDisposable(sub)
    }

    companion object {
        private const val KEY_RATE_DISABLED = "key_rate_disabled"
        private const val KEY_HINT_SORT_SHOWN = "key_hint_sort_shown"
        private const val KEY_NOTIFY_USERS_NOT_SHOWN = "key_notify_users_not_shown"
        private const val STATE_FAVORITE_LIST = "state_favorite_list"
        private const val STATE_SORT_MODE = "state_sort_type"
        private const val EXTRA_FILTER = "extra_filter"
        /**
         * Key under which the filter edit screen returns the changed filter, read in
         * onActivityResult.
         */
        private const val RESULT_EXTRA_FILTER = "FILTER_EXTRA"
        /**
         * Request code passed to the filter edit screen and matched in onActivityResult to pick up
         * its result.
         */
        private const val REQUEST_CODE_MODIFY_DETAIL = 1001
    }
}
