/*
 * Draws text and image watermarks over a view and lets touch drags move, rotate, resize or fade
 * them, and a tap on a corner icon delete one. Each item keeps its state in a WatermarkSettings
 * object. On every onDraw, render recomputes the item's bounds and centre, builds a padded border
 * rect, rotates the canvas by the item's angle and draws the content, plus four handles when
 * controlsNeed is set. Touch handling reads the rects left by the last render: ACTION_DOWN picks a
 * HitTarget, ACTION_MOVE sends each finger step to that item, and ACTION_UP may delete it. Hit
 * tests undo the item's rotation first.
 */
package ru.jalvaza.smm.presentation.screens.preview.watermark

import timber.log.Timber
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import ru.jalvaza.smm.R
import ru.jalvaza.smm.ui.dpToPx
import ru.jalvaza.smm.ui.getDrawableCompat
import ru.jalvaza.smm.ui.spToPx

class WatermarkControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), PointHitTester {

    /**
     * Drawing order is list order, so later items paint over earlier ones; touch and delete code
     * address items by their index in this list.
     */
    val watermarkItems = mutableListOf<WatermarkItem>()

    /**
     * The four handle icons are shared by every item; render sets their bounds just before each
     * draw.
     */
    private val deleteIcon: Drawable = context.getDrawableCompat(R.drawable.ic_delete)!!
    private val rotateIcon: Drawable = context.getDrawableCompat(R.drawable.ic_rotate)!!
    private val zoomIcon: Drawable = context.getDrawableCompat(R.drawable.ic_zoom)!!
    private val opacityIcon: Drawable = context.getDrawableCompat(R.drawable.ic_opacity)!!

    /**
     * When false, handles are neither drawn nor hit-tested, so only moving through the border rect
     * works.
     */
    var controlsNeed: Boolean = false

    /**
     * Last touch position; ACTION_MOVE replaces it after each event, so every move handler sees
     * only the step since the previous event.
     */
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Set on ACTION_DOWN and cleared to null on ACTION_UP.
     */
    private var activeTarget: HitTarget? = null

    /**
     * Reused by hitTest for getLocationOnScreen, so each call fills the same array.
     */
    private val screenLocation = IntArray(2)

    /**
     * Items are tested from index 0 up and the first hit wins, while onDraw paints later items on
     * top, so where two items overlap the lower one takes the touch.
     */
    private fun findTargetAt(x: Float, y: Float): HitTarget {
        watermarkItems.forEachIndexed { index, item ->
            val target = item.hitTest(x, y, index)
            if (target != HitTarget.NoTarget) return target
        }
        return HitTarget.NoTarget
    }

    fun clearWatermarks() {
        watermarkItems.clear()
        invalidate() // Перерисовать View после удаления всех водяных знаков
    }

    /**
     * Centres the bitmap with the view's current width and height and records its size as shearX
     * and shearY; its scale starts at 1 in ImageWatermark.
     */
    fun addImageWatermark(uri: Uri, bitmap: Bitmap) {
        watermarkItems.add(
            ImageWatermark(
                uri,
                bitmap,
                WatermarkSettings(
                    positionX = (this.width - bitmap.width) / 2f,
                    positionY = (this.height - bitmap.height) / 2f,
                    shearX = bitmap.width.toFloat(),
                    shearY = bitmap.height.toFloat(),
                )
            )
        )
        invalidate() // Обновить отображение
    }

    /**
     * A NaN position defers centring to TextWatermark.updateLayout, which runs during drawing,
     * when the view size and text bounds are known.
     */
    fun addTextWatermark(text: String) {
        watermarkItems.add(
            TextWatermark(
                text,
                WatermarkSettings(
                    positionX = Float.NaN,
                    positionY = Float.NaN,
                    angle = 0f,
                )
            )
        )
        invalidate()
    }

