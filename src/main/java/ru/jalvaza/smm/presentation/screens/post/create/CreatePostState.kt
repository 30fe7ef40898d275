/*
 * Holds the editable state of a post being composed (text, attachments, shared and per-photo
 * watermarks, a user flag and optional options) and writes it to and reads it from an Android
 * Parcel by hand. Attachment edits go through the add and remove methods, which change the list
 * and then rebuild a type-keyed cache that the typed getters read. The parcel writer and reader
 * must keep exactly the same field order. A companion factory builds a state from a PostCard and
 * appends its link URLs to the text.
 */
package ru.jalvaza.smm.presentation.screens.post.create

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import ru.jalvaza.smm.domain.model.attachment.Attachment
import ru.jalvaza.smm.domain.model.attachment.Audio
import ru.jalvaza.smm.domain.model.attachment.PostCard
import ru.jalvaza.smm.presentation.screens.post.options.CreatePostOptions
import ru.jalvaza.smm.presentation.screens.preview.watermark.Watermark

/**
 * The cache is rebuilt only by the add and remove methods, so adding to the public attachments
 * list directly leaves the typed getters stale until the next such call.
 */
data class CreatePostState(
    var postText: String,
    val attachments: MutableList<Attachment> = mutableListOf(),
    val commonWatermarks: List<Watermark> = emptyList(),
    val photosWatermarks: HashMap<Uri, List<Watermark>> = hashMapOf(),
    val isFromUser: Boolean = false,
    val options: CreatePostOptions? = null,
) : Parcelable {

    // Attachments grouped by their type key ("audio", "photo", "video", "custom")
    private var attachmentsByType: Map<String, List<Attachment>> = attachments.groupBy { it.type }

    /**
     * Takes the audio payload of each "audio"-typed attachment and drops any attachment whose
     * audio is null.
     */
    val audios: List<Audio>
        get() = attachmentsByType["audio"]?.mapNotNull { it.audio } ?: listOf()

    val customAttachments: List<Attachment>
        get() = attachmentsByType["custom"] ?: listOf()

    val photos: List<Attachment>
        get() = attachmentsByType["photo"] ?: listOf()

    val videos: List<Attachment>
        get() = attachmentsByType["video"] ?: listOf()

    /**
     * Audio attachments are left out, and the result is always photos, then videos, then custom
     * ones, whatever order they were added in.
     */
    val allAttachments: List<Attachment>
        get() = photos + videos + customAttachments

    fun addAttachment(attachment: Attachment) {
        attachments.add(attachment)
        groupAttachments()
    }

    fun removeAttachment(attachment: Attachment) {
        attachments.remove(attachment)
        groupAttachments()
    }

    fun removeAudio(audio: Audio) {
        // Matches by audio id, so every attachment carrying that id is removed, not just one.
        attachments.removeAll { audio.id == it.audio?.id }
        groupAttachments()
    }

    fun removePhotos(photoIds: List<String>) {
        attachments.removeAll { it.photo?.id ?: it.customAttach?.id in photoIds }
        groupAttachments()
    }

    private fun groupAttachments() {
        attachmentsByType = attachments.groupBy { it.type }
    }

    override fun describeContents(): Int = 0

    /**
     * Each collection is written as its count followed by its items, and a 1/0 marker goes before
     * options so the reader knows whether a parcelable follows.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(postText)
            writeInt(attachments.size)
            attachments.forEach { writeParcelable(it, flags) }
            writeInt(commonWatermarks.size)
            // Watermarks are written through their own writeToParcel with no class header, so the
            // reader must call Watermark.CREATOR directly instead of readParcelable.
            commonWatermarks.forEach { it.writeToParcel(this, 0) }
            writeInt(photosWatermarks.size)
            photosWatermarks.forEach { (uri, watermarks) ->
                writeParcelable(uri, flags)
                writeInt(watermarks.size)
                watermarks.forEach { it.writeToParcel(this, 0) }
            }
            writeInt(if (isFromUser) 1 else 0)
            options?.let {
                writeInt(1)
                writeParcelable(it, 0)
            } ?: writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<CreatePostState> {

        override fun createFromParcel(parcel: Parcel): CreatePostState {
            with(parcel) {
                // Throws if the parcel holds a null string at this position.
                val postText = readString()!!
                val attachmentsSize = readInt()
                val attachments = mutableListOf<Attachment>()
                // When the count is 0 the range 1..0 is empty, so nothing is read.
                for (i in 1..attachmentsSize) {
                    val attachment = readParcelable<Attachment>(
                        CreatePostState::class.java.classLoader
                    )!!
                    attachments.add(attachment)
                }
                val commonWatermarksSize = readInt()
                val commonWatermarks = mutableListOf<Watermark>()
                for (i in 1..commonWatermarksSize) {
                    commonWatermarks.add(Watermark.CREATOR.createFromParcel(parcel))
                }
                val watermarksSize = readInt()
                val photosWatermarks = hashMapOf<Uri, List<Watermark>>()
                repeat(watermarksSize) {
                    val uri = readParcelable<Uri>(CreatePostState::class.java.classLoader)!!
                    val currentImageWatermarksSize = readInt()
                    val currentImageWatermarks = mutableListOf<Watermark>()
                    repeat(currentImageWatermarksSize) {
                        currentImageWatermarks.add(Watermark.CREATOR.createFromParcel(parcel))
                    }
                    photosWatermarks[uri] = currentImageWatermarks
                }
                // Any nonzero int counts as true, which matches the 1/0 written for isFromUser.
                val isFromUser = readInt() != 0
                val options = if (readInt() != 0) {
                    readParcelable<CreatePostOptions>(CreatePostOptions::class.java.classLoader)
                } else null
                return CreatePostState(
                    postText,
                    attachments,
                    commonWatermarks,
                    photosWatermarks,
                    isFromUser,
                    options
                )
            }
        }

        override fun newArray(size: Int): Array<CreatePostState?> = arrayOfNulls(size)

        /**
         * Watermarks and options keep their defaults. An ownerId of 5 gives isFromUser true, while
         * 0 or -5 give false.
         */
        fun create(postCard: PostCard): CreatePostState = CreatePostState(
            postText = buildPostText(postCard.postText, postCard.attachments),
            attachments = postCard.attachments.toMutableList(),
            isFromUser = postCard.ownerId > 0
        )

        private fun buildPostText(
            postText: String,
            attachments: List<Attachment>,
        ): String {
            // For text "Hi" and links a and b the result is "Hi\n\na\nb". With no links, textLinks
            // is blank and the text is returned unchanged.
            val linksList = attachments.mapNotNull { it.link?.url }
            val textLinks = linksList.joinToString("\n")

            return if (textLinks.isNotBlank()) {
                "$postText\n\n$textLinks"
            } else {
                postText
            }
        }
    }
}
