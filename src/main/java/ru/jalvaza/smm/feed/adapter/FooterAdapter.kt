/*
 * Creates and binds the footer row of a post: the card's footer view with share, copy, favorite
 * and remove buttons. Each button reports its PostFooterAction, paired with the bound item,
 * through footerClickAction. Binding a card marked last also reports that card through
 * lastPostShown. The favorite state picks one of two gray-tinted bookmark icons, which are loaded
 * when holders are created.
 */
package ru.jalvaza.smm.feed.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.jalvaza.smm.R
import ru.jalvaza.smm.domain.model.attachment.PostCard
import ru.jalvaza.smm.recycler.delegate.AbstractAdapterDelegate
import ru.jalvaza.smm.presentation.view.postcard.FooterView
import ru.jalvaza.smm.ui.getVectorDrawable

class FooterAdapter(
    private val footerClickAction: (Pair<PostFooterAction, PostItem.FooterPostItem>) -> Unit,
    private val lastPostShown: (attach: PostCard) -> Unit
) : AbstractAdapterDelegate<PostItem, FooterAdapter.FooterViewHolder>() {

    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Shared by all holders and set in createViewHolder, so bind relies on at least one holder
     * having been created first.
     */
    private lateinit var unsavedIcon: Drawable
    private lateinit var savedIcon: Drawable

    override fun createViewHolder(parent: ViewGroup): FooterViewHolder {
        val gray = R.color.button_gray
        // Reloaded each time a holder is created; the !! throws if the drawable cannot be loaded.
        savedIcon = parent.context.getVectorDrawable(R.drawable.ic_turned_in_black_24px, gray)!!
        unsavedIcon = parent.context.getVectorDrawable(R.drawable.ic_turned_in_not_black_24px, gray)!!
        return FooterView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Marks the footer for DividerItemDecoration, which reserves space below it and draws
            // a divider there.
            tag = "DIVIDER_TAG"
        }.run { FooterViewHolder(this) }
    }

    override fun bind(holder: FooterViewHolder, item: PostItem, payloads: List<*>) {
        if (item !is PostItem.FooterPostItem) return

        // Runs on every bind of a last card, so a rebind reports the same card again.
        if (item.postCard.isLast) {
            lastPostShown(item.postCard)
        }
        val icon = if (item.postCard.isFavorite()) savedIcon else unsavedIcon
        with(holder.itemView as FooterView) {
            bind(item.postCard, icon)
            buttonTypes = item.buttonTypes
            shareButton.setOnClickListener { footerClickAction(PostFooterAction.ShareAction to item) }
            copyButton.setOnClickListener { footerClickAction(PostFooterAction.CopyAction to item) }
            favoriteButton.setOnClickListener { footerClickAction(PostFooterAction.FavoriteAction to item) }
            removeButton.setOnClickListener { footerClickAction(PostFooterAction.RemoveAction to item) }
        }
    }

    override fun isForViewType(item: Any, items: List<Any>, position: Int): Boolean {
        return item is PostItem.FooterPostItem
    }
}
