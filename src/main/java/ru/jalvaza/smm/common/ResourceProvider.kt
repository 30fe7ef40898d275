/*
 * Resolves string resources through a Context.
 */
package ru.jalvaza.smm.common

import android.content.Context

class ResourceProvider(private val context: Context) {

    fun getString(resId: Int): String = context.getString(resId)

    fun getFormattedString(resId: Int, vararg params: Any): String =
        context.getString(resId, *params)

    companion object {
        // Matches each character that isn't a Latin or Cyrillic letter or digit; e.g. in "Ab-1 ё"
        // only the "-" and the space match.
        val NAME_COMPLIANT_PATTERN = Regex("[^а-яёА-ЯЁA-Za-z0-9]")
    }

}
