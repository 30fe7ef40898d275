/*
 * Holds the profile screen's state: it loads the user profile and decides whether to offer the
 * subscriptions entry, and it publishes both through read-only LiveData backed by private
 * MutableLiveData. Both streams pass through progressHolder's transformer and set LoadingState
 * around each request. Network errors go to triggerNoConnection and any other error is logged. The
 * SKU stream starts in init, while the profile loads from onArgumentsReceived. The rating,
 * feedback, premium and logout actions all end in navigate calls, and each subscription is
 * registered with addDisposable.
 */
package ru.jalvaza.smm.presentation.screens.profile

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.Single
import ru.jalvaza.smm.domain.LogoutInteractor
import ru.jalvaza.smm.domain.billing.SkuDetailsStream
import ru.jalvaza.smm.domain.profile.UserProfile
import ru.jalvaza.smm.domain.profile.UserProfileRepository
import ru.jalvaza.smm.injection.MarketLinkFactory
import ru.jalvaza.smm.injection.PremiumCheck
import ru.jalvaza.smm.model.exceptions.NoNetworkConnectionException
import ru.jalvaza.smm.network.PrefsStore
import ru.jalvaza.smm.core.base.BaseViewModel
import ru.jalvaza.smm.core.base.ErrorStateConsumer
import ru.jalvaza.smm.ui.loading.LoadingState
import ru.jalvaza.smm.presentation.screens.feedback.FeedbackActivity
import ru.jalvaza.smm.presentation.screens.onboarding.OnBoardingActivity
import ru.jalvaza.smm.presentation.screens.premium.PremiumActivity
import timber.log.Timber

class ProfileViewModel(private val userInteractor: UserProfileRepository,
                       private val authInteractor: LogoutInteractor,
                       private val preferences: PrefsStore,
                       private val intentFactory: MarketLinkFactory,
                       private val observeSkuDetailsUseCase: SkuDetailsStream) : BaseViewModel() {

    private val profileData = MutableLiveData<UserProfile>()
    private val subscriptionsData = MutableLiveData<Boolean>()

    val profile: LiveData<UserProfile>
        get() = profileData

    val subscriptionsEnabled: LiveData<Boolean>
        get() = subscriptionsData

    init {
        setState(LoadingState.loading(true))
        val disp = observeSkuDetailsUseCase.skuDetails
                .compose(progressHolder.getFlowableTransformer())
                .subscribe({
                    setState(LoadingState.loading(false))
                    // Example: one "inapp" item with isPurchased false, for a user who is not
                    // premium, gives true. If every such item is purchased, or there are only
                    // other types, or the list is null (orEmpty), the result is false.
                    subscriptionsData.value = it.orEmpty().any { it.skuDetails.type == "inapp" && !it.isPurchased } && !PremiumCheck.isPremium()
                }, {
                    if (NoNetworkConnectionException.isNoNetworkError(it))
                        triggerNoConnection()
                    else Timber.e(it)
                    setState(LoadingState.loading(false))
                }, {
                    // If the stream completes without emitting, the subscriptions entry stays
                    // hidden.
                    setState(LoadingState.loading(false))
                    subscriptionsData.value = false
                })
        addDisposable(disp)
    }

    private fun loadUser() {
        setState(LoadingState.loading(true))
        val disp = userInteractor.loadProfile()
                .compose(progressHolder.getFlowableTransformer())
                .subscribe({ user ->
                    setState(LoadingState.loading(false))
                    profileData.value = user
                }, {
                    if (NoNetworkConnectionException.isNoNetworkError(it))
                        triggerNoConnection()
                    else Timber.e(it)
                    setState(LoadingState.loading(false))
                    // After loading is switched off, the error is also published as a state built
                    // from the throwable.
                    setState(LoadingState.fromThrowable(it))
                }, {
                    setState(LoadingState.loading(false))
                    // Completing without a user stores null. The fragment's observer skips null,
                    // so the profile already on screen stays.
                    profileData.value = null
                })
        addDisposable(disp)
    }

    override fun onArgumentsReceived(arguments: Bundle?) {
        // runIfAllEmpty on profileData gates this call, which is the only place loadUser is
        // invoked.
        runIfAllEmpty(profileData) {
            loadUser()
        }
    }

    fun onRatingSelected(rating: Int) {
        when {
            // Ratings of 4 or more open the market link, and ratings of 1 to 3 open feedback. For
            // example, rating 3 opens feedback, while 0 or a negative rating navigates nowhere.
            rating > 3 -> navigate(intentFactory.createMarketLink())
            rating > 0 -> navigate(FeedbackActivity.createScreenConfig())
        }
        // Disable further rate prompts whatever the rating
        preferences.putBoolean("key_rate_disabled", true)
    }

    fun openFeedback() {
        navigate(FeedbackActivity.createScreenConfig())
    }

    fun logout() {
        setState(LoadingState.loading(true))
        // fromCallable defers logout() until subscription, so it runs on whatever scheduler the
        // transformer applies. ErrorStateConsumer receives both success and error events. On
        // success, the app navigates to onboarding with a clear-task intent.
        val disp = Single.fromCallable { authInteractor.logout() }
                .compose(progressHolder.getSingleTransformer())
                .doOnEvent(ErrorStateConsumer(this, true))
                .subscribe({ _ ->
                    navigate(OnBoardingActivity.createClearTaskIntent())
                }, {
                    if (NoNetworkConnectionException.isNoNetworkError(it))
                        triggerNoConnection()
                    else Timber.e(it)
                })
        addDisposable(disp)
    }

    fun openPremium() {
        navigate(PremiumActivity.createScreen())
    }
}
