/*
 * Gives fragments the same three optional views and show methods as the activity base. State
 * observation is tied to the fragment's view, the progress view is hidden on every stop, and
 * onScreenShown runs on every start.
 */
package ru.jalvaza.smm.ui.loading

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import ru.jalvaza.smm.core.base.BaseFragment
import ru.jalvaza.smm.core.base.BaseViewModel
import ru.jalvaza.smm.ui.hide
import ru.jalvaza.smm.ui.setVisible

abstract class BaseLoadingFragment<VM : BaseViewModel> : BaseFragment<VM>(), LoadingView {

    private var contentView: View? = null
    private var progressView: View? = null
    private var errorView: View? = null

    /**
     * A spinner left visible when the screen went away is gone when it comes back, until the next
     * loading state shows it again.
     */
    override fun onStop() {
        super.onStop()
        hideProgress()
    }

    override fun onStart() {
        super.onStart()

        onScreenShown()
    }

    /**
     * Called each time the fragment starts; subclasses react to being shown again.
     */
    protected open fun onScreenShown() = Unit

    override fun showMessageRes(messageRes: Int) {
        Toast.makeText(requireContext(), messageRes, Toast.LENGTH_SHORT).show()
    }

    override fun showMessage(message: String?) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * These parameters have no defaults, so every caller must pass all three views, using null for
     * any view it lacks.
     */
    protected fun registerLoadingContentView(
            contentView: View?,
            progressView: View?,
            errorView: View?) {
        this.contentView = contentView
        this.progressView = progressView
        this.errorView = errorView
    }

    override fun onViewModelAttached(viewModel: VM) {
        super.onViewModelAttached(viewModel)
        // Observing with the fragment's view as owner means states are only delivered while it is
        // started, and the observer goes with the view.
        viewModel.getState().observe(viewLifecycleOwner, Observer {
            it?.let { showLoadingState(it) }
        })
    }

    override fun showLoading() {
        contentView?.hide()
        errorView?.hide()
        progressView?.setVisible()
    }

    override fun hideProgress() {
        progressView?.hide()
    }

    /**
     * The error view also serves as the empty view.
     */
    override fun showEmpty() {
        contentView?.hide()
        errorView?.setVisible()
        progressView?.hide()
    }

    override fun showContent() {
        contentView?.setVisible()
        errorView?.hide()
        progressView?.hide()
    }
}
