/*
 * Tints a drawable with one color and picks how to do it by API level.
 */
package ru.jalvaza.smm.ui

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Below Lollipop the result is a new DrawableCompat wrapper, so callers must use the returned
 * value.
 */
fun Drawable.tint(@ColorInt color: Int): Drawable = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
    DrawableCompat.wrap(this).mutate().also { DrawableCompat.setTint(it, color) }
} else {
    setColorFilter(color, PorterDuff.Mode.SRC_IN)
    this
}
