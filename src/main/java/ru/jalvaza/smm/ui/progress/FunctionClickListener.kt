/*
 * Adapts a Kotlin function to View.OnClickListener and passes the clicked view through to it.
 */
package ru.jalvaza.smm.ui.progress

import android.view.View

class FunctionClickListener(private val listener: (View) -> Unit) : View.OnClickListener {

    override fun onClick(view: View) {
        listener.invoke(view)
    }
}
