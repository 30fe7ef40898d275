/*
 * Runs start-up cleanup once the screen gets its arguments, then routes the user onward.
 * initialize shows loading and calls cleanUp inside a Single. On success, openNextScreen picks
 * onboarding, the features screen or the main screen. ErrorHandler logs other failures, but it
 * still routes the user when the error is a no-network one.
 */
package ru.jalvaza.smm.presentation.screens.splash

import timber.log.Timber
import android.os.Bundle
import com.vk.sdk.VKAccessToken
import com.vk.sdk.VKSdk
import io.reactivex.functions.Consumer
import io.reactivex.Single
import java.util.concurrent.Callable
import ru.jalvaza.smm.core.base.BaseViewModel
import ru.jalvaza.smm.core.base.ErrorStateConsumer
import ru.jalvaza.smm.ui.loading.LoadingState
import ru.jalvaza.smm.domain.CacheCleaner
import ru.jalvaza.smm.model.exceptions.NoNetworkConnectionException
import ru.jalvaza.smm.network.PrefsStore
import ru.jalvaza.smm.presentation.screens.main.MainActivity
import ru.jalvaza.smm.presentation.screens.onboarding.OnBoardingActivity
import ru.jalvaza.smm.presentation.screens.onboarding.features.FeaturesActivity

class SplashPresenter constructor(
    private val initInteractor: CacheCleaner,
    private val preferences: PrefsStore
) : BaseViewModel() {
    override fun onArgumentsReceived(args: Bundle?) {
        initialize()
    }

    private fun initialize() {
        setState(LoadingState.loading(true))
        // ErrorStateConsumer sees both success and failure through doOnEvent before the subscribe
        // callbacks run, and the disposable is handed to addDisposable.
        val disposable = Single
            .fromCallable(Callable<Unit> {
                initInteractor.cleanUp()
                Thread.sleep(0)
            })
            .compose(progressHolder.getSingleTransformer())
            .doOnEvent(ErrorStateConsumer(this, true))
            .subscribe(Consumer<Any> { openNextScreen() }, ErrorHandler(this, this))

        addDisposable(disposable)
    }

    private fun openNextScreen() {
        // Login is checked first, so a logged-out user reaches onboarding even when the version
        // has also changed.
        val needLogIn = !VKSdk.isLoggedIn() || VKAccessToken.currentToken() == null
        // Any stored value other than "2.0.5" counts as changed, including null when the key is
        // absent. For example, "2.0.4" with a valid token opens FeaturesActivity.
        val versionChanged =
            preferences.getString("key_previous_version", null) != "2.0.5"

        when {
            needLogIn -> navigate(OnBoardingActivity.createIntent())
            versionChanged -> navigate(FeaturesActivity.newIntent())
            else -> navigate(MainActivity.createScreen())
        }
    }

    /**
     * A nested class holds no outer reference, so the presenter is passed in as its own argument.
     * Here both arguments are the same object.
     */
    class ErrorHandler(private val base: BaseViewModel, private val presenter: SplashPresenter) :
        Consumer<Throwable> {
        override fun accept(error: Throwable) {
            if (NoNetworkConnectionException.isNoNetworkError(error))
                base.triggerNoConnection()
            else
                Timber.e(error)
            if (NoNetworkConnectionException.isNoNetworkError(error)) {
                presenter.openNextScreen()
            }
        }
    }
}
