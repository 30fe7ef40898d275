/*
 * Confirmation dialog for deleting one photo. newInstance stores the photo's id in the arguments,
 * and the delete button passes it to the host activity's RemoveImageController. The dialog
 * dismisses on success or shows the error as a toast.
 */
package ru.jalvaza.smm.presentation.screens.preview.image

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import io.reactivex.Completable
import ru.jalvaza.smm.R
import ru.jalvaza.smm.ResourceIds
import ru.jalvaza.smm.ui.progress.BaseProgressDialog

class RemoveImageDialogFragment : BaseProgressDialog() {

    override fun getLayoutId() = R.layout.dialog_remove

    override fun onDestroyView() {
        super.onDestroyView()
        // A removal still being answered goes with the view, whose buttons its callbacks touch.
        cancelDisposables()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitle(getString(R.string.photo_title))

        view.findViewById<TextView>(ResourceIds.confirmMessage)
            .text = getString(R.string.photo_subtitle)

        addButton(R.string.photo_cancel)

        // Without an id argument, the delete button does nothing.
        addButton(R.string.photo_delete) {
            arguments?.getString(EXTRA_IMAGE_UID)?.let { uid ->
                removeImage(uid)
            }
        }
    }

    private fun removeImage(uid: String) {
        // The buttons stay disabled until the Completable terminates, so no second removal can
        // start while one is pending.
        setButtonsEnabled(false)
        showProgress()
        addDisposable(controller
            .removeImage(uid)
            .compose(getProgressState().getCompletableTransformer())
            .doOnTerminate { setButtonsEnabled(true) }
            .subscribe(
                { dismiss() },
                { error ->
                    hideProgress()
                    Toast.makeText(context, error.message, Toast.LENGTH_LONG).show()
                },
            ))
    }

    private val controller: RemoveImageController
        get() = activity as RemoveImageController

    interface RemoveImageController {

        fun removeImage(id: String): Completable
    }

    companion object {

        private const val EXTRA_IMAGE_UID = "ru.jalvaza.smm.arg.IMAGE_UID"

        fun newInstance(uid: String) = RemoveImageDialogFragment().apply {
            arguments = Bundle().apply {
                putString(EXTRA_IMAGE_UID, uid)
            }
        }
    }
}
