/*
 * Draws a list of watermarks onto a bitmap in place. For each entry it draws the photo when a path
 * is set, then the text when text is set, so one entry can produce both. Photos are loaded, scaled
 * and rotated about their position. Text is rendered into its own bitmap, rotated, then copied
 * onto the canvas. The paint and matrix are shared and overwritten on every draw, so one renderer
 * should not draw from two threads at once.
 */
package ru.jalvaza.smm.presentation.screens.preview.watermark

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

class WatermarkRenderer(private val loader: WatermarkBitmapLoader) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val matrix = Matrix()

    /**
     * Turns a width into a text size: value times scale, divided by the stored text width, times
     * the stored text size. For example, value 1000, scale 1, bounds width 200 and size 36 give
     * 1000 / 200 * 36 = 180.
     */
    private fun scaleToCanvas(value: Float, p: WatermarkProperties) =
        value * p.scale / p.textBounds.width() * p.textSize

    private fun renderTextBitmap(text: String, textSize: Float, p: WatermarkProperties): Bitmap {
        val textPaint = TextPaint().apply {
            color = Color.WHITE
            alpha = p.opacity
            setTextSize(textSize)
            isAntiAlias = true
            textAlign = Paint.Align.LEFT
            strokeWidth = 5f
        }
        val baseline = (-textPaint.ascent() + 1).toInt().toFloat()
        val textBounds = Rect()
        textPaint.getTextBounds(text, 0, text.length, textBounds)
        val measuredWidth = textPaint.measureText(text).toInt()
        val width = minOf(textBounds.width() + 20, measuredWidth)
        val myStaticLayout = StaticLayout(
            text,
            0,
            text.length,
            textPaint,
            measuredWidth,
            Layout.Alignment.ALIGN_NORMAL,
            1f,
            0f,
            false
        )
        val descent = textPaint.descent() + 3
        // One line's height is baseline plus descent with 3 px padding, truncated, then multiplied
        // by the layout's line count.
        val height = (baseline + descent).toInt() * myStaticLayout.lineCount

        // createBitmap throws on a zero or negative size, such as for empty text, so a 1×1 bitmap
        // is used instead.
        val bitmap = if (width <= 0 || height <= 0) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        } else {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        } // Initialize a bitmap.

        val canvas = Canvas(bitmap)

        myStaticLayout.draw(canvas)

        return bitmap
    }

    private fun drawPhotoWatermark(canvas: Canvas, uri: Uri, p: WatermarkProperties) {
        // The image is requested at half the canvas size on each side and awaited on the calling
        // thread; blockingGet rethrows any load error.
        val bitmap = loader.loadBitmap(uri, Point(canvas.width / 2, canvas.height / 2))
            .blockingGet()
        if (bitmap != null) {
            val scale = p.scale
            val x = p.positionX * canvas.width
            val y = p.positionY * canvas.height
            // Offsetting by half the bitmap size centres the image on (x, y), the pivot for both
            // scale and rotation.
            val posX = x - bitmap.width / 2
            val posY = y - bitmap.height / 2
            matrix.reset()
            matrix.setTranslate(posX, posY)
            matrix.postScale(scale, scale, x, y)
            matrix.postRotate(p.angle, x, y)
            paint.alpha = p.opacity

            canvas.drawBitmap(bitmap, matrix, paint)
        }
    }

    private fun drawTextWatermark(canvas: Canvas, text: String, p: WatermarkProperties) {
        // The text bitmap is drawn with the opacity already, so it is not applied a second time.
        paint.alpha = 255
        val textSize = scaleToCanvas(canvas.width.toFloat(), p)
        val bitmap = renderTextBitmap(text, textSize, p)
        matrix.reset()
        // The rotation pivots on the text bitmap's centre. The copy made with this matrix is a new
        // bitmap, and its top-left corner is placed at the position.
        matrix.setRotate(p.angle, bitmap.width / 2f, bitmap.height / 2f)

        val oldBitmap = bitmap
        val newBitmap =
            Bitmap.createBitmap(
                oldBitmap, 0, 0,
                oldBitmap.width, oldBitmap.height, matrix, true
            )
        oldBitmap.recycle()

        canvas.drawBitmap(newBitmap, p.positionX * canvas.width, p.positionY * canvas.height, paint)
    }

    fun applyWatermarks(bitmap: Bitmap, watermarkList: List<Watermark>): Bitmap {
        // An empty list returns the input as is. Otherwise the same bitmap is drawn on and
        // returned, so it must be mutable for the Canvas.
        if (watermarkList.isEmpty()) return bitmap

        val canvas = Canvas(bitmap)
        watermarkList.forEach {
            val props = it.properties

            it.photoPath?.let {
                val photoUri = Uri.parse(it)
                drawPhotoWatermark(canvas, photoUri, props)
            }

            it.text?.let {
                drawTextWatermark(canvas, it, props)
            }
        }
        return bitmap
    }
}
