/*
 * Renders audio posts in the feed list. isForViewType claims only PostItem.AudiosPostItem rows,
 * createViewHolder makes a full-width AudioListView the whole row, and bind hands that item's
 * audios to the view.
 */
package ru.jalvaza.smm.feed.adapter

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import ru.jalvaza.smm.recycler.delegate.AbstractAdapterDelegate
import ru.jalvaza.smm.presentation.view.postcard.AudioListView

class AudioDelegate : AbstractAdapterDelegate<PostItem, AudioDelegate.AudioViewHolder>() {

	override fun createViewHolder(parent: ViewGroup): AudioViewHolder =
		AudioViewHolder(
			AudioListView(parent.context).apply {
				// The row fills the list's width, and its height follows the view's content.
				layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
			}
		)

	override fun bind(holder: AudioViewHolder, item: PostItem, payloads: List<Any?>) {
		// Any other PostItem returns without touching the view, so the row keeps whatever audios
		// it last showed.
		if (item !is PostItem.AudiosPostItem) return
		(holder.itemView as AudioListView).setData(item.audios)
	}

	override fun isForViewType(item: Any, items: List<Any>, position: Int): Boolean =
		item is PostItem.AudiosPostItem

	class AudioViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
