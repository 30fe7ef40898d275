/*
 * Supplies the premium screen's data to the UI. On construction it subscribes to the SKU details
 * stream, publishing each emitted list to products while switching the loading state, and fills
 * periods with a fixed feature list. The subscription is passed to addDisposable, and
 * consumeDeeplink hands off to the subscription opener.
 */
package ru.jalvaza.smm.presentation.screens.premium

import timber.log.Timber
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ru.jalvaza.smm.core.base.BaseViewModel
import ru.jalvaza.smm.ui.loading.LoadingState
import ru.jalvaza.smm.utils.SubscriptionOpener
import ru.jalvaza.smm.domain.billing.SkuDetailsStream
import ru.jalvaza.smm.domain.billing.SkuDetailsWrapper
import ru.jalvaza.smm.model.exceptions.NoNetworkConnectionException

/**
 * Premium sub-section view model.
 *
 * @property[deeplinkManager] Deeplink manager
 * @property[observeSkuDetailsUseCase] Observe sku-details usecase
 */
class PremiumViewModel constructor(
        private val deeplinkManager: SubscriptionOpener,
        private val observeSkuDetailsUseCase: SkuDetailsStream
) : BaseViewModel() {

    /**
     * Mutable version of [products].
     */
    private val mutableProducts: MutableLiveData<List<SkuDetailsWrapper>> = MutableLiveData()

    /**
     * Mutable version of [periods].
     */
    private val mutablePeriods: MutableLiveData<List<PremiumFeature>> = MutableLiveData()

    /**
     * Products wrapper list. Null once the stream completes.
     */
    val products: LiveData<List<SkuDetailsWrapper>> get() = mutableProducts

    /**
     * Premium features list.
     */
    val periods: LiveData<List<PremiumFeature>> get() = mutablePeriods

    init {
        // Loading is raised before subscribing, and every callback below lowers it again, so the
        // indicator clears on the first list, on error or on completion.
        setState(state = LoadingState.loading(true))
        observeSkuDetailsUseCase.skuDetails
                .compose(progressHolder.getFlowableTransformer<List<SkuDetailsWrapper>>())
                .subscribe({
                    setState(state = LoadingState.loading(false))
                    // Uses setValue, so this callback must run on the main thread; each emitted
                    // list replaces the previous one whole.
                    mutableProducts.value = it
                }, {
                    when {
                        // Only no-network errors trigger the no-connection path; any other
                        // throwable goes to Timber.e.
                        NoNetworkConnectionException.isNoNetworkError(throwable = it) -> triggerNoConnection()
                        else                                                          -> Timber.e(it)
                    }
                    setState(state = LoadingState.loading(false))
                }, {
                    setState(state = LoadingState.loading(false))
                    mutableProducts.value = null
                })
                .also { addDisposable(it) }
        // Set synchronously after the subscription starts; the list order here is the order of the
        // five features exposed through periods.
        mutablePeriods.value = listOf(PremiumFeature.Ads, PremiumFeature.Unlimited, PremiumFeature.Options,
                PremiumFeature.Profiles, PremiumFeature.Watermark)
    }

    /**
     * Opens subscriptions via the deeplink manager.
     */
    fun consumeDeeplink() {
        deeplinkManager.openSubscriptions()
    }

}
