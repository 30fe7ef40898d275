/*
 * Turns a RecyclerView into the post feed. The constructor installs a FeedAdapter whose callbacks
 * go to the PostActionsPresenter, then sets a white background, a linear layout and a divider
 * decoration. showData replaces the items and emits true on a subject that callers watch through
 * getClearedObservable.
 */
package ru.jalvaza.smm.feed.adapter

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import ru.jalvaza.smm.R
import ru.jalvaza.smm.core.base.PostActionsPresenter
import ru.jalvaza.smm.recycler.delegate.DelegatingAdapter
import ru.jalvaza.smm.network.ConnectionChecker
import ru.jalvaza.smm.presentation.screens.filter.detail.AdPreloader
import ru.jalvaza.smm.ui.getColorCompat

class FeedView(
	private val recyclerView: RecyclerView,
	private val viewModel: PostActionsPresenter,
	connectionCheckManager: ConnectionChecker,
	private val admobFetcher: AdPreloader,
	adsEnabled: Boolean = true
) : AdPreloader.AdLoadListener {

	private lateinit var adapter: DelegatingAdapter
	/**
	 * The subject starts at false, so a new subscriber sees false until the first showData, and
	 * afterwards it replays the latest value.
	 */
	private val feedClearedSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

	init {
		// Runs before anything else so that the lateinit adapter is set before any other member
		// can read it.
		setupAdapter()
		recyclerView.setBackgroundColor(recyclerView.context.getColorCompat(R.color.white))
		recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
		// The divider is added only when the drawable resolves.
		ContextCompat.getDrawable(recyclerView.context, R.drawable.divider_feed)?.let {
			recyclerView.addItemDecoration(DividerItemDecoration(it))
		}
	}

	override fun onReady() {}

	fun showData(data: FeedData) {
		adapter.setItems(data.items)
		// Emitted after every showData, whatever the value of data.needClearFeed.
		feedClearedSubject.onNext(true)
	}

	fun getClearedObservable(): Observable<Boolean> {
		return feedClearedSubject
	}

	val isAdapterEmpty: Boolean
		get() = adapter.isEmpty()

	fun refresh() {
		// Rebinds every visible row without changing the item list.
		adapter.notifyDataSetChanged()
	}

	private fun setupAdapter() {
		adapter = FeedAdapter(
			viewModel::openGroup,
			viewModel::handleAttachmentClick,
			viewModel::handleFooterAction,
			viewModel::onPostChanged,
			admobFetcher
		)
		recyclerView.adapter = adapter
	}
}
