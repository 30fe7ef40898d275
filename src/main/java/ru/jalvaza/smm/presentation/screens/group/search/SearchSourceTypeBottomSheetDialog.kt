/*
 * Bottom sheet that lets the user pick one of three search source types and reports the choice to
 * the hosting activity. The current type travels in the fragment arguments, is read when the view
 * is built, and marks its row with a check icon. A click on any row marks that row, passes the
 * matching type to the activity through SearchSourceTypeListener, and dismisses the sheet. The
 * host activity has to implement that listener.
 */
package ru.jalvaza.smm.presentation.screens.group.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.jalvaza.smm.R
import ru.jalvaza.smm.ResourceIds.searchSourceAllType
import ru.jalvaza.smm.ResourceIds.searchSourceGroupsType
import ru.jalvaza.smm.ResourceIds.searchSourceUsersType
import ru.jalvaza.smm.ui.getVectorDrawable
import ru.jalvaza.smm.ui.setDrawableRight

class SearchSourceTypeBottomSheetDialog : BottomSheetDialogFragment() {
    companion object {
        private const val EXTRA_CURRENT_SEARCH_SOURCE_TYPE = "CURRENT_SEARCH_SOURCE_TYPE"

        /**
         * The type is stored in the arguments Bundle, so it is available again after the fragment
         * is recreated.
         */
        fun newInstance(currentSearchSourceType: SearchSourceType) =
            SearchSourceTypeBottomSheetDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_CURRENT_SEARCH_SOURCE_TYPE, currentSearchSourceType)
                }
            }
    }

    /**
     * This getter runs on each access, so the cast happens only when a row is clicked. A host
     * without the listener then gets an IllegalStateException.
     */
    private val activitySearchSource get() = activity as? SearchSourceTypeListener ?: throw IllegalStateException("You should use SearchSourceTypeBottomSheetDialog with activity implemented SearchSourceTypeListener")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Null when no arguments were set; then no row gets the check icon.
        val currentSearchSourceType = arguments?.getParcelable<SearchSourceType>(EXTRA_CURRENT_SEARCH_SOURCE_TYPE)

        val contentView = View.inflate(context, R.layout.bottom_sheet_source_type_search, null)
        when (currentSearchSourceType) {
            SearchSourceType.NotSubscribedSourceType -> contentView.findViewById<TextView>(searchSourceGroupsType).applySelectedIcon()
            SearchSourceType.SubscribedSourceType -> contentView.findViewById<TextView>(searchSourceUsersType).applySelectedIcon()
            SearchSourceType.AllSourceType -> contentView.findViewById<TextView>(searchSourceAllType).applySelectedIcon()
            null -> Unit
        }

        // One listener is shared by all three rows, which it tells apart by view id.
        val listener = View.OnClickListener { selectedSourceType ->
            selectedSourceType as TextView
            selectedSourceType.applySelectedIcon()

            when (selectedSourceType.id) {
                R.id.searchSourceUsersType -> activitySearchSource.onSourceTypeSelected(SearchSourceType.SubscribedSourceType)
                R.id.searchSourceGroupsType -> activitySearchSource.onSourceTypeSelected(SearchSourceType.NotSubscribedSourceType)
                R.id.searchSourceAllType -> activitySearchSource.onSourceTypeSelected(SearchSourceType.AllSourceType)
            }

            // The sheet is dismissed after every click, including a click on the row that was
            // already selected.
            dismiss()
        }

        contentView.findViewById<TextView>(searchSourceGroupsType).setOnClickListener(listener)
        contentView.findViewById<TextView>(searchSourceUsersType).setOnClickListener(listener)
        contentView.findViewById<TextView>(searchSourceAllType).setOnClickListener(listener)

        return contentView
    }

    private fun TextView.applySelectedIcon() {
        // иконка строится от контекста фрагмента, а не самого TextView
        setDrawableRight(this@SearchSourceTypeBottomSheetDialog.context?.getVectorDrawable(R.drawable.ic_done_black_24px, R.color.colorPrimary))
    }
}
