/*
 * Plays a video by loading a URL into a WebView. create packs the video id into the screen's
 * arguments. VideoPresenter turns that id into a URL and publishes it through videoUrl, and the
 * observer here loads it.
 */
package ru.jalvaza.smm.presentation.screens.video

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import ru.jalvaza.smm.R
import ru.jalvaza.smm.ResourceIds
import ru.jalvaza.smm.core.base.NavigationIntent
import ru.jalvaza.smm.ui.loading.BaseLoadingActivity

class VideoPlayerActivity : BaseLoadingActivity<VideoPresenter>() {

    override fun createViewModel(vmProvider: ViewModelProvider): VideoPresenter =
        vmProvider.get(VideoPresenter::class.java)

    override fun onViewModelAttached(viewModel: VideoPresenter) {
        super.onViewModelAttached(viewModel)

        // A null value from the LiveData is skipped, which leaves the current page in place.
        viewModel.videoUrl.observe(this, Observer<String> { url ->
            url?.let {
                findViewById<WebView>(ResourceIds.videoPlayer).loadUrl(url)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.BLACK
        }
        // JavaScript is turned on for the loaded page. The WebViewClient keeps link navigation
        // inside this WebView instead of handing it to another app.
        with(findViewById<WebView>(ResourceIds.videoPlayer)) {
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
            webChromeClient = WebChromeClient()
        }
    }

    companion object {
        /**
         * VideoPresenter reads the id under the literal "VIDEO_ID_ARG", so renaming this key
         * breaks the lookup there.
         */
        private const val VIDEO_ID_ARG = "VIDEO_ID_ARG"

        fun create(videoId: String): NavigationIntent {
            return NavigationIntent(VideoPlayerActivity::class.java, Bundle().apply {
                putString(VIDEO_ID_ARG, videoId)
            })
        }
    }
}
