/*
 * Shows a bottom sheet with a camera row and a gallery row, each given a left-side icon built from
 * a drawable and the primary color. A tap reports 0 for camera or 1 for gallery to the hosting
 * activity through AddPhotoListener, then closes the sheet. The host activity must implement that
 * interface, because the sheet has no other way to deliver the choice.
 */
package ru.jalvaza.smm.addphoto

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.jalvaza.smm.R
import ru.jalvaza.smm.ResourceIds
import ru.jalvaza.smm.ui.getVectorDrawable
import ru.jalvaza.smm.ui.setDrawableLeft

class AddImageBottomSheet : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without an attached context no view is built and null is returned.
        return context?.let {
            @SuppressLint("InflateParams") val view = View.inflate(it, R.layout.fragment_add_photo, null)
            view.findViewById<TextView>(ResourceIds.addPhotoCamera).apply {
                setDrawableLeft(it.getVectorDrawable(R.drawable.ic_photo, R.color.colorPrimary))
            }
            view.findViewById<TextView>(ResourceIds.addPhotoGallery).apply {
                setDrawableLeft(it.getVectorDrawable(R.drawable.ic_gallery, R.color.colorPrimary))
            }
            view.findViewById<TextView>(ResourceIds.addPhotoCamera).setOnClickListener { notifyListener(0) }
            view.findViewById<TextView>(ResourceIds.addPhotoGallery).setOnClickListener { notifyListener(1) }
            view
        }
    }

    /**
     * Throws instead of ignoring the tap when the host activity is not an AddPhotoListener, so a
     * wrong host fails on the first tap.
     */
    private fun notifyListener(source: Int) {
        if (activity is AddPhotoListener) {
            (activity as AddPhotoListener).onPhotoSourceSelected(source)
            dismiss()
        } else {
            throw IllegalStateException("You should use AddImageBottomSheet with activity implemented AddPhotoListener")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface AddPhotoListener {
        // source: 0 - camera, 1 - gallery
        fun onPhotoSourceSelected(source: Int)
    }

    companion object Views
}
