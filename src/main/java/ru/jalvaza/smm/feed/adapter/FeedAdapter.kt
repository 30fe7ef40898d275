package ru.jalvaza.smm.feed.adapter

import androidx.recyclerview.widget.RecyclerView
import ru.jalvaza.smm.domain.model.attachment.Attachment
import ru.jalvaza.smm.domain.model.attachment.PostCard
import ru.jalvaza.smm.presentation.screens.filter.detail.AdPreloader
import ru.jalvaza.smm.presentation.screens.filter.detail.AdmobDelegate

class FeedAdapter(
	linkClickAction: (String) -> Unit,
	attachClickAction: (Pair<PostItem, Attachment?>) -> Unit,
	footerClickAction: (Pair<PostFooterAction, PostItem.FooterPostItem>) -> Unit,
	lastPostShown: (PostCard) -> Unit,
	private val admobFetcher: AdPreloader
) : BaseFeedAdapter(linkClickAction, attachClickAction, footerClickAction, lastPostShown) {

	init {
		// The explicit type 101 lets onBindViewHolder tell ad rows apart by holder.itemViewType.
		getDelegatesManager().registerDelegate(AdmobDelegate(), TYPE_ADMOB)
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		// A wrong item throws ClassCastException here, before the base class hands it to a
		// delegate.
		if (holder.itemViewType == TYPE_ADMOB) {
			// An ad view type must be backed by an ad item
			getItem(position) as PostItem.AdmobItem
		}
		super.onBindViewHolder(holder, position)
	}

	companion object {
		private const val TYPE_ADMOB = 101
	}
}
