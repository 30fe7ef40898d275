/*
 * The caller passes every touch event to onEvent, and the subclass gets one onDirection call per
 * gesture. The start point and the detected flag are shared between events, so a DOWN has to come
 * before the MOVEs it measures.
 */
package ru.jalvaza.smm.presentation.view.imageviewer

import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * Tells, once per gesture, which way the finger set off: the first move past the touch slop
 * decides, by its larger axis.
 */
abstract class DirectionDetector(context: Context) {

    enum class SwipeDirection { UP, DOWN, LEFT, RIGHT }

    /**
     * The slop is in pixels and already scaled to the screen density.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var startX = 0f
    private var startY = 0f
    private var detected = false

    abstract fun onDirection(direction: SwipeDirection)

    /**
     * The result is true from the move that decides the direction until UP or CANCEL, so a caller
     * can take over the rest of the gesture.
     */
    fun onEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                startY = event.y
                detected = false
            }
            MotionEvent.ACTION_MOVE -> if (!detected) {
                val dx = event.x - startX
                val dy = event.y - startY
                // The comparison is strict: with a slop of 8, a move of dx 9 and dy 3 gives RIGHT,
                // while dx 8 and dy 0 decides nothing yet.
                if (abs(dx) > touchSlop || abs(dy) > touchSlop) {
                    detected = true
                    onDirection(
                        if (abs(dy) > abs(dx)) {
                            // Screen y grows downward, so a negative dy means UP.
                            if (dy < 0) SwipeDirection.UP else SwipeDirection.DOWN
                        } else {
                            if (dx < 0) SwipeDirection.LEFT else SwipeDirection.RIGHT
                        }
                    )
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> detected = false
        }
        return detected
    }
}
