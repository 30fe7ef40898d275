/*
 * Keeps watermarks per Uri plus a shared list that addWatermarks() appends to. clear() swaps in
 * fresh, empty collections.
 */
package ru.jalvaza.smm.utils

import android.net.Uri
import ru.jalvaza.smm.presentation.screens.preview.watermark.Watermark

class WatermarkStore {
    private var watermarksByUri = HashMap<Uri, List<Watermark>>()
    private var uris = mutableListOf<Uri>()
    private var watermarks = mutableListOf<Watermark>()
    /**
     * Returns the Uri's own list, or an empty one, and appends the shared list unless uris
     * contains forUri. With no entry and a shared list of [a, b], the result is [a, b].
     */
    fun getWatermarks(forUri: Uri) = watermarksByUri[forUri].orEmpty().let {
        if (!uris.contains(forUri)) it + watermarks else it
    }

    fun clear() {
        watermarksByUri = HashMap()
        uris = mutableListOf()
        watermarks = mutableListOf()
    }

    /**
     * The this qualifier is needed because the parameter shadows the field. Duplicates are kept.
     */
    fun addWatermarks(watermarks: List<Watermark>) { this.watermarks.addAll(watermarks) }
}
