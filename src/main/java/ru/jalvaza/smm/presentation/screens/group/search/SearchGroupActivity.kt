/*
 * Runs the group search screen: a toolbar SearchView sends its text to GroupSearchViewModel, and
 * LiveData from the view model drives the result list, the empty and no-network views, the source
 * chips, dialogs and toasts. onCreate builds the list and the submit button. onCreateOptionsMenu
 * rebuilds the search view each time invalidateOptionsMenu is called, and onViewModelAttached
 * subscribes to the view model streams. searchMode, searchQuery and micEnabled are shared by the
 * menu callbacks, the back handling and the one button that shows either a mic or a clear icon.
 */
package ru.jalvaza.smm.presentation.screens.group.search

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import ru.jalvaza.smm.R
import ru.jalvaza.smm.ResourceIds
import ru.jalvaza.smm.group.search.GroupSearchAdapter
import ru.jalvaza.smm.core.base.BaseViewModelActivity
import ru.jalvaza.smm.core.base.NavigationIntent
import ru.jalvaza.smm.recycler.delegate.AdapterDelegatesManager
import ru.jalvaza.smm.recycler.delegate.DelegatingAdapter
import ru.jalvaza.smm.presentation.view.DividerDecoration
import ru.jalvaza.smm.ui.InputUtils
import ru.jalvaza.smm.ui.dpToPx
import ru.jalvaza.smm.ui.hide
import ru.jalvaza.smm.ui.inflateChild
import ru.jalvaza.smm.ui.setVisible

/**
 * Экран поиска группы.
 * Предоставляет поиск по запросу и по источнику.
 */
class SearchGroupActivity : BaseViewModelActivity<GroupSearchViewModel>(), SearchSourceTypeListener {

    /**
     * Assigned in setupSearchView before any call of refreshSearchButton in this class, since
     * every such call runs from that method or from listeners it registers.
     */
    private lateinit var searchActionBtn: ImageView

    /**
     * True while the search view is expanded; it is saved across recreation, hides the filter
     * item, and decides whether back collapses the search or leaves the screen.
     */
    private var searchMode: Boolean = false
    private var searchView: SearchView? = null
    private var filterItem: MenuItem? = null

    /**
     * Delegate registry for the list adapter; the group row delegate added in onCreate forwards
     * its callback to viewModel.setState.
     */
    private val selectionHolder = AdapterDelegatesManager()
    private val groupAdapter = DelegatingAdapter(selectionHolder)

