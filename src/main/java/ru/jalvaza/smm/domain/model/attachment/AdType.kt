/*
 * Lists four ad kinds as plain constants with no data.
 */
package ru.jalvaza.smm.domain.model.attachment

enum class AdType {
    NONE, INTERSTITIAL, REWARDED, RATE_DIALOG
}
