/*
 * Picks one existing image through a system content chooser, asking for storage permission first
 * if it is missing. requestGallery opens the chooser when the permission is held; otherwise
 * onPermissionsResult opens it once the grant arrives. extractResult turns the returned intent
 * into a pair of the content URI and a null file. The handler keeps no state, so its Parcel form
 * is empty.
 */
package ru.jalvaza.smm.addphoto

import android.Manifest
import android.app.Activity
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import ru.jalvaza.smm.R
import java.io.File

class GalleryImageHandler() : ImageRequestHandler {

    private fun hasStoragePermission(activity: Activity): Boolean {
        // Returns false whenever the permission is missing, so requestGallery waits for
        // onPermissionsResult instead of launching.
        return if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSION_REQUEST)
            }
            false
        } else {
            true
        }
    }

    private fun launchGalleryPicker(activity: Activity) {
        val pickIntent = Intent()
        pickIntent.type = "image/*"
        pickIntent.action = Intent.ACTION_GET_CONTENT
        val chooserIntent = Intent.createChooser(pickIntent, activity.getString(R.string.select_picture))
        activity.startActivityForResult(chooserIntent, PICK_REQUEST)
    }

    override fun extractResult(requestCode: Int, resultCode: Int, data: Intent?): Pair<Uri?, File?>? {
        // Needs RESULT_OK, request code 1004 and a non-null data URI, so a cancelled pick or one
        // that returns no URI yields null. A picked item has no local file, so the second value is
        // null.
        return if (resultCode == RESULT_OK &&
                requestCode == PICK_REQUEST &&
                data != null && data.data != null) {
            return Pair(data.data, null)
        } else {
            null
        }
    }

    fun requestGallery(activity: Activity) {
        if (hasStoragePermission(activity)) {
            launchGalleryPicker(activity)
        }
    }

    override fun onPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // getOrNull keeps an empty, interrupted result from throwing; in that case nothing is
        // launched.
        if ((requestCode == PERMISSION_REQUEST) &&
                ((permissions.getOrNull(0) == Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED)) {
            launchGalleryPicker(activity)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

    }

    constructor (`in`: Parcel) : this()

    companion object {

        private val PERMISSION_REQUEST = 1002

        private val PICK_REQUEST = 1004

        @JvmField val CREATOR: Parcelable.Creator<GalleryImageHandler> = object : Parcelable.Creator<GalleryImageHandler> {

            override fun createFromParcel(source: Parcel): GalleryImageHandler {
                return GalleryImageHandler(source)
            }

            override fun newArray(size: Int): Array<GalleryImageHandler?> {
                return arrayOfNulls(size)
            }
        }
    }
}
