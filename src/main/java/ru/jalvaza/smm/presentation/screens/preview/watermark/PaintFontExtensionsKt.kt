/*
 * Measures one text line's height for a paint from its font metrics.
 */
package ru.jalvaza.smm.presentation.screens.preview.watermark

import android.graphics.Paint

fun Paint.getFontHeight(): Float =
    fontMetrics.run {
        bottom - top + leading
    }
