/*
 * Names the watermark hints the screen can need; only the apply hint exists.
 */
package ru.jalvaza.smm.presentation.screens.preview.watermark

sealed class WatermarkHintState {
    object ApplyHintRequired : WatermarkHintState()
}
