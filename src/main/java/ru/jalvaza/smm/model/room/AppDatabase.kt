/*
 * Declares a Room database of five entity tables at schema version 3, with Gson-based column
 * converters, and builds it over the file db.db. Room generates the DAO accessors, and an older
 * file is brought up through the chained migrations before any DAO runs.
 */
package ru.jalvaza.smm.model.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import ru.jalvaza.smm.domain.filter.Filter
import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.domain.model.attachment.PostCard
import ru.jalvaza.smm.domain.profile.UserProfile
import ru.jalvaza.smm.domain.scoring.FilterScoring

@Database(entities = [PostCard::class, Group::class, Filter::class, FilterScoring::class, UserProfile::class], version = 3)
@TypeConverters(RoomJsonConverters::class)
abstract class AppDatabase : RoomDatabase() {
    companion object {
        /**
         * Version 1 to 2 creates filterScoring and adds group_members_count, whose DEFAULT 0 gives
         * existing posts rows a value so that NOT NULL holds.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `filterScoring` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filter_id` INTEGER NOT NULL, `json` TEXT NOT NULL, `updated_at` INTEGER NOT NULL)")
                database.execSQL("ALTER TABLE posts ADD COLUMN group_members_count INTEGER DEFAULT 0 NOT NULL")
            }
        }

        /**
         * Version 2 to 3 gives existing rows isAds 0 and a NULL signerName.
         */
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE posts ADD COLUMN `isAds` INTEGER DEFAULT 0 NOT NULL")
                database.execSQL("ALTER TABLE posts ADD COLUMN `signerName` TEXT")
            }
        }

        /**
         * There is no destructive fallback, so a file whose version has no migration path makes
         * Room throw on open.
         */
        fun buildDatabase(context: Context): AppDatabase = Room
                .databaseBuilder(context, AppDatabase::class.java, "db.db")
                .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                .build()
    }

    abstract fun filterScoringDao(): FilterScoringDao
    abstract fun filterDao(): FilterDao
    abstract fun groupDao(): GroupDao
    abstract fun postDao(): PostDao
    abstract fun settingsDao(): SettingsDao
}
