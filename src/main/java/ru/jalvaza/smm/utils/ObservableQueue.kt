/*
 * Keeps a retry count that reset() sets to zero before the synchronized threshold check. That
 * check calls flush() only while items holds fewer than two entries and the count is below four.
 */
package ru.jalvaza.smm.utils

import android.content.Context

class ObservableQueue(private val context: Context) {
    private val items = mutableListOf<Any>()
    private val pending = HashMap<String, Any>()
    private val listeners = mutableListOf<Listener>()
    private var capacity = 0
    private var retryCount = 0

    @Synchronized
    private fun checkThreshold() {
        if (items.size < 2 && retryCount < 4) {
            flush()
        }
    }

    private fun flush() {
    }

    private fun notifyListeners() {
        for (l in listeners) {
            l.onChanged()
        }
    }

    fun reset() {
        retryCount = 0
        checkThreshold()
    }

    public interface Listener {
        fun onChanged()
    }
}
