/*
 * Defines the no-network exception and a check that matches it directly or as the immediate cause
 * only, not at any deeper level.
 */
package ru.jalvaza.smm.model.exceptions

class NoNetworkConnectionException(msg: String): QuasarException(msg) {

    companion object {
        fun isNoNetworkError(throwable: Throwable): Boolean =
                throwable is NoNetworkConnectionException ||
                throwable.cause is NoNetworkConnectionException
    }
}
