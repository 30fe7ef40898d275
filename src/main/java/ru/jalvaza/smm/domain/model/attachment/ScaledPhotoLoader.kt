/*
 * Produces a bitmap for a chosen photo. It uses the given file, or if that is null it resolves the
 * uri and waits for the file. It then hands the file to prepareBitmap.
 */
package ru.jalvaza.smm.domain.model.attachment

import android.graphics.Bitmap
import android.net.Uri
import ru.jalvaza.smm.file.UriFileResolver
import java.io.File

class ScaledPhotoLoader(
    private val scaleAndRotationPhotoUseCase: PhotoPreparer,
    private val fileFromUriFetcher: UriFileResolver
) {

    fun loadScaledBitmap(uri: Uri, file: File?): Bitmap {
        val photo = file ?: fileFromUriFetcher.toFile(uri).blockingGet()
        return scaleAndRotationPhotoUseCase.prepareBitmap(photo)
    }

}
