/*
 * Shows the posts matched by one Filter that arrives in the launch intent, backed by
 * FilterDetailPresenter. onCreate reads the filter, builds a FeedView over the list with the
 * presenter and an AdPreloader, and wires pull-to-refresh and the refresh button.
 * onViewModelAttached then subscribes to the presenter's LiveData streams, which drive feed
 * content, title, the favorite menu item, the sorting sheet, the hint, the rate dialog and an
 * expiry dialog. User actions go back to the presenter as plain calls, and favoriteVisible holds
 * the favorite state between state updates and menu preparation.
 */
package ru.jalvaza.smm.presentation.screens.filter.detail

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject
import ru.jalvaza.smm.R
import ru.jalvaza.smm.ResourceIds
import ru.jalvaza.smm.core.base.NavigationIntent
import ru.jalvaza.smm.domain.filter.Filter
import ru.jalvaza.smm.domain.feed.FeedMarker
import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.domain.model.attachment.PostCard
import ru.jalvaza.smm.feed.adapter.FeedView
import ru.jalvaza.smm.utils.analytics.TrackerHub
import ru.jalvaza.smm.groups.managed.ManagedGroupsDialog
import ru.jalvaza.smm.presentation.view.TooltipView
import ru.jalvaza.smm.presentation.screens.rate.RateDialog
import ru.jalvaza.smm.ui.getVectorDrawable
import ru.jalvaza.smm.ui.hide
import ru.jalvaza.smm.ui.setDrawableLeft
import ru.jalvaza.smm.ui.setVisible
import ru.jalvaza.smm.ui.loading.BaseLoadingActivity

class FilterDetailActivity : BaseLoadingActivity<FilterDetailPresenter>(), SortingListener {

    @Inject
    lateinit var analyticsManager: TrackerHub

    /**
     * Attached in onCreate, handed to FeedView, and reset in onDestroy, which ties it to this
     * activity's lifetime.
     */
    private val lifecycleHelper = AdPreloader()
    private lateinit var admobFeed: FeedView
    /**
     * Last favorite visibility taken from state. onPrepareOptionsMenu reads it, and it is compared
     * so the menu is only rebuilt on a change.
     */
    private var favoriteVisible = false

    override fun createViewModel(vmProvider: ViewModelProvider): FilterDetailPresenter =
            vmProvider.get(FilterDetailPresenter::class.java)

    override fun onViewModelAttached(viewModel: FilterDetailPresenter) {
        super.onViewModelAttached(viewModel)
        // LiveData delivers only once the activity is started, so admobFeed, assigned in onCreate,
        // is ready here. Example: empty items with refreshButtonVisible true show the refresh
        // button and hide the empty message. Empty items with refreshButtonVisible false show the
        // message. When needClearFeed is true, the list also jumps to the top.
        viewModel.getStateLiveData().observe(this, Observer { state ->
            state?.also {
                admobFeed.showData(it.feedData)
                if (it.feedData.needClearFeed) {
                    findViewById<RecyclerView>(ResourceIds.filterDetailList).scrollToPosition(0)
                }
                supportActionBar?.title = state.filterName
                // invalidateOptionsMenu is called only when visibility flips, not on every state
                // update.
                if (favoriteVisible != state.favoriteButtonVisible) {
                    favoriteVisible = state.favoriteButtonVisible
                    invalidateOptionsMenu()
                }
                findViewById<TextView>(ResourceIds.filterDetailRefresh).setVisible(state.refreshButtonVisible)
                findViewById<TextView>(ResourceIds.filterDetailEmptyMsg).setVisible(it.feedData.items.isEmpty() && !state.refreshButtonVisible)
            }
        })
        // Each post card emitted here starts the group picker in handlePostCard.
        viewModel.postCardUpdates.observe(this, Observer { postCard -> postCard?.also { handlePostCard(it) } })
        viewModel.getEmptyStateLiveData().observe(this, Observer {
        })
        // A non-null marker opens the sorting sheet preselected with it.
        viewModel.getSortTypeLiveData().observe(this, Observer { markerType -> markerType?.also { showBottomSheet(markerType) } })
        // Only an explicit true triggers the action; null and false are ignored, here and for the
        // rate dialog below.
        viewModel.getHintLiveData().observe(this, Observer { show -> if (show == true) { listenZeroFeed() } })
        viewModel.getRateDialogLiveData().observe(this, Observer { show -> if (show == true) { showRateDialog() } })
        // Only DetailAction.Empty produces a dialog. Its positive button calls onPremiumClicked
        // and its negative button just closes it. Other events are ignored.
        viewModel.getEventLiveData().observe(this, Observer { event ->
            if (event != null && event is DetailAction.Empty) {
                AlertDialog.Builder(
                    this,
                    R.style.ThemeOverlay_MaterialComponents_Dialog_Alert
                )
                    .setTitle("Подписка закончилась")
                    .setMessage("Показаны результаты только для групп.")
                    .setPositiveButton("Продлить") { _, _ -> viewModel.onPremiumClicked() }
                    .setNegativeButton("Отмена") { _, _ -> }
                    .show()
            }
        })
    }

