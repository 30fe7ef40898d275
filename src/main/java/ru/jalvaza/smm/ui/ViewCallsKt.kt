package ru.jalvaza.smm.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/*
 * The forms in which the screens call the view and context helpers of this package: plain calls
 * with the view as argument, and the other names of the same helpers.
 */

fun hide(view: View?) = view.hide()

fun setVisible(view: View?, isVisible: Boolean = true) = view.setVisible(isVisible)

fun makeInvisible(view: View?) = view.makeInvisible()

fun TextView.setDrawableLeft(drawable: Drawable?) = drawableLeft(drawable)

fun TextView.setDrawableRight(drawable: Drawable?) = drawableRight(drawable)

fun TextView.setDrawableTop(drawable: Drawable?) = drawableTop(drawable)

@ColorInt
fun Context.getColorCompat(@ColorRes id: Int): Int = getColorExt(id)

@ColorInt
fun getColor(context: Context, @ColorRes id: Int): Int = context.getColorExt(id)

fun Context.getDrawableCompat(@DrawableRes id: Int): Drawable? = getDrawableExt(id)

fun getDrawable(context: Context, @DrawableRes id: Int): Drawable? = context.getDrawableExt(id)

fun getVectorDrawable(context: Context, @DrawableRes id: Int, @ColorRes color: Int? = null): Drawable? =
    context.getVectorDrawable(id, color)

val Float.dpToPx: Int
    get() = dpToPx(this)

fun Float.dpToPx(): Int = dpToPx(this)
