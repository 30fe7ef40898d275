/*
 * Shows a bottom sheet with two premium options and reports the tapped one to the host activity,
 * which must implement PremiumDialogListener. Either tap forwards the matching PremiumAction and
 * then dismisses the sheet.
 */
package ru.jalvaza.smm.presentation.screens.post.create

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.jalvaza.smm.R

class PremiumDialog : BottomSheetDialogFragment() {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val rootView = View.inflate(context, R.layout.bottom_sheet_premium, null)
        // One listener serves both buttons and tells them apart by view id; dismiss runs after the
        // callback, and also runs for any other id.
        val viewClickListener = View.OnClickListener { view ->
            when (view.id) {
                R.id.premiumSheetAd -> requireListener().onPremiumAction(PremiumAction.WatchAdAction)
                R.id.premiumSheetSubscription -> requireListener().onPremiumAction(
                        PremiumAction.SubscriptionAction
                )
            }
            dismiss()
        }

        (rootView.findViewById<View>(R.id.premiumSheetAd) as TextView).setOnClickListener(viewClickListener)
        (rootView.findViewById<View>(R.id.premiumSheetSubscription) as TextView).setOnClickListener(
                viewClickListener)
        return rootView
    }

    /**
     * Resolved on each click rather than cached, so it sees the activity hosting the fragment at
     * that moment; a host without the interface throws IllegalStateException.
     */
    private fun requireListener(): PremiumDialogListener {
        return activity as? PremiumDialogListener
                ?: throw IllegalStateException(
                        "You should use PremiumDialog with activity implemented PremiumDialogListener")
    }

    companion object {

        fun create(): PremiumDialog {
            return PremiumDialog()
        }

    }

}
