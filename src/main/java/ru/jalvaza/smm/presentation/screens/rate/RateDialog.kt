/*
 * The dialog lets the user give one to five stars, and a screen creates it with newInstance and
 * sets its listener with setOnRatingSelected. Each tap on a star reports the rating and closes the
 * dialog, and the dismiss button closes it without reporting anything.
 */
package ru.jalvaza.smm.presentation.screens.rate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import ru.jalvaza.smm.R

/**
 * Asks the user to rate the app with one to five stars; the chosen rating goes to the listener.
 */
class RateDialog : DialogFragment() {

    /**
     * Held only in memory: a dialog the system recreates starts with null here, and a star tap
     * then only closes it.
     */
    private var onRatingSelected: ((Int) -> Unit)? = null

    fun setOnRatingSelected(listener: (Int) -> Unit) {
        onRatingSelected = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_rate, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list position becomes the rating, so the third star (index 2) reports 3.
        listOf(R.id.rateStar_1, R.id.rateStar_2, R.id.rateStar_3, R.id.rateStar_4, R.id.rateStar_5).forEachIndexed { index, id ->
            view.findViewById<View>(id).setOnClickListener {
                onRatingSelected?.invoke(index + 1)
                // The listener runs before dismiss, while the fragment is still attached.
                dismiss()
            }
        }
        view.findViewById<View>(R.id.rateDismiss).setOnClickListener { dismiss() }
    }

    companion object {
        fun newInstance() = RateDialog()
    }
}
