/*
 * Each move sets the view's translationY to the finger's offset and reports the offset. On
 * release, the view either slides off the screen or animates back to 0. onDismiss runs only after
 * the slide-out animation ends, and the spring-back keeps reporting progress frame by frame.
 */
package ru.jalvaza.smm.presentation.view.imageviewer

import android.view.MotionEvent
import android.view.View

/**
 * Drags the dismiss view up or down with the finger and reports the drag; released past a quarter
 * of its height it leaves the screen and dismisses, otherwise it springs back.
 */
class SwipeDismissListener(
    private val dismissView: View,
    private val dismissListener: DismissListener,
    private val progressListener: ProgressListener
) : View.OnTouchListener {

    /**
     * dy is the signed offset, negative when dragged up, and height is the view's height in
     * pixels.
     */
    interface ProgressListener {
        fun onProgress(dy: Float, height: Int)
    }

    private var startY = 0f
    /**
     * A MOVE that arrives with no DOWN seen first starts the drag from its own y, so the view does
     * not jump.
     */
    private var tracking = false

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // The height is read on every event and is 0 before layout. A 0 height never dismisses.
        val height = dismissView.height
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startY = event.y
                tracking = true
            }
            MotionEvent.ACTION_MOVE -> {
                if (!tracking) {
                    startY = event.y
                    tracking = true
                }
                val dy = event.y - startY
                dismissView.translationY = dy
                progressListener.onProgress(dy, height)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                tracking = false
                val dy = dismissView.translationY
                // For a height of 800 the threshold is 200: a dy of 250 slides out, and a dy of
                // -150 springs back.
                if (height > 0 && Math.abs(dy) > height / 4f) {
                    // The view travels its full height in the direction of the drag.
                    dismissView.animate().translationY(if (dy > 0) height.toFloat() else -height.toFloat()).setDuration(200)
                        .withEndAction { dismissListener.onDismiss() }.start()
                } else {
                    dismissView.animate().translationY(0f).setDuration(200)
                        .setUpdateListener { progressListener.onProgress(dismissView.translationY, height) }.start()
                }
            }
        }
        // Every event is consumed, so this listener keeps receiving the whole gesture.
        return true
    }
}
