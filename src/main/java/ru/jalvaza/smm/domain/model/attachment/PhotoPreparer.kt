package ru.jalvaza.smm.domain.model.attachment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import ru.jalvaza.smm.injection.ImageRotator
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import timber.log.Timber

/**
 * Only a failed isValid check is reported; preparation goes on with the same bitmap either way.
 */
class PhotoPreparer {
    // Checks the bitmap against size, aspect ratio and dimension limits
    private fun isValid(bitmap: Bitmap): Boolean {
        // byteCount is the decoded pixel memory, not the file size; the limit is 50 * 1024 * 1024
        // = 52,428,800 bytes.
        val fileIsLessThan50mb: Boolean = bitmap.byteCount < 50 * 1024 * 1024
        // The shorter side must exceed 0.05 of the longer side; 100x2000 gives exactly 0.05 and
        // fails.
        val ratioLess20: Boolean = (minOf(bitmap.width, bitmap.height).toFloat()
                / maxOf(bitmap.width, bitmap.height) > 0.05)
        val lessThan14000pixels: Boolean = bitmap.width + bitmap.height < 14000
        return fileIsLessThan50mb && ratioLess20 && lessThan14000pixels
    }

    private fun recompressJpeg(bitmap: Bitmap): Bitmap /* TODO: Уменьшить выделения памяти?*/ {
        // Recompress as JPEG
        val outStream = ByteArrayOutputStream()
        // A JPEG round trip at quality 100 yields a new bitmap, so the decoded original is no
        // longer needed.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
        val byteArray = outStream.toByteArray()
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
    }

    fun prepareBitmap(file: File): Bitmap {
        // A file that cannot be decoded (missing, unreadable or of another format) fails the upload.
        val bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: throw IOException("Cannot decode ${file.name}")
        if (!isValid(bitmap)) {
            Timber.d("Bitmap is not valid")
        }
        val newBitmap = recompressJpeg(bitmap)
        bitmap.recycle()
        val rotated = ImageRotator.applyExifRotation(file, newBitmap)
        // Recycle the recompressed bitmap only when rotation returned a different one; otherwise
        // it is the result.
        if (rotated != newBitmap) {
            newBitmap.recycle()
        }
        return rotated
    }
}
