/*
 * Checks whether the active network is connected, and turns a negative answer into a
 * NoNetworkConnectionException with a localized message.
 */
package ru.jalvaza.smm.network

import android.content.Context
import android.net.ConnectivityManager
import ru.jalvaza.smm.R
import ru.jalvaza.smm.model.exceptions.NoNetworkConnectionException

class ConnectionChecker(
        private val context: Context,
        private val connectivityManager: ConnectivityManager) {

    /**
     * Throws rather than returning a flag, so callers stop when there is no connection.
     */
    fun checkConnection() {
        if (!this.isConnected()) {
            val msg = context.getString(R.string.no_connection_dialog_description)
            throw NoNetworkConnectionException(msg)
        }
    }

    /**
     * When there is no active network, this counts as not connected.
     */
    fun isConnected(): Boolean = connectivityManager.activeNetworkInfo?.isConnected ?: false
}
