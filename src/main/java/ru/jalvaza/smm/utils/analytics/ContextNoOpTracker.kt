/*
 * Implements every abstract Tracker method with an empty body and inherits the empty defaults, so
 * each call returns at once and records nothing. Unlike NoOpTracker, it is built from a Context.
 */
package ru.jalvaza.smm.utils.analytics

import android.content.Context
import java.util.Currency
import ru.jalvaza.smm.domain.feed.FeedMarker

/**
 * context is a bare constructor parameter, not a property, so instances keep no reference to it
 * after construction.
 */
class ContextNoOpTracker(context: Context) : Tracker {
    override fun trackAppStart() {
    }

    override fun trackSubscriptionEvent(id: Long?, event: FeedMarker?, flags: Int) {
    }

    override fun trackSubscription(subsId: String) {
    }

    override fun setUserProperty(propertyKey: String, propertyValue: String) {
    }

    override fun trackPurchase(productId: String, orderId: String, price: Double, currency: Currency) {
    }

    override fun trackScreen(screenName: String, flag: Boolean) {
    }

    /**
     * setOptIn and setFlags store nothing, so later calls behave the same whatever values were
     * passed.
     */
    override fun setOptIn(optIn: Boolean) {
    }

    override fun setFlags(flag: Boolean, value: Int, forceReset: Boolean) {
    }

    override fun trackSessionEnd() {
    }

    override fun trackSubscriptionUpdate(id: Long?, event: FeedMarker?, flags: Int) {
    }

    override fun trackAttach(attachType: String) {
    }

    override fun trackSource(source: String, flag: Boolean) {
    }

    override fun trackCount(count: Int) {
    }

    override fun trackCountFlag(count: Int, flag: Boolean) {
    }

    override fun trackDuration(elapsed: Long) {
    }

    override fun trackDurationCount(duration: Long, count: Int) {
    }

    override fun trackDurationCounts(duration: Long, count: Int, total: Int) {
    }

    override fun trackProgress(progress: Int) {
    }

    override fun trackTiming(elapsed: Long) {
    }

    override fun flush() {
    }

    override fun trackScreenView(screenName: String) {
    }

    override fun trackRating(value: Int) {
    }

    /**
     * clearData and flush have nothing to act on, since the class holds no state.
     */
    override fun clearData() {
    }

    override fun trackOption(option: String) {
    }

    override fun trackLimit(limit: Int) {
    }

    override fun onLogout() {
    }

    override fun trackSubscriptionCancel(subsId: String) {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onStop() {
    }
}
