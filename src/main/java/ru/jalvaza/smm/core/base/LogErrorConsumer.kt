package ru.jalvaza.smm.core.base

import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Shared error callback that passes errors to Timber.e without telling the user.
 */
internal object LogErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Timber.e(throwable)
    }
}
