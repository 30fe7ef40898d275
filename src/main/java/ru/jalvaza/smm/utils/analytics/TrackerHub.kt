/*
 * Exposes one CompositeTracker feeding a NoOpTracker and a ContextNoOpTracker, so tracking calls
 * record nothing.
 */
package ru.jalvaza.smm.utils.analytics

import android.content.Context

class TrackerHub(private val context: Context) {
    val tracker: Tracker = CompositeTracker().also {
        it.addTracker(NoOpTracker())
        it.addTracker(ContextNoOpTracker(context))
    }
}
