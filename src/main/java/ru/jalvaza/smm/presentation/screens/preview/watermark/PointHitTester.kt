/*
 * Declares one check: whether the point (positionX, positionY) hits the implementer.
 */
package ru.jalvaza.smm.presentation.screens.preview.watermark

interface PointHitTester {
    fun hitTest(positionX: Float, positionY: Float): Boolean
}
