/*
 * RxJava error consumer that logs each throwable it receives through Timber.
 */
package ru.jalvaza.smm.network

import io.reactivex.functions.Consumer
import timber.log.Timber

object ErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) = Timber.e(e)
}
