/*
 * Backs a screen where the user searches groups and picks up to five as sources, then returns them
 * as a result. Loaded subscriptions, filtered by the current sourceType, and remote search results
 * each feed a MediatorLiveData. On a change to either, it rebuilds one list: matching
 * subscriptions first, then search hits, with each item's isChecked synced to the selection held
 * in searchSource. Changing the source type goes through a billing check and, when the type really
 * changes, reloads both lists.
 */
package ru.jalvaza.smm.presentation.screens.group.search

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import ru.jalvaza.smm.R
import ru.jalvaza.smm.core.base.BaseViewModel
import ru.jalvaza.smm.core.base.ErrorStateConsumer
import ru.jalvaza.smm.core.base.NavigationIntent
import ru.jalvaza.smm.ui.loading.LoadingState
import ru.jalvaza.smm.domain.GroupSearch
import ru.jalvaza.smm.domain.MergedGroupSearch
import ru.jalvaza.smm.domain.billing.BillingSupportChecker
import ru.jalvaza.smm.model.exceptions.NoNetworkConnectionException
import ru.jalvaza.smm.speech.VoiceRecognition
import ru.jalvaza.smm.presentation.screens.premium.PremiumActivity
import ru.jalvaza.smm.presentation.screens.premium.PremiumFeature
import ru.jalvaza.smm.utils.analytics.TrackerHub
import timber.log.Timber

