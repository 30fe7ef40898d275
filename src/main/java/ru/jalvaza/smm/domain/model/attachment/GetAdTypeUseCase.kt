/*
 * Chooses which ad to show. Subscribed users always get NONE. For everyone else, each call updates
 * a per-day attempt counter stored under "key_reward_ad_state" and maps that count to REWARDED,
 * INTERSTITIAL, the rate dialog or NONE.
 */
package ru.jalvaza.smm.domain.model.attachment

import android.text.format.DateUtils
import com.google.gson.reflect.TypeToken
import ru.jalvaza.smm.domain.billing.BillingSupportChecker
import ru.jalvaza.smm.network.PrefsStore

class GetAdTypeUseCase(
    private val preferences: PrefsStore,
    private val isUserSubscribedUseCase: BillingSupportChecker,
    private val rateDialogNeedUseCase: RateDialogCounter
) {

    private class AdStateTypeToken: TypeToken<RewardAdState>()

    fun get(): AdType {
        if (isUserSubscribedUseCase.isSupported()) return AdType.NONE
        else {
            val currentState = preferences.getObject(
                "key_reward_ad_state",
                AdStateTypeToken()
            )
            // Счётчик сбрасывается, если последняя попытка была не сегодня.
            val newState = if (currentState != null && !DateUtils.isToday(currentState.lastTryTime)) {
                RewardAdState()
            } else {
                // With no stored state, or a state from today, the count goes up by one, so the
                // first call of a day stores 1.
                RewardAdState(System.currentTimeMillis(), (currentState?.attemptsCount ?: 0) + 1)
            }
            preferences.put("key_reward_ad_state", newState)
            // The 8th to 10th calls of a day give INTERSTITIAL, and the 11th and later give
            // REWARDED. Only at lower counts is the rate dialog counter asked, and asking it also
            // advances its own count.
            return when {
                newState.attemptsCount > 10 -> AdType.REWARDED
                newState.attemptsCount > 7 -> AdType.INTERSTITIAL
                rateDialogNeedUseCase.shouldShowRateDialog() -> AdType.RATE_DIALOG
                else -> AdType.NONE
            }
        }
    }
}
