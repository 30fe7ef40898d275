/*
 * Backs the screen that creates, edits or deletes a filter, keeping the filter being edited as a
 * FilterGroupWrapper in LiveData. The wrapper is built in onArgumentsReceived or restored from
 * saved state, and the public mutators do nothing until it exists. It is then changed in place by
 * the source picker result, the target group, renaming and the post options screen result.
 * Repository, profile and billing calls run as RxJava streams; failures either show the
 * no-connection state or are logged. Post options are stored apart from the filter in PrefsStore,
 * keyed by filter id, and are written only after saveFilter returns that id.
 */
package ru.jalvaza.smm.presentation.screens.filter.modify

import timber.log.Timber
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.Single
import java.util.concurrent.Callable
import ru.jalvaza.smm.R
import ru.jalvaza.smm.domain.billing.BillingSupportChecker
import ru.jalvaza.smm.domain.filter.Filter
import ru.jalvaza.smm.domain.filter.FilterRepository
import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.domain.model.GroupsInteractor
import ru.jalvaza.smm.domain.profile.UserProfile
import ru.jalvaza.smm.domain.profile.UserProfileRepository
import ru.jalvaza.smm.utils.analytics.TrackerHub
import ru.jalvaza.smm.model.exceptions.NoNetworkConnectionException
import ru.jalvaza.smm.network.PrefsStore
import ru.jalvaza.smm.presentation.screens.group.search.GroupWrapper
import ru.jalvaza.smm.presentation.screens.group.search.SearchGroupActivity
import ru.jalvaza.smm.presentation.screens.main.MainActivity
import ru.jalvaza.smm.presentation.screens.post.options.CreatePostOptions
import ru.jalvaza.smm.presentation.screens.post.options.CreatePostOptionsActivity
import ru.jalvaza.smm.presentation.screens.premium.PremiumActivity
import ru.jalvaza.smm.presentation.screens.premium.PremiumFeature
import ru.jalvaza.smm.presentation.screens.preview.image.PhotoItem
import ru.jalvaza.smm.core.base.BaseViewModel
import ru.jalvaza.smm.core.base.ErrorStateConsumer
import ru.jalvaza.smm.core.base.NavigationIntent
import ru.jalvaza.smm.ui.loading.LoadingState