    /**
     * Losing the connection shows the no-network view only when the feed is empty, and it takes
     * the empty message's place. Regaining the connection hides that view whatever the feed holds.
     */
    override fun onConnectionChanged(noConnection: Boolean) {
        if (noConnection) {
            if (admobFeed.isAdapterEmpty) {
                findViewById<TextView>(ResourceIds.filterDetailEmptyMsg).hide()
                findViewById<View>(ResourceIds.filterDetailNoNetwork).setVisible()
            }
        } else {
            findViewById<View>(ResourceIds.filterDetailNoNetwork).hide()
        }
    }

    /**
     * An empty feed gets the full-screen progress bar, while a feed with content keeps its rows
     * visible and shows the swipe indicator instead.
     */
    override fun showLoading() {
        findViewById<TextView>(ResourceIds.filterDetailEmptyMsg)?.hide()
        if (admobFeed.isAdapterEmpty) {
            findViewById<ContentLoadingProgressBar>(ResourceIds.filterDetailProgress)?.setVisible()
        } else {
            findViewById<SwipeRefreshLayout>(ResourceIds.filterDetailSwipeToRefresh).isRefreshing = true
        }
    }

    /**
     * The swipe indicator is cleared on top of the base class's progress handling.
     */
    override fun hideProgress() {
        super.hideProgress()
        findViewById<SwipeRefreshLayout>(ResourceIds.filterDetailSwipeToRefresh).isRefreshing = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter_detail)

        lifecycleHelper.attach(this)

        // Both `!!` throw if the activity is started without the bundle built by intentFor.
        val filter = intent.extras!!.getParcelable<Filter>(EXTRA_FILTER)
        setToolbar(filter!!.displayName(this), R.drawable.ic_arrow_back_white_24px)

        admobFeed = FeedView(findViewById<RecyclerView>(ResourceIds.filterDetailList), viewModel, connectionCheckManager, lifecycleHelper)
        registerLoadingContentView(
                findViewById<RecyclerView>(ResourceIds.filterDetailList),
                findViewById<ContentLoadingProgressBar>(ResourceIds.filterDetailProgress),
                findViewById<TextView>(ResourceIds.filterDetailEmptyMsg))

        // Pulling to refresh first hides the no-network view through onConnectionChanged(false),
        // then asks the presenter to reload.
        findViewById<SwipeRefreshLayout>(ResourceIds.filterDetailSwipeToRefresh).also {
            it.setColorSchemeResources(R.color.colorPrimary)
            it.setOnRefreshListener {
                onConnectionChanged(false)
                viewModel.reload()
            }
        }

        (supportFragmentManager.findFragmentByTag(RateDialog::class.java.canonicalName) as RateDialog?)?.also {
            it.setOnRatingSelected { rating -> viewModel.onRatingSelected(rating) }
        }

