/*
 * Models one feed post as a run of typed rows: a header, attachment rows for photos, audios, a
 * link, a document or a poll, and a footer with actions, plus a fixed advertising row. Each post
 * row passes its post identifier up to the sealed parent, so every row cut from one post carries
 * the same id.
 */
package ru.jalvaza.smm.feed.adapter

import ru.jalvaza.smm.domain.model.attachment.Attachment
import ru.jalvaza.smm.domain.model.attachment.Audio
import ru.jalvaza.smm.domain.model.attachment.PostCard
import ru.jalvaza.smm.domain.w.f.attachments.Doc
import ru.jalvaza.smm.domain.w.f.attachments.Link
import ru.jalvaza.smm.domain.w.f.attachments.Poll

sealed class PostItem(val id: String) {
    data class HeaderPostItem(
        val imageGroup: String?,
        val titleGroup: String,
        val postDate: String,
        val postText: String,
        val parentGroupImage: String?,
        val parentGroupTitle: String?,
        val parentPostDate: String?,
        private val postId: String
    ) : PostItem(postId)

    data class PhotosPostItem(
        val attaches: List<Attachment>,
        private val postId: String
    ) : PostItem(postId)

    data class AudiosPostItem(val audios: List<Audio>, private val postId: String) : PostItem(postId)
    data class LinkPostItem(val link: Link, private val postId: String) : PostItem(postId)
    data class DocPostItem(val doc: Doc, private val postId: String) : PostItem(postId)
    data class PollPostItem(val poll: Poll, private val postId: String) : PostItem(postId)
    /**
     * Unlike the other rows, the footer derives its id from the post card, turning postId into a
     * string.
     */
    data class FooterPostItem(val postCard: PostCard, val buttonTypes: List<PostFooterAction>) : PostItem(postCard.postId.toString())

    /**
     * An advertising block in a feed.
     */
    object AdmobItem : PostItem("admob")
}
