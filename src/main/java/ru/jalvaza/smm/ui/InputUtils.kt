/*
 * Both hide methods end in the view overload, which asks the InputMethodManager to hide the
 * keyboard for the view's window.
 */
package ru.jalvaza.smm.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Shows and hides the soft keyboard.
 */
object InputUtils {

    fun hideKeyboard(view: View?) {
        // A null view does nothing.
        view ?: return
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun hideKeyboard(activity: Activity) {
        // With nothing focused, the decor view still gives the window token.
        hideKeyboard(activity.currentFocus ?: activity.window?.decorView)
    }

    fun showKeyboard(view: View) {
        // Focus comes first, so the keyboard has a view to type into.
        view.requestFocus()
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
