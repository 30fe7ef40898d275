/*
 * Activity counterpart of BaseFragment for a BaseViewModel. onCreate builds the view model via
 * createViewModel, restores saved state, observes toast, navigation and no-connection LiveData
 * with the activity as owner, passes the intent extras and calls onViewModelAttached. Navigation
 * events pass through handleIntent, where subclasses can filter them with shouldHandleIntent or
 * replace the handling. The no-connection snackbar sits on the content root, and its retry calls
 * onViewReady.
 */
package ru.jalvaza.smm.core.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.snackbar.Snackbar
import ru.jalvaza.smm.R

abstract class BaseViewModelActivity<VM : BaseViewModel> : BaseActivity() {

    /**
     * Read in onCreate right after super.onCreate, so it must be set by then.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    protected lateinit var viewModel: VM

    private var toast: Toast? = null

    protected open fun onViewModelAttached(viewModel: VM) = Unit

    protected open fun onConnectionChanged(noConnection: Boolean) = Unit

    private fun observeViewModel(viewModel: VM) {
        // Owned by the activity, so messages are delivered only while it is started.
        viewModel.getToastMessage().observe(this, Observer<String> { message ->
            if (message != null) {
                toast?.cancel()
                toast = Toast.makeText(this, message, Toast.LENGTH_LONG)
                toast?.show()
            }
        })

        // Null values are the reset that navigate posts after each intent and are skipped.
        viewModel.getNavigationEvents().observe(this, Observer<NavigationIntent> { internalIntent ->
            if (internalIntent != null) {
                handleIntent(internalIntent)
            }
        })

        viewModel.getNoConnectionEvents().observe(this, Observer<Boolean> { isNoConnection ->
            if (isNoConnection == true) {
                showNoConnectionSnackbar()
            }
        })

        // Extras may be null when the activity was launched without any.
        viewModel.onArgumentsReceived(intent.extras)
        onViewModelAttached(viewModel)
    }

    private fun showNoConnectionSnackbar() {
        onConnectionChanged(true)

        // android.R.id.content is the window's content root, so the snackbar needs no dedicated
        // container in the layout.
        findViewById<View>(android.R.id.content)?.apply {
            Snackbar.make(this, R.string.no_connection_dialog_description, Snackbar.LENGTH_LONG)
                .setAction(R.string.retry_action) {
                    onConnectionChanged(false)
                    viewModel.onViewReady()
                }
                .setActionTextColor(
                    ContextCompat.getColor(this@BaseViewModelActivity, R.color.colorPrimaryLight)
                ).show()
        }
    }

    abstract fun createViewModel(viewModelFactory: ViewModelProvider): VM

    /**
     * By default every intent is carried out.
     */
    protected open fun shouldHandleIntent(internalIntent: NavigationIntent) = true

    /**
     * Overriding this can intercept intents before they start.
     */
    protected open fun handleIntent(internalIntent: NavigationIntent) {
        if (shouldHandleIntent(internalIntent)) {
            internalIntent.start(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            viewModel.onActivityResult(requestCode, data?.extras)
        }

        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate runs first because BaseActivity fetches the analytics hub there.
        super.onCreate(savedInstanceState)

        viewModel = createViewModel(ViewModelProviders.of(this, viewModelFactory))

        // State is restored before observers attach and arguments arrive.
        if (savedInstanceState != null) {
            viewModel.onRestoreState(savedInstanceState)
        }

        observeViewModel(viewModel)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // viewModel is always set here, since onCreate assigns it unconditionally.
        viewModel.onSaveState(outState)
    }
}
