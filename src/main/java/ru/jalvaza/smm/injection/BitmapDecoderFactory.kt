package ru.jalvaza.smm.injection

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import java.io.File
import java.io.IOException

/**
 * Decoders that read an image file at about the size it is shown at, not at full resolution.
 */
object BitmapDecoderFactory {

    fun createDecoder(context: Context): Decoder = Decoder()

    class Decoder {
        /**
         * Halves the decoded size while both sides stay at least requiredSize; an unreadable file
         * throws IOException.
         */
        fun decode(file: File, requiredSize: Point): Bitmap {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(file.absolutePath, bounds)
            var sampleSize = 1
            while (bounds.outWidth / (sampleSize * 2) >= requiredSize.x && bounds.outHeight / (sampleSize * 2) >= requiredSize.y) {
                sampleSize *= 2
            }
            val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
            return BitmapFactory.decodeFile(file.absolutePath, options) ?: throw IOException("Cannot decode $file")
        }
    }
}
