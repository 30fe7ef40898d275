package ru.jalvaza.smm.presentation.view.imageviewer

import android.view.View

/**
 * Fades the overlay in when it is hidden and out when it shows.
 */
object OverlayUtils {

    fun animate(view: View) {
        view.animate().cancel()
        if (view.visibility == View.VISIBLE) {
            view.animate().alpha(0f).setDuration(200).withEndAction { view.visibility = View.GONE }.start()
        } else {
            view.alpha = 0f
            view.visibility = View.VISIBLE
            view.animate().alpha(1f).setDuration(200).start()
        }
    }
}
