/*
 * Turns the video id from the screen arguments into a playable URL. The id is read once and
 * loading is shown. getVideoUrl then runs inside a Single, and its result is pushed into
 * videoUrlData for the activity to observe. Failures go to ErrorHandler, which records them as the
 * loading state.
 */
package ru.jalvaza.smm.presentation.screens.video

import timber.log.Timber
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.functions.Consumer
import io.reactivex.Single
import java.util.concurrent.Callable
import ru.jalvaza.smm.core.base.BaseViewModel
import ru.jalvaza.smm.core.base.ErrorStateConsumer
import ru.jalvaza.smm.ui.loading.LoadingState
import ru.jalvaza.smm.domain.VideoUrlFetcher
import ru.jalvaza.smm.model.exceptions.NoNetworkConnectionException

class VideoPresenter constructor(private val videoInteractor: VideoUrlFetcher) : BaseViewModel() {
    private val videoUrlData = MutableLiveData<String>()
    val videoUrl: LiveData<String> get() = videoUrlData

    override fun onArgumentsReceived(args: Bundle?) {
        super.onArgumentsReceived(args)
        // A missing Bundle or a missing key throws here, before any loading state is set.
        val videoId: String = args?.getString("VIDEO_ID_ARG")
            ?: throw IllegalStateException("You should provide video id")
        setState(LoadingState.loading(true))

        val disposable = Single
            .fromCallable(Callable { videoInteractor.getVideoUrl(videoId) })
            .compose(progressHolder.getSingleTransformer())
            .doOnEvent(ErrorStateConsumer(this, true))
            .subscribe(Consumer<String> {
                videoUrlData.value = it
            }, ErrorHandler(this, this, videoId))

        addDisposable(disposable)
    }

    class ErrorHandler(
        private val base: BaseViewModel,
        private val presenter: VideoPresenter,
        private val videoId: String
    ) :
        Consumer<Throwable> {
        /**
         * A no-network error triggers the connection notice, and any other error is logged. Every
         * error is then logged with the id and turned into the screen state.
         */
        override fun accept(error: Throwable) {
            if (NoNetworkConnectionException.isNoNetworkError(error))
                base.triggerNoConnection()
            else
                Timber.e(error)
            Timber.e(error, "Video loading error - $videoId")
            presenter.setState(LoadingState.fromThrowable(error))
        }
    }
}
