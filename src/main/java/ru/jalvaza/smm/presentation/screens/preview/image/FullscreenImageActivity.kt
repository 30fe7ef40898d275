/*
 * Shows a list of photos in a full-screen, swipeable pager with a controls overlay, and lets a
 * vertical swipe dismiss the screen. Every touch passes through dispatchTouchEvent. It feeds the
 * scale, tap and direction detectors, then routes the event to the pager, to the swipe-dismiss
 * listener, or to normal view dispatch when the current image is zoomed. A single tap toggles the
 * overlay and system bars through Handler-posted runnables that cancel each other. The presenter
 * supplies the photos, focused position and title through LiveData, and receives the visible page
 * index and remove requests.
 */
package ru.jalvaza.smm.presentation.screens.preview.image

import android.os.Bundle
import android.os.Handler
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.android.synthetic.main.activity_fullscreen_photo.*
import ru.jalvaza.smm.R
import ru.jalvaza.smm.core.base.BaseViewModelActivity
import ru.jalvaza.smm.core.base.NavigationIntent
import ru.jalvaza.smm.utils.WatermarkStore
import ru.jalvaza.smm.presentation.screens.preview.watermark.WatermarkRenderer
import ru.jalvaza.smm.presentation.view.imageviewer.DirectionDetector
import ru.jalvaza.smm.presentation.view.imageviewer.DismissListener
import ru.jalvaza.smm.presentation.view.imageviewer.OverlayUtils
import ru.jalvaza.smm.presentation.view.imageviewer.SwipeDismissListener
import ru.jalvaza.smm.ui.hide
import ru.jalvaza.smm.ui.setVisible

/**
 * Receives callbacks from three places: removeImage from the remove dialog, and onDismiss and
 * onProgress from SwipeDismissListener while a vertical drag runs.
 */
class FullscreenImageActivity : BaseViewModelActivity<ImagePreviewPresenter>(), RemoveImageDialogFragment.RemoveImageController, DismissListener, SwipeDismissListener.ProgressListener {

    /**
     * Built without a Looper argument, so it posts to the thread that creates the activity, and
     * all the runnables below run there.
     */
    private val handler = Handler()

    /**
     * Hides both the status bar and the navigation bar; IMMERSIVE_STICKY lets an edge swipe reveal
     * them briefly without clearing these flags.
     */
    private val enterFullscreenRunnable = Runnable {
        fullscreenImagesPager.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LOW_PROFILE or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    private val showOverlayRunnable = Runnable { OverlayUtils.animate(overlayView) }

    private var controlsVisible: Boolean = false

    private lateinit var imageAdapter: ImagePagerAdapter
    private lateinit var swipeDismissListener: SwipeDismissListener

    private lateinit var directionDetector: DirectionDetector
    private lateinit var gestureDetector: GestureDetectorCompat
    private lateinit var scaleDetector: ScaleGestureDetector

    /**
     * Set by directionDetector once the gesture shows a direction, and reset to null on every
     * ACTION_DOWN, so it only describes the current gesture.
     */
    private var currentDirection: DirectionDetector.SwipeDirection? = null

    /**
     * Holds the result of the last DOWN or UP sent to the visible overlay; while it is true, a
     * confirmed single tap does not toggle the controls.
     */
    private var overlayTouched = false
    /**
     * Latched when a pinch or second pointer appears before any direction is known, and cleared on
     * the next ACTION_DOWN; it stops the rest of that gesture from starting a swipe-dismiss.
     */
    private var multiTouchActive = false

    /**
     * Throws if the activity is started without extras; newInstance always supplies them.
     */
    private val removeNeededLazy: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        intent.extras!!.getBoolean("ru.jalvaza.smm.extra.REMOVE_NEEDED")
    }

    /**
     * Animates the overlay now and hides the bars 300 ms later; it cancels a pending show so that
     * a quick hide after a show does not bring the overlay back.
     */
    private var hideOverlay =
            Runnable {
                OverlayUtils.animate(overlayView)
                controlsVisible = false
                handler.removeCallbacks(showOverlayRunnable)
                handler.postDelayed(enterFullscreenRunnable, 300)
            }

    @Inject
    lateinit var watermarkManager: WatermarkStore

    @Inject
    lateinit var addWatermarkUseCase: WatermarkRenderer

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        handleTouchEvent(event)

        // A pinch that starts before any swipe direction goes to the pager, so the page can zoom
        // it.
        if (currentDirection == null && (scaleDetector.isInProgress || event.pointerCount > 1)) {
            multiTouchActive = true
            return fullscreenImagesPager.dispatchTouchEvent(event)
        }

