package ru.jalvaza.smm.injection

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Files for photos taken with the camera.
 */
object PhotoFiles {
    /**
     * A new empty JPEG file named by the time, and the content uri through which the camera app
     * writes it; IllegalStateException when it cannot be made.
     */
    fun createTimestampedPhotoUri(context: Context): Pair<Uri?, File?> {
        try {
            val dir = File(context.filesDir, "photos").apply { mkdirs() }
            val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
            val file = File.createTempFile("IMG_${stamp}_", ".jpg", dir)
            return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file) to file
        } catch (e: IOException) {
            throw IllegalStateException("Cannot create a photo file", e)
        } catch (e: IllegalArgumentException) {
            throw IllegalStateException("Cannot create a photo file", e)
        }
    }
}
