/*
 * Shows the user's managed groups in a dialog and reports the chosen ones to a callback. In single
 * mode, a row click sends that one group and closes the dialog. In multi mode, clicks toggle a
 * checked flag on the wrapped items, and OK sends every checked group. The mode and the
 * preselected ids travel in the fragment arguments, while the callback is set directly on the
 * instance. Loading starts in onCreate, is cancelled in onStop and restarted in onStart if it
 * never delivered; any load error closes the dialog.
 */
package ru.jalvaza.smm.groups.managed

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Single
import javax.inject.Inject
import ru.jalvaza.smm.R
import ru.jalvaza.smm.recycler.delegate.AdapterDelegatesManager
import ru.jalvaza.smm.recycler.delegate.DelegatingAdapter
import ru.jalvaza.smm.ui.progress.BaseProgressDialog
import ru.jalvaza.smm.group.search.GroupSearchAdapter
import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.domain.model.GroupsInteractor
import ru.jalvaza.smm.model.exceptions.NoNetworkConnectionException
import ru.jalvaza.smm.presentation.screens.group.search.GroupWrapper
import timber.log.Timber

class ManagedGroupsDialog : BaseProgressDialog() {

    companion object {
        fun show(supportFragmentManager: FragmentManager, listener: (List<Group>) -> Unit) {
            // Opens in single-selection mode with nothing preselected.
            showWithOptions(true, arrayListOf(), supportFragmentManager, listener)
        }

        fun showWithOptions(
                singleSelection: Boolean,
                chosenGroupIds: ArrayList<String>,
                supportFragmentManager: FragmentManager, listener: (List<Group>) -> Unit) {
            val dialog = ManagedGroupsDialog()
            // These keys are read back by the lazy properties below, which run on first use, after
            // the arguments have been set here.
            dialog.arguments = Bundle().apply {
                putBoolean("IS_SINGLE_EXTRA", singleSelection)
                putStringArrayList("CHOSEN_GROUPS_EXTRA", chosenGroupIds)
            }
            // The callback is kept as a plain property, not in the arguments. Every call uses
            // ?.invoke, so nothing is sent while it is null.
            dialog.selectionListener = listener
            dialog.show(supportFragmentManager, ManagedGroupsDialog::class.java.canonicalName)
        }
    }

    @Inject
    lateinit var groupInteractor: GroupsInteractor

    var selectionListener: ((List<Group>) -> Unit)? = null

    private val singleSelection by lazy {
        // With no arguments, the dialog falls back to multi mode.
        arguments?.getBoolean("IS_SINGLE_EXTRA") ?: false
    }
    private val chosenGroups by lazy {
        arguments?.getStringArrayList("CHOSEN_GROUPS_EXTRA") ?: arrayListOf<String>()
    }

    private val groupItems = MutableLiveData<List<GroupWrapper>>()

    private val clickHolder = AdapterDelegatesManager()
    private val adapter = DelegatingAdapter(clickHolder)

    init {
        clickHolder.addDelegate(GroupSearchAdapter {
            if (singleSelection) {
                selectionListener?.invoke(listOf(it.groupRef))
                dismiss()
            } else {
                // Toggles the first wrapper equal to the clicked one, so a checked row becomes
                // unchecked and the reverse.
                groupItems.value?.firstOrNull { get -> get == it }?.let { gr ->
                    gr.isChecked = !gr.isChecked
                }
                // Reassigning the same list notifies the observer, which hands the list to the
                // adapter again so the new check state shows.
                groupItems.value = groupItems.value
            }
        })
    }

    /**
     * Set when onStop dropped a load that had not delivered, so the next start loads again.
     */
    private var loadDropped = false

    override fun onStart() {
        super.onStart()
        // Example: onCreate starts the load and the app goes to the background before it returns.
        // onStop sees null items, sets the flag and cancels, and this start loads again.
        if (loadDropped) {
            loadDropped = false
            loadGroups()
        }
    }

    override fun onStop() {
        super.onStop()
        // A load still running at stop is dropped, not delivered later; onStart starts it again.
        loadDropped = groupItems.value == null
        cancelDisposables()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitle(getString(R.string.managed_groups_title))

        // The progress stays until the observer below receives the first non-null list, or until
        // the load fails.
        showProgress()

        groupItems.observe(this, Observer {
            it?.let { groups ->
                hideProgress()
                adapter.setItems(groups)
            }
        }
        )

        // Only multi mode gets buttons; Cancel is added here without a handler.
        if (!singleSelection) {
            addButton(R.string.cancel)
            addButton(R.string.ok) {
                // Sends the groupRef of every checked wrapper, or an empty list if nothing has
                // loaded yet.
                selectionListener?.invoke(groupItems.value?.filter { group ->
                    group.isChecked
                }?.map{ it.groupRef } ?: listOf())
                dismiss()
            }
        }

        val recycler = view.findViewById<RecyclerView>(R.id.dialogGroupsList)
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadGroups()
    }

    private fun loadGroups() {
        addDisposable(Single.fromCallable {
            groupInteractor.getGroups()
        }.compose(getProgressState().getSingleTransformer())
            .subscribe({
                hideProgress()
                groupItems.value = it.map { group ->
                    GroupWrapper(group, chosenGroups.contains(group.signedId))
                }
            }, {
                // Any failure closes the dialog without calling the callback, and only errors
                // other than no-network are logged.
                hideProgress()
                dismiss()
                if (!NoNetworkConnectionException.isNoNetworkError(it)) {
                    Timber.e(it)
                }
            }))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.GroupsDialogStyle)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_managed_groups
    }
}
