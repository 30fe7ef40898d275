/*
 * Shows one dot per ViewPager page in a horizontal row and fills the dot of the selected page. The
 * constructors read colours, dot size and spacing from styled attributes. setViewPager builds the
 * dots from the adapter's count and rebuilds them whenever the adapter reports a change. On each
 * page selection it activates the matching dot and deactivates the rest. Each dot is a
 * CircleIndicator child that measures itself as a dotSize square and redraws only when its state
 * flips.
 */
package ru.jalvaza.smm.presentation.view

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import ru.jalvaza.smm.R
import ru.jalvaza.smm.ui.dpToPx

/**
 * Class denoting the indicator view which displays current position
 * by ViewPager widget.
 */
open class ViewPagerIndicator : LinearLayout {

    /**
     * All four stay 0 without an attribute set, giving zero-sized, transparent dots with no
     * spacing.
     */
    private var dotSize = 0
    private var activeColor = 0
    private var inactiveColor = 0
    private var dotSpacing = 0
    
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        readAttributes(context, attrs)
    }

    constructor(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int,
            defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        readAttributes(context, attrs)
    }

    /**
     * setCircleActive requires every child to extend this class and throws otherwise.
     */
    abstract class Indicator(context: Context) : View(context) {
        abstract fun deactivate()
        abstract fun activate()
    }

    private class CircleIndicator(
        context: Context,
        private val dotSize: Int,
        activeColor: Int,
        inactiveColor: Int
    ) : Indicator(context) {

        companion object {
            private val dotGap = dpToPx(2f)
        }

        /**
         * Both paints are built once, so onDraw only has to pick one by state.
         */
        private val activePaint = Paint().apply {
            style = Paint.Style.FILL
            color = activeColor
            isAntiAlias = true
        }

        private val inactivePaint = Paint().apply {
            style = Paint.Style.FILL
            color = inactiveColor
            isAntiAlias = true
        }

        private var active = false

        /**
         * Make indicator active from the point of view
         * of user.
         */
        override fun activate() {
            // The guard skips a redraw when the state is unchanged, since setCircleActive calls
            // activate or deactivate on every dot at each page change.
            if (active) {
                return
            }
            active = true
            invalidate()
        }

        /**
         * Make indicator inactive from the point of view
         * of user.
         */
        override fun deactivate() {
            if (!active) {
                return
            }
            active = false
            invalidate()
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            // Both centre coordinates use the height, which equals the width because onMeasure
            // sets a square; dotSize 20 gives a radius-10 circle at (10, 10).
            val cx = (measuredHeight / 2).toFloat()
            val cy = (measuredHeight / 2).toFloat()
            val radius = (dotSize / 2).toFloat()
            val paint = if (active) {
                activePaint
            } else {
                inactivePaint
            }
            canvas.drawCircle(cx, cy, radius, paint)
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            // Ignores the parent's measure specs and always requests dotSize by dotSize.
            setMeasuredDimension(dotSize, dotSize)
        }
    }

    private fun createDot(isLast: Boolean): View {
        return CircleIndicator(context, dotSize, activeColor, inactiveColor).apply {
            // Only dots before the last get a right margin, so spacing falls between dots and not
            // after the row: three dots with spacing 6 add two gaps, 12 px in all. The last dot
            // gets default params from addView.
            if (!isLast) {
                layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                    rightMargin = dotSpacing
                }
            }
        }
    }

    /**
     * Read styleable attributes
     * @param context the Context
     * @param attrs the set of attributes
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        // Colour 0 is fully transparent.
        setBackgroundColor(0)
        orientation = HORIZONTAL
        attrs?.let {
            // Styleable indices: 0 dot spacing, 1 dot size, 2 inactive color, 3 active color
            val ta = context.obtainStyledAttributes(it, R.styleable.ViewPagerIndicator)
            // Missing attributes fall back to black, 20 px dots and 6 px spacing.
            activeColor = ta.getColor(R.styleable.ViewPagerIndicator_vpi_selectedColor, Color.BLACK)
            inactiveColor = ta.getColor(R.styleable.ViewPagerIndicator_vpi_inactiveColor, Color.BLACK)
            dotSize = ta.getDimensionPixelSize(R.styleable.ViewPagerIndicator_vpi_dotSize, 20)
            dotSpacing = ta.getDimensionPixelSize(R.styleable.ViewPagerIndicator_vpi_dotGap, 6)
            ta.recycle()
        }
    }

    /**
     * Set number of indicator items
     * @param count the number of indicators
     */
    protected fun setCount(count: Int) {
        // Dots are always rebuilt from scratch; a count of 0 or less leaves the row empty.
        removeAllViews()
        if (count <= 0) {
            return
        }
        for (i in 0 until count) {
            addView(createDot(i == count - 1))
        }
        // The first dot always starts active, whatever page the pager shows.
        setCircleActive(0)
        invalidate()
        requestLayout()
    }

    /**
     * Make certain indicator active from the point of view of user
     * @param position the position which will be selected
     */
    fun setCircleActive(position: Int) {
        // A position outside 0 until childCount leaves every dot inactive.
        val count = childCount
        for (i in 0 until count) {
            val view = getChildAt(i) as? Indicator
                    ?: throw IllegalStateException("All childs must be instances of Indicator")
            if (i != position) {
                view.deactivate()
            } else {
                (getChildAt(position) as Indicator).activate()
            }
        }
    }

    /**
     * Bind the ViewPager to indicator view.
     * @param viewPager the ViewPager source
     */
    fun setViewPager(viewPager: ViewPager) {
        // The adapter must be set first; the observer below is registered on this adapter instance
        // only.
        val adapter = viewPager.adapter
                ?: throw IllegalStateException("Set adapter to viewPager before call setViewPager(ViewPager viewPager)")
        adapter.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() {
                super.onChanged()
                removeAllViews()
                // Rebuilding also moves the active dot back to the first one until the next page
                // selection.
                setCount(adapter.count)
            }
        })

        setCount(adapter.count)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }
            // Only completed selections move the active dot; scroll progress is ignored.
            override fun onPageSelected(position: Int) {
                setCircleActive(position)
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }
}