    /**
     * Changes only the last item in the list, the one painted on top.
     */
    fun applyModeValue(mode: WatermarkAdjustment, value: Float) {
        if (watermarkItems.isEmpty()) return
        val item = watermarkItems.last()
        when (mode) {
            WatermarkAdjustment.ROTATE -> item.properties.angle = value
            // value is a percentage mapped to the 0..255 alpha: 50 gives 50 * 255 / 100 = 127
            // after truncation. Modes other than these three are ignored.
            WatermarkAdjustment.OPACITY -> item.properties.opacity = (value * 255 / 100).toInt()
            WatermarkAdjustment.SCALE -> item.scale(value)
            else -> {}
        }
        invalidate() // Обновить отображение
    }

    /**
     * Text bounds come from getTextBounds, so they are relative to the baseline origin with a
     * negative top; drawItem shifts borderRect into view coordinates.
     */
    inner class TextWatermark(val text: String, properties: WatermarkSettings) :
        WatermarkItem(properties) {
        private val baseTextSize = spToPx(18f).toFloat()

        /**
         * bounds belongs to WatermarkItem and is created before this initializer runs, so it can
         * be filled here; textSize is set before getTextBounds, so the stored size matches the
         * drawn size.
         */
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFFFFFFFF.toInt()
            measureText(text)
            textSize = baseTextSize
            getTextBounds(text, 0, text.length, bounds)
            properties.setShearY(bounds.height().toFloat())
            properties.setShearX(bounds.width().toFloat())
        }

        /**
         * Grows the text by the ratio of the dragged height to the current height. Example: height
         * 40, drag 10 and size 54 give 54 * 50 / 40 = 67.5, never below 8sp.
         */
        private fun applyTextScale(dominantDelta: Float) {
            val original = (bounds.bottom - bounds.top).toFloat()
            val target = original + dominantDelta
            val newSize = paint.textSize * (target / original)
            val minSize = spToPx(8f).toFloat()
            paint.textSize = newSize.coerceAtLeast(minSize)
        }

        fun getTextSize(): Float {
            return paint.textSize
        }

        fun copyBounds(): Rect {
            return Rect(bounds)
        }

        /**
         * Ascent is negative, so this is the top of the line above the baseline used in drawItem.
         */
        fun getTextTop(): Float {
            return properties.positionY + paint.getFontHeight() + paint.ascent()
        }

        /**
         * Sets the size from baseTextSize, not from the current size, so it replaces any size
         * reached by dragging the zoom handle.
         */
        override fun scale(value: Float) {
            super.scale(value)
            val scaledSize = baseTextSize * value
            val minSize = spToPx(8f).toFloat()
            paint.textSize = scaledSize.coerceAtLeast(minSize)
        }

        override fun resize(x1: Float, y1: Float, x2: Float, y2: Float) {
            applyTextScale(dominantDelta(x1, y1, x2, y2))
        }

        /**
         * centerX and baselineY become the rotation centre used by render and by the touch maths.
         */
        private val centerX get() = properties.positionX + bounds.exactCenterX()
        private val baselineY
            get() = properties.positionY +
                    (bounds.bottom - bounds.top) / 2 +
                    paint.getFontHeight() / 2

        /**
         * render built borderRect from baseline-relative bounds; this offset moves it onto the
         * drawn text, so render can place the handles and hitTest can find it.
         */
        override fun drawItem(canvas: Canvas) {
            borderRect.offset(
                properties.positionX.toInt(),
                (properties.positionY + paint.getFontHeight()).toInt()
            )
            canvas.drawText(
                text,
                properties.positionX,
                (properties.positionY + paint.getFontHeight()),
                paint
            )
        }

