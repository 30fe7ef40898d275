/*
 * An Rx BiConsumer that, when reportErrors is set, switches the loading state off on success or
 * error alike.
 */
package ru.jalvaza.smm.core.base

import io.reactivex.functions.BiConsumer
import ru.jalvaza.smm.ui.loading.LoadingState

class ErrorStateConsumer(
    private val viewModel: BaseViewModel,
    private val reportErrors: Boolean
) : BiConsumer<Any?, Throwable?> {

    override fun accept(data: Any?, error: Throwable?) {
        if (reportErrors) {
            viewModel.setState(LoadingState.loading(false))
        }
    }
}
