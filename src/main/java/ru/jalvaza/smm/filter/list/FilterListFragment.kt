/*
 * Shows the user's filters as a list and passes taps on items, the floating button and the
 * empty-board button to FilterListViewModel. onViewCreated sets up the toolbar, registers the list
 * and the empty board with the base loading class, wires the clicks and attaches the adapter.
 * onViewModelAttached then pushes each non-null filters emission into that same adapter, which is
 * a fragment field shared by both steps. showEmpty and showContent hide or reveal the floating
 * button before handing over to the base class.
 */
package ru.jalvaza.smm.filter.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ru.jalvaza.smm.R
import ru.jalvaza.smm.ResourceIds
import ru.jalvaza.smm.recycler.delegate.AdapterDelegatesManager
import ru.jalvaza.smm.recycler.delegate.DelegatingAdapter
import ru.jalvaza.smm.ui.loading.BaseLoadingFragment
import ru.jalvaza.smm.ui.hide
import ru.jalvaza.smm.ui.setVisible

class FilterListFragment : BaseLoadingFragment<FilterListViewModel>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_filter_list, container, false)
    }

    override fun createViewModel(vmProvider: ViewModelProvider): FilterListViewModel {
        return vmProvider.get(FilterListViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Init action bar
        val toolbar = requireView().findViewById<Toolbar>(ResourceIds.toolbar)

        // The as? cast yields null when the host is not an AppCompatActivity, so the toolbar setup
        // is skipped instead of throwing.
        val activity = activity as? AppCompatActivity
        activity?.let {
            it.setSupportActionBar(toolbar)
            it.supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                title = getString(R.string.filter_title)
            }
        }

        // The RecyclerView is registered as the content view and emptyBoard as the empty view; the
        // middle argument is passed as null.
        registerLoadingContentView(
                requireView().findViewById<RecyclerView>(ResourceIds.filterList),
                null,
                requireView().findViewById<ConstraintLayout>(ResourceIds.emptyBoard))

        requireView().findViewById<FloatingActionButton>(ResourceIds.filterListFab).setOnClickListener {
            viewModel.onCreateFilterClicked()
        }

        // Both buttons call the same view-model action, so the filter limit checked there applies
        // to either entry point.
        requireView().findViewById<Button>(ResourceIds.addBtnEmptyBoard).setOnClickListener {
            viewModel.onCreateFilterClicked()
        }

        // Item taps hand the wrapped Filter to the view model, which tracks the tap and opens the
        // detail screen.
        selectionState.addDelegate(CompilationsAdapter {
            viewModel.onFilterClicked(it.filter)
        })

        requireView().findViewById<RecyclerView>(ResourceIds.filterList).run {
            layoutManager = LinearLayoutManager(context)
            adapter = this@FilterListFragment.adapter
        }
    }

    /**
     * These are created with the fragment rather than with its view, so one manager and adapter
     * instance is attached to every RecyclerView this fragment inflates.
     */
    private val selectionState = AdapterDelegatesManager()
    private val adapter = DelegatingAdapter(selectionState)

    override fun onViewModelAttached(viewModel: FilterListViewModel) {
        super.onViewModelAttached(viewModel)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed; null
        // emissions are skipped and leave the current items in place.
        viewModel.filters.observe(viewLifecycleOwner, Observer {
            it?.let { adapter.setItems(it) }
        })
    }

    override fun showEmpty() {
        // The FAB is hidden before the base class swaps to the empty view.
        requireView().findViewById<View>(ResourceIds.filterListFab).hide()
        super.showEmpty()
    }

    /**
     * The floating button comes back whenever the list has content, mirroring its removal in
     * showEmpty.
     */
    override fun showContent() {
        requireView().findViewById<FloatingActionButton>(ResourceIds.filterListFab).setVisible()
        super.showContent()
    }

    companion object {
        fun newInstance(): FilterListFragment {
            return FilterListFragment()
        }
    }
}
