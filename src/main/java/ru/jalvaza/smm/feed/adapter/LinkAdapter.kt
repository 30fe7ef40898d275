/*
 * Creates and binds the link preview card of a post: title, description and an optional preview
 * image with rounded top corners. A tap anywhere on the card reports the item paired with a null
 * attachment. Each holder also carries a remove badge built by DecorDrawables, which is set once
 * when the holder is created.
 */
package ru.jalvaza.smm.feed.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.jalvaza.smm.R
import ru.jalvaza.smm.domain.model.attachment.Attachment
import ru.jalvaza.smm.ui.decor.DecorDrawables
import ru.jalvaza.smm.recycler.delegate.AbstractAdapterDelegate
import ru.jalvaza.smm.presentation.view.CustomImageView
import ru.jalvaza.smm.presentation.view.transform.CornerTransform
import ru.jalvaza.smm.ui.dpToPx
import ru.jalvaza.smm.ui.hide
import ru.jalvaza.smm.ui.inflateChild
import ru.jalvaza.smm.ui.setVisible

class LinkAdapter(
    private val clickAction: (Pair<PostItem, Attachment?>) -> Unit
) : AbstractAdapterDelegate<PostItem, LinkAdapter.LinkViewHolder>() {

    class LinkViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val removeView: ImageView = view.findViewById(R.id.linkRemove)
        val title: TextView = view.findViewById(R.id.linkTitle)
        val url: TextView = view.findViewById(R.id.linkUrl)
        val image: CustomImageView = view.findViewById(R.id.linkImage)

        /**
         * Runs once per holder, so the badge is not rebuilt on each bind.
         */
        init {
            val placeholder = DecorDrawables.createAttachRemoveBadge(removeView.context)
            removeView.setImageDrawable(placeholder)
        }
    }

    /**
     * Built lazily when the first holder is created, then shared by every image load in this
     * adapter.
     */
    private var imageCorners: CornerTransform? = null

    override fun createViewHolder(parent: ViewGroup): LinkViewHolder {
        if (imageCorners == null) {
            imageCorners = CornerTransform(
                parent.context.resources.getDimension(R.dimen.default_corner_radius),
                CornerTransform.CornerType.TOP
            )
        }
        return parent.inflateChild(R.layout.include_post_link).apply {
            // Replaces the inflated layout params so the card sits 16 dp in from both sides and 8
            // dp below the item above.
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                leftMargin = dpToPx(16f)
                rightMargin = leftMargin
                topMargin = dpToPx(8f)
            }
        }.run { LinkViewHolder(this) }
    }

    override fun bind(holder: LinkViewHolder, item: PostItem, payloads: List<*>) {
        if (item !is PostItem.LinkPostItem) return

        val linkData = item.link
        val description = linkData.description
        val image = linkData.previewImage

        // A blank title falls back to the link's URL.
        if (linkData.title.isNotBlank()) {
            holder.title.text = linkData.title
        } else {
            holder.title.text = linkData.url
        }
        // The description goes into the view named url; a null or blank description hides that
        // view.
        if (description.isNullOrBlank()) {
            holder.url.hide()
        } else {
            holder.url.setVisible()
            holder.url.text = description
        }
        // Without a preview image the image view is hidden, so a recycled holder does not keep
        // showing the previous picture.
        if (image != null) {
            holder.image.setVisible()
            holder.image.loadUrl(image, transformation = imageCorners)
        } else holder.image.hide()

        // For link cards the attachment half of the pair is always null.
        holder.itemView.setOnClickListener { clickAction(item to null) }
    }

    override fun isForViewType(item: Any, items: List<Any>, position: Int): Boolean {
        return item is PostItem.LinkPostItem
    }
}
