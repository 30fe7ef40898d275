/*
 * Context helpers that look up colors and drawables through the AndroidX compat classes, so the
 * same resource ids work on older API levels.
 */
package ru.jalvaza.smm.ui

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

@ColorInt
fun Context.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

/**
 * Returns null when VectorDrawableCompat cannot build the drawable. When a color is given,
 * mutate() gives the drawable its own state before tint(), so drawables loaded from the same
 * resource keep their color.
 */
fun Context.getVectorDrawable(@DrawableRes id: Int, @ColorRes color: Int? = null): Drawable? =
    VectorDrawableCompat.create(resources, id, theme)?.let {
        if (color != null) it.mutate().tint(ContextCompat.getColor(this, color)) else it
    }

fun Context.getDrawableCompat(drawableId: Int) = ContextCompat.getDrawable(this, drawableId)
