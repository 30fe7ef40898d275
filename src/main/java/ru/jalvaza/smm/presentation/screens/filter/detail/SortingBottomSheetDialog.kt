/*
 * Shows a bottom sheet with five sort rows and puts a check icon on the row matching the
 * FeedMarker given to newInstance. The marker travels through the fragment arguments and is read
 * back in onCreateView. A tap checks the row and sends the matching FeedMarker to the hosting
 * activity through SortingListener. The sheet is then dismissed. The host activity must implement
 * that interface, or the click throws.
 */
package ru.jalvaza.smm.presentation.screens.filter.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.jalvaza.smm.R
import ru.jalvaza.smm.ResourceIds
import ru.jalvaza.smm.domain.feed.FeedMarker
import ru.jalvaza.smm.ui.getVectorDrawable
import ru.jalvaza.smm.ui.setDrawableRight

class SortingBottomSheetDialog : BottomSheetDialogFragment() {
    companion object {

        /**
         * The marker goes in the arguments bundle because the framework recreates fragments with
         * the no-argument constructor and restores only their arguments.
         */
        fun newInstance(currentSortType: FeedMarker): SortingBottomSheetDialog {
            val dialog = SortingBottomSheetDialog()
            val bundle = Bundle()
            // This key must match the one read in onCreateView.
            bundle.putParcelable("CURRENT_SORT_TYPE", currentSortType)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val arguments = arguments
        // Null when there are no arguments or no stored marker; then no branch below matches and
        // no row starts checked.
        val currentSortType: FeedMarker? = arguments?.getParcelable("CURRENT_SORT_TYPE")

        val rootView = View.inflate(context, R.layout.bottom_sheet_sorting, null)
        // Maps each marker to one row: YesMarker to time, NoMarker to rating, SkipMarker to likes,
        // UnknownMarker to comments and HideMarker to shares. The click handler below uses the
        // same pairs in reverse.
        if (currentSortType == FeedMarker.YesMarker) {
            rootView.findViewById<TextView>(ResourceIds.feedSortMenuTime).applyCheckIcon()
        } else if (currentSortType == FeedMarker.NoMarker) {
            rootView.findViewById<TextView>(ResourceIds.feedSortMenuRating).applyCheckIcon()
        } else if (currentSortType == FeedMarker.SkipMarker) {
            rootView.findViewById<TextView>(ResourceIds.feedSortMenuLikes).applyCheckIcon()
        } else if (currentSortType == FeedMarker.UnknownMarker) {
            rootView.findViewById<TextView>(ResourceIds.feedSortMenuComments).applyCheckIcon()
        } else if (currentSortType == FeedMarker.HideMarker) {
            rootView.findViewById<TextView>(ResourceIds.feedSortMenuShares).applyCheckIcon()
        }

        val listener = View.OnClickListener { v ->
            val tv = v as TextView
            tv.applyCheckIcon()
            // An id outside these five branches calls no listener, but dismiss still runs
            // afterwards.
            when (tv.id) {
                R.id.feedSortMenuTime -> requireSortListener().onSortSelected(FeedMarker.YesMarker)
                R.id.feedSortMenuRating -> requireSortListener().onSortSelected(FeedMarker.NoMarker)
                R.id.feedSortMenuLikes -> requireSortListener().onSortSelected(FeedMarker.SkipMarker)
                R.id.feedSortMenuComments -> requireSortListener().onSortSelected(FeedMarker.UnknownMarker)
                R.id.feedSortMenuShares -> requireSortListener().onSortSelected(FeedMarker.HideMarker)
            }
            dismiss()
        }
        // All five rows share one listener, which tells them apart by view id.
        rootView.findViewById<TextView>(ResourceIds.feedSortMenuTime).setOnClickListener(listener)
        rootView.findViewById<TextView>(ResourceIds.feedSortMenuRating).setOnClickListener(listener)
        rootView.findViewById<TextView>(ResourceIds.feedSortMenuLikes).setOnClickListener(listener)
        rootView.findViewById<TextView>(ResourceIds.feedSortMenuComments).setOnClickListener(listener)
        rootView.findViewById<TextView>(ResourceIds.feedSortMenuShares).setOnClickListener(listener)
        return rootView
    }

    /**
     * Sets a done icon tinted with colorPrimary as the right drawable. If the fragment has no
     * context, the safe call yields null and null is passed to setDrawableRight.
     */
    private fun TextView.applyCheckIcon() {
        // The drawable is resolved with the fragment's context, not the view's
        setDrawableRight(this@SortingBottomSheetDialog.context?.getVectorDrawable(R.drawable.ic_done_black_24px, R.color.colorPrimary))

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Looked up on every click rather than cached, so it follows the activity the fragment is
     * attached to at that moment. Throws IllegalStateException when the activity is null or does
     * not implement SortingListener.
     */
    private fun requireSortListener(): SortingListener {
        val activity = activity
        return if (activity is SortingListener) {
            activity
        } else {
            throw IllegalStateException("You should use SortingBottomSheetDialog " +
                    "with activity implemented SortingListener")
        }
    }
}
