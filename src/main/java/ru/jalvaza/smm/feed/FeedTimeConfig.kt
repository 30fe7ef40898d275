/*
 * Holds the fourteen-day window, in milliseconds, for cache queries.
 */
package ru.jalvaza.smm.feed

import java.util.concurrent.TimeUnit

object FeedTimeConfig {
    val WINDOW_MS: Long = TimeUnit.DAYS.toMillis(14)
}
