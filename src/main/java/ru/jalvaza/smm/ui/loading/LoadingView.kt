package ru.jalvaza.smm.ui.loading

import timber.log.Timber

interface LoadingView {
    fun showMessageRes(messageRes: Int)

    /**
     * The flag tells whether there is nothing to show: true calls showEmpty and false calls
     * showContent.
     */
    fun showFlag(flag: Boolean?) {
        // a null flag leaves the views as they are
        when (flag) {
            true -> showEmpty()
            false -> showContent()
            null -> Unit
        }
    }

    fun showMessage(message: String?)
    fun showLoading()
    fun hideProgress()
    fun showContent()
    fun showEmpty()

    fun showLoadingState(state: LoadingState?) {
        Timber.d("processLoadingState ${state?.isLoading()}")

        // Returns after the log line, so a null state is still logged but changes no views.
        state ?: return

        if (state.isLoading()) {
            showLoading()
        } else {
            hideProgress()
            // The first matching branch wins, so a text message takes precedence over
            // messageResId. message(null) has no message and reaches showFlag(null), which leaves
            // the views as they are.
            when {
                !state.hasMessage() -> showFlag(state.flag)
                state.message != null -> showMessage(state.message)
                state.messageResId != null -> showMessageRes(state.messageResId)
            }
        }
    }
}
