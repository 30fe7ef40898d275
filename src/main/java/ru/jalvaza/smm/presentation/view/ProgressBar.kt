package ru.jalvaza.smm.presentation.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import ru.jalvaza.smm.R

/**
 * Class denoting the custom progress bar view
 * Internally includes two rectangles
 */
class ProgressBar : View {

    private var progress: Int = 0
    private var max: Int = 4
    private lateinit var backgroundDrawable: Drawable
    private lateinit var progressDrawable: Drawable
    private var barHeight = 36

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        backgroundDrawable = createDrawable(ContextCompat.getColor(context, R.color.progress_bar_bg))
        progressDrawable = createDrawable(ContextCompat.getColor(context, R.color.progress_bar_valid))
        barHeight = context.resources.getDimensionPixelSize(R.dimen.progress_bar_height)
        setProgress(0, max)
    }

    /**
     * Create the bar drawable
     * @param color the bar color
     */
    private fun createDrawable(@ColorInt color: Int): Drawable {
        val cornerRadius = cornerRadius.toFloat()
        val radii = floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius)
        val roundRectShape = RoundRectShape(radii, null, null)
        val bar = ShapeDrawable(roundRectShape)

        bar.paint.color = color
        bar.paint.style = Paint.Style.FILL_AND_STROKE
        bar.paint.isAntiAlias = true
        // These bounds are provisional because the view may not be laid out yet. onLayout sets the
        // final bounds from the measured width.
        setBarBounds(bar, barHeight)
        return bar
    }

    /**
     * Set absolute bounds to drawable
     * @param drawable the bar drawable
     * @param barWidth the expected value of width
     */
    private fun setBarBounds(drawable: Drawable, barWidth: Int) {
        val height = height
        val actualWidth = if (barWidth == 0) {
            barWidth
        } else {
            // A non-zero width is raised to at least twice the corner radius so both rounded ends
            // fit (radius 8, width 5 gives 16). Zero stays zero, so empty progress draws nothing.
            Math.max(barWidth, cornerRadius * 2)
        }
        // The bar is pinned to the bottom edge of the view and is barHeight tall, whatever the
        // view's own height.
        drawable.setBounds(0, height - barHeight, actualWidth, height)
    }

    /**
     * Return the corner radius
     */
    private val cornerRadius: Int
        get() = context.resources.getDimensionPixelSize(R.dimen.default_corner_radius)

    /**
     * Set progress information to view
     * @param progress the specific progress counter
     * @param max the maximum value for progress counter
     */
    fun setProgress(progress: Int, max: Int) {
        this.progress = progress
        this.max = max
        // Layout is requested rather than just a redraw because the drawable bounds are only
        // recomputed in onLayout.
        requestLayout()
    }

    override fun onDraw(canvas: Canvas) {
        // The background is drawn first so the progress bar paints over it.
        backgroundDrawable.draw(canvas)
        progressDrawable.draw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        setBarBounds(backgroundDrawable, width)
        // Filled width scales with progress/max and is computed in Long so the product cannot
        // overflow Int. For example, width 300, progress 1 and max 4 give 75 px. A max of 0 or
        // less is treated as 1.
        setBarBounds(progressDrawable, (width.toLong() * progress / Math.max(max, 1)).toInt())
    }

    fun setColor(@ColorRes color: Int) {
        progressDrawable = createDrawable(ContextCompat.getColor(context, color))
        // As in setProgress: onLayout gives the new drawable its width.
        requestLayout()
    }
}
