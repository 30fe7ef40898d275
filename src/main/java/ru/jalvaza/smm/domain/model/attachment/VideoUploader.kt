package ru.jalvaza.smm.domain.model.attachment

import ru.jalvaza.smm.network.VkRepository
import java.io.File

class VideoUploader(
    private val vkModel: VkRepository
) {
    fun uploadVideo(source: File, targetId: String, forCurrentUser: Boolean): Attachment {
        val groupId = if (forCurrentUser) 0 else targetId.toInt()
        // The owner is always the negated targetId, e.g. "123" gives "-123", whatever
        // forCurrentUser says.
        val ownerId = "-$targetId"
        val attach = vkModel.uploadVideo(source, groupId)
            .map {
                Attachment(
                    "video",
                    video = Video(it.videoId, kotlin.io.c_2.a(source), "", "", 0, 0, 0, 0, ownerId)
                )
            }
            .blockingGet()
        return attach
    }
}
