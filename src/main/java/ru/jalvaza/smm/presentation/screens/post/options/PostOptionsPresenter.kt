/*
 * Backs the post options screen. When arguments arrive it decides whether to emit a one-off hint,
 * and it records in PrefsStore that a hint was seen. It also returns the chosen options to the
 * caller. The watermark action is routed by an asynchronous subscription check, either to the
 * watermark editor or to the premium screen. Hint state uses two preference keys: one for the
 * filter variant and one for the general options.
 */
package ru.jalvaza.smm.presentation.screens.post.options

import android.os.Bundle
import androidx.lifecycle.LiveData
import io.reactivex.Single
import io.reactivex.functions.Consumer
import ru.jalvaza.smm.core.base.BaseViewModel
import ru.jalvaza.smm.core.base.ErrorStateConsumer
import ru.jalvaza.smm.core.base.NavigationIntent
import ru.jalvaza.smm.utils.analytics.TrackerHub
import ru.jalvaza.smm.domain.billing.BillingSupportChecker
import ru.jalvaza.smm.injection.SingleLiveEvent
import ru.jalvaza.smm.model.exceptions.NoNetworkConnectionException
import ru.jalvaza.smm.network.PrefsStore
import ru.jalvaza.smm.presentation.screens.post.create.CreatePostActivity
import ru.jalvaza.smm.presentation.screens.premium.PremiumActivity
import ru.jalvaza.smm.presentation.screens.premium.PremiumFeature
import ru.jalvaza.smm.presentation.screens.preview.image.PhotoItem
import ru.jalvaza.smm.presentation.screens.preview.watermark.Watermark
import ru.jalvaza.smm.presentation.screens.preview.watermark.WatermarkActivity
import timber.log.Timber

class PostOptionsPresenter(
        private val analyticsManager: TrackerHub,
        private val isUserSubscribedUseCase: BillingSupportChecker,
        private val preferences: PrefsStore
) : BaseViewModel() {

    /**
     * Emits PostOptionsState.FilterState only while the matching "shown" flag is still false, and
     * is exposed read-only through getHints.
     */
    private val hintEvents = SingleLiveEvent<PostOptionsState>()

    fun getHints(): LiveData<PostOptionsState> {
        return hintEvents
    }

    /**
     * A null bundle or a missing flag counts as the non-filter case, so the general key is
     * checked. For example, flag true and filter key unset emits FilterState(true); after
     * markHintShown(true) stores that key, later calls emit nothing.
     */
    private fun showHintIfNeeded(arguments: Bundle?) {
        val isFilter = arguments?.getBoolean(IS_FOR_FILTER_EXTRA) ?: false
        val isHintShown = if (isFilter) {
            preferences.getBoolean(POST_OPTIONS_FILTER_HINT_SHOWN, false)
        } else {
            preferences.getBoolean(POST_OPTIONS_HINT_SHOWN, false)
        }
        if (!isHintShown) {
            hintEvents.value = PostOptionsState.FilterState(isFilter)
        }
    }

    override fun onArgumentsReceived(arguments: Bundle?) {
        super.onArgumentsReceived(arguments)
        // The hint check runs after the base class has handled the same arguments.
        showHintIfNeeded(arguments)
    }

    /**
     * Packs the options under CREATE_POST_OPTIONS_EXTRA and hands them to navigate as a
     * result-only intent rather than as a new screen.
     */
    fun setState(options: CreatePostOptions) {
        val returnBundle = Bundle().apply {
            putParcelable(CREATE_POST_OPTIONS_EXTRA, options)
        }
        navigate(NavigationIntent(extras = returnBundle, resultOnly = true))
    }

    fun openWatermarkOrPremium(firstPhoto: PhotoItem, watermarks: ArrayList<Watermark>) {
        // isSupported() runs when subscribed. The result is observed on progressHolder's main
        // scheduler, so tracking and navigation happen there, and ErrorStateConsumer sees both
        // success and error events.
        val disposable = Single.fromCallable { isUserSubscribedUseCase.isSupported() }
                .observeOn(progressHolder.mainScheduler)
                .doOnEvent(ErrorStateConsumer(this, false))
                .subscribe(Consumer {
                    // The screen event is tracked with the subscription result before the
                    // destination is chosen.
                    analyticsManager.tracker.trackScreen(CreatePostActivity::class.java.simpleName, it)
                    if (it) {
                        navigate(WatermarkActivity.create(firstPhoto, 1200, watermarks))
                    } else {
                        // Non-subscribers reach the premium screen with the Watermark feature,
                        // which PremiumActivity uses to pick the pager page.
                        navigate(PremiumActivity.createScreen(PremiumFeature.Watermark))
                    }
                }, NetworkErrorHandler(this))
        // Registered so the subscription is disposed together with the view model.
        addDisposable(disposable)
    }

    /**
     * Pass the same filter flag the hint was shown for; the other value sets the other key, and
     * this hint would appear again.
     */
    fun markHintShown(isFilter: Boolean) {
        if (isFilter) {
            preferences.putBoolean(POST_OPTIONS_FILTER_HINT_SHOWN, true)
        } else {
            preferences.putBoolean(POST_OPTIONS_HINT_SHOWN, true)
        }
    }

    companion object {

        private const val IS_FOR_FILTER_EXTRA = "IS_FOR_FILTER_EXTRA"
        private const val CREATE_POST_OPTIONS_EXTRA = "CREATE_POST_OPTIONS_EXTRA"
        private const val POST_OPTIONS_FILTER_HINT_SHOWN = "key_post_options_filter_hint_shown"
        private const val POST_OPTIONS_HINT_SHOWN = "key_post_options_hint_shown"
    }

    /**
     * Error consumer for the subscription check. A no-network error switches the given view model
     * to its no-connection state, and any other error is only logged through Timber.
     */
    class NetworkErrorHandler(private val viewModel: BaseViewModel) : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            if (NoNetworkConnectionException.isNoNetworkError(throwable)) {
                viewModel.triggerNoConnection()
            } else {
                Timber.e(throwable)
            }
        }
    }
}
