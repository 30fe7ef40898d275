/*
 * Sends each Tracker call to every tracker registered through addTracker, in the order they were
 * added. Each override is a plain loop with no error handling, so an exception from one tracker
 * propagates and the trackers after it never receive that call. With no trackers registered, every
 * call does nothing. The interface's default methods are not overridden here, so calls to them run
 * the empty default on the composite and go no further.
 */
package ru.jalvaza.smm.utils.analytics

import java.util.Currency
import ru.jalvaza.smm.domain.feed.FeedMarker

class CompositeTracker : Tracker {
    /**
     * Insertion order is call order. Duplicates are kept, so a tracker added twice receives each
     * call twice.
     */
    private val trackers = mutableListOf<Tracker>()

    override fun trackAppStart() {
        for (t in trackers) { t.trackAppStart() }
    }

    /**
     * A null id and a null event are passed on as they are; the composite checks no argument.
     */
    override fun trackSubscriptionEvent(id: Long?, event: FeedMarker?, flags: Int) {
        for (t in trackers) { t.trackSubscriptionEvent(id, event, flags) }
    }

    override fun trackSubscription(subsId: String) {
        for (t in trackers) { t.trackSubscription(subsId) }
    }

    override fun setUserProperty(propertyKey: String, propertyValue: String) {
        for (t in trackers) { t.setUserProperty(propertyKey, propertyValue) }
    }

    /**
     * price and currency pass through untouched, and any rounding or conversion happens in each
     * receiving tracker.
     */
    override fun trackPurchase(productId: String, orderId: String, price: Double, currency: Currency) {
        for (t in trackers) { t.trackPurchase(productId, orderId, price, currency) }
    }

    override fun trackScreen(screenName: String, flag: Boolean) {
        for (t in trackers) { t.trackScreen(screenName, flag) }
    }

    /**
     * There is no check for duplicates or for the composite itself. Adding this composite to
     * itself makes every forwarded call recurse until the stack overflows.
     */
    fun addTracker(tracker: Tracker) {
        trackers.add(tracker)
    }

    override fun setOptIn(optIn: Boolean) {
        for (t in trackers) { t.setOptIn(optIn) }
    }

    override fun setFlags(flag: Boolean, value: Int, forceReset: Boolean) {
        for (t in trackers) { t.setFlags(flag, value, forceReset) }
    }

    override fun trackSessionEnd() {
        for (t in trackers) { t.trackSessionEnd() }
    }

    override fun trackSubscriptionUpdate(id: Long?, event: FeedMarker?, flags: Int) {
        for (t in trackers) { t.trackSubscriptionUpdate(id, event, flags) }
    }

    override fun trackAttach(attachType: String) {
        for (t in trackers) { t.trackAttach(attachType) }
    }

    override fun trackSource(source: String, flag: Boolean) {
        for (t in trackers) { t.trackSource(source, flag) }
    }

    override fun trackCount(count: Int) {
        for (t in trackers) { t.trackCount(count) }
    }

    override fun trackCountFlag(count: Int, flag: Boolean) {
        for (t in trackers) { t.trackCountFlag(count, flag) }
    }

    override fun trackDuration(elapsed: Long) {
        for (t in trackers) { t.trackDuration(elapsed) }
    }

    override fun trackDurationCount(duration: Long, count: Int) {
        for (t in trackers) { t.trackDurationCount(duration, count) }
    }

    override fun trackDurationCounts(duration: Long, count: Int, total: Int) {
        for (t in trackers) { t.trackDurationCounts(duration, count, total) }
    }

    override fun trackProgress(progress: Int) {
        for (t in trackers) { t.trackProgress(progress) }
    }

    override fun trackTiming(elapsed: Long) {
        for (t in trackers) { t.trackTiming(elapsed) }
    }

    /**
     * flush, clearData and onLogout are forwarded like every other call. The composite holds no
     * data of its own to flush or clear.
     */
    override fun flush() {
        for (t in trackers) { t.flush() }
    }

    override fun trackScreenView(screenName: String) {
        for (t in trackers) { t.trackScreenView(screenName) }
    }

    override fun trackRating(value: Int) {
        for (t in trackers) { t.trackRating(value) }
    }

    override fun clearData() {
        for (t in trackers) { t.clearData() }
    }

    override fun trackOption(option: String) {
        for (t in trackers) { t.trackOption(option) }
    }

    override fun trackLimit(limit: Int) {
        for (t in trackers) { t.trackLimit(limit) }
    }

    override fun onLogout() {
        for (t in trackers) { t.onLogout() }
    }

    override fun trackSubscriptionCancel(subsId: String) {
        for (t in trackers) { t.trackSubscriptionCancel(subsId) }
    }

    /**
     * The lifecycle calls onResume, onPause and onStop reach the trackers in the same insertion
     * order as tracking calls.
     */
    override fun onResume() {
        for (t in trackers) { t.onResume() }
    }

    override fun onPause() {
        for (t in trackers) { t.onPause() }
    }

    override fun onStop() {
        for (t in trackers) { t.onStop() }
    }
}
