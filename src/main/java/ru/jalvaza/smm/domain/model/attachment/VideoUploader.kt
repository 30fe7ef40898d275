package ru.jalvaza.smm.domain.model.attachment

import ru.jalvaza.smm.network.VkRepository
import java.io.File

class VideoUploader(
    private val vkModel: VkRepository
) {
    fun uploadVideo(source: File, targetId: String, forCurrentUser: Boolean): Attachment {
        val groupId = if (forCurrentUser) 0 else targetId.toInt()
        // A group owns the video as the negated targetId, e.g. "123" gives "-123"; the user's own
        // wall keeps the id as it is.
        val ownerId = if (forCurrentUser) targetId else "-$targetId"
        return vkModel.uploadVideo(source, groupId)
            .map {
                Attachment(
                    "video",
                    video = Video(it.videoId, source.nameWithoutExtension, "", "", 0, 0, 0, 0, ownerId)
                )
            }
            .blockingGet()
    }
}
