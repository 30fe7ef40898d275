/*
 * Turns a Uri into a Single that emits a local File. toFile dispatches on scheme and authority:
 * two photo provider authorities are streamed into a new file obtained from ContextStore, other
 * content URIs are mapped to a filesystem path by resolveFilePath, and anything else becomes
 * File(uri.path). resolveFilePath classifies the Uri into a numeric code with getUriType, then
 * turns document ids or MediaStore rows into a path through queryDataColumn. Work inside
 * Single.create runs only on subscription, and exceptions thrown there reach the subscriber as
 * errors.
 */
package ru.jalvaza.smm.file

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils

import io.reactivex.Single

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * Exposes features to convert [Uri] to [File]
 */
class UriFileResolver(
    private val fileCache: ContextStore,
    private val context: Context
) {

    /**
     * Handles file [Uri] from Google Photos
     */
    private fun copyToCache(uri: Uri): Single<File> {
        // The cache file is named by the current time in milliseconds. A null from createFile
        // yields FileNotFoundException, and a null input stream yields IOException.
        return Single.create { subscriber ->
            val outputFile = fileCache.createFile(System.currentTimeMillis().toString())
            outputFile?.let {
                val inputStream = context.contentResolver.openInputStream(uri)
                inputStream?.use { ins ->
                    FileOutputStream(outputFile).use { fos ->
                        ins.copyTo(fos, DEFAULT_BUFFER_SIZE)
                        fos.flush()
                        // Success is emitted after the flush but before use closes the output
                        // stream.
                        subscriber.onSuccess(outputFile)
                    }
                } ?: subscriber.onError(IOException("Unknown IO Exception"))
            } ?: subscriber.onError(FileNotFoundException("Failed to create cache file"))
        }
    }

    /**
     * pathSegments are decoded, so for /document/primary%3ADCIM%2Fa.jpg this returns
     * "primary:DCIM/a.jpg".
     */
    private fun getDocumentId(uri: Uri): String {
        val paths = uri.pathSegments
        if (paths.size < 2) {
            throw IllegalArgumentException("Not a document: $uri")
        }
        if ("document" != paths[0]) {
            throw IllegalArgumentException("Not a document: $uri")
        }
        return paths[1]
    }


    /**
     * Codes: 0 file scheme, 1 plain content, 2, 3 and 4 for external storage, downloads and media
     * documents, and -1 unknown. The document test comes first, so on KitKat and later a
     * content-scheme document Uri gets 2 to 4 rather than 1.
     */
    private fun getUriType(uri: Uri): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isDocumentUri(uri)) {
            when {
                EXTERNAL_STORAGE_AUTHORITY == uri.authority -> 2
                DOWNLOADS_STORAGE_AUTHORITY == uri.authority -> 3
                MEDIA_STORAGE_AUTHORITY == uri.authority -> 4
                else -> -1
            }
        } else if (uri.scheme.equals("content", true)) {
            1
        } else if (uri.scheme.equals("file", true)) {
            0
        } else {
            -1
        }
    }

    private fun resolveFilePath(uri: Uri): String? {
        when (getUriType(uri)) {
            0 -> return uri.path

            // A path inside the app's own data directory is dropped to null, so fromGallery
            // reports an error for it.
            1 -> return queryDataColumn(context, uri)?.takeUnless { isInAppDataDir(it) }

            2 -> {
                val id = getDocumentId(uri)
                // Example: "primary:DCIM/a.jpg" splits into ["primary", "DCIM/a.jpg"], giving the
                // external storage root plus "/DCIM/a.jpg". An id with no colon, such as "abc",
                // gives the root plus "/abc".
                val split = id.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                return if (split.size < 2) {
                    Environment.getExternalStorageDirectory().toString() + "/" + split[0]
                } else if ("primary".equals(split[0], ignoreCase = true)) {
                    (Environment.getExternalStorageDirectory().toString()) + "/" + split[1]
                } else {
                    // A non-primary volume is built from the SECONDARY_STORAGE environment
                    // variable and returned only if that file exists.
                    val path = System.getenv("SECONDARY_STORAGE") + "/" + split[1]
                    if (File(path).exists()) path else null
                }
            }

            3 -> {
                val id = getDocumentId(uri)
                // Newer systems give "raw:" with the file's path, or "msf:" with its media store id.
                if (id.startsWith("raw:")) return id.removePrefix("raw:")
                if (id.startsWith("msf:")) {
                    return queryDataColumn(context, MediaStore.Files.getContentUri("external"), "_id=?", arrayOf(id.removePrefix("msf:")))
                }
                // Any other id is parsed as a number; a non-numeric id throws
                // NumberFormatException, which reaches the subscriber as an error.
                val contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id.toLong())
                return queryDataColumn(context, contentUri)
            }

            4 -> {
                val id = getDocumentId(uri)
                val split = id.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // Example: "image:42" queries the external images table with _id=42. Types other
                // than image, video and audio give a null Uri.
                val contentUri = when (split[0]) {
                    "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    else -> null
                }
                val selection = "_id=?"
                val selectionArgs = arrayOf(split[1])
                return queryDataColumn(context, contentUri, selection, selectionArgs)
            }
            else -> return null
        }
    }

    /**
     * Canonical paths resolve symlinks and "..". Appending the separator keeps a sibling such as
     * dataDir + "2" from counting as inside.
     */
    private fun isInAppDataDir(path: String): Boolean {
        val dataDir = File(context.applicationInfo.dataDir).canonicalPath
        val target = File(path).canonicalPath
        return target == dataDir || target.startsWith(dataDir + File.separator)
    }

    private fun isDocumentUri(uri: Uri): Boolean {
        val paths = uri.pathSegments
        if (paths.size < 2) {
            return false
        }
        return if ("document" != paths[0]) {
            // The authority is looked up as a case-sensitive substring of the space-joined
            // KNOWN_AUTHORITIES string.
            false
        } else KNOWN_AUTHORITIES.contains(uri.authority!!, false)
    }

    /**
     * Returns the DATA value of the first row, or null when the cursor is null or empty. The
     * finally block closes the cursor even when getColumnIndexOrThrow throws.
     */
    private fun queryDataColumn(
        context: Context,
        uri: Uri?,
        selection: String? = null,
        selectionArgs: Array<String>? = null
    ): String? {
        var cursor: Cursor? = null
        val projection = arrayOf(DATA_COLUMN)
        try {
            cursor = context.contentResolver.query(uri!!, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndexOrThrow(DATA_COLUMN)
                return cursor.getString(columnIndex)
            }
        } finally {
            cursor?.close()
        }
        return null
    }

    private fun fromFileUri(uri: Uri): Single<File> = Single.just(File(uri.path))

    /**
     * Only an empty or null path is rejected; whether the file exists is not checked here.
     */
    private fun fromGallery(uri: Uri): Single<File> {
        return Single.create { subscriber ->
            val path = resolveFilePath(uri)
            if (!TextUtils.isEmpty(path)) {
                subscriber.onSuccess(File(path!!))
            } else {
                subscriber.onError(FileNotFoundException("File from gallery not found $uri"))
            }
        }
    }

    /**
     * Non-content schemes, including a null scheme, go to fromFileUri. This scheme match is
     * case-sensitive, unlike the checks in getUriType.
     */
    fun toFile(uri: Uri): Single<File> {
        return when (uri.scheme) {
            ContentResolver.SCHEME_CONTENT -> when {
                uri.authority.equals("com.google.android.apps.photos.content") -> copyToCache(uri)
                uri.authority.equals("com.google.android.apps.photos.contentprovider") -> copyToCache(uri)    //Так называемый Google Photos Uri
                else -> fromGallery(uri)
            }
            else -> fromFileUri(uri)
        }
    }

    companion object {
        /**
         * Authorities of the storage document providers
         */
        private const val EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents"
        private const val DOWNLOADS_STORAGE_AUTHORITY = "com.android.providers.downloads.documents"
        private const val MEDIA_STORAGE_AUTHORITY = "com.android.providers.media.documents"
        /**
         * Joined with spaces so that isDocumentUri can test membership with a single contains
         * call.
         */
        private const val KNOWN_AUTHORITIES = "$MEDIA_STORAGE_AUTHORITY $EXTERNAL_STORAGE_AUTHORITY $DOWNLOADS_STORAGE_AUTHORITY $MEDIA_STORAGE_AUTHORITY"
        /**
         * MediaStore rows hold the item's filesystem path in this column.
         */
        private const val DATA_COLUMN = MediaStore.MediaColumns.DATA
    }

}
