/*
 * Shows a dismissible tooltip: a bubble with a title, a message and a small tip image that can
 * point at an anchor view. The constructors inflate an overlay layout and the bubble layout into
 * this frame, tint the bubble black, and size and place it from styled attributes. show fills the
 * texts and can move the tip below the bubble. After the next layout it shifts the tip under the
 * anchor's centre. A click on the frame fades it out, hides it and calls onDismiss. Child views
 * are looked up by id and cached.
 */
package ru.jalvaza.smm.presentation.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ru.jalvaza.smm.R
import ru.jalvaza.smm.ui.dpToPx
import ru.jalvaza.smm.ui.hide
import ru.jalvaza.smm.ui.setVisible

class TooltipView : FrameLayout {

    @JvmOverloads
    constructor(
            context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        applyAttributes(attrs)
    }

    constructor(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int,
            defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        applyAttributes(attrs)
    }

    /**
     * Invoked only after the fade-out started by a click has finished and the view has been
     * hidden.
     */
    var onDismiss: (() -> Unit)? = null
    private var showing = false
    private val viewCache = HashMap<Int, View>()

    private val animDuration = 400L

    private fun hide() {
        animate().alpha(0f).setDuration(animDuration).withEndAction {
            (this as View).hide()
            onDismiss?.invoke()
        }.start()
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        // The overlay is inflated before the bubble layout, so its views come first in child
        // order; flipBubble relies on getChildAt(0).
        inflate(context, R.layout.view_tooltip_overlay, this)
        inflate(context, R.layout.view_tooltip, this)

        val bubble = findCachedView(R.id.tooltipBubble) as LinearLayout

        bubble.background.apply {
            // SRC_IN keeps the drawable's shape and alpha but paints it solid black.
            colorFilter = PorterDuffColorFilter(ContextCompat.getColor(context, R.color.black),
                PorterDuff.Mode.SRC_IN)
        }

        // Attributes absent from the set fall back to 0, including the bubble width.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TooltipView)

        val backgroundView = findCachedView(R.id.bubble) as LinearLayout
        with(backgroundView.layoutParams as FrameLayout.LayoutParams) {
            width = ta.getDimensionPixelSize(R.styleable.TooltipView_tv_bubbleWidth, 0)
            topMargin = ta.getDimensionPixelOffset(R.styleable.TooltipView_tv_topMargin, 0)
            rightMargin = ta.getDimensionPixelOffset(R.styleable.TooltipView_tv_marginRight, 0)
            backgroundView.layoutParams = this
        }

        val cornerView = findCachedView(R.id.tipCorner) as ImageView
        with(cornerView.layoutParams as LinearLayout.LayoutParams) {
            rightMargin = ta.getDimensionPixelOffset(R.styleable.TooltipView_tv_tipMarginRight, 0)
            cornerView.layoutParams = this
        }

        ta.recycle()

        setOnClickListener {
            hide()
        }
    }

    /**
     * Ids that are not found return null and are not cached, so a later call searches the view
     * tree again.
     */
    fun findCachedView(resId: Int) : View? {
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById<View>(resId) ?: return null
            viewCache[resId] = view
        }
        return view
    }

    fun show(title: String, message: String, anchor: View?, flip: Boolean = false) {
        // A fade-out still running would hide the tooltip shown now.
        animate().cancel()
        showing = true
        (findCachedView(R.id.tvTitle) as TextView).text = title
        (findCachedView(R.id.tvMessage) as TextView).text = message

        if (flip) flipBubble()

        (findCachedView(R.id.bubble) as LinearLayout).viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                // Deferred to the bubble's next layout so that window positions are final; the
                // listener removes itself so later layouts leave the tip alone.
                override fun onGlobalLayout() {
                    (findCachedView(R.id.bubble) as LinearLayout).viewTreeObserver
                        .removeOnGlobalLayoutListener(this)

                    // Without an anchor the tip keeps its current margin.
                    anchor?.let {
                        val loc = IntArray(2)
                        anchor.getLocationInWindow(loc)
                        val anchorCenterX = loc[0] + anchor.width / 2
                        (findCachedView(R.id.bubble) as LinearLayout)
                            .getLocationInWindow(loc)
                        val bubble = (findCachedView(R.id.tipCorner) as ImageView)
                        with(bubble.layoutParams as LinearLayout.LayoutParams) {
                            // Centres the tip under the anchor relative to the bubble's left edge,
                            // using the tip's layout-param width. An anchor at x 300 with width
                            // 100 has its centre at 350; a bubble at x 40 and a tip width of 24
                            // give leftMargin 350 - 40 - 12 = 298.
                            val dx = anchorCenterX - loc[0] - width / 2
                            leftMargin = dx
                            (findCachedView(R.id.tipCorner) as ImageView).layoutParams = this
                        }
                        (findCachedView(R.id.tipCorner) as ImageView).requestLayout()
                    }
                }
            })

        // showing was set just above, so this branch fades in only when the view is GONE;
        // otherwise the tooltip appears at full alpha at once.
        if (!showing || visibility == View.GONE) {
            alpha = 0f
            setVisible()
            animate()
                .alpha(1f)
                .setDuration(animDuration)
                .withEndAction {
                    showing = false
                }
                .start()
        } else {
            alpha = 1f
            setVisible()
            showing = false
        }
    }

    /**
     * Rotates the tip 180 degrees and moves it to the bubble's last child, so it points down below
     * the bubble. Flipping again leaves it there.
     */
    private fun flipBubble() {
        with(findCachedView(R.id.tipCorner) as ImageView) {
            rotation = 180f
            (findCachedView(R.id.bubble) as LinearLayout).removeView(this)
            (findCachedView(R.id.bubble) as LinearLayout).addView(this)
        }

        with((findCachedView(R.id.bubble) as LinearLayout)
                .layoutParams as FrameLayout.LayoutParams) {
            // The flipped bubble sits at the frame's bottom-start corner, 16 dp in and 60 dp up.
            gravity = Gravity.START or Gravity.BOTTOM
            leftMargin = dpToPx(16f)
            bottomMargin = dpToPx(60f)
            (findCachedView(R.id.bubble) as LinearLayout).layoutParams = this
        }

        // Child 0 is the first inflated view; its margin moves from the top to 44 dp at the
        // bottom.
        with(getChildAt(0).layoutParams as FrameLayout.LayoutParams) {
            topMargin = dpToPx(0f)
            bottomMargin = dpToPx(44f)
            getChildAt(0).layoutParams = this
        }

        (findCachedView(R.id.tipCorner) as ImageView).scaleType = ImageView.ScaleType.FIT_XY
    }
}