        // The button shows a white autorenew icon. A tap asks the presenter to apply the feed it
        // is holding back.
        findViewById<TextView>(ResourceIds.filterDetailRefresh).also {
            it.setDrawableLeft(getVectorDrawable(R.drawable.ic_autorenew, R.color.white))
            it.setOnClickListener {
                viewModel.applyPendingFeed()
            }
        }
    }

    private fun handlePostCard(postCard: PostCard) {

        // Only the first chosen group is used. For a user, the post is shared without an id;
        // otherwise the group's id is passed as a string.
        ManagedGroupsDialog.show(supportFragmentManager) { managedGroups: List<Group> ->
            val managedGroup = managedGroups[0]
            if (managedGroup.isUser) {
                viewModel.sharePost(postCard)
            } else {
                viewModel.sharePost(postCard, managedGroup.groupId.toString())
            }
        }
    }

    /**
     * Waits for the first true emission from the cleared observable, then shows the snackbar.
     * take(1) makes each hint event show it at most once.
     */
    private fun listenZeroFeed() {
        admobFeed.getClearedObservable()
                .filter { it }
                .take(1)
                .subscribe { showFeedSortingSnackbar() }
    }

    /**
     * The snackbar stays until the user acts on it, and its action opens the sorting tooltip.
     */
    private fun showFeedSortingSnackbar() =
            Snackbar.make(findViewById<RecyclerView>(ResourceIds.filterDetailList), R.string.feed_sorting_hint, Snackbar.LENGTH_INDEFINITE)
                    .setActionTextColor(ContextCompat.getColor(this, R.color.selectedDark))
                    .setAction(R.string.feed_sorting_hint_ok) { showSortingHint() }
                    .show()

    /**
     * The tooltip is anchored to the action_filter menu item's view. Dismissing it tells the
     * presenter the hint was shown.
     */
    private fun showSortingHint() =
            findViewById<TooltipView>(ResourceIds.tooltip)
                    .also { it.onDismiss = { viewModel.markSortHintShown() } }
                    .show(getString(R.string.sorting_hint_title),
                            getString(R.string.sorting_hint_message),
                            findViewById(R.id.action_filter))

    /**
     * The chosen sort comes back through onSortSelected, because this activity is the
     * SortingListener.
     */
    private fun showBottomSheet(marker: FeedMarker) {
        val bottomSheetDialog = SortingBottomSheetDialog.newInstance(marker)
        bottomSheetDialog.show(supportFragmentManager, SortingBottomSheetDialog::class.java.canonicalName)
    }

    override fun onSortSelected(sortType: FeedMarker) = viewModel.setSortType(sortType)

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_filter_detail, menu)
        return true
    }

    /**
     * The preloader is reset after the base teardown, matching its attach in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        lifecycleHelper.reset()
    }

    /**
     * Each known item forwards to the presenter. The base implementation still runs for every
     * item, including the ones handled here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_edit -> viewModel.onEditFilter()
            R.id.action_favorite -> viewModel.onFavoritesClicked()
            R.id.action_filter -> viewModel.resetSortType()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The canonical class name used as the tag lets onCreate find this dialog again after
     * recreation. Each display is recorded as a "RateDialog" screen view.
     */
    private fun showRateDialog() {
        val rateDialogFragment = RateDialog.newInstance()
        rateDialogFragment.setOnRatingSelected { viewModel.onRatingSelected(it) }
        rateDialogFragment.show(supportFragmentManager, RateDialog::class.java.canonicalName)
        analyticsManager.tracker.trackScreenView("RateDialog")
    }

    /**
     * The favorite item's visibility follows the cached favoriteVisible from the latest state.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(R.id.action_favorite).isVisible = favoriteVisible
        return true
    }

    companion object {

        /**
         * Packs the filter under EXTRA_FILTER, the key onCreate reads back.
         */
        fun intentFor(filter: Filter): NavigationIntent {
            val bundle = Bundle()
            bundle.putParcelable(
                EXTRA_FILTER,
                filter
            )
            return NavigationIntent(FilterDetailActivity::class.java, bundle)
        }
        private const val EXTRA_FILTER: String = "extra_filter"
    }
}
