/*
 * Holds mutable watermark placement values that default to position (0, 0), no rotation, full
 * opacity and unit scale.
 */
package ru.jalvaza.smm.presentation.screens.preview.watermark

class WatermarkSettings(
    var positionX: Float = 0f,
    var positionY: Float = 0f,
    shearX: Float = 0f,
    shearY: Float = 0f,

    var angle: Float = 0f,
    var opacity: Int = 255,
    var scale: Float = 1f
) {
    // Shear values are accepted but not stored.
    fun setShearX(shearX: Float) {
    }

    fun setShearY(shearY: Float) {
    }
}
