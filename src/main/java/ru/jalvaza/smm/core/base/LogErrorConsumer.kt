package ru.jalvaza.smm.core.base

import io.reactivex.functions.Consumer

/**
 * Shared error callback that passes errors to l.a.a.b without telling the user.
 */
internal object LogErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        l.a.a.b(throwable)
    }
}
