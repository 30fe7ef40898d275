/*
 * Draws a drawable as a horizontal divider between RecyclerView rows. getItemOffsets reserves the
 * divider's intrinsic height above every row except adapter position 0 and rows tagged
 * DIVIDER_NOT_NEED. onDraw paints the divider just below each laid-out child whose next sibling is
 * not tagged, so both passes must see the same tags.
 */
package ru.jalvaza.smm.presentation.view

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DividerDecoration(
    private val divider: Drawable,
    private val startInset: Int = 0,
    private val endInset: Int = 0
) : RecyclerView.ItemDecoration() {

    companion object {
        const val DIVIDER_NOT_NEED = "DIVIDER_NOT_NEED"
    }

    /**
     * Uses layout child indices, not adapter positions; the last visible child has no next sibling
     * and always qualifies.
     */
    private fun shouldDraw(i: Int, parent: RecyclerView) =
        i == parent.childCount - 1 || parent.getChildAt(i + 1).tag != DIVIDER_NOT_NEED

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if (parent.getChildAdapterPosition(view) != 0 && view.tag != DIVIDER_NOT_NEED) {
            outRect.top = divider.intrinsicHeight
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // E.g. width 1080, padding 16 on each side and startInset 72 give a divider spanning x 88
        // to 1064.
        val left = parent.paddingLeft + startInset
        val right = parent.width - parent.paddingRight - endInset
        for (i in 0 until parent.childCount) {
            if (shouldDraw(i, parent)) {
                val child = parent.getChildAt(i)
                val childParams = child.layoutParams as RecyclerView.LayoutParams
                val top = child.bottom + childParams.bottomMargin
                val bottom = top + divider.intrinsicHeight
                divider.setBounds(left, top, right, bottom)
                divider.draw(c)
            }
        }
    }
}
