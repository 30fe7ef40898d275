package ru.jalvaza.smm.presentation.view

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

/**
 * Special touch listener to track a specific position index on single tap.
 * @param listener the touch listener
 */
class PositionTouchListener(
        private val listener: PositionListener
) : View.OnTouchListener {

    /**
     * Return the position index in container
     * where action happened.
     * @param viewGroup the container view
     * @param x the touch x-coordinate
     */
    private fun childIndexAt(viewGroup: ViewGroup, x: Float): Int {
        // Picks the last child whose left edge is left of x, assuming children are ordered left to
        // right. With lefts 0, 100 and 200, x = 150 gives 1. If x is at or left of the first
        // child's left edge, the result is -1.
        var position = -1
        for (i in 0 until viewGroup.childCount) {
            if (x > viewGroup.getChildAt(i).left) {
                position = i
            }
        }
        return position
    }

    /**
     * Comparisons are strict, so a touch exactly on an edge counts as outside.
     */
    private fun isInside(view: View, x: Int, y: Int): Boolean {
        return y < view.measuredHeight
                && y > 0
                && x > 0
                && x < view.measuredWidth
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Touches on a non-ViewGroup are not consumed.
        if (view !is ViewGroup) {
            return false
        }
        val tx = event.x
        val ty = event.y
        val inside = isInside(view, tx.toInt(), ty.toInt())
        // A cancelled gesture, e.g. taken over by a scrolling parent, is released outside (-1), so
        // it is no tap.
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // A press outside the container reports -1.
                listener.onTouchPressed(if (inside) childIndexAt(view, tx) else -1)
            }
            MotionEvent.ACTION_UP -> {
                listener.onTouchReleased(if (inside) childIndexAt(view, tx) else -1)
            }
            MotionEvent.ACTION_CANCEL -> listener.onTouchReleased(-1)
        }
        // Every event on a ViewGroup is consumed, so the rest of the gesture keeps arriving here.
        return true
    }

    /**
     * Calback interface to track position.
     */
    interface PositionListener {
        /**
         * The view has been touched at the specified position index
         * or has been released outside.
         * @param position the index position or -1 if container has been
         * pressed outside.
         */
        fun onTouchPressed(position: Int)
        /**
         * The view has been released at the specified position index
         * or has been released outside.
         * @param position the index position or -1 if container has been
         * released outside.
         */
        fun onTouchReleased(position: Int)
    }
}