class GroupSearchViewModel(
    private val searchSourceUseCase: MergedGroupSearch,
    private val getAllSubscriptionsUseCase: GroupSearch,
    private val voiceRecognition: VoiceRecognition,
    private val isUserSubscribedUseCase: BillingSupportChecker,
    private val analyticsManager: TrackerHub
) : BaseViewModel() {

    /**
     * Drives the isUser filter in filterByType and the type passed to both use cases; it starts as
     * NotSubscribedSourceType, which needs no subscription.
     */
    private var sourceType: SearchSourceType = SearchSourceType.NotSubscribedSourceType

    private val searchResults = MutableLiveData<List<GroupWrapper>>()
    private val subscriptions = MutableLiveData<List<GroupWrapper>>()
    private val searchQueryLive = MutableLiveData<String?>()
    private val loadingLive = MutableLiveData<Boolean>()
    private val messageLive = MutableLiveData<String?>()

    private val messageChannel = MutableLiveData<SearchMessage?>()
    val messages: LiveData<SearchMessage?> = messageChannel

    private val searchSource = MutableLiveData<SearchSourceState>()
    /**
     * Each source rebuilds the full list from its own new value plus the latest value of the
     * other, so an update to one never drops the other's items.
     */
    private val searchResultsMediator = MediatorLiveData<List<GroupWrapper>>().apply {
        addSource(subscriptions) { results ->
            val data = filterByType(results.orEmpty())
            publishResults(data, searchResults.value.orEmpty())
        }
        addSource(searchResults) { results ->
            val data = filterByType(subscriptions.value.orEmpty())
            publishResults(data, results.orEmpty())
        }
    }
    val searchResultsWithSources: LiveData<List<GroupWrapper>> get() = searchResultsMediator

    /**
     * NotSubscribedSourceType keeps groups whose isUser is false, SubscribedSourceType keeps those
     * where it is true, and AllSourceType keeps everything.
     */
    private fun filterByType(items: List<GroupWrapper>): List<GroupWrapper> {
        return items.filter {
            when (sourceType) {
                SearchSourceType.NotSubscribedSourceType -> it.group.isUser.not()
                SearchSourceType.SubscribedSourceType -> it.group.isUser
                SearchSourceType.AllSourceType -> true
            }
        }
    }

    /**
     * Subscriptions are narrowed by a case-insensitive name match when searchTerm is set, then
     * search hits are appended unfiltered; e.g. term "cat" with subscriptions "Cats", "Dogs" and
     * hits h1, h2 gives [Cats, h1, h2], with h2 flagged withHeader. The flags are set on the
     * wrapper objects themselves, so they also show inside the lists held by subscriptions and
     * searchResults.
     */
    private fun publishResults(data: List<GroupWrapper>, search: List<GroupWrapper>) {
        search.lastOrNull()?.withHeader = true
        val result = data.run {
            searchTerm?.let { term ->
                filter { it.group.name.contains(term, true) }
            } ?: this
        } + search
        // Selection is matched by group equality, not wrapper identity, because every load or
        // search creates new wrappers.
        val source = searchSource.value?.selectedSources.orEmpty()
        result.forEach { item ->
            item.isChecked = source.any { it.group == item.group }
        }
        searchResultsMediator.value = result
    }

    val stateLive: LiveData<SearchSourceState> = searchSource
    val loading: LiveData<Boolean> get() = loadingLive
    val searchQuery: LiveData<String?> get() = searchQueryLive
    val messageEvents: LiveData<String?> get() = messageLive

    private var searchDisposable: Disposable? = null
    private var voiceDisposable: Disposable? = null
    private var searchTerm: String? = null

    override fun onRestoreState(savedState: Bundle) {
        super.onRestoreState(savedState)
        // Only the query is kept across recreation by this class; source type and selection start
        // from their defaults.
        searchTerm = savedState.getString(SEARCH_QUERY_ARG)
        searchQueryLive.value = searchTerm
    }

    override fun onSaveState(bundle: Bundle) {
        super.onSaveState(bundle)
        bundle.putString(SEARCH_QUERY_ARG, searchTerm)
    }

    override fun onViewReady() {
        searchSources()
    }

    /**
     * Subscriptions load as soon as arguments arrive, while the search itself waits for
     * onViewReady.
     */
    override fun onArgumentsReceived(bundle: Bundle?) {
        super.onArgumentsReceived(bundle)
        loadSubscriptions()
        runIfAllEmpty(loadingLive) {
            loadingLive.value = voiceRecognition.isRecognitionAvailable()
        }
    }

    /**
     * Toggles item in the selection; unchecking skips the five-source limit check, while checking
     * may be refused. The current list's checked flags are refreshed in place and re-posted so
     * observers redraw.
     */
    fun setState(item: GroupWrapper) {
        val current = searchSource.value?.selectedSources.orEmpty().toMutableList()
        if (!item.isChecked && !canSelectSource()) return
        // Toggle: drop the group if it is already selected, otherwise add it
        if (!current.removeAll { it.group == item.group }) {
            current.add(item)
        }
        // Longest names first, e.g. "Ab" and "Abcd" become [Abcd, Ab].
        val sortedSources = current.sortedByDescending { it.group.name.length }
        searchSource.value = (searchSource.value ?: SearchSourceState())
            .copy(selectedSources = sortedSources)
        val results = searchResultsMediator.value
        results?.forEach {
            it.isChecked = current.any { item -> item.group == it.group }
        }
        searchResultsMediator.value = results
    }

    fun clearSearch() {
        resetSearchState()
    }

    fun dismissSearch() {
        resetSearchState()
    }

    /**
     * An empty selection still puts an empty list under CHECKED_GROUP_ARG rather than leaving the
     * key out.
     */
    fun finishWithSelection() {
        val arr = searchSource.value?.selectedSources.orEmpty().map { it.group }
        val bundle = Bundle()
        bundle.putParcelableArrayList("CHECKED_GROUP_ARG", ArrayList(arr))
        navigate(NavigationIntent(resultOnly = true, extras = bundle))
    }

    /**
     * NotSubscribedSourceType is applied regardless of the billing answer; other types need a
     * subscription, otherwise the premium screen opens and the type stays unchanged. Each request
     * is tracked with the type's class name.
     */
    fun setSearchSourceType(searchSourceType: SearchSourceType) {
        Single.fromCallable { isUserSubscribedUseCase.isSupported() }
            .compose(progressHolder.getSingleTransformer())
            .doOnEvent(ErrorStateConsumer(this, false))
            .subscribe({ hasSubscription ->
                analyticsManager.tracker.trackSource(searchSourceType::class.java.simpleName, hasSubscription)
                if (searchSourceType == SearchSourceType.NotSubscribedSourceType) {
                    changeSourceType(searchSourceType)
                } else {
                    if (hasSubscription) {
                        changeSourceType(searchSourceType)
                    } else {
                        navigate(PremiumActivity.createScreen(PremiumFeature.Profiles))
                    }
                }
            }, {
                // No-network errors raise the shared no-connection event; anything else is only
                // logged.
                if (NoNetworkConnectionException.isNoNetworkError(it)) {
                    triggerNoConnection()
                } else {
                    Timber.e(it)
                }
            })
            .also { addDisposable(it) }
    }

    /**
     * Every query change restarts the search; a blank query empties the search results instead.
     */
    fun setSearchQuery(searchQuery: String) {
        searchTerm = searchQuery
        searchSources()
    }

    /**
     * A new request cancels the previous recognition, so only the latest result reaches
     * messageLive.
     */
    fun startVoiceSearch(activity: Activity) {
        voiceDisposable?.dispose()
        voiceDisposable = voiceRecognition.recognizeSpeech(activity)
            .compose(progressHolder.getSingleTransformer())
            .subscribe({ messageLive.value = it }, { Timber.d(it) })
            .also { addDisposable(it) }
    }

    fun onSourceTypeClick() {
        analyticsManager.tracker.onResume()
        emitMessage(SearchMessage.SourceTypeMessage(sourceType))
    }

    /**
     * An unchanged type triggers no reload, so picking the same type again makes no requests.
     */
    private fun changeSourceType(type: SearchSourceType) {
        val update = sourceType != type
        sourceType = type
        if (update) {
            searchSources()
            loadSubscriptions()
        }
    }

    /**
     * At five checked entries a sixth is refused and the limit message is emitted.
     */
    private fun canSelectSource(): Boolean {
        val sources = searchSource.value?.selectedSources.orEmpty()
        val checkedCount = sources.count { it.isChecked }
        if (checkedCount >= 5) {
            emitMessage(SearchMessage.ErrorMessage(R.string.source_group_limit_msg))
            return false
        }
        return true
    }

    /**
     * The wrapped groups land in subscriptions, which makes the mediator rebuild the combined
     * list.
     */
    private fun loadSubscriptions() {
        setState(LoadingState.loading(true))
        Single.fromCallable {
            val groups = getAllSubscriptionsUseCase.search(sourceType)
            groups.map { GroupWrapper(it) }
        }
            .compose(progressHolder.getSingleTransformer())
            .doOnEvent(ErrorStateConsumer(this, true))
            .subscribe({ subscriptions.value = it }, {
                if (NoNetworkConnectionException.isNoNetworkError(it)) {
                    triggerNoConnection()
                } else {
                    Timber.e(it)
                }
            })
            .also { addDisposable(it) }
    }

    private fun searchSources() {
        val term = searchTerm
        // A null or blank term cancels any running search and sets empty results, so the mediator
        // republishes subscriptions alone.
        if (term.isNullOrBlank()) {
            searchDisposable?.dispose()
            searchResults.value = emptyList()
            return
        }

        // Clears the previous voice result before a new search, and drops a search still running,
        // so its late result cannot replace this one's.
        messageLive.value = null
        searchDisposable?.dispose()
        val disposable = Single.fromCallable { searchSourceUseCase.search(term, sourceType) }
            .map { list -> list.map { GroupWrapper(it) } }
            .compose(progressHolder.getSingleTransformer())
            .subscribe({ searchResults.value = it }, {
                if (NoNetworkConnectionException.isNoNetworkError(it)) {
                    // Set and then reset to null, so active observers get one signal and a later
                    // observer does not see it again.
                    getNoConnectionEventsMutable().value = true
                    getNoConnectionEventsMutable().value = null
                } else {
                    Timber.e(it, it.message)
                }
            })
        searchDisposable = disposable
        addDisposable(disposable)
    }

    /**
     * Both clearSearch and dismissSearch end here: the stored and shown query are dropped, then
     * searchSources empties the search results.
     */
    private fun resetSearchState() {
        searchTerm = null
        searchQueryLive.value = null
        searchSources()
    }

    /**
     * Setting value delivers the message to active observers at once, before the posted null
     * replaces it on a later main-thread pass.
     */
    private fun emitMessage(message: SearchMessage) {
        messageChannel.value = message
        // Cleared so the one-off message is not delivered again
        messageChannel.postValue(null)
    }

    companion object {
        private const val SEARCH_QUERY_ARG = "search_query_args"
    }
}
