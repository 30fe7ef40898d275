package ru.jalvaza.smm.presentation.view

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * Lifts the toolbar with a shadow once the panel under it has scrolled away, and lays it flat on
 * the panel again while any of the panel shows.
 */
class ToolbarOffsetListener(private val toolbar: Toolbar, private val activity: Activity) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val collapsed = appBarLayout.totalScrollRange > 0 && abs(verticalOffset) >= appBarLayout.totalScrollRange
        ViewCompat.setElevation(toolbar, if (collapsed) 4 * activity.resources.displayMetrics.density else 0f)
    }
}
