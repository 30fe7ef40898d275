/*
 * Renders a CompilationItem as one list row: the filter name or a dimmed placeholder, a groups
 * count, and then either a nested preview list with four counters or an empty view when the item
 * has no posts. createViewHolder builds each holder once, with its own BaseFeedAdapter wired into
 * the nested RecyclerView. After that, bind only feeds that adapter new posts and rewrites texts
 * and visibility. Clicking the scoring view hands the currently bound item to the callback given
 * to the constructor.
 */
package ru.jalvaza.smm.filter.list

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.jalvaza.smm.R
import ru.jalvaza.smm.feed.adapter.BaseFeedAdapter
import ru.jalvaza.smm.recycler.delegate.AbstractAdapterDelegate
import ru.jalvaza.smm.ui.getColorCompat
import ru.jalvaza.smm.ui.getVectorDrawable
import ru.jalvaza.smm.ui.hide
import ru.jalvaza.smm.ui.inflateChild
import ru.jalvaza.smm.ui.setDrawableLeft
import ru.jalvaza.smm.ui.setVisible

class CompilationsAdapter(private val callbackScoringClick: (CompilationItem) -> Unit) : AbstractAdapterDelegate<CompilationItem, CompilationsAdapter.CompilationViewHolder>() {

    override fun bind(holder: CompilationViewHolder, item: CompilationItem, payloads: List<Any?>) {
        // The listener is replaced on every bind, so a recycled holder reports the item it shows
        // now and not the one it was first bound to.
        holder.scoringView.setOnClickListener {
            callbackScoringClick.invoke(item)
        }

        val context = holder.itemView.context
        // Both branches set the text color, because a recycled row may still carry the dimmed
        // color from a nameless filter or the normal color from a named one.
        if (item.filter.name.isNullOrBlank()) {
            holder.nameView.setTextColor(context.getColorCompat(R.color.colorTextLightDisabled))
            holder.nameView.text = context.getText(R.string.no_filter_name)
        } else {
            holder.nameView.setTextColor(context.getColorCompat(R.color.colorTextLight))
            holder.nameView.text = item.filter.name
        }


        holder.sourceCountView.text = context.getString(R.string.filter_groups_count, item.filter.groups.size)

        // Each view shown in one branch is hidden in the other, so a recycled row never keeps the
        // layout of the item it showed before.
        if (item.items.isEmpty()) {
            holder.previewLayout.hide()
            holder.countersLayout.hide()

            holder.emptyView.setVisible()
        } else {
            holder.previewLayout.setVisible()
            holder.countersLayout.setVisible()
            holder.emptyView.hide()

            holder.previewAdapter.setItems(item.items)
            holder.likesView.text = item.likes.toString()
            holder.commentsView.text = item.comments.toString()
            holder.sharesView.text = item.shares.toString()
            holder.viewsView.text = item.views.toString()
        }
    }

    override fun isForViewType(item: Any, items: List<Any>, position: Int): Boolean {
        return item is CompilationItem
    }

    override fun createViewHolder(parent: ViewGroup): CompilationViewHolder = CompilationViewHolder(parent.inflateChild(R.layout.item_compilation)).apply {
        previewList.apply {
            // Nested scrolling is turned off so the inner preview list does not take part in the
            // outer list's scrolling.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = previewAdapter
        }
    }

    class CompilationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = itemView.findViewById(R.id.compilationName)
        val sourceCountView: TextView = itemView.findViewById(R.id.compilationSourceCount)
        val previewList: RecyclerView = itemView.findViewById(R.id.compilationPreviewList)
        val scoringView: View = itemView.findViewById(R.id.compilationScoring)

        val previewLayout: View = itemView.findViewById(R.id.compilationPreviewLayout)
        val countersLayout: View = itemView.findViewById(R.id.compilationCountersLayout)
        val emptyView: View = itemView.findViewById(R.id.compilationEmpty)

        val likesView: TextView = itemView.findViewById(R.id.footerLikes)
        val commentsView: TextView = itemView.findViewById(R.id.footerComments)
        val sharesView: TextView = itemView.findViewById(R.id.footerSharesCount)
        val viewsView: TextView = itemView.findViewById(R.id.footerViews)

        /**
         * A do-nothing lambda that is passed for all four callbacks of the preview adapter, so
         * clicks inside the preview are ignored.
         */
        private val onItemClick: (Any) -> Unit = { }

        val previewAdapter = BaseFeedAdapter(onItemClick, onItemClick, onItemClick, onItemClick)

        /**
         * The icons are the same for every item, so they are set once per holder here rather than
         * on every bind.
         */
        init {
            likesView.setDrawableLeft(likesView.context.getVectorDrawable(R.drawable.ic_favorite_black_18px, R.color.colorTextLightDisabled))
            commentsView.setDrawableLeft(commentsView.context.getVectorDrawable(R.drawable.ic_comment_black_18px, R.color.colorTextLightDisabled))
            sharesView.setDrawableLeft(sharesView.context.getVectorDrawable(R.drawable.ic_share_black_18px, R.color.colorTextLightDisabled))
            viewsView.setDrawableLeft(viewsView.context.getVectorDrawable(R.drawable.ic_eye_black_24px, R.color.colorTextLightDisabled))
        }
    }
}
