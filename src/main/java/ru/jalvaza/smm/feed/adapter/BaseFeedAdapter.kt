/*
 * Base adapter for the feed. It fills the delegates manager with a fixed set of delegates for post
 * parts, such as header, footer, photos, audio, link, document and poll, and hands each one only
 * the callback it uses.
 */
package ru.jalvaza.smm.feed.adapter

import ru.jalvaza.smm.domain.model.attachment.Attachment
import ru.jalvaza.smm.domain.model.attachment.PostCard
import ru.jalvaza.smm.recycler.delegate.AdapterDelegatesManager
import ru.jalvaza.smm.recycler.delegate.DelegatingAdapter

/**
 * lastPostShown defaults to a no-op, and a new AdapterDelegatesManager is created unless one is
 * passed in.
 */
open class BaseFeedAdapter(
	linkClickAction: (String) -> Unit,
	attachClickAction: (Pair<PostItem, Attachment?>) -> Unit,
	footerClickAction: (Pair<PostFooterAction, PostItem.FooterPostItem>) -> Unit,
	private val lastPostShown: (PostCard) -> Unit = {},
	delegatesManager: AdapterDelegatesManager = AdapterDelegatesManager()
) : DelegatingAdapter(delegatesManager) {
	init {
		delegatesManager.apply {
			addDelegate(HeaderAdapter(linkClickAction))
			// The footer delegate is the only one that receives lastPostShown.
			addDelegate(FooterAdapter(footerClickAction, lastPostShown))
			addDelegate(PhotosAdapter(attachClickAction))
			addDelegate(AudioDelegate())
			addDelegate(LinkAdapter(attachClickAction))
			addDelegate(DocumentDelegate(attachClickAction))
			addDelegate(PollAdapter())
		}
	}


}
