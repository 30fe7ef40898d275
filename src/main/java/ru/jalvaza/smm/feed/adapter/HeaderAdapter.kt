/*
 * Creates and binds the header row of a post: group avatar, title and date, an optional repost
 * block for the parent group, and the post text. Links tapped in the text are passed as URLs to
 * linkClickAction. Optional parts are shown or hidden on each bind because recycled holders keep
 * the visibility left by the previous item.
 */
package ru.jalvaza.smm.feed.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.jalvaza.smm.R
import ru.jalvaza.smm.recycler.delegate.AbstractAdapterDelegate
import ru.jalvaza.smm.presentation.view.ExpandableTextView
import ru.jalvaza.smm.presentation.view.postcard.GroupHeaderView
import ru.jalvaza.smm.presentation.view.postcard.RepostView
import ru.jalvaza.smm.ui.hide
import ru.jalvaza.smm.ui.inflateChild
import ru.jalvaza.smm.ui.setVisible

class HeaderAdapter(
    private val linkClickAction: (url: String) -> Unit
) : AbstractAdapterDelegate<PostItem, HeaderAdapter.HeaderViewHolder>() {

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val header: GroupHeaderView = view.findViewById(R.id.postHeader)
        val repost: RepostView = view.findViewById(R.id.postRepost)
        val text: ExpandableTextView = view.findViewById(R.id.postText)
    }

    override fun createViewHolder(parent: ViewGroup): HeaderViewHolder {
        return parent.inflateChild(R.layout.item_post_header)
            .run { HeaderViewHolder(this) }
            .also {
                // Set once per holder; the tapped URL is passed on unchanged.
                it.text.publicClickListener = { url -> linkClickAction(url) }
            }
    }

    override fun bind(holder: HeaderViewHolder, item: PostItem, payloads: List<*>) {
        // Relies on isForViewType sending only header items here; any other item would throw
        // ClassCastException.
        item as PostItem.HeaderPostItem

        with(holder.header) {
            bind(item.imageGroup, item.titleGroup, item.postDate)
        }
        item.parentGroupTitle?.let { parentTitle ->
            with(holder.repost) {
                bind(item.parentGroupImage, parentTitle, item.parentPostDate.orEmpty())
            }
        }
        // A null parent title means there is no repost, so the block is hidden; a missing parent
        // date is bound as an empty string.
        if (item.parentGroupTitle != null) {
            holder.repost.setVisible()
            with(holder.repost) {
                bind(
                    item.parentGroupImage,
                    item.parentGroupTitle,
                    item.parentPostDate.orEmpty()
                )
            }
        } else {
            holder.repost.hide()
        }
        // Text that is blank, including whitespace only, hides the text view.
        if (item.postText.isBlank()) {
            holder.text.hide()
        } else {
            holder.text.setVisible()
            holder.text.text = item.postText
        }
    }

    override fun isForViewType(item: Any, items: List<Any>, position: Int): Boolean {
        return item is PostItem.HeaderPostItem
    }
}
