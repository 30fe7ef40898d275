package ru.jalvaza.smm.presentation.view.transform

import android.graphics.Bitmap
import com.squareup.picasso.Transformation
import ru.jalvaza.smm.presentation.screens.preview.watermark.Watermark
import ru.jalvaza.smm.presentation.screens.preview.watermark.WatermarkRenderer

/**
 * Draws the watermarks on the loaded image, as they will be drawn on the uploaded photo.
 */
class WatermarkOverlay(
    private val renderer: WatermarkRenderer,
    private val watermarks: List<Watermark>
) : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val copy = source.copy(Bitmap.Config.ARGB_8888, true)
        source.recycle()
        return renderer.applyWatermarks(copy, watermarks)
    }

    override fun key() = "watermarks${watermarks.hashCode()}"
}
