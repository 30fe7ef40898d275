/*
 * Picks one existing video through a system content chooser, behind the same storage permission
 * check as the gallery picker. requestVideo opens the chooser when the permission is held;
 * otherwise onPermissionsResult opens it once it is granted. extractResult returns the chosen
 * content URI with a null file, and isImage reports false so the host can tell a video from an
 * image. The handler keeps no state, so its Parcel form is empty.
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

class VideoRequestHandler() : ImageRequestHandler {

    /**
     * Reports false, so the host's onImageSelected receives isImage = false.
     */
    override fun isImage(): Boolean = false

    private fun hasStoragePermission(activity: Activity): Boolean {
        return if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSION_REQUEST)
            }
            false
        } else {
            true
        }
    }

    private fun launchVideoPicker(activity: Activity) {
        val pickIntent = Intent()
        // Any video MIME type is offered, and ACTION_GET_CONTENT returns a URI to existing content
        // instead of recording a new video.
        pickIntent.type = "video/*"
        pickIntent.action = Intent.ACTION_GET_CONTENT
        val chooserIntent = Intent.createChooser(pickIntent, activity.getString(R.string.select_picture))
        activity.startActivityForResult(chooserIntent, PICK_REQUEST)
    }

    override fun extractResult(requestCode: Int, resultCode: Int, data: Intent?): Pair<Uri?, File?>? {
        // For example, RESULT_OK with request code 1004 and a URI in data returns that URI, while
        // a cancel or a missing URI returns null.
        return if (resultCode == RESULT_OK &&
                requestCode == PICK_REQUEST &&
                data != null && data.data != null) {
            return Pair(data.data, null)
        } else {
            null
        }
    }

    fun requestVideo(activity: Activity) {
        if (hasStoragePermission(activity)) {
            launchVideoPicker(activity)
        }
    }

    override fun onPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if ((requestCode == PERMISSION_REQUEST) &&
                ((permissions.getOrNull(0) == Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED)) {
            launchVideoPicker(activity)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

    }

    /**
     * Reads nothing, which matches the empty writeToParcel.
     */
    constructor (`in`: Parcel) : this()

    companion object {

        // These codes have the same values as GalleryImageHandler's. The host keeps one handler at
        // a time, so only the current handler interprets them.
        private val PERMISSION_REQUEST = 1002

        private val PICK_REQUEST = 1004

        @JvmField val CREATOR: Parcelable.Creator<VideoRequestHandler> = object : Parcelable.Creator<VideoRequestHandler> {

            override fun createFromParcel(source: Parcel): VideoRequestHandler {
                return VideoRequestHandler(source)
            }

            override fun newArray(size: Int): Array<VideoRequestHandler?> {
                return arrayOfNulls(size)
            }
        }
    }
}
