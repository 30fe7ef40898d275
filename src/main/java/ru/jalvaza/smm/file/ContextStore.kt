package ru.jalvaza.smm.file

import android.content.Context
import java.io.File
import java.io.IOException

/**
 * Makes files in the app's cache directory, e.g. for copies of photos that only a content uri
 * reaches.
 */
class ContextStore(private val context: Context) {
    /**
     * A new empty file of that name, or null when it cannot be made.
     */
    fun createFile(name: String): File? = try {
        File(context.cacheDir, name).takeIf { it.exists() || it.createNewFile() }
    } catch (e: IOException) {
        null
    }
}
