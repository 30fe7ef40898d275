/*
 * Base activity that lets a subclass ask for an image or a video and receive it through
 * onImageSelected. requestPhoto either opens the gallery directly or shows a type dialog. The type
 * and source callbacks then create one handler for camera, gallery or video, start it and keep it
 * as the current handler. Later activity results and permission results go to that handler, which
 * is saved in the instance state so that a result arriving after the activity is recreated still
 * reaches it.
 */
package ru.jalvaza.smm.addphoto

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import ru.jalvaza.smm.presentation.attachment.type.ChooseAttachmentTypeDialog
import ru.jalvaza.smm.core.base.BaseViewModel
import ru.jalvaza.smm.ui.loading.BaseLoadingActivity
import java.io.File

abstract class BasePhotoFragment<T : BaseViewModel> : BaseLoadingActivity<T>(),
        AddImageBottomSheet.AddPhotoListener, ChooseAttachmentTypeDialog.AttachTypeListener {

    /**
     * The one handler whose request is in flight; each new request replaces it, so only the latest
     * handler sees results.
     */
    private var handler: ImageRequestHandler? = null

    protected fun requestPhoto(justGallery: Boolean = false) {
        if (justGallery) {
            GalleryImageHandler().also {
                it.requestGallery(this)
                handler = it
            }
        } else {
            ChooseAttachmentTypeDialog().show(supportFragmentManager,
                    ChooseAttachmentTypeDialog::class.java.canonicalName)
        }
    }

    protected abstract fun onImageSelected(uri: Uri?, file: File?, isImage: Boolean)

    override fun onTypeSelected(type: Int) {
        // type: 0 - photo, 1 - video
        when (type) {
            // Type 0 goes on to the camera or gallery sheet and type 1 starts the video picker at
            // once; any other value leaves the handler unchanged.
            0 -> AddImageBottomSheet().show(supportFragmentManager,
                    AddImageBottomSheet::class.java.canonicalName)
            1 -> VideoRequestHandler().also {
                it.requestVideo(this)
                handler = it
            }
        }
    }

    override fun onPhotoSourceSelected(source: Int) {
        when (source) {
            0 -> CameraRequestHandler().also {
                it.requestCapture(this)
                handler = it
            }
            1 -> GalleryImageHandler().also {
                it.requestGallery(this)
                handler = it
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The let block only runs when extractResult returned a pair, so handler is non-null at
        // the !! call.
        handler?.extractResult(requestCode, resultCode, data)?.let {
            onImageSelected(it.first, it.second, handler!!.isImage())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            @Suppress("UNCHECKED_CAST")
            handler = savedInstanceState.getParcelable(KEY_IMAGE_REQUEST_HANDLER)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        handler?.onPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_IMAGE_REQUEST_HANDLER, handler)
    }

    companion object Views {
        private const val KEY_IMAGE_REQUEST_HANDLER = "KEY_IMAGE_REQUEST_HANDLER"
    }
}
