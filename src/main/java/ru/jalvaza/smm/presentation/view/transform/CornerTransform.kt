/*
 * It is a Picasso transformation: it paints the source through a shader onto a new ARGB bitmap and
 * then recycles the source. The key includes radius and type, so the cache keeps each variant
 * apart.
 */
package ru.jalvaza.smm.presentation.view.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.squareup.picasso.Transformation

/**
 * Rounds the corners of the image by radius px: all four, or only the top two.
 */
class CornerTransform(private val radius: Float, private val type: CornerType) : Transformation {

    enum class CornerType { TOP, ALL }

    override fun transform(source: Bitmap): Bitmap {
        val result = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        // The CLAMP shader makes each shape drawn take the source pixels at the same coordinates.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
        val canvas = Canvas(result)
        val width = source.width.toFloat()
        val height = source.height.toFloat()
        canvas.drawRoundRect(RectF(0f, 0f, width, height), radius, radius, paint)
        // For TOP, a rectangle from y = radius to the bottom repaints the lower corners square.
        // For example, radius 16 on a 100-pixel image fills 16 to 100, and minOf keeps the start
        // inside the image.
        if (type == CornerType.TOP) {
            // square off the bottom corners again
            canvas.drawRect(0f, minOf(radius, height), width, height, paint)
        }
        source.recycle()
        return result
    }

    override fun key() = "corners($radius,$type)"
}
