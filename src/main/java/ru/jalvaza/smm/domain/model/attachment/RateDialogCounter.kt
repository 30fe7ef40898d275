/*
 * Counts calls in preferences to decide when the rate dialog is due. Once "key_rate_disabled" is
 * true, it neither counts nor shows.
 */
package ru.jalvaza.smm.domain.model.attachment

import ru.jalvaza.smm.network.PrefsStore

class RateDialogCounter(private val preferences: PrefsStore) {

    // Диалог оценки показывается после 7 засчитанных вызовов, затем счётчик обнуляется.
    fun shouldShowRateDialog(): Boolean {
        val isDisabled = preferences.getBoolean("key_rate_disabled", false)
        val rateCount = preferences.getInt("key_post_copy_rate_count", 0)
        if (!isDisabled) preferences.putInt("key_post_copy_rate_count", rateCount + 1)
        // The check uses the count read before the increment. With a fresh counter, calls 1 to 7
        // return false, the 8th reads 7, returns true and resets the count to 0.
        val isNeedShow = !isDisabled && rateCount >= 7
        if (isNeedShow) preferences.putInt("key_post_copy_rate_count", 0)
        return isNeedShow
    }

}
