/*
 * Scrolls as usual except when a touch lands on a watermark. onInterceptTouchEvent walks its child
 * hierarchy for PointHitTester views, and if one reports a hit it declines to intercept, so the
 * watermark view keeps the whole drag.
 */
package ru.jalvaza.smm.presentation.screens.preview.watermark

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView

class WatermarkScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    /**
     * Depth-first search that returns true as soon as any PointHitTester on the way reports a hit
     * at screen point x, y.
     */
    private fun containsWatermarkAt(view: View, x: Float, y: Float): Boolean {
        return when {
            view is PointHitTester && view.hitTest(x, y) -> true

            view is ViewGroup && view.childCount == 0 -> false

            view is ViewGroup -> (0 until view.childCount).any { i ->
                containsWatermarkAt(view.getChildAt(i), x, y)
            }

            else -> false
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (childCount == 0) return super.onInterceptTouchEvent(ev)

        val empty = getChildAt(0)
        // Raw screen coordinates are passed because each PointHitTester converts them itself.
        val isTarget = containsWatermarkAt(empty, ev.rawX, ev.rawY)

        return if (isTarget) {
            false
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }
}