class FilterModifyViewModel(
        private val filterInteractor: FilterRepository,
        private val groupInteractor: GroupsInteractor,
        private val analyticsManager: TrackerHub,
        private val userInteractor: UserProfileRepository,
        private val preferences: PrefsStore,
        private val isUserSubscribedUseCase: BillingSupportChecker
) : BaseViewModel() {

    companion object {
        /**
         * Upper limit on how many source groups one filter may hold; addSources enforces it.
         */
        const val ITEM_MAX_CHECKED = 5

        /**
         * Request codes that handleActivityResult uses to tell which launched screen returned.
         */
        private const val REQUEST_CODE_SELECT_SOURCES = 1000
        private const val REQUEST_CODE_POST_OPTIONS = 1100

        private const val FILTER_EXTRA = "FILTER_EXTRA"
        private const val STATE_FILTER_WRAPPER = "STATE_FILTER_WRAPPER"
        private const val CHECKED_GROUP_ARG = "CHECKED_GROUP_ARG"
        private const val CREATE_POST_OPTIONS_EXTRA = "CREATE_POST_OPTIONS_EXTRA"
    }

    /**
     * Shares the same PrefsStore that trackFilterCreated uses for its counter.
     */
    private val postOptionsStorage = PostOptionsStorage(preferences)

    private val filterLiveData: MutableLiveData<FilterGroupWrapper> = MutableLiveData()
    /**
     * Used as a one-shot signal: triggerEvent sets true and then null.
     */
    private val eventTrigger = MutableLiveData<Boolean>()
    private val hasSourcesFlag = MutableLiveData<Boolean>()

    val filter: LiveData<FilterGroupWrapper> get() = filterLiveData
    val hasSources: LiveData<Boolean> get() = hasSourcesFlag
    val event: LiveData<Boolean> get() = eventTrigger

    /**
     * Builds the wrapper only when none exists yet, so a wrapper restored by onRestoreState or
     * built on an earlier call is kept; hasSources is recomputed on every call.
     */
    override fun onArgumentsReceived(arguments: Bundle?) {
        val filter = arguments?.getParcelable<Filter>(FILTER_EXTRA)
        if (filterLiveData.value == null) {
            // Fetches groups in the background through the progress transformer; the success value
            // is not read here, and only failures are handled.
            val disposable = Single.fromCallable(Callable { groupInteractor.getGroups(true) })
                    .compose(progressHolder.getSingleTransformer())
                    .doOnEvent(ErrorStateConsumer(this, false))
                    .subscribe({}, { e ->
                        if (NoNetworkConnectionException.isNoNetworkError(e)) {
                            triggerNoConnection()
                        } else {
                            Timber.e(e)
                        }
                    })

            addDisposable(disposable)

            // The filter may be null when no FILTER_EXTRA was passed, in which case the wrapper
            // starts without an existing filter.
            val groupWrapper: FilterGroupWrapper = FilterGroupWrapper(filter)

            // For an existing filter, post options are read back under its id as a string, e.g. id
            // 42 gives the key ending in "42".
            filter?.let {
                groupWrapper.createPostOptions = postOptionsStorage.getPostOptions(it.id.toString())
            }

            filterLiveData.value = groupWrapper
        }


        filterLiveData.value?.let { wrapper ->
            hasSourcesFlag.value = wrapper.groups.size > 0
        }

    }

    fun setGroup(group: Group) {
        // Reassigning the mutated value makes LiveData notify observers; apply alone would change
        // the object silently.
        filterLiveData.value = filterLiveData.value?.apply {
            target = group
        }
    }

    /**
     * Only clears hasSources when the last source is removed; it never sets it back to true.
     */
    fun removeSource(groupWrapper: GroupWrapper) {
        filterLiveData.value = filterLiveData.value?.apply { groups.remove(groupWrapper) }
        if ((filterLiveData.value?.groups ?: emptyList<GroupWrapper>()).isEmpty()) {
            hasSourcesFlag.value = false
        }
    }

    override fun onRestoreState(bundle: Bundle) {
        super.onRestoreState(bundle)
        // Replaces the wrapper with whatever was saved, which is null if nothing was stored under
        // the key.
        filterLiveData.value = bundle.getParcelable(STATE_FILTER_WRAPPER)
    }

    override fun onSaveState(bundle: Bundle) {
        super.onSaveState(bundle)
        bundle.putParcelable(STATE_FILTER_WRAPPER, filterLiveData.value)
    }

    /**
     * Refuses to save with no sources and shows a failure state instead; the name is set on the
     * wrapper before toFilter so the saved snapshot includes it.
     */
    fun createFilter(filterName: String) {
        filterLiveData.value?.let { wrapper ->

            if (wrapper.groups.isEmpty()) {
                setState(LoadingState.failure(R.string.create_filter_empty_sources, ""))
                return
            }

            wrapper.name = filterName

            val filter = wrapper.toFilter()

            setState(LoadingState.loading(true))

            // On success, post options are saved under the id returned by saveFilter, so a new
            // filter's options end up under its new id.
            val disposable = Single.fromCallable(Callable {
                filterInteractor.saveFilter(filter)
            })
                    .compose(progressHolder.getSingleTransformer())
                    .doOnEvent(ErrorStateConsumer(this, true))
                    .subscribe({ createdFilterId: Long ->

                        postOptionsStorage.savePostOptions(createdFilterId.toString(), wrapper.createPostOptions)

                        // For example, three sources of which one isUser gives
                        // trackFilterCreated(id, 3, 1).
                        val userSourceCount = filter.groups.count { it.isUser }
                        trackFilterCreated(createdFilterId, filter.groups.size, userSourceCount)

                        val extras = Bundle().apply {
                            putParcelable(FILTER_EXTRA, filter)
                        }

                        // Closes this screen, passing the saved filter back as its result.
                        navigate(NavigationIntent(extras = extras, resultOnly = true))
                    }, { e ->
                        if (NoNetworkConnectionException.isNoNetworkError(e)) {
                            triggerNoConnection()
                        } else {
                            Timber.e(e)
                        }
                    })

            addDisposable(disposable)
        }


    }

    /**
     * Keeps a running count of created filters in preferences, e.g. a stored 4 sends
     * "filters_created" with "5" and then stores 5.
     */
    private fun trackFilterCreated(filterId: Long, sourcesCount: Int, userSourcesCount: Int) {
        val key = "key_filters_created"
        val filtersCount = preferences.getInt(key, 0) + 1
        analyticsManager.tracker.trackEvent("filters_created", filtersCount.toString())
        preferences.putInt(key, filtersCount)
        analyticsManager.tracker.trackFilterCreated(filterId, sourcesCount, userSourcesCount)
    }

    /**
     * Changes the name in place without posting a new value, so observers are not notified.
     */
    fun renameFilter(filterName: String) {
        filterLiveData.value?.let { wrapper ->
            wrapper.name = filterName
        }
    }

    /**
     * Sets hasSources to true before any checks, drops items the wrapper already holds (compared
     * with equals) and then adds only as many as the limit allows.
     */
    private fun addSources(items: List<GroupWrapper>) {
        filterLiveData.value?.let { wrapper ->

            hasSourcesFlag.value = true


            val originalItems = filterLiveData.value?.groups ?: emptyList()
            val strippedItems: MutableList<GroupWrapper> = mutableListOf()
            items.forEach { item ->
                if (!originalItems.contains(item)) {
                    strippedItems.add(item)
                }
            }

            val size = wrapper.groups.size
            // For example, with 3 sources and 4 new items, 7 exceeds 5, so the limit message is
            // shown and only the first 2 are added. With 5 sources already present, no message is
            // shown and nothing is added.
            if (size < ITEM_MAX_CHECKED && strippedItems.size + size > ITEM_MAX_CHECKED) {
                setState(LoadingState.failure(R.string.source_group_limit_msg, ""))
            }
            val canAddCount = ITEM_MAX_CHECKED - size
            if (canAddCount > 0) {
                val lastIndex = Math.min(canAddCount, strippedItems.size)
                val canAddItems = strippedItems.subList(0, lastIndex)
                filterLiveData.value = filterLiveData.value?.apply { groups.addAll(canAddItems) }
            }
        }
    }

    /**
     * Observers see true and then null, so a later observer does not receive a stale true.
     */
    fun triggerEvent() {
        eventTrigger.value = true
        eventTrigger.value = null
    }

    fun openSearchGroup() {
        navigate(SearchGroupActivity.newInstance(REQUEST_CODE_SELECT_SOURCES))
    }

    /**
     * Takes only the first profile emission and clears the loading state on success, error and
     * empty completion alike; it opens post options only when the profile has an avatar.
     */
    private fun loadUserAvatar() {
        setState(LoadingState.loading(true))

        val disposable = userInteractor.loadProfile()
                .firstElement()
                .subscribeOn(progressHolder.ioScheduler)
                .observeOn(progressHolder.mainScheduler)
                .subscribe(
                        { userProfile: UserProfile? ->
                            val loading = true
                            if (loading) {
                                setState(LoadingState.loading(false))
                            }
                            userProfile?.avatar?.let { avatar ->
                                val profilePhoto = PhotoItem(uri = Uri.parse(avatar))
                                val previousOptions = filterLiveData.value?.createPostOptions
                                // Passes the current options so the post options screen can start
                                // from them.
                                navigate(CreatePostOptionsActivity.createFilterIntent(REQUEST_CODE_POST_OPTIONS, profilePhoto, previousOptions))
                            }
                        },
                        { e ->
                            if (NoNetworkConnectionException.isNoNetworkError(e)) {
                                triggerNoConnection()
                            } else {
                                Timber.e(e)
                            }
                            val loading = true
                            if (loading) {
                                setState(LoadingState.loading(false))
                            }
                            // Clears the loading state first, then publishes the error state built
                            // from the throwable.
                            setState(LoadingState.fromThrowable(e))
                        },
                        {
                            val loading = true
                            if (loading) {
                                setState(LoadingState.loading(false))
                            }
                        }
                )



        addDisposable(disposable)
    }

    /**
     * Checks the subscription first: when it is supported, the avatar is loaded and then the post
     * options screen opens; otherwise the premium screen for the Options feature opens.
     */
    fun openPostOptionsOrPremium() {
        val disposable = Single.fromCallable(Callable { isUserSubscribedUseCase.isSupported() })
                .compose(progressHolder.getSingleTransformer())
                .doOnEvent(ErrorStateConsumer(this, false))
                .subscribe({ isSupported: Boolean ->
                    if (isSupported) {
                        loadUserAvatar()
                    } else {
                        navigate(PremiumActivity.createScreen(PremiumFeature.Options))
                    }
                }, { e ->
                    if (NoNetworkConnectionException.isNoNetworkError(e)) {
                        triggerNoConnection()
                    } else {
                        Timber.e(e)
                    }
                })

        addDisposable(disposable)
    }

    /**
     * Ignores results without data; the request code picks the handler.
     */
    fun handleActivityResult(requestCode: Int, data: Bundle?) {
        if (data == null) return
        when (requestCode) {
            REQUEST_CODE_SELECT_SOURCES -> {
                data.getParcelableArrayList<Group>(CHECKED_GROUP_ARG)?.let { checkedGroups ->
                    val checkedItems = mutableListOf<GroupWrapper>()
                    checkedGroups.forEach {
                        // Every returned group is wrapped as checked before the duplicate and
                        // limit rules in addSources apply.
                        checkedItems.add(GroupWrapper(it, true))
                    }

                    addSources(checkedItems)
                }
            }
            REQUEST_CODE_POST_OPTIONS -> {
                // A missing options extra leaves the previous options untouched.
                val options = data.getParcelable<CreatePostOptions>(CREATE_POST_OPTIONS_EXTRA) ?: return
                // Stored on the wrapper only; it is persisted later, when createFilter succeeds.
                filterLiveData.value?.createPostOptions = options
            }
        }

    }

    /**
     * Deletes by the wrapper's id; on success it tracks the deletion and goes back to the main
     * screen, clearing the screens above it.
     */
    fun deleteFilter() {
        filterLiveData.value?.let { wrapper ->
            setState(LoadingState.loading(true))

            val disposable = Single.fromCallable(Callable {
                filterInteractor.deleteFilter(wrapper.id)
            }).compose(progressHolder.getSingleTransformer())
                    .doOnEvent(ErrorStateConsumer(this, true))
                    .subscribe({
                        analyticsManager.tracker.trackFilterDeleted(wrapper.id)
                        navigate(MainActivity.createClearTopScreen())
                    }, { e ->
                        if (NoNetworkConnectionException.isNoNetworkError(e)) {
                            triggerNoConnection()
                        } else {
                            Timber.e(e)
                        }
                    })

            addDisposable(disposable)
        }
    }

    fun clearGroup() {
        filterLiveData.value = filterLiveData.value?.apply { target = null }
    }
}