        // The direction detector runs only while the current image is unzoomed, so panning a
        // zoomed image never turns into a page swipe or a dismiss.
        if (!imageAdapter.isZoomed(currentItem())) {
            directionDetector.onEvent(event)

            currentDirection?.let {
                when(it) {
                    DirectionDetector.SwipeDirection.UP,
                    DirectionDetector.SwipeDirection.DOWN -> {
                        // A vertical drag is blocked during multi-touch or while the pager is
                        // still settling; the event then falls through and is consumed.
                        if (!multiTouchActive && fullscreenImagesPager.isIdle()) {
                            return swipeDismissListener.onTouch(rootContainer, event)
                        }
                    }
                    DirectionDetector.SwipeDirection.LEFT,
                    DirectionDetector.SwipeDirection.RIGHT -> {
                        return fullscreenImagesPager.dispatchTouchEvent(event)
                    }
                }
            }
            // The gesture has no direction yet, or a vertical drag is blocked: the event is
            // swallowed, and child views see only what onTouchDown and onTouchUp forward.
            return true
        }

        return super.dispatchTouchEvent(event)
    }

    override fun onProgress(dy: Float, height: Int) {
        // Fades linearly to 0.75 at one screen height of drag. For example, height 1000 and dy 200
        // give 1 − 200/4000 = 0.95.
        val alpha = 1f - 1f / height / 4 * abs(dy)
        backgroundView.alpha = alpha
    }

    override fun onViewModelAttached(viewModel: ImagePreviewPresenter) {
        super.onViewModelAttached(viewModel)

        viewModel.photos.observe(this, Observer {
            it?.let { imageAdapter.setAttaches(it) }
        })
        viewModel.focusedPosition.observe(this, Observer {
            it?.let {
                // Jumps without animation, so the pager shows no page-by-page scroll to the
                // focused photo.
                fullscreenImagesPager.setCurrentItem(it, false)
            }

        })
        viewModel.title.observe(this, Observer {
            supportActionBar?.title = it
        })
        viewModel.subject.observe(this, ActionObserver())
    }

    override fun createViewModel(vmProvider: ViewModelProvider): ImagePreviewPresenter {
        return vmProvider.get(ImagePreviewPresenter::class.java)
    }

    override fun onStart() {
        super.onStart()
        // Rebinds every page each time the activity becomes visible again.
        imageAdapter.notifyDataSetChanged()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        setContentView(R.layout.activity_fullscreen_photo)
        setToolbar(null, R.drawable.ic_arrow_back_white_24px)

        imageAdapter = ImagePagerAdapter(watermarkManager, addWatermarkUseCase)
        // The root container gets the listener for its own touches, and dispatchTouchEvent also
        // calls it directly during vertical drags.
        swipeDismissListener =
                SwipeDismissListener(dismissView, this, this).apply {
                    rootContainer.setOnTouchListener(this)
                }

        directionDetector = object : DirectionDetector(this) {
            override fun onDirection(direction: DirectionDetector.SwipeDirection) {
                currentDirection = direction
            }
        }

        gestureDetector = GestureDetectorCompat(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
                if (fullscreenImagesPager.isIdle()) {
                    handleTap(event, overlayTouched)
                }
                // Returning false leaves the tap unconsumed; only taps made while the pager is
                // idle can toggle the controls.
                return false
            }
        })

        // The listener does nothing; the detector is only polled through isInProgress.
        scaleDetector = ScaleGestureDetector(this, ScaleGestureDetector.SimpleOnScaleGestureListener())

        fullscreenImagesPager.adapter = imageAdapter
        fullscreenImagesPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Reports the page that covers more than half the screen on every scroll frame.
                // For example, position 2 with offset 0.6 sends 3, and with offset 0.4 sends 2.
                val offsetIndex = if (positionOffset > 0.5f) position + 1 else position
                viewModel.onPageSelected(offsetIndex)
            }

            override fun onPageSelected(position: Int) {}
        })

        // The controls start as visible, so the first tap hides them.
        controlsVisible = true

        if (isRemoveNeeded()) {
            fullscreenImageRemove.setVisible()
            fullscreenImageRemove.setOnClickListener { showRemoveDialog() }
            fullscreenImageWatermark.hide()
            // The watermark button stays hidden in both branches; here it still gets a listener
            // that passes the current attach to setState.
            fullscreenImageWatermark.setOnClickListener { viewModel.setState(imageAdapter.getAttach(currentItem()))}
        } else {
            fullscreenImageRemove.hide()
            fullscreenImageWatermark.hide()
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Lays the content out under the bars and dims the bars without hiding them; the full
        // immersive mode comes only from enterFullscreenRunnable.
        fullscreenImagesPager.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LOW_PROFILE
    }

    override fun onDismiss() = supportFinishAfterTransition()

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Back on a zoomed image resets the zoom and consumes the key, so the activity is not
        // left; the check on isCanceled ignores aborted presses.
        if (keyCode == KeyEvent.KEYCODE_BACK && !event.isCanceled && imageAdapter.isZoomed(currentItem())) {
            imageAdapter.resetZoom(currentItem())
            return true
        }

        return super.onKeyUp(keyCode, event)
    }

    override fun onBackPressed() {
        // Back handling goes to the presenter; the activity's default back behaviour is not
        // invoked here.
        viewModel.returnRemovedScans()
    }

    override fun removeImage(uid: String) = viewModel.removeImage(uid)

    private fun currentItem() = fullscreenImagesPager.currentItem

    /**
     * Runs before any routing. DOWN and UP are always forwarded, and both detectors always see the
     * full event stream, whichever view ends up handling the gesture.
     */
    private fun handleTouchEvent(event: MotionEvent) {
        if (event.action == MotionEvent.ACTION_UP) {
            onTouchUp(event)
        }
        if (event.action == MotionEvent.ACTION_DOWN) {
            onTouchDown(event)
        }
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
    }

    /**
     * Resets the per-gesture state first. The pager, the swipe listener and the overlay each get
     * the DOWN here, because the routing in dispatchTouchEvent may later consume it.
     */
    private fun onTouchDown(event: MotionEvent) {
        currentDirection = null
        multiTouchActive = false
        fullscreenImagesPager.dispatchTouchEvent(event)
        swipeDismissListener.onTouch(rootContainer, event)
        overlayTouched = dispatchToOverlay(event)
    }

    private fun onTouchUp(event: MotionEvent) {
        swipeDismissListener.onTouch(rootContainer, event)
        fullscreenImagesPager.dispatchTouchEvent(event)
        overlayTouched = dispatchToOverlay(event)
    }

    private fun dispatchToOverlay(event: MotionEvent) =
            if (overlayView.visibility == View.VISIBLE) overlayView.dispatchTouchEvent(event) else false

    /**
     * onSingleTapConfirmed fires after the double-tap timeout, so overlayTouched already holds the
     * result from the UP event.
     */
    private fun handleTap(event: MotionEvent, overlayTouched: Boolean) {
        if (!overlayTouched) {
            toggleControls()
            // Re-dispatches the tap through the normal view hierarchy, and the toolbar receives it
            // too.
            super.dispatchTouchEvent(event)
        }
    }

    private fun toggleControls() {
        if (controlsVisible) {
            hideOverlay.run()
        } else {
            showControls()
        }
    }

    private fun isRemoveNeeded(): Boolean = removeNeededLazy

    /**
     * Clears the hide flags so the bars return at once; the overlay animates 300 ms later, and any
     * pending fullscreen switch is cancelled.
     */
    private fun showControls() {
        fullscreenImagesPager.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        controlsVisible = true
        handler.removeCallbacks(enterFullscreenRunnable)
        handler.postDelayed(showOverlayRunnable, 300)
    }

    private fun showRemoveDialog() {
        // Stops a pending fullscreen switch, so the bars do not hide while the dialog is opening.
        handler.removeCallbacks(enterFullscreenRunnable)
        val attach = imageAdapter.getAttach(currentItem())
        RemoveImageDialogFragment.newInstance(attach.id)
                .show(supportFragmentManager, "remove_photo")
    }

    private class ActionObserver<T> : Observer<T> {

        override fun onChanged(t: T?) {
            t?.let {
                val action = it as PhotoSource
            }
        }
    }

    companion object {

        /**
         * requestCode travels on the NavigationIntent, not in the bundle. removeNeeded
         * defaults to false, which hides the remove button.
         */
        fun newInstance(photos: List<PhotoItem>, uid: String,
                        requestCode: Int, removeNeeded: Boolean = false): NavigationIntent {
            val bundle = Bundle()
            bundle.putParcelableArrayList("ru.jalvaza.smm.extra.DOCUMENT_SCANS_LIST", ArrayList(photos))
            // This key must match the one removeNeededLazy reads back.
            bundle.putBoolean("ru.jalvaza.smm.extra.REMOVE_NEEDED", removeNeeded)
            bundle.putString("ru.jalvaza.smm.extra.FOCUSED_IMAGE_UID", uid)
            return NavigationIntent(FullscreenImageActivity::class.java, bundle,
                    requestCode = requestCode)
        }
    }

}
