/*
 * Keeps bookkeeping for preloading ads: a queue of pending ads, a slot map, a list of listeners
 * and counters for attempts and loaded ads. The synchronized methods lock on the instance. attach
 * stores a weak application context and asks for a fetch. reset empties the queue, slots and
 * counters, then calls onReady on each listener.
 */
package ru.jalvaza.smm.presentation.screens.filter.detail

import timber.log.Timber
import android.content.Context
import java.lang.ref.WeakReference

/**
 * A class responsible for keeping the actual advertisements.
 */
class AdPreloader {

    private val pendingAds = mutableListOf<Any>()
    private val listeners = mutableListOf<AdLoadListener>()
    /**
     * Starts empty, so fetchAd counts a failed attempt until attach supplies a context.
     */
    private var appContext = WeakReference<Context>(null)

    private val adSlots = hashMapOf<Any, Any>()
    private var attemptCount = 0
    private var loadedCount = 0

    @Synchronized
    private fun maybeFetchAd() {
        // Fetches only while fewer than two ads are queued and fewer than four attempts are
        // counted. For example, one pending ad with three attempts still fetches, but a fourth
        // attempt stops it.
        if (pendingAds.size < MIN_PRECACHED_ADS && attemptCount < MAX_ATTEMPTS_COUNT) {
            fetchAd()
        }
    }

    private fun prepareContext(context: Context) {
    }

    private fun notifyListeners() {
        for (listener in listeners) {
            listener.onReady()
        }
    }

    @Synchronized
    fun reset() {
        adSlots.clear()

        for (ad in pendingAds) {
        }

        pendingAds.clear()
        attemptCount = 0
        loadedCount = 0
        // Listeners run after the state is emptied, so they see no pending ads.
        notifyListeners()
    }

    fun attach(context: Context) {
        appContext = WeakReference(context.applicationContext)
        prepareContext(context)
        fetchAd()
    }

    @Synchronized
    private fun fetchAd() {
        Timber.d("LagTest fetchAd")

        val context = appContext.get()
        if (context == null) {
            // A missing context counts toward MAX_ATTEMPTS_COUNT.
            ++attemptCount
            return
        }
    }

    interface AdLoadListener {
        fun onReady()
    }

    companion object {

        private const val MIN_PRECACHED_ADS = 2

        // Maximum number of failed attempts of ads preloading after that preloading will be canceled.
        private const val MAX_ATTEMPTS_COUNT = 4
    }
}