        /**
         * Alpha is applied here because opacity changes elsewhere only write to properties.
         */
        override fun updateLayout() {
            paint.alpha = properties.opacity
            paint.getTextBounds(text, 0, text.length, bounds)
            // Runs once for a new text watermark, centring it the first time it is laid out.
            if (properties.positionX.isNaN()) {
                properties.positionX = (this@WatermarkControlView.width - bounds.width()) / 2f
                properties.positionY = (this@WatermarkControlView.height - bounds.height()) / 2f
            }
            center.x = centerX
            center.y = baselineY
        }
    }

    inner class ImageWatermark(
        val uri: Uri,
        val bitmap: Bitmap,
        properties: WatermarkSettings,
    ) : WatermarkItem(properties) {

        private val matrix = Matrix()
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private var scale = 1f

        override fun scale(value: Float) {
            super.scale(value)
            scale = value
        }

        /**
         * Translate puts the bitmap's top left at the position, then postScale scales around the
         * centre that updateLayout computed, so scaling keeps the image centred.
         */
        override fun drawItem(canvas: Canvas) {
            matrix.reset()
            matrix.setTranslate(properties.positionX, properties.positionY)
            matrix.postScale(scale, scale, center.x, center.y)
            paint.alpha = properties.opacity
            canvas.drawBitmap(bitmap, matrix, paint)
        }

        /**
         * Unlike text, these bounds are already in view coordinates, so drawItem leaves borderRect as
         * it is. They take the scale drawItem draws with, about the same centre.
         */
        override fun updateLayout() {
            bounds.set(
                properties.positionX.toInt(),
                properties.positionY.toInt(),
                (properties.positionX + bitmap.width).toInt(),
                (properties.positionY + bitmap.height).toInt()
            )
            properties.setShearX(bitmap.width.toFloat())
            properties.setShearY(bitmap.height.toFloat())
            // The centre is taken from the unscaled size, before the inset below.
            center.x = properties.positionX + bounds.width() / 2
            center.y = properties.positionY + bounds.height() / 2
            // A negative inset grows the rect: width 200 at scale 1.5 gives (1 - 1.5) * 200 / 2 =
            // -50, so 50 px are added on each side and the rect is 300 wide.
            bounds.inset(((1 - scale) * bitmap.width / 2).toInt(), ((1 - scale) * bitmap.height / 2).toInt())
        }
    }

    /**
     * Base of both watermark kinds; as an inner class it reads controlsNeed and the shared icons
     * of the enclosing view.
     */
    abstract inner class WatermarkItem(properties: WatermarkSettings) {

        val properties: WatermarkSettings = properties
        protected val center = PointF()
        protected val bounds = Rect()
        /**
         * Padded outline used both for moving and as the anchor for the four corner handles; its
         * values come from the last render.
         */
        protected val borderRect = Rect()

        private val deleteHandleRect = Rect()
        private val rotateHandleRect = Rect()
        private val zoomHandleRect = Rect()
        private val opacityHandleRect = Rect()

        /**
         * Drag length that maps to a full 0..255 opacity change in adjustOpacity.
         */
        private val baseSize = dpToPx(100f).toFloat()
        private val padding = dpToPx(4f)
        private val handleSize = dpToPx(16f)

        /**
         * atan2(dx, dy) measures from the downward y axis towards +x, which on a y-down screen
         * turns counter-clockwise; a jump across ±180 degrees gives a 360-degree step that leaves
         * the drawing unchanged.
         */
        private fun angleOf(x: Float, y: Float): Float {
            val dx = x - center.x
            val dy = y - center.y
            return Math.toDegrees(atan2(dx.toDouble(), dy.toDouble())).toFloat()
        }

        // Переводит точку касания в неповёрнутую систему координат элемента
        private fun toLocalPoint(x: Float, y: Float): PointF {
            // Rotating by minus the angle undoes canvas.rotate in render. Example: centre (0,0),
            // angle 90 and touch (0,10) map to (10,0), which canvas.rotate(90) sends back to
            // (0,10).
            val rad = Math.toRadians(-properties.angle.toDouble())
            val rotatedX = center.x + (x - center.x) * cos(rad) - (y - center.y) * sin(rad)
            val rotatedY = center.y + (x - center.x) * sin(rad) + (y - center.y) * cos(rad)
            return PointF(rotatedX.toFloat(), rotatedY.toFloat())
        }

        /**
         * Tests the rects from the last render, and the order decides overlaps. Delete and rotate
         * come before the border, so their whole squares count. The border is tested before zoom
         * and opacity, so the parts of those squares inside it count as a move.
         */
        fun hitTest(x: Float, y: Float, index: Int): HitTarget {
            val localPoint = toLocalPoint(x, y)
            val localX = localPoint.x.toInt()
            val localY = localPoint.y.toInt()

            return when {
                controlsNeed && deleteHandleRect.contains(localX, localY) -> HitTarget.DeleteTarget(
                    index
                )

                controlsNeed && rotateHandleRect.contains(localX, localY) -> HitTarget.RotateTarget(
                    index
                )

                borderRect.contains(localX, localY) -> HitTarget.MoveTarget(index)
                controlsNeed && zoomHandleRect.contains(localX, localY) -> HitTarget.ScaleTarget(
                    index
                )

                controlsNeed && opacityHandleRect.contains(localX, localY) -> HitTarget.OpacityTarget(
                    index
                )

                else -> HitTarget.NoTarget
            }
        }

        /**
         * Only TextWatermark overrides resize here, so dragging the zoom handle of an
         * ImageWatermark runs this empty body.
         */
        open fun resize(prevX: Float, prevY: Float, currentX: Float, currentY: Float) {}

        open fun scale(value: Float) {
            properties.scale = value
        }

        fun move(dx: Float, dy: Float) {
            properties.positionX += dx
            properties.positionY += dy
        }

        fun adjustOpacity(prevX: Float, prevY: Float, currentX: Float, currentY: Float) {
            // The factors reduce to delta * 255 / baseSize: if baseSize is 300 px, a 30 px drag
            // right or down adds 25 and a drag left or up subtracts 25; the result is clamped to
            // 0..255.
            val newDelta = dominantDelta(prevX, prevY, currentX, currentY) * 100f / baseSize * 255 / 100
            val new = properties.opacity + newDelta.toInt()
            properties.opacity = new.coerceIn(0, 255)
        }

        protected fun dominantDelta(
            prevX: Float,
            prevY: Float,
            currentX: Float,
            currentY: Float
        ): Float {
            val dy = currentY - prevY
            val dx = currentX - prevX
            // Keeps the axis with the larger move; on a tie dy wins. Example: dx 5 and dy -8 give
            // -8.
            return if (abs(dx) > abs(dy)) dx else dy
        }

        /**
         * Subtracting the delta follows the finger: angleOf grows counter-clockwise on screen,
         * while canvas.rotate turns positive angles clockwise.
         */
        fun rotate(prevX: Float, prevY: Float, currentX: Float, currentY: Float) {
            val startAngle = angleOf(prevX, prevY)
            val currentAngle = angleOf(currentX, currentY)
            val delta = currentAngle - startAngle
            properties.angle = properties.angle - delta
        }

        abstract fun updateLayout()
        abstract fun drawItem(canvas: Canvas)

        /**
         * Order matters: layout first, then borderRect from bounds, then drawItem (which may shift
         * borderRect), then handles placed on the result. save/restore keeps this item's rotation
         * off the others.
         */
        fun render(canvas: Canvas) {
            updateLayout()
            borderRect.set(
                bounds.left - padding,
                bounds.top - padding,
                bounds.right + padding,
                bounds.bottom + padding
            )
            canvas.save()
            canvas.rotate(properties.angle, center.x, center.y)
            drawItem(canvas)
            // Handles are centred on the border corners: delete top-left, rotate bottom-right,
            // zoom top-right, opacity bottom-left. They are set inside the rotated canvas, so they
            // stay in the same unrotated coordinates that hitTest uses.
            if (controlsNeed) {
                // --- места отрисовки иконок
                deleteHandleRect.set(
                    (borderRect.left - handleSize / 2),
                    (borderRect.top - handleSize / 2),
                    borderRect.left + handleSize / 2,
                    borderRect.top + handleSize / 2
                )
                rotateHandleRect.set(
                    (borderRect.right - handleSize / 2),
                    (borderRect.bottom - handleSize / 2),
                    borderRect.right + handleSize / 2,
                    borderRect.bottom + handleSize / 2
                )
                zoomHandleRect.set(
                    (borderRect.right - handleSize / 2),
                    (borderRect.top - handleSize / 2),
                    borderRect.right + handleSize / 2,
                    borderRect.top + handleSize / 2
                )
                opacityHandleRect.set(
                    (borderRect.left - handleSize / 2),
                    (borderRect.bottom - handleSize / 2),
                    borderRect.left + handleSize / 2,
                    borderRect.bottom + handleSize / 2
                )
                deleteIcon.bounds = deleteHandleRect
                deleteIcon.isFilterBitmap = true
                deleteIcon.draw(canvas)

                rotateIcon.bounds = rotateHandleRect
                rotateIcon.isFilterBitmap = true
                rotateIcon.draw(canvas)

                zoomIcon.bounds = zoomHandleRect
                zoomIcon.isFilterBitmap = true
                zoomIcon.draw(canvas)

                opacityIcon.bounds = opacityHandleRect
                opacityIcon.isFilterBitmap = true
                opacityIcon.draw(canvas)
            }
            canvas.restore()
        }
    }

    /**
     * Each item renders in list order, which also refreshes the rects the next touch is tested
     * against.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        watermarkItems.forEach { it.render(canvas) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y

        when (event.action) {
            // Returning false when nothing is hit means this view does not receive the rest of the
            // gesture.
            MotionEvent.ACTION_DOWN -> {
                activeTarget = findTargetAt(x, y)
                if (activeTarget != HitTarget.NoTarget) {
                    lastX = x
                    lastY = y
                }
                Log.d("ACTION_DOWN", "${activeTarget} ${activeTarget != HitTarget.NoTarget}")
                Timber.d("ACTION_DOWN ${activeTarget != HitTarget.NoTarget}")
                return activeTarget != HitTarget.NoTarget
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = x - lastX
                val dy = y - lastY
                val target = activeTarget
                // DeleteTarget falls through to the empty branch; deletion waits for ACTION_UP.
                if (target !is HitTarget.NoTarget) {
                    val item = watermarkItems[target!!.index]
                    when (target) {
                        is HitTarget.MoveTarget -> item.move(dx, dy)
                        is HitTarget.RotateTarget -> item.rotate(lastX, lastY, x, y)
                        is HitTarget.ScaleTarget -> item.resize(lastX, lastY, x, y)
                        is HitTarget.OpacityTarget -> item.adjustOpacity(lastX, lastY, x, y)
                        else -> {}
                    }
                    invalidate()
                }
                lastX = x
                lastY = y
                return true
            }

            // Delete acts like a click: down and up must both land on the delete handle of the
            // same index, tested against the rects of the latest draw.
            MotionEvent.ACTION_UP -> {
                val up = findTargetAt(x, y)
                val down = activeTarget
                if (down is HitTarget.DeleteTarget && up is HitTarget.DeleteTarget) {
                    if (up.index == down.index) {
                        watermarkItems.removeAt(up.index)
                        invalidate()
                    }
                }
                lastX = 0f
                lastY = 0f
                activeTarget = null
                return true
            }

            else -> return super.onTouchEvent(event)
        }
    }

    /**
     * Takes screen coordinates, since WatermarkScrollView passes rawX and rawY, and subtracts this
     * view's screen position to get the view coordinates findTargetAt expects.
     */
    override fun hitTest(x: Float, y: Float): Boolean {
        getLocationOnScreen(screenLocation)
        val rawX = x - screenLocation[0]
        val rawY = y - screenLocation[1]

        return findTargetAt(rawX, rawY) != HitTarget.NoTarget
    }
}
