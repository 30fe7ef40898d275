/*
 * Bottom sheet offering photo or video, each with an icon tinted in the primary colour. Tapping
 * one reports code 0 for photo or 1 for video to the host activity through AttachTypeListener and
 * then closes the sheet.
 */
package ru.jalvaza.smm.presentation.attachment.type

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.fragment_attach_type.view.*
import ru.jalvaza.smm.R
import ru.jalvaza.smm.ui.getVectorDrawable
import ru.jalvaza.smm.ui.setDrawableLeft

/**
 * Модалка выбора типа прилагаемого контента
 */
class ChooseAttachmentTypeDialog : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without an attached context no view is created.
        val context = this.context ?: return null
        val attachContainer = View.inflate(context, R.layout.fragment_attach_type, null)

        attachContainer.attachTypePhoto.setDrawableLeft(
            context.getVectorDrawable(R.drawable.ic_photo, R.color.colorPrimary)
        )
        attachContainer.attachTypeVideo.setDrawableLeft(
            context.getVectorDrawable(R.drawable.ic_video, R.color.colorPrimary)
        )

        // 0 and 1 are the only codes this dialog ever sends.
        attachContainer.attachTypePhoto.setOnClickListener { selectType(0) }
        attachContainer.attachTypeVideo.setOnClickListener { selectType(1) }
        return attachContainer
    }

    private fun selectType(type: Int) {
        // Only the activity is checked, not a parent fragment; a host without the listener throws
        // on tap, not when shown.
        if (activity !is AttachTypeListener) {
            throw IllegalStateException("You should use AddImageBottomSheet with activity implemented AddPhotoListener")
        }
        (activity as AttachTypeListener).onTypeSelected(type)
        // Dismissed only after the listener has returned.
        dismiss()
    }

    interface AttachTypeListener {

        /**
         * @param type тип контента, который нужно выбрать.
         */
        fun onTypeSelected(type: Int)
    }

    companion object
}
