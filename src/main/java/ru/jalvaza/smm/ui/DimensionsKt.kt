/*
 * Converts dp and sp to pixels with the system display metrics. toInt() truncates, so 1.5 px
 * becomes 1.
 */
package ru.jalvaza.smm.ui

import android.content.res.Resources
import android.util.TypedValue

fun dpToPx(dp: Float): Int {
    val metrics = Resources.getSystem().displayMetrics
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics).toInt()
}

fun spToPx(sp: Float): Int {
    val metrics = Resources.getSystem().displayMetrics
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics).toInt()
}
