/*
 * Lists the three watermark adjustments: rotation, scale and opacity.
 */
package ru.jalvaza.smm.presentation.screens.preview.watermark

enum class WatermarkAdjustment {
    ROTATE, SCALE, OPACITY
}
