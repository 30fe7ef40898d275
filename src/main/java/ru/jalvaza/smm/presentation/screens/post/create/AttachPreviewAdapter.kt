/*
 * Binds attachment items in a recycler list to preview cells, as a delegate that claims any
 * Attachment item and then inflates and binds its holder. The attachment's type string decides
 * which image is loaded and whether the play badge shows. Taps on the preview and the remove
 * button go to the optional callbacks given at construction. A single corner transform is built
 * lazily when the first holder is created and is shared by every later bind. The watermark store
 * is asked on each bind whether to show the watermark badge.
 */
package ru.jalvaza.smm.presentation.screens.post.create

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import ru.jalvaza.smm.R
import ru.jalvaza.smm.domain.model.attachment.Attachment
import ru.jalvaza.smm.ui.hide
import ru.jalvaza.smm.ui.inflateChild
import ru.jalvaza.smm.ui.setVisible
import ru.jalvaza.smm.utils.WatermarkStore
import ru.jalvaza.smm.presentation.view.CustomImageView
import ru.jalvaza.smm.presentation.view.transform.CornerTransform
import ru.jalvaza.smm.ui.decor.DecorDrawables
import ru.jalvaza.smm.recycler.delegate.AbstractAdapterDelegate

class AttachPreviewAdapter(
        private val watermarkManager: WatermarkStore,
        private val onPreviewClick: ((Attachment) -> Unit)?,
        private val onRemoveClick: ((Attachment) -> Unit)?
) : AbstractAdapterDelegate<Attachment, AttachPreviewAdapter.AttachPreviewHolder>() {

    /**
     * Built once from the default corner radius on the first createViewHolder call and reused for
     * all later loads; it stays null until then, so binds depend on a holder having been created
     * first.
     */
    private var cornerTransform: CornerTransform? = null

    override fun isForViewType(item: Any, items: List<Any>, position: Int): Boolean {
        return item is Attachment
    }

    override fun createViewHolder(parent: ViewGroup): AttachPreviewHolder {
        if (cornerTransform == null) {
            val context = parent.context
            val cornerRadius = context.resources.getDimension(R.dimen.default_corner_radius)
            cornerTransform = CornerTransform(
                    cornerRadius,
                    CornerTransform.CornerType.ALL
            )
        }

        val itemView = parent.inflateChild(R.layout.item_attach_preview)
        return AttachPreviewHolder(itemView)
    }

    override fun bind(holder: AttachPreviewHolder, item: Attachment, payloads: List<*>) {
        // Type strings other than "photo", "video" and "custom" leave the preview and play icon
        // unchanged, but still get the click listeners and watermark check below.
        when (item.type) {
            "photo" -> {
                val photo = item.photo
                holder.playIcon.hide()
                holder.preview.loadUrl(photo?.photo_604, transformation = cornerTransform)
            }
            "video" -> {
                val video = item.video
                holder.playIcon.setVisible()
                holder.preview.loadUrl(video?.photo_320, transformation = cornerTransform)
            }
            "custom" -> {
                val customAttach = item.customAttach
                // A custom attachment that is not an image only shows the play badge and loads no
                // image.
                if (customAttach != null) {
                    if (customAttach.isImage) {
                        val url = customAttach.uri
                        holder.playIcon.hide()
                        holder.preview.loadUriWithCallback(url, cornerTransform)
                    } else {
                        holder.playIcon.setVisible()
                    }
                }
            }
        }
        // Listeners are set again on every bind so a recycled holder calls back with its current
        // item, not the one it showed before.
        holder.preview.setOnClickListener { onPreviewClick?.invoke(item) }
        holder.removeButton.setOnClickListener { onRemoveClick?.invoke(item) }
        holder.watermarkIcon.setVisible(hasRenderableMedia(item))
    }

    // True when watermarks are stored for the attachment's image
    private fun hasRenderableMedia(attachment: Attachment): Boolean {
        val photo = attachment.photo
        return if (attachment.type == "photo" && photo != null) {
            watermarkManager.getWatermarks(photo.photo604Uri).isNotEmpty()
        } else if (attachment.type == "custom") {
            val customAttach = attachment.customAttach
            customAttach != null && customAttach.isImage &&
                    watermarkManager.getWatermarks(customAttach.uri).isNotEmpty()
        } else {
            false
        }
    }

    class AttachPreviewHolder(view: View)
        : RecyclerView.ViewHolder(view) {

        val preview = itemView.findViewById<CustomImageView>(R.id.attachPreview)
        val playIcon = itemView.findViewById<ImageView>(R.id.attachPreviewPlay)
        val watermarkIcon = itemView.findViewById<ImageView>(R.id.attachPreviewWatermark)
        val removeButton: View = itemView.findViewById<ImageView>(R.id.attachPreviewRemove).apply {
            setImageDrawable(
                    DecorDrawables.createAttachRemoveBadge(context)
            )
        }

    }
}
