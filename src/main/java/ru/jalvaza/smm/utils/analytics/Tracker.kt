/*
 * Defines the analytics calls the app can make. First come abstract methods that every
 * implementation must supply, then methods with empty bodies that implementations may skip.
 * Parameters are plain values and are nullable only where marked, such as the id and FeedMarker of
 * subscription events.
 */
package ru.jalvaza.smm.utils.analytics

import java.util.Currency
import ru.jalvaza.smm.domain.feed.FeedMarker

/**
 * Each method above the no-op defaults has a body in every implementation, so adding one there
 * means adding it to CompositeTracker, NoOpTracker and ContextNoOpTracker too.
 */
interface Tracker {
    /**
     * An empty companion object lets other code declare extension functions on Tracker.Companion.
     */
    companion object
    fun trackAppStart()
    fun trackSubscriptionEvent(id: Long?, event: FeedMarker?, flags: Int)
    fun trackSubscription(subsId: String)
    fun setUserProperty(propertyKey: String, propertyValue: String)
    /**
     * Currency is java.util.Currency, an object rather than a currency code string.
     */
    fun trackPurchase(productId: String, orderId: String, price: Double, currency: Currency)
    fun trackScreen(screenName: String, flag: Boolean)
    fun setOptIn(optIn: Boolean)
    fun setFlags(flag: Boolean, value: Int, forceReset: Boolean)
    fun trackCount(count: Int)
    fun trackCountFlag(count: Int, flag: Boolean)
    fun trackDuration(elapsed: Long)
    fun trackDurationCount(duration: Long, count: Int)
    fun trackDurationCounts(duration: Long, count: Int, total: Int)
    fun trackSessionEnd()
    fun trackSubscriptionUpdate(id: Long?, event: FeedMarker?, flags: Int)
    fun trackAttach(attachType: String)
    fun trackSource(source: String, flag: Boolean)
    fun trackProgress(progress: Int)
    fun trackTiming(elapsed: Long)
    fun flush()
    fun trackScreenView(screenName: String)
    fun trackRating(value: Int)
    fun clearData()
    fun trackOption(option: String)
    fun trackLimit(limit: Int)
    fun onLogout()
    fun trackSubscriptionCancel(subsId: String)
    fun onResume()
    fun onPause()
    fun onStop()

    // Events that no tracker records: no-op defaults.
    fun trackProfile(ownerId: Int) {}
    /**
     * CompositeTracker overrides none of these, so calling one on it runs this empty body and
     * reaches no registered tracker. To forward one, override it in CompositeTracker.
     */
    fun trackPostOpen(ownerId: Int) {}
    fun trackPostOpened(ownerId: Int) {}
    /**
     * ownerId and sourceId may be null, and position is a plain Int with no range check here.
     */
    fun trackPostShare(ownerId: Int?, sourceId: String?, position: Int) {}
    fun track(key: String, value: String) {}
    fun trackEvent(key: String, value: String) {}
    fun logEvent(key: String, value: String) {}
    fun trackFeaturesShown() {}
    fun trackFilterCreated(filterId: Long, sourcesCount: Int, userSourcesCount: Int) {}
    fun trackFilterDeleted(filterId: Long) {}
    fun trackPurchaseStarted() {}
    fun logAttachmentAdded(type: String) {}
    fun logScansRemoved(count: Int) {}
    fun logCustomAttachment(isImage: Boolean) {}
    fun logPostCopied(withOptions: Boolean, attachmentCount: Int, isOwnerPage: Boolean) {}
    fun onboardingShown() {}
    fun vkLoginClicked() {}
    fun vkLoginCancelled() {}
    /**
     * The default bodies ignore their arguments, so values such as errorCode are dropped unless an
     * implementation overrides them.
     */
    fun vkLoginFailed(errorCode: Int) {}
}
