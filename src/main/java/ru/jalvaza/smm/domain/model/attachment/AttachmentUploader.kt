/*
 * Uploads a post attachment to the VK repository, re-uploading it only when watermarks must be
 * drawn onto it. uploadAttachment returns an existing photo untouched if it has no watermarks.
 * Otherwise loadBitmap builds a mutable ARGB_8888 bitmap, either from a local custom attachment or
 * by fetching the photo's 604 URL through Picasso. applyWatermark then draws onto that bitmap in
 * place, and uploadPhoto sends it and wraps the result as a "photo" Attachment. Every step blocks
 * on the caller's thread.
 */
package ru.jalvaza.smm.domain.model.attachment

import android.graphics.Bitmap
import android.net.Uri
import com.squareup.picasso.Picasso
import ru.jalvaza.smm.domain.PhotoTarget
import ru.jalvaza.smm.file.UriFileResolver
import ru.jalvaza.smm.network.VkRepository
import ru.jalvaza.smm.presentation.screens.preview.watermark.WatermarkRenderer
import ru.jalvaza.smm.utils.WatermarkStore
import java.io.IOException

class AttachmentUploader(
    private val addWatermarkUseCase: WatermarkRenderer,
    private val watermarkManager: WatermarkStore,
    private val fileFromUriFetcher: UriFileResolver,
    private val getPreparedLocalPhotoUseCase: ScaledPhotoLoader,
    private val picasso: Picasso,
    private val vkModel: VkRepository
) {
    /**
     * Wraps the uploaded PhotoTarget into a new "photo" Attachment, dropping everything else from
     * the source attachment.
     */
    private object PhotoMapper : io.reactivex.functions.Function<PhotoTarget, Attachment> {
        override fun apply(it: PhotoTarget): Attachment =
            Attachment("photo", photo = it.photo)
    }

    /**
     * Draws in place on the passed bitmap, so it must be mutable; loadBitmap guarantees this by
     * copying with isMutable = true.
     */
    private fun applyWatermark(uri: Uri, bitmap: Bitmap): Bitmap {
        val watermarks = watermarkManager.getWatermarks(uri)
        addWatermarkUseCase.applyWatermarks(bitmap, watermarks)
        return bitmap
    }

    @Throws(IOException::class)
    private fun loadBitmap(attachment: Attachment): Bitmap {
        // TODO: Загружать в оригинальном разрешении файл или локально??
        return if (attachment.customAttach != null) {
            if (!attachment.customAttach.isImage) {
                // unsupported in-memory attach type
                throw IllegalArgumentException("Attachment type is wrong")
            }
            val uri = attachment.customAttach.uri
            // A file already attached is reused; otherwise the URI is resolved to a file, blocking
            // until it is ready.
            val file = attachment.customAttach.file ?: fileFromUriFetcher.toFile(uri).blockingGet()
            val bitmap = getPreparedLocalPhotoUseCase.loadScaledBitmap(uri, file)
            // The scaled bitmap may be immutable, so a mutable copy is made and the original
            // recycled; only the copy may be used afterwards.
            val mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
            bitmap.recycle()
            mutableBitmap
        } else if (attachment.photo != null) {
            val uri = attachment.photo.photo604Uri
            // Picasso's get() loads synchronously; the result is copied because the bitmap Picasso
            // returns may be immutable or shared.
            picasso.load(uri).get().copy(Bitmap.Config.ARGB_8888, true)
        } else
        // unsupported attach type
            throw IllegalArgumentException("Attachment type is wrong")
    }

    private fun uploadPhoto(bitmap: Bitmap, targetId: String, forCurrentUser: Boolean): Attachment {
        // With forCurrentUser, targetId goes out as groupId and userId is 0; otherwise it is
        // parsed as userId and groupId is 0. For example, ("42", true) gives groupId 42 and userId
        // 0. A non-numeric targetId throws NumberFormatException.
        val groupId = if (forCurrentUser) targetId.toLong() else 0L
        val userId = if (forCurrentUser) 0 else targetId.toInt()
        return vkModel.uploadPhoto(bitmap, userId, groupId)
            .map(PhotoMapper)
            .blockingGet()
    }

    /**
     * The custom attachment's URI wins over the photo's; the !! is only reached after loadBitmap
     * has rejected attachments with neither.
     */
    private fun attachmentUri(attachment: Attachment): Uri {
        return attachment.customAttach?.uri
            ?: attachment.photo?.photo604Uri!!
    }

    @Throws(IOException::class)
    fun uploadAttachment(
        attachment: Attachment,
        targetId: String,
        forCurrentUser: Boolean
    ): Attachment {
        // If there is no watermark - do not encode and apply bitmap
        if (attachment.photo != null && watermarkManager.getWatermarks(attachment.photo.photo604Uri).isEmpty()) {
            return attachment
        }
        // Loading runs first, so unsupported attachments fail with IllegalArgumentException before
        // attachmentUri could hit its !!.
        val bitmap: Bitmap = loadBitmap(attachment)
        applyWatermark(attachmentUri(attachment), bitmap)
        return uploadPhoto(bitmap, targetId, forCurrentUser)
    }
}
