/*
 * Validates the form, publishes the result for the screen, and sends the feedback through the
 * interactor on a Single only when the form is valid. Success shows a toast and navigates with
 * finishOnStart. Failure either triggers the no-connection state or logs the error, then shows its
 * message.
 */
package ru.jalvaza.smm.presentation.screens.feedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.Single
import ru.jalvaza.smm.R
import ru.jalvaza.smm.common.ResourceProvider
import ru.jalvaza.smm.core.base.BaseViewModel
import ru.jalvaza.smm.core.base.ErrorStateConsumer
import ru.jalvaza.smm.core.base.NavigationIntent
import ru.jalvaza.smm.domain.Feedback
import ru.jalvaza.smm.domain.FeedbackInteractor
import ru.jalvaza.smm.model.exceptions.NoNetworkConnectionException
import ru.jalvaza.smm.ui.loading.LoadingState
import timber.log.Timber

class FeedbackViewModel(private val feedbackInteractor: FeedbackInteractor,
                        private val resourceManager: ResourceProvider): BaseViewModel() {
    private val validationState = MutableLiveData<FeedbackState>()

    /**
     * The state is published before returning, so an invalid form still shows its field errors;
     * for subject "Hi" and body " ", isBodyValid is false and nothing is sent.
     */
    private fun validate(subject: String, body: String): Boolean {
        val state = FeedbackState(subject, body)
        validationState.value = state

        return state.isValid
    }

    fun sendFeedback(email: String, subject: String, body: String) {
        if (validate(subject, body)) {
            setState(LoadingState.loading(true))
            // Runs on the io scheduler and reports on the main thread; ErrorStateConsumer sees both success
            // and error events.
            addDisposable(Single.fromCallable { feedbackInteractor.sendFeedback(Feedback(email, subject, body)) }
                    .compose(progressHolder.getSingleTransformer())
                    .doOnEvent(ErrorStateConsumer(this, true))
                    .subscribe({
                        showToast(resourceManager.getString(R.string.feedback_was_sent))
                        navigate(NavigationIntent(finishOnStart = true))
                    }, {
                        if (NoNetworkConnectionException.isNoNetworkError(it)) {
                            triggerNoConnection()
                        } else {
                            Timber.e(it)
                        }
                        // The toast appears for both error kinds and shows the throwable's
                        // message, which may be null.
                        showToast(it.message)
                    }))
        }
    }

    fun getValidationState(): LiveData<FeedbackState> = validationState
}
