/*
 * Carries one batch of feed items, plus flags for clearing the feed and for showing ads.
 */
package ru.jalvaza.smm.feed.adapter

data class FeedData(
	val items: List<PostItem>,
	val needClearFeed: Boolean = true,
	val isAdsEnabled: Boolean = true
) {

	override fun toString(): String {
		return "FeedData(items=$items, needClearFeed=$needClearFeed, isAdsEnabled=$isAdsEnabled)"
	}
}
