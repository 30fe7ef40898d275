package ru.jalvaza.smm.model.room

import android.content.Context

/**
 * Holds one lazily built AppDatabase; both methods are synchronized so reset and creation never
 * interleave.
 */
class AppDatabaseHolder(private val context: Context) {
    private var database: AppDatabase? = null

    @Synchronized
    fun reset() {
        // The next getDatabase call builds a new database from an empty file.
        context.deleteDatabase("db.db")
        database = null
    }

    @Synchronized
    fun getDatabase(): AppDatabase {
        if (database == null) {
            database = AppDatabase.buildDatabase(context)
        }
        return database!!
    }
}