    /**
     * Latest text from the query listener; when it is null or empty, refreshSearchButton shows the
     * mic icon instead of the clear icon.
     */
    private var searchQuery: String? = null
    /**
     * Copied from viewModel.loading and read only in refreshSearchButton, so a change shows on the
     * button only at the next refresh.
     */
    private var micEnabled: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_group)

        // Without a saved bundle the screen starts with search collapsed.
        searchMode = savedInstanceState?.getBoolean(SEARCH_MODE_BUNDLE_EXTRA) ?: false
        setToolbar(R.string.search_group_title, R.drawable.ic_close)

        // Submit stays disabled until the results observer receives a non-empty list.
        findViewById<TextView>(ResourceIds.searchGroupSubmit).isEnabled = false
        selectionHolder.addDelegate(GroupSearchAdapter { viewModel.setState(it) })

        findViewById<RecyclerView>(ResourceIds.searchGroupList).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = groupAdapter
            ContextCompat.getDrawable(context, R.drawable.default_divider)?.let { divider ->
                val dividerMargin = dpToPx(72f)
                addItemDecoration(DividerDecoration(divider, dividerMargin))
            }
        }

        // Order: close the search in the view model, rebuild the menu, hide the keyboard, then
        // finish with the selection.
        findViewById<TextView>(ResourceIds.searchGroupSubmit).setOnClickListener {
            viewModel.dismissSearch()
            invalidateOptionsMenu()
            InputUtils.hideKeyboard(this)
            viewModel.finishWithSelection()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        setupSearchView(menu)
        // The menu is rebuilt after back or submit, so this runs again and shows the filter once
        // searchMode is false.
        filterItem = menu.findItem(R.id.filter_item)?.apply { isVisible = !searchMode }
        filterItem?.setOnMenuItemClickListener {
            viewModel.onSourceTypeClick()
            true
        }
        return true
    }

    private fun setupSearchView(menu: Menu) {
        val searchItem = menu.findItem(R.id.search_item)
        val view = searchItem.actionView as SearchView

        view.queryHint = getString(R.string.search_query_hint)
        // Int.MAX_VALUE lets the expanded view take the full toolbar width.
        view.maxWidth = Int.MAX_VALUE
        view.isFocusable = true
        // After recreation in search mode the view opens already expanded.
        view.isIconified = !searchMode
        view.requestFocusFromTouch()

        // The search view's close button is reused as the mic or clear action.
        searchActionBtn = view.findViewById<ImageView>(R.id.search_close_btn).also {
            it.setOnClickListener(
                SearchClearClickListener(
                    view,
                    this,
                    view
                )
            )
        }

        // Expanding through the search icon enters search mode and hides the filter until back
        // collapses the search.
        view.setOnSearchClickListener {
            searchMode = true
            filterItem?.isVisible = false
        }

        // A non-null query expands the view and submits the text. The text change also reaches the
        // query listener below. The observer of an earlier menu, and its search view, go first.
        viewModel.searchQuery.removeObservers(this)
        viewModel.searchQuery.observe(this) {
            if (it != null) {
                view.also { search ->
                    search.isFocusable = true
                    search.isIconified = false
                    search.requestFocusFromTouch()
                    search.setQuery(it, true)
                    refreshSearchButton()
                }
            }
        }
        // Sets the starting icon from the current query and micEnabled.
        refreshSearchButton()

        view.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning false leaves submit to SearchView's default handling; the text already
                // reaches the view model on each change.
                return false
            }

            // Each edit hides the no-network view, sends the text to the view model and updates
            // the action icon.
            override fun onQueryTextChange(newText: String): Boolean {
                searchQuery = newText
                onConnectionChanged(false)

                viewModel.setSearchQuery(newText)
                refreshSearchButton()
                return false
            }
        })
        // Kept for the messageEvents observer, which writes message text into the query.
        searchView = view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(SEARCH_MODE_BUNDLE_EXTRA, searchMode)
    }

    /**
     * In search mode, back only collapses the search: it clears the query, tells the view model
     * and rebuilds the menu, so the view starts iconified and the filter comes back.
     */
    override fun onBackPressed() {
        if (searchMode) {
            InputUtils.hideKeyboard(this)
            searchQuery = null
            searchMode = false

            viewModel.clearSearch()
            invalidateOptionsMenu()
        } else {
            super.onBackPressed()
        }
    }

    override fun createViewModel(vmProvider: ViewModelProvider): GroupSearchViewModel {
        return vmProvider.get(GroupSearchViewModel::class.java)
    }

    override fun onViewModelAttached(viewModel: GroupSearchViewModel) {
        // The empty text shows until the first results arrive.
        findViewById<RecyclerView>(ResourceIds.searchGroupList).hide()
        findViewById<TextView>(ResourceIds.searchGroupListEmpty).setVisible()

        // Null emissions are ignored. The list and the empty text swap visibility, the items are
        // passed even when empty, and submit is enabled only for a non-empty list.
        viewModel.searchResultsWithSources.observe(this) {
            it?.let { groups ->
                when {
                    groups.isEmpty() -> {
                        findViewById<RecyclerView>(ResourceIds.searchGroupList).hide()
                        findViewById<TextView>(ResourceIds.searchGroupListEmpty).setVisible()
                    }
                    else -> {
                        findViewById<TextView>(ResourceIds.searchGroupListEmpty).hide()
                        findViewById<RecyclerView>(ResourceIds.searchGroupList).setVisible()
                    }
                }

                groupAdapter.setItems(groups)
                findViewById<TextView>(ResourceIds.searchGroupSubmit).isEnabled = groups.isNotEmpty()
            }
        }

        // A null loading value leaves micEnabled unchanged.
        viewModel.loading.observe(this) {
            if (it != null) {
                micEnabled = it
            }
        }

        // Setting the query also fires onQueryTextChange, so the message text goes to
        // setSearchQuery as a new search.
        viewModel.messageEvents.observe(this) { message ->
            message?.also {
                searchView?.setQuery(it, true)
            }
        }

        viewModel.messages.observe(this) {
            when (it) {
                is SearchMessage.SourceTypeMessage -> {
                    SearchSourceTypeBottomSheetDialog
                        .newInstance(it.searchSourceType)
                        .show(this.supportFragmentManager, SearchSourceTypeBottomSheetDialog::class.java.canonicalName)
                }

                is SearchMessage.ErrorMessage -> {
                    Toast.makeText(this, it.messageRes, Toast.LENGTH_LONG).show()
                }

                // An absent message does nothing.
                null -> Unit
            }
        }

        // Chips are rebuilt on each state: all are removed, then one is added per selected source,
        // and the frame is hidden when there are none.
        viewModel.stateLive.observe(this) {
            if (it != null) {
                val sources = it.selectedSources
                when {
                    sources.isEmpty() -> {
                        findViewById<ChipGroup>(ResourceIds.searchSourceChipGroup).removeAllViews()
                        findViewById<FrameLayout>(ResourceIds.searchSourceChipFrame).hide()
                    }
                    else -> {
                        findViewById<ChipGroup>(ResourceIds.searchSourceChipGroup).removeAllViews()
                        findViewById<FrameLayout>(ResourceIds.searchSourceChipFrame).setVisible()
                        sources.forEach {
                            addSourceChip(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Callback from SearchSourceTypeListener that hands the chosen source type to the view model.
     */
    override fun onSourceTypeSelected(searchSourceType: SearchSourceType) {
        viewModel.setSearchSourceType(searchSourceType)
    }

    private fun addSourceChip(wrapper: GroupWrapper) {
        val chip = (findViewById<ChipGroup>(ResourceIds.searchSourceChipGroup).inflateChild(R.layout.view_chip) as Chip)
            .apply {
                // Names longer than 12 characters are cut to 12 plus an ellipsis; a 20-character
                // name shows its first 12 characters followed by "…".
                val cutName = wrapper.group.name.let {
                    if (it.length > MAX_SOURCE_NAME_LENGTH) {
                        it.substring(0, MAX_SOURCE_NAME_LENGTH) + ELLIPSIS
                    } else it
                }
                text = cutName
                isCheckable = false
                isClickable = false
            }

        // The close icon passes the same wrapper to setState that row taps use.
        chip.setOnCloseIconClickListener {
            viewModel.setState(wrapper)
        }

        findViewById<ChipGroup>(ResourceIds.searchSourceChipGroup).addView(chip)
        findViewById<FrameLayout>(ResourceIds.searchSourceChipFrame).setVisible()
    }

    /**
     * The no-network view shows only when the adapter has no items, so results already on screen
     * stay visible; a connected call always hides it.
     */
    override fun onConnectionChanged(noConnection: Boolean) {
        if (noConnection) {
            if (groupAdapter.isEmpty()) {
                findViewById<TextView>(ResourceIds.searchGroupListEmpty).hide()
                findViewById<View>(ResourceIds.searchGroupNoNetwork).setVisible()
            }
        } else {
            findViewById<View>(ResourceIds.searchGroupNoNetwork).hide()
        }
    }

    /**
     * Icon rules: a non-empty query shows clear, an empty query shows the mic if micEnabled is
     * set, and otherwise the button is hidden.
     */
    private fun refreshSearchButton() {
        when {
            searchQuery.isNullOrEmpty() -> {
                if (micEnabled) {
                    searchActionBtn.setVisible()
                    searchActionBtn.setImageResource(R.drawable.ic_mic)
                } else {
                    searchActionBtn.hide()
                }
            }
            else -> {
                searchActionBtn.setVisible()
                searchActionBtn.setImageResource(R.drawable.ic_clear_text)
            }
        }
    }

    // Пустой запрос запускает голосовой поиск, иначе запрос очищается
    private class SearchClearClickListener(
        private val searchView: SearchView,
        private val activity: SearchGroupActivity,
        private val view: SearchView,
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Reads the view's current text, not searchQuery. Empty text starts voice search.
            // Otherwise the text is cleared without submitting and focus is dropped, and the
            // clearing still goes through onQueryTextChange.
            val text = searchView.query
            if (text.isEmpty()) {
                activity.viewModel.startVoiceSearch(activity)
            } else {
                searchView.setQuery("", false)
                searchView.clearFocus()
            }
        }
    }

    companion object {
        private const val MAX_SOURCE_NAME_LENGTH: Int = 12
        private const val ELLIPSIS: String = "…"
        /**
         * Bundle key under which searchMode survives recreation.
         */
        private const val SEARCH_MODE_BUNDLE_EXTRA: String = "search_mode_extra"

        /**
         * Wraps this activity class and the caller's request code in a NavigationIntent.
         */
        fun newInstance(requestCode: Int): NavigationIntent = NavigationIntent(
            activityClass = SearchGroupActivity::class.java,
            requestCode = requestCode
        )
    }
}
