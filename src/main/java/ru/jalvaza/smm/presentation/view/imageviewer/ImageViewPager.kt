/*
 * One page-change listener, added in init, copies the ViewPager's scroll state into a field, and
 * isIdle reads that field.
 */
package ru.jalvaza.smm.presentation.view.imageviewer

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The full-screen pager, which tells whether it is at rest between pages.
 */
class ImageViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var scrollState = SCROLL_STATE_IDLE

    init {
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(state: Int) {
                scrollState = state
            }
        })
    }

    /**
     * This is false while the user drags or while the pager settles onto a page.
     */
    fun isIdle() = scrollState == SCROLL_STATE_IDLE
}
