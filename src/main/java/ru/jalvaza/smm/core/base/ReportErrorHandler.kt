package ru.jalvaza.smm.core.base

import io.reactivex.functions.Consumer
import ru.jalvaza.smm.model.exceptions.NoNetworkConnectionException
import timber.log.Timber

/**
 * A missing network triggers the no-connection state. Any other error is only passed to Timber.e.
 */
class ReportErrorHandler(private val viewModel: BaseViewModel) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        if (NoNetworkConnectionException.isNoNetworkError(throwable)) {
            viewModel.triggerNoConnection()
        } else {
            Timber.e(throwable)
        }
    }
}
