/*
 * Gives activities one switch between loading, content and empty, driven by the view model's
 * LoadingState stream. Subclasses call registerLoadingContentView with whichever views they have,
 * and the show methods skip any view left null. Once the view model is attached, each non-null
 * state goes to showLoadingState, which calls back into these show methods or into the toast-based
 * message methods.
 */
package ru.jalvaza.smm.ui.loading

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import javax.inject.Inject
import ru.jalvaza.smm.network.ConnectionChecker
import ru.jalvaza.smm.core.base.BaseViewModel
import ru.jalvaza.smm.core.base.BaseViewModelActivity
import ru.jalvaza.smm.ui.hide
import ru.jalvaza.smm.ui.setVisible

abstract class BaseLoadingActivity<VM : BaseViewModel> : BaseViewModelActivity<VM>(), LoadingView {

    /**
     * This is lateinit, so isConnected works only after injection has filled it; calling it
     * earlier throws.
     */
    @Inject
    lateinit var connectionCheckManager: ConnectionChecker

    private var contentView: View? = null
    private var progressView: View? = null
    private var errorView: View? = null

    protected fun registerLoadingContentView(
            contentView: View? = null,
            progressView: View? = null,
            errorView: View? = null) {

        this.contentView = contentView
        this.progressView = progressView
        this.errorView = errorView
    }

    override fun showMessageRes(messageRes: Int) {
        Toast.makeText(this, messageRes, Toast.LENGTH_SHORT).show()
    }

    override fun showMessage(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onViewModelAttached(viewModel: VM) {
        super.onViewModelAttached(viewModel)
        // The activity is the lifecycle owner, so states arrive only while it is started, and the
        // observer is removed when it is destroyed.
        viewModel.getState().observe(this, Observer {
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

    override fun onDestroy() {
        super.onDestroy()
        hideProgress()
    }

    protected fun isConnected(): Boolean {
        return connectionCheckManager.isConnected()
    }
}
