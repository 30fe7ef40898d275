/*
 * Inserts a gap under every child view tagged "DIVIDER_TAG" and paints the divider drawable in
 * that gap. getItemOffsets reserves the drawable's intrinsic height below such a view, and onDraw
 * later fills exactly that strip, so both methods must use the same tag check and the same height.
 */
package ru.jalvaza.smm.feed.adapter

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DividerItemDecoration(
    private val divider: Drawable,
    private val leftOffset: Int = 0,
    private val rightOffset: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        if (view.tag == "DIVIDER_TAG") {
            outRect.bottom = divider.intrinsicHeight
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // The divider spans the parent's inner width minus the extra offsets. For example, width
        // 400, padding 16 on each side and offsets 8 and 0 give left 24 and right 384.
        val left = parent.paddingLeft + leftOffset
        val right = parent.width - parent.paddingRight - rightOffset

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            if ("DIVIDER_TAG" == child.tag) {
                val params = child.layoutParams as RecyclerView.LayoutParams
                // Starts below the child's bottom margin, which is where the offset reserved in
                // getItemOffsets lies.
                val top = child.bottom + params.bottomMargin
                val bottom = top + divider.intrinsicHeight
                divider.setBounds(left, top, right, bottom)
                divider.draw(c)
            }
        }
    }

    // Last in the body: followed by a member, the soft keyword `override` would be read as the
    // companion's name.
    companion object
}
