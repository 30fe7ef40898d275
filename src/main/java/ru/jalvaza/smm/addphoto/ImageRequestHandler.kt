/*
 * Common contract for the parcelable handlers that request media and turn activity results into a
 * pair of URI and file.
 */
package ru.jalvaza.smm.addphoto

import android.app.Activity
import android.content.Intent
import android.net.Uri
import ru.jalvaza.smm.common.ParcelableItem
import java.io.File

interface ImageRequestHandler : ParcelableItem {

    fun isImage() = true

    fun extractResult(requestCode: Int, resultCode: Int, data: Intent?): Pair<Uri?, File?>?

    fun onPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray)
}
