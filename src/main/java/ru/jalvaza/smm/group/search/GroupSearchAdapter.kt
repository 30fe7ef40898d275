/*
 * Renders GroupWrapper items as group search rows inside the delegating-adapter setup, with a
 * checked mark, name, follower count, icon and an optional header. isForViewType claims every
 * GroupWrapper, createViewHolder inflates the row and caches its children in GroupViewHolder, and
 * bind fills them and forwards control taps to the callback.
 */
package ru.jalvaza.smm.group.search

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.jalvaza.smm.R
import ru.jalvaza.smm.recycler.delegate.AbstractAdapterDelegate
import ru.jalvaza.smm.presentation.screens.group.search.GroupWrapper
import ru.jalvaza.smm.presentation.view.CustomImageView
import ru.jalvaza.smm.ui.hide
import ru.jalvaza.smm.ui.inflateChild
import ru.jalvaza.smm.ui.setVisible

class GroupSearchAdapter(
        private val callback: (GroupWrapper) -> Unit
) : AbstractAdapterDelegate<GroupWrapper, GroupSearchAdapter.GroupViewHolder>() {

    override fun createViewHolder(parent: ViewGroup): GroupViewHolder {
        return GroupViewHolder(parent.inflateChild(R.layout.item_search_group))
    }

    override fun bind(holder: GroupViewHolder, item: GroupWrapper, payloads: List<*>) {
        // Both branches set visibility explicitly because holders are recycled; a row reused from
        // a checked item would otherwise keep its mark.
        if (item.isChecked) {
            holder.checkedView.setVisible()
        } else {
            holder.checkedView.hide()
        }

        holder.nameView.text = item.groupRef.name
        holder.countView.text = holder.itemView.context.getString(R.string.followers, item.groupRef.membersCount)
        holder.iconView.loadUrl(item.groupRef.image)

        // The listener is replaced on every bind, so the callback receives the item currently
        // shown rather than the one the holder first displayed.
        holder.controlView.setOnClickListener { callback.invoke(item) }
        holder.headerView.setVisible(item.withHeader)
        // Header rows carry the "DIVIDER_NOT_NEED" tag; other rows have it cleared so a recycled
        // holder does not keep a stale tag.
        if (item.withHeader) {
            holder.itemView.tag = "DIVIDER_NOT_NEED"
        } else {
            holder.itemView.tag = null
        }
    }

    override fun isForViewType(item: Any, items: List<Any>, position: Int): Boolean {
        return item is GroupWrapper
    }

    /**
     * Child views are looked up once per holder, so bind does no repeated findViewById calls.
     */
    class GroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = itemView.findViewById(R.id.searchGroupName)
        val countView: TextView = itemView.findViewById(R.id.searchGroupCount)
        val iconView: CustomImageView = itemView.findViewById(R.id.searchGroupIcon)
        val checkedView: View = itemView.findViewById(R.id.searchGroupChecked)
        val headerView: TextView = itemView.findViewById(R.id.searchGroupHeader)
        val controlView: View = itemView.findViewById(R.id.searchGroupControl)

    }
}
