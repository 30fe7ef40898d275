/*
 * Gives seek-bar listeners empty start and stop tracking callbacks, so subclasses implement only
 * onProgressChanged.
 */
package ru.jalvaza.smm.presentation.screens.preview.watermark

import android.widget.SeekBar

abstract class EmptySeekBarListener : SeekBar.OnSeekBarChangeListener {
    override fun onStartTrackingTouch(seekBar: SeekBar) {
        // does nothing
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // does nothing
    }
}
