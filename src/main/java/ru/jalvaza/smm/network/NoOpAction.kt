/*
 * RxJava Action that does nothing, used to subscribe without reacting to completion.
 */
package ru.jalvaza.smm.network

import io.reactivex.functions.Action

object NoOpAction : Action {
    override fun run() = Unit
}
