/*
 * Decides whether to show the watermark apply hint. Each time arguments arrive, it reads a stored
 * flag and posts ApplyHintRequired if the flag is unset. Once markApplyHintShown stores the flag,
 * later arrivals post nothing. The screen observes the event through getHintState.
 */
package ru.jalvaza.smm.presentation.screens.preview.watermark

import android.os.Bundle
import androidx.lifecycle.LiveData
import ru.jalvaza.smm.core.base.BaseViewModel
import ru.jalvaza.smm.injection.SingleLiveEvent
import ru.jalvaza.smm.network.PrefsStore

class WatermarkViewModel(private val preferences: PrefsStore) : BaseViewModel() {
    private val hintState = SingleLiveEvent<WatermarkHintState>()

    override fun onArgumentsReceived(arguments: Bundle?) {
        super.onArgumentsReceived(arguments)
        // A missing flag counts as not shown.
        val shown = preferences.getBoolean(KEY_WATERMARK_APPLY_HINT_SHOWN, false)
        if (!shown) {
            hintState.post(WatermarkHintState.ApplyHintRequired)
        }
    }

    fun markApplyHintShown() {
        preferences.putBoolean(KEY_WATERMARK_APPLY_HINT_SHOWN, true)
    }

    fun getHintState(): LiveData<WatermarkHintState> {
        return hintState
    }

    companion object {
        private const val KEY_WATERMARK_APPLY_HINT_SHOWN = "key_watermark_apply_hint_shown"
    }
}
