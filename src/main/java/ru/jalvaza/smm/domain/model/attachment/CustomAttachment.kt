package ru.jalvaza.smm.domain.model.attachment

import android.net.Uri
import java.io.File
import java.util.UUID

/**
 * Локальное вложение, которое выбрал пользователь.
 *
 * При публикации загружается как фото, если это изображение, иначе как видео.
 */
data class CustomAttachment(
    val uri: Uri,
    val file: File?,
    val isImage: Boolean,
    val id: String = UUID.randomUUID().toString()
) {
    /**
     * The output says CustomAttach. Because id defaults to a random UUID, two instances built from
     * the same uri are not equal.
     */
    override fun toString(): String =
        "CustomAttach(uri=$uri, file=$file, isImage=$isImage, id=$id)"
}
