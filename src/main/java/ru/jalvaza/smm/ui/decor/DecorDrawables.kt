/*
 * Builds badge drawables by stacking a background under a vector icon in a LayerDrawable and
 * insetting one layer. The dp insets are converted to pixels once, on first use, without locking.
 */
package ru.jalvaza.smm.ui.decor

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import ru.jalvaza.smm.R
import ru.jalvaza.smm.ui.dpToPx
import ru.jalvaza.smm.ui.getDrawableCompat
import ru.jalvaza.smm.ui.getVectorDrawable

object DecorDrawables {
    private val largeInset by lazy(LazyThreadSafetyMode.NONE) { dpToPx(12f) }
    private val smallInset by lazy(LazyThreadSafetyMode.NONE) { dpToPx(2f) }

    fun createGroupBadge(context: Context): Drawable {
        return LayerDrawable(
            arrayOf(
                context.getDrawableCompat(R.drawable.group_hint_border_light),
                context.getVectorDrawable(R.drawable.ic_group_black_48px)
            )
        ).apply {
            // Layer 1 is the icon, so it shrinks by 12 dp on each side and sits inside the border.
            setLayerInset(1, largeInset, largeInset, largeInset, largeInset)
        }
    }

    fun createAttachRemoveBadge(context: Context): Drawable = run {
        LayerDrawable(
            arrayOf(
                context.getDrawableCompat(R.drawable.bg_attach_remove),
                context.getVectorDrawable(R.drawable.ic_cancel)
            )
        ).apply {
            // The background at layer 0 is inset by 2 dp, so the icon fills the bounds and extends
            // past it.
            setLayerInset(0, smallInset, smallInset, smallInset, smallInset)
        }
    }
}
