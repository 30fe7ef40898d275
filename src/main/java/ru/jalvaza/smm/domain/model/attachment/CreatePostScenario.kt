/*
 * Publishes a wall post. prepareAttachments turns each attachment of the post state into a
 * publishable one: local files are uploaded as photos or videos, polls are created again for the
 * target owner, and others pass through unchanged. describeAttachments then joins the results into
 * one string, and postToWall sends it with the message, date and two option flags. Uploads go to
 * the owner id without its minus sign, and they run as the user only when targetId does not start
 * with "-". Attachments are prepared one after another on the calling thread.
 */
package ru.jalvaza.smm.domain.model.attachment

import ru.jalvaza.smm.domain.w.f.attachments.Poll
import ru.jalvaza.smm.file.UriFileResolver
import ru.jalvaza.smm.network.VkRepository
import ru.jalvaza.smm.presentation.screens.post.create.CreatePostState
import java.io.IOException

class CreatePostScenario(
    private val vkModel: VkRepository,
    private val fileFromUriFetcher: UriFileResolver,
    private val uploadPhotoScenario: AttachmentUploader,
    private val uploadVideoUseCase: VideoUploader
) {
    // Собирает строку attachments через запятую; при пустом результате возвращает null.
    private fun describeAttachments(list: List<Attachment>): String? {
        // mapNotNull drops attachments of an unknown type and those whose matching field is null.
        // joinToString on an empty list gives "", which takeIf turns into null. Two photos give
        // "photoA,photoB".
        return list.mapNotNull { attachment ->
            when (attachment.type) {
                "doc" -> attachment.doc?.formatDocId()
                "poll" -> attachment.poll?.formatPollId()
                "photo" -> attachment.photo?.toAttachmentString()
                "audio" -> attachment.audio?.getFullId()
                "video" -> attachment.video?.toAttachmentId()
                else -> null
            }
        }.joinToString(",").takeIf { it.isNotBlank() }
    }

    // Загружает custom вложения и фото, пересоздаёт опросы; остальные вложения оставляет как есть.
    @Throws(IOException::class)
    private fun prepareAttachments(
        createPostState: CreatePostState,
        targetId: String,
        fromUser: Boolean
    ): List<Attachment> {
        // Every minus sign is removed, so "-123" becomes "123" for the uploaders. rebuildPoll
        // still receives the original signed targetId.
        val newTargetId = targetId.replace("-", "")
        return createPostState.attachments
            .mapNotNull { attachment ->
                when (attachment.type) {
                    "custom" -> {
                        // A "custom" attachment with a null customAttach yields null and is
                        // dropped from the list.
                        attachment.customAttach?.let {
                            if (it.isImage) {
                                uploadPhotoScenario.uploadAttachment(
                                    attachment,
                                    newTargetId,
                                    fromUser
                                )
                            } else {
                                // Uses the stored file when present. Otherwise it resolves the uri
                                // and waits with blockingGet until the file is ready.
                                uploadVideoUseCase.uploadVideo(
                                    it.file
                                        ?: fileFromUriFetcher.toFile(it.uri).blockingGet(),
                                    newTargetId,
                                    fromUser
                                )
                            }
                        }
                    }

                    "poll" -> {
                        // A null poll is dropped rather than kept.
                        attachment.poll?.let { poll ->
                            rebuildPoll(poll, targetId)
                        }
                    }

                    "photo" -> {
                        // The whole attachment is passed on, not only the photo. The else branch
                        // below keeps doc, audio and video attachments as they are.
                        attachment.photo?.let {
                            uploadPhotoScenario.uploadAttachment(
                                attachment,
                                newTargetId,
                                fromUser
                            )
                        }
                    }

                    else -> attachment
                }
            }
    }

    // Создаёт опрос заново для целевого владельца и оборачивает его во вложение.
    private fun rebuildPoll(poll: Poll, targetId: String): Attachment {
        // The answers are serialized by toAnswersJson. The returned poll replaces the old one
        // inside a fresh "poll" attachment.
        val newPoll = vkModel.createPoll(
            question = poll.question,
            targetId = targetId,
            isAnonymous = poll.anonymous,
            answers = poll.toAnswersJson()
        )
        return Attachment(
            type = "poll",
            poll = newPoll
        )
    }

    /// Используется для отправки поста
    @Throws(IOException::class)
    fun sendPost(
        message: String,
        createPostState: CreatePostState,
        targetId: String,
        postDate: String?
    ) {
        // Сначала готовим все локальные вложения к публикации.
        val preparedAttachments = prepareAttachments(
            createPostState,
            targetId,
            !targetId.startsWith("-")
        )
        // Затем превращаем список attachments в строку.
        val attachmentsString = describeAttachments(preparedAttachments)
        // В конце отправляем пост через vkModel.
        vkModel.postToWall(
            targetId,
            message,
            attachmentsString,
            postDate,
            createPostState.options?.isAds == true,
            createPostState.options?.isSignNeed == true,
        )
    }
}
