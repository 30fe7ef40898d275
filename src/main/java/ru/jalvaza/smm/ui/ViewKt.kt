/*
 * View helpers for inflating children, switching visibility and replacing one compound drawable of
 * a TextView. The visibility helpers accept a null view and then do nothing.
 */
package ru.jalvaza.smm.ui

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes

/**
 * Passes this as the parent so layout params come from it. With attachToRoot false, the child is
 * returned without being attached.
 */
fun ViewGroup.inflateChild(@LayoutRes layoutResId: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutResId, this, attachToRoot)

fun View?.hide() {
    this?.visibility = View.GONE
}

/**
 * False gives GONE, not INVISIBLE, so the view takes no layout space.
 */
fun View?.setVisible(isVisible: Boolean = true) {
    this?.visibility = if (isVisible) View.VISIBLE else View.GONE
}

fun View?.makeInvisible() {
    this?.visibility = View.INVISIBLE
}

/**
 * compoundDrawables is ordered left, top, right, bottom. Each setter rebuilds all four and changes
 * only its own slot.
 */
fun TextView.setDrawableLeft(drawable: Drawable?) {
    val drawables = compoundDrawables
    setCompoundDrawablesWithIntrinsicBounds(drawable, drawables[1], drawables[2], drawables[3])
}

fun TextView.setDrawableRight(drawable: Drawable?) {
    val drawables = compoundDrawables
    setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawable, drawables[3])
}

fun TextView.setDrawableTop(drawable: Drawable?) {
    val drawables = compoundDrawables
    setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawable, drawables[2], drawables[3])
}
