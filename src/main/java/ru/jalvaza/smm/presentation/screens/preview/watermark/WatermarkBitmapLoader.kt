/*
 * Loads a watermark image as a Bitmap by resolving the Uri to a file and then decoding it at a
 * requested size.
 */
package ru.jalvaza.smm.presentation.screens.preview.watermark

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.net.Uri
import io.reactivex.Single
import ru.jalvaza.smm.injection.BitmapDecoderFactory
import ru.jalvaza.smm.file.UriFileResolver

class WatermarkBitmapLoader(
    private val context: Context,
    private val fileFromUriFetcher: UriFileResolver
) {
    /**
     * Decoding runs inside map, so it happens only on subscription, and any resolve or decode
     * exception ends the Single with an error.
     */
    fun loadBitmap(uri: Uri, requiredSize: Point): Single<Bitmap> {
        return fileFromUriFetcher.toFile(uri)
            .map { file ->
                BitmapDecoderFactory.createDecoder(context).decode(file, requiredSize)
            }
    }
}
