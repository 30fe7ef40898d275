package ru.jalvaza.smm.model.room

import android.content.Context

/**
 * Holds one lazily built AppDatabase; both methods are synchronized so reset and creation never
 * interleave.
 */
class AppDatabaseHolder(private val context: Context) {
    private var instance: AppDatabase? = null

    @Synchronized
    fun reset() {
        // The open database is closed before its file goes; the next database read builds a new
        // database from an empty file.
        instance?.close()
        context.deleteDatabase("db.db")
        instance = null
    }

    val database: AppDatabase
        @Synchronized get() {
            if (instance == null) {
                instance = AppDatabase.buildDatabase(context)
            }
            return instance!!
        }
}
