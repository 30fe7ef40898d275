/*
 * Stores flat values and Gson-serialized objects in SharedPreferences. An object is written as a
 * JSON string under its key, so getObject must get a TypeToken that matches what put stored.
 * Writing null removes the key.
 */
package ru.jalvaza.smm.network

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class PrefsStore(private val gson: Gson, private val preferences: SharedPreferences) {

    //put flat
    fun putInt(key: String, value: Int) {
        // apply() writes to disk asynchronously, but reads in this process see the new value at
        // once.
        preferences.edit().putInt(key, value).apply()
    }

    fun putString(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()

    }

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }


    //get flat
    fun getInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)


    fun getString(key: String, defaultValue: String?): String? = preferences.getString(key, defaultValue)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)


    fun <T> put(key: String, value: T?) {
        if (value == null) {
            // A null value removes the key, so a later getObject returns null for it.
            remove(key)
        } else {
            putString(key, gson.toJson(value))
        }
    }


    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    fun <T> getObject(key: String, classOf: TypeToken<T>): T? {
        val json = this.getString(key, null)
        // A missing key gives null. A string that is not valid JSON for the type makes Gson throw.
        return if (json != null) gson.fromJson(json, classOf.type) else null

    }
}
