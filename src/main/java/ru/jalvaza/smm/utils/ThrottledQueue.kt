/*
 * reset() zeroes retryCount, then the synchronized checkThreshold() calls flush() only while items
 * holds fewer than two entries and retryCount is below four.
 */
package ru.jalvaza.smm.utils

import android.content.Context

class ThrottledQueue(private val context: Context) {
    private val items = mutableListOf<Any>()
    private val listeners = HashMap<String, Any>()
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

    fun reset() {
        retryCount = 0
        checkThreshold()
    }
}
