/*
 * When arguments arrive, the view model stores a preference value and starts two one-off analytics
 * reports: the loaded profile id and whether billing is supported. Both streams pass through
 * progressHolder transformers. No-network failures go to triggerNoConnection and other failures
 * are logged. Both disposables are handed to the base class through addDisposable.
 */
package ru.jalvaza.smm.presentation.screens.main

import timber.log.Timber
import android.os.Bundle
import io.reactivex.Single
import java.util.concurrent.Callable
import ru.jalvaza.smm.core.base.BaseViewModel
import ru.jalvaza.smm.core.base.ErrorStateConsumer
import ru.jalvaza.smm.ui.loading.LoadingState
import ru.jalvaza.smm.utils.analytics.TrackerHub
import ru.jalvaza.smm.domain.billing.BillingSupportChecker
import ru.jalvaza.smm.domain.profile.UserProfileRepository
import ru.jalvaza.smm.model.exceptions.NoNetworkConnectionException
import ru.jalvaza.smm.network.PrefsStore

/**
 * Вью-модель [MainActivity].
 */
class MainViewModel(private val userInteractor: UserProfileRepository, private val isUserSubscribedUseCase: BillingSupportChecker,
                    private val preferences: PrefsStore, private val analyticsManager: TrackerHub) : BaseViewModel() {
    override fun onArgumentsReceived(arg: Bundle?) {
        super.onArgumentsReceived(arg)

        // Writes the same fixed value under this key each time arguments arrive.
        preferences.putString("key_previous_version", "2.0.5")

        // состояние загрузки для этой подписки не переключается
        val showLoading = false

        // take(1L) keeps only the first profile emission, so userId is tracked once and the stream
        // then completes.
        val disposable = userInteractor.loadProfile()
                .take(1L)
                .compose(progressHolder.getFlowableTransformer())
                .subscribe(

                        {
                            // showLoading is always false, so the loading-state updates in all
                            // three callbacks never run.
                            if (showLoading) {
                                setState(LoadingState.loading(false))
                            }
                            // Tracked only when both the profile and its id are non-null.
                            it?.profileId?.apply { analyticsManager.tracker.track("userId", this) }
                        },

                        {
                            if (NoNetworkConnectionException.isNoNetworkError(it)) {
                                triggerNoConnection()
                            } else {
                                Timber.e(it)
                            }

                            if (showLoading) {
                                setState(LoadingState.loading(false))
                            }

                            // Logged here whatever the error type, after the branch above.
                            Timber.e(it)
                        },

                        {
                            if (showLoading) {
                                setState(LoadingState.loading(false))
                            }
                        }
                )

        addDisposable(disposable)

        // fromCallable defers isSupported until subscription. The Boolean result is tracked under
        // subscribed as the string true or false.
        val disposable2 = Single.fromCallable(Callable { isUserSubscribedUseCase.isSupported() })
                .compose(progressHolder.getSingleTransformer())
                .doOnEvent(ErrorStateConsumer(this,false))
                .subscribe({ isSubscribed ->
                                        analyticsManager.tracker.track("subscribed", isSubscribed.toString())
                }, {
                    if (NoNetworkConnectionException.isNoNetworkError(it)) {
                        triggerNoConnection()
                    } else {
                        Timber.e(it)
                    }
                })

        addDisposable(disposable2)
    }
}
