/*
 * Base for fragments bound to a BaseViewModel. In onViewCreated it builds the view model through
 * the subclass's createViewModel, hands it any saved state, subscribes to its toast, navigation
 * and no-connection LiveData with the view lifecycle owner, passes the fragment arguments and
 * finally calls onViewModelAttached. A new toast replaces the previous one, navigation intents
 * start from this fragment, and a no-connection event shows a snackbar whose retry calls
 * onViewReady. Only RESULT_OK activity results reach the view model.
 */
package ru.jalvaza.smm.core.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.snackbar.Snackbar
import dagger.android.support.DaggerFragment
import ru.jalvaza.smm.App
import ru.jalvaza.smm.R
import ru.jalvaza.smm.utils.analytics.TrackerHub

abstract class BaseFragment<VM : BaseViewModel> : DaggerFragment() {

    /**
     * Read in onViewCreated to build the provider, so it must be assigned before then.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Assigned only in onViewCreated, so it exists only once a view has been created.
     */
    protected lateinit var viewModel: VM

    private lateinit var analyticsManager: TrackerHub

    /**
     * Holds the last toast so a new message cancels it instead of queueing behind it.
     */
    private var toast: Toast? = null

    open fun onViewModelAttached(viewModel: VM) = Unit

    protected open fun onConnectionChanged(noConnection: Boolean) = Unit

    private fun observeViewModel(viewModel: VM) {
        // Null values are skipped because BaseViewModel posts null right after each message to
        // reset the event.
        viewModel.getToastMessage().observe(viewLifecycleOwner, Observer<String> { message ->
            if (message != null) {
                toast?.cancel()
                toast = Toast.makeText(context, message, Toast.LENGTH_LONG)
                toast?.show()
            }
        })

        // The safe call skips the null reset that navigate posts after each intent.
        viewModel.getNavigationEvents().observe(viewLifecycleOwner, Observer<NavigationIntent> { it?.start(this@BaseFragment) })

        // Only true shows the snackbar; the null that triggerNoConnection sets right after is
        // ignored.
        viewModel.getNoConnectionEvents().observe(viewLifecycleOwner, Observer<Boolean> { isNoConnection ->
            if (isNoConnection == true) {
                showNoConnectionSnackbar()
            }
        })

        // Arguments arrive after observers are attached and after any restored state, so restored
        // values are already present.
        viewModel.onArgumentsReceived(arguments)
        onViewModelAttached(viewModel)
    }

    private fun showNoConnectionSnackbar() {
        // The subclass is told about the outage even when there is no view to show the snackbar
        // on.
        onConnectionChanged(true)

        view?.apply {
            Snackbar.make(this, R.string.no_connection_dialog_description, Snackbar.LENGTH_LONG)
                .setAction(R.string.retry_action) {
                    // Retry clears the flag for the subclass and asks the view model to load
                    // again.
                    onConnectionChanged(false)
                    viewModel.onViewReady()
                }
                .setActionTextColor(ContextCompat.getColor(this@BaseFragment.context!!, R.color.colorPrimaryLight))
                .show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Counted on every resume, so coming back to this fragment is tracked again.
        analyticsManager.tracker.trackScreenView(javaClass.simpleName)
    }

    abstract fun createViewModel(viewModelFactory: ViewModelProvider): VM

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results are dropped, but super is called in both cases.
        if (resultCode == Activity.RESULT_OK) {
            viewModel.onActivityResult(requestCode, data?.extras)
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireNotNull throws IllegalArgumentException if the fragment isn't attached.
        analyticsManager = App.from(requireNotNull(context)).component.getAnalyticsManager()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The provider is scoped to this fragment, so the same view model instance survives
        // configuration changes.
        viewModel = createViewModel(ViewModelProviders.of(this, viewModelFactory))

        // Non-null only when the fragment is being recreated.
        if (savedInstanceState != null) {
            viewModel.onRestoreState(savedInstanceState)
        }

        observeViewModel(viewModel)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A fragment restored to the back stack has no view yet, and so no view model.
        if (::viewModel.isInitialized) viewModel.onSaveState(outState)
    }
}
