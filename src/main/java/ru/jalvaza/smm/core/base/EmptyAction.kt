/*
 * No-op RxJava Action for completions that need no handling.
 */
package ru.jalvaza.smm.core.base

import io.reactivex.functions.Action

internal object EmptyAction : Action {
    override fun run() {
        // Do nothing.
    }
}
