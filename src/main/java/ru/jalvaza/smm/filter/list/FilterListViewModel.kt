/*
 * Loads the filters from the repository, publishes them as LiveData for the list screen and
 * decides where the create action leads. onArgumentsReceived starts loading through
 * runIfAllEmptyAndSubscribe with mutableFilters. Each repository emission updates the loading
 * state, the published list and analytics. The latest list size is then reused by click tracking
 * and by the five-filter limit in onCreateFilterClicked. Load errors become a loading state, and
 * errors from the billing check go to ErrorConsumer.
 */
package ru.jalvaza.smm.filter.list

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.Single
import java.util.concurrent.Callable
import ru.jalvaza.smm.core.base.BaseViewModel
import ru.jalvaza.smm.core.base.ErrorStateConsumer
import ru.jalvaza.smm.ui.loading.LoadingState
import ru.jalvaza.smm.utils.analytics.TrackerHub
import ru.jalvaza.smm.domain.billing.BillingSupportChecker
import ru.jalvaza.smm.domain.filter.Filter
import ru.jalvaza.smm.domain.filter.FilterRepository
import ru.jalvaza.smm.model.exceptions.NoNetworkConnectionException
import ru.jalvaza.smm.presentation.screens.filter.detail.FilterDetailActivity
import ru.jalvaza.smm.presentation.screens.filter.modify.CreateFilterActivity
import ru.jalvaza.smm.presentation.screens.premium.PremiumActivity
import ru.jalvaza.smm.presentation.screens.premium.PremiumFeature
import timber.log.Timber

class FilterListViewModel(
        private val filterInteractor: FilterRepository,
        private val analyticsManager: TrackerHub,
        private val isUserSubscribedUseCase: BillingSupportChecker
) : BaseViewModel() {

    private val mutableFilters = MutableLiveData<List<CompilationItem>>()
    val filters: LiveData<List<CompilationItem>>
        get() = mutableFilters

    override fun onArgumentsReceived(bundle: Bundle?) {
        runIfAllEmptyAndSubscribe(mutableFilters) {
            loadFilters()
        }
    }

    private fun loadFilters(): Disposable {
        // Loading is set before subscribing so the screen shows progress until the first emission
        // or error arrives.
        this.setState(LoadingState.loading(true))
        return filterInteractor.observe()
                .compose(progressHolder.getFlowableTransformer())
                .subscribe({
                    // flag receives true for a zero-size list, e.g. an empty emission passes true
                    // and a list of three passes false.
                    setState(LoadingState.flag(it.isEmpty()))
                    mutableFilters.value = it
                    // Every emission reports the count, not only the first one, so the analytics
                    // values follow each repository change.
                    analyticsManager.tracker.trackLimit(it.size)
                    analyticsManager.tracker.setUserProperty("actual_filters_count", it.size.toString())
                }, {
                    setState(LoadingState.fromThrowable(it))
                    Timber.e(it)
                })
    }

    fun onFilterClicked(filter: Filter) {
        // Falls back to 0 when no list has been published yet.
        analyticsManager.tracker.trackDurationCount(filter.id, mutableFilters.value?.size ?: 0)
        navigate(FilterDetailActivity.intentFor(filter))
    }

    fun onCreateFilterClicked() {
        // fromCallable defers the billing check until subscription; doOnEvent with
        // ErrorStateConsumer sees both the success and the error outcome.
        val disposable = Single.fromCallable(Callable {
            isUserSubscribedUseCase.isSupported()
        })
                .compose(progressHolder.getSingleTransformer())
                .doOnEvent(ErrorStateConsumer(this, false))
                .subscribe({
                    analyticsManager.tracker.trackCountFlag(mutableFilters.value?.size ?: 0, it)
                    // Without a subscription only the first five filters can be created
                    if (mutableFilters.value.orEmpty().size < 5) {
                        navigate(CreateFilterActivity.createIntent())
                    } else if (it){
                        navigate(CreateFilterActivity.createIntent())
                    } else {
                        navigate(PremiumActivity.createScreen(PremiumFeature.Unlimited))
                    }
                }, ErrorConsumer(this))
        // Registered with the base view model so the subscription is tied to the view model rather
        // than left running on its own.
        addDisposable(disposable)
    }

    /**
     * No-network errors trigger the base view model's no-connection handling; any other error is
     * only logged and no navigation happens.
     */
    internal class ErrorConsumer(private val viewModel: BaseViewModel) : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            if (NoNetworkConnectionException.isNoNetworkError(throwable)) {
                viewModel.triggerNoConnection()
            } else {
                Timber.e(throwable)
            }
        }
    }
}
