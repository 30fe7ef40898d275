/*
 * Shows a document attachment as a feed row. createViewHolder inflates include_post_doc with
 * margins, the holder looks up its title, size and icon views once, and bind fills them from a
 * PostItem.DocPostItem. Tapping the row reports the item through clickAction, paired with a null
 * attachment.
 */
package ru.jalvaza.smm.feed.adapter

import android.graphics.PorterDuff
import android.text.format.Formatter
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.jalvaza.smm.R
import ru.jalvaza.smm.domain.model.attachment.Attachment
import ru.jalvaza.smm.recycler.delegate.AbstractAdapterDelegate
import ru.jalvaza.smm.ui.dpToPx
import ru.jalvaza.smm.ui.getColorCompat
import ru.jalvaza.smm.ui.inflateChild

class DocumentDelegate(
	private val clickAction: (Pair<PostItem, Attachment?>) -> Unit
) : AbstractAdapterDelegate<PostItem, DocumentDelegate.DocumentViewHolder>() {

	override fun createViewHolder(parent: ViewGroup): DocumentViewHolder =
		DocumentViewHolder(
			parent.inflateChild(R.layout.include_post_doc).apply {
				// MarginLayoutParams is used so the 16dp side margins and 8dp top margin below can
				// be set on the row.
				layoutParams = ViewGroup.MarginLayoutParams(
					MATCH_PARENT,
					WRAP_CONTENT
				)
					.also {
						// The 16dp value is converted once and used for both the left and right
						// margins.
						dpToPx(16f).also { m ->
							it.leftMargin = m
							it.rightMargin = m
						}
						it.topMargin = dpToPx(8f)
					}
			}
		)

	override fun bind(holder: DocumentViewHolder, item: PostItem, payloads: List<Any?>) {
		if (item !is PostItem.DocPostItem) return
		// The listener is set again on every bind, so a recycled row reports its current item
		// rather than the one it showed before.
		holder.itemView.setOnClickListener { clickAction(item to null) }
		holder.titleView.text = item.doc.title
		// item.doc.size is taken as a byte count and turned into a short localized string with a
		// unit.
		holder.sizeView.text = Formatter.formatFileSize(holder.itemView.context, item.doc.size)
	}

	override fun isForViewType(item: Any, items: List<Any>, position: Int): Boolean =
		item is PostItem.DocPostItem

	class DocumentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
		val titleView: TextView = view.findViewById(R.id.docTitle)
		val sizeView: TextView = view.findViewById(R.id.docSize)
		/**
		 * Both icons get a colorIconActive SRC_IN tint once, when the holder is built, not on each
		 * bind.
		 */
		private val actionIcon: ImageView = view.findViewById<ImageView>(R.id.docActionIcon)
			.apply {
				setColorFilter(context.getColorCompat(R.color.colorIconActive), PorterDuff.Mode.SRC_IN)
			}

		private val iconView: ImageView = view.findViewById<ImageView>(R.id.docIcon)
			.apply {
				setColorFilter(context.getColorCompat(R.color.colorIconActive), PorterDuff.Mode.SRC_IN)
			}
	}
}
