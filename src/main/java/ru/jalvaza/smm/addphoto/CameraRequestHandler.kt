/*
 * Takes a photo with the device camera app into an output created beforehand, asking for storage
 * and camera permissions first. requestCapture launches at once when both are granted; otherwise
 * it asks for them, and onPermissionsResult launches once both come back granted. The pair of URI
 * and file is kept in capturedOutput, which is written to and read from a Parcel so it survives
 * recreation of the host, and extractResult hands it back when the capture succeeds.
 */
package ru.jalvaza.smm.addphoto

import android.Manifest
import android.app.Activity
import android.app.Activity.RESULT_OK
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import ru.jalvaza.smm.R
import ru.jalvaza.smm.injection.PhotoFiles
import timber.log.Timber
import java.io.File

class CameraRequestHandler() : ImageRequestHandler {

    /**
     * Set only by launchCamera just before the camera starts. After a restore from a Parcel it is
     * always a Pair, with null parts if nothing was captured.
     */
    private var capturedOutput: Pair<Uri?, File?>? = null

    private fun hasCameraPermissions(activity: Activity): Boolean {
        // Either permission missing counts as not granted, and both are requested together so that
        // a single permission result covers them.
        return if ((ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
            val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.requestPermissions(permissions, REQUEST_PERMISSIONS)
            }
            false
        } else {
            true
        }
    }

    private fun launchCamera(activity: Activity) {
        val takePhotoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val context = activity.applicationContext
        // If no app can handle the capture intent, nothing starts and capturedOutput keeps its
        // previous value.
        if (takePhotoIntent.resolveActivity(context.packageManager) != null) {
            try {
                capturedOutput = PhotoFiles.createTimestampedPhotoUri(context)
            } catch (e: IllegalStateException) {
                // Without an output file there is nothing for the camera to write to.
                Timber.e(e)
                return
            }
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedOutput!!.first)
            takePhotoIntent.addFlags(
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // On these older versions the grant flags cover URIs carried in the intent's clip
                // data, so the output URI is attached there to let the camera app write to it.
                takePhotoIntent.clipData = ClipData.newUri(
                        context.contentResolver,
                        context.getString(R.string.app_name),
                        capturedOutput!!.first
                )
            }
            activity.startActivityForResult(takePhotoIntent, REQUEST_CAPTURE)
        }
    }

    override fun extractResult(requestCode: Int, resultCode: Int, data: Intent?): Pair<Uri?, File?>? {
        // For example, RESULT_OK with request code 1003 returns the stored pair, and a cancelled
        // capture returns null. data is ignored because the photo was written to the URI passed in
        // EXTRA_OUTPUT.
        return if (resultCode == RESULT_OK && requestCode == REQUEST_CAPTURE) {
            capturedOutput
        } else {
            null
        }
    }

    fun requestCapture(activity: Activity) {
        if (hasCameraPermissions(activity)) {
            launchCamera(activity)
        }
    }

    override fun onPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Relies on the result arrays keeping the order of the request: storage at index 0 and
        // camera at index 1. An interrupted request delivers empty arrays and launches nothing.
        if ((requestCode == REQUEST_PERMISSIONS) &&
                ((permissions.getOrNull(0) == Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED &&
                (permissions.getOrNull(1) == Manifest.permission.CAMERA) &&
                grantResults.getOrNull(1) == PackageManager.PERMISSION_GRANTED)) {
            launchCamera(activity)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the URI, then the file path, which is the order the Parcel constructor reads them
        // back; a missing file is written as a null string.
        dest.writeParcelable(capturedOutput?.first, flags)
        dest.writeString(capturedOutput?.second?.path)
    }

    constructor (`in`: Parcel) : this() {
        val uri = `in`.readParcelable<Uri>(Uri::class.java.classLoader)
        val path = `in`.readString()
        capturedOutput = Pair(uri, if (path != null) File(path) else null)
    }

    companion object {

        private val REQUEST_PERMISSIONS = 1001

        private val REQUEST_CAPTURE = 1003

        @JvmField val CREATOR: Parcelable.Creator<CameraRequestHandler> = object : Parcelable.Creator<CameraRequestHandler> {

            override fun createFromParcel(source: Parcel): CameraRequestHandler {
                return CameraRequestHandler(source)
            }

            override fun newArray(size: Int): Array<CameraRequestHandler?> {
                return arrayOfNulls(size)
            }
        }
    }
}
