/*
 * Shows the user's groups in a pull-to-refresh list driven by GroupListViewModel. The view model's
 * groups LiveData feeds a DelegatingAdapter, and its only delegate, GroupSearchAdapter, sends row
 * clicks back to the view model. Loading feedback depends on whether the adapter already holds
 * rows. An empty list gets the progress bar and the no-network view. A filled list gets only the
 * swipe spinner, so the old rows stay visible. A swipe clears the no-network view and asks the
 * view model for a forced reload.
 */
package ru.jalvaza.smm.groups.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ru.jalvaza.smm.R
import ru.jalvaza.smm.ResourceIds
import ru.jalvaza.smm.recycler.delegate.AdapterDelegatesManager
import ru.jalvaza.smm.recycler.delegate.DelegatingAdapter
import ru.jalvaza.smm.ui.loading.BaseLoadingFragment
import ru.jalvaza.smm.group.search.GroupSearchAdapter
import ru.jalvaza.smm.presentation.view.DividerDecoration
import ru.jalvaza.smm.ui.dpToPx
import ru.jalvaza.smm.ui.hide
import ru.jalvaza.smm.ui.setVisible

class GroupListFragment : BaseLoadingFragment<GroupListViewModel>() {
    companion object {
        fun create(): GroupListFragment {
            return GroupListFragment()
        }
    }

    private val clickHolder = AdapterDelegatesManager()
    private val adapter = DelegatingAdapter(clickHolder)

    init {
        // The lambda reads viewModel only when a row is clicked, not while the fragment is being
        // constructed.
        clickHolder.addDelegate(GroupSearchAdapter {
            viewModel.handleClick(it)
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_group_list, container, false)
        // Registers the list, progress bar and empty-text views with the base class, in that
        // order.
        registerLoadingContentView(view.findViewById(R.id.groupList),
            view.findViewById(R.id.groupListProgress), view.findViewById(R.id.groupListEmptyText))
        return view
    }

    override fun createViewModel(vmProvider: ViewModelProvider): GroupListViewModel {
        return vmProvider.get(GroupListViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = requireView().findViewById<Toolbar>(ResourceIds.toolbar)
        val hostActivity = activity
        if (hostActivity is AppCompatActivity) {
            hostActivity.setSupportActionBar(toolbar)
            val actionBar = hostActivity.supportActionBar
            actionBar?.let {
                it.setDisplayHomeAsUpEnabled(true)
                it.title = getString(R.string.groups_title)
            }
        }

        val groupList = requireView().findViewById<RecyclerView>(ResourceIds.groupList)
        groupList.layoutManager = LinearLayoutManager(groupList.context)
        groupList.adapter = adapter
        val divider = ContextCompat.getDrawable(groupList.context, R.drawable.default_divider)
        // The divider decoration gets dpToPx(72f) as its second argument; if the drawable resolves
        // to null, no decoration is added.
        divider?.let {
            groupList.addItemDecoration(DividerDecoration(it, dpToPx(72f)))
        }

        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.groupListSwipeToRefresh)
            .setColorSchemeResources(R.color.colorPrimary)
        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.groupListSwipeToRefresh)
            .setOnRefreshListener {
            // Clears the no-network view before reloading, so a retry after a failed load starts
            // from the plain list.
            onConnectionChanged(false)
            viewModel.refresh()
        }
    }

    override fun onViewModelAttached(viewModel: GroupListViewModel) {
        super.onViewModelAttached(viewModel)

        viewModel.getGroupsLiveData().observe(viewLifecycleOwner, Observer {
            // Null emissions are skipped, so the adapter keeps the last list it was given.
            if (it != null) {
                adapter.setItems(it)
            }
        })
    }

    override fun showLoading() {
        view?.findViewById<TextView>(ResourceIds.groupListEmptyText)?.hide()

        // An empty adapter gets the full progress bar. Once rows are shown, for example after a
        // first successful load, a later load shows only the swipe spinner so the rows stay on
        // screen.
        if (adapter.isEmpty()) {


            val progressBar = view
                ?.findViewById<ContentLoadingProgressBar>(ResourceIds.groupListProgress)

            progressBar?.setVisible()
        } else {
            val swipe = requireView().findViewById<SwipeRefreshLayout>(ResourceIds
                .groupListSwipeToRefresh)

            swipe.isRefreshing = true
        }
    }

    override fun hideProgress() {
        super.hideProgress()
        // Also stops the swipe spinner, because showLoading may have started it instead of the
        // progress bar.
        view?.findViewById<SwipeRefreshLayout>(ResourceIds.groupListSwipeToRefresh)?.isRefreshing = false
    }

    // noConnection is true while the network is unavailable
    override fun onConnectionChanged(noConnection: Boolean) {
        // With no connection, the no-network view replaces the empty text only when the list has
        // no rows. Rows already on screen stay and no banner appears. A false value always hides
        // the view.
        if (noConnection) {
            if (adapter.isEmpty()) {
                requireView().findViewById<TextView>(ResourceIds.groupListEmptyText).hide()
                requireView().findViewById<View>(ResourceIds.groupListNoNetwork).setVisible()
            }
        } else {
            requireView().findViewById<View>(ResourceIds.groupListNoNetwork).hide()
        }
    }
}
