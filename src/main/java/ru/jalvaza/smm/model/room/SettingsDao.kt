/*
 * Room DAO for settings, offering a Flowable of the stored UserProfile and a save that replaces
 * the row on a key conflict.
 */
package ru.jalvaza.smm.model.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Flowable
import ru.jalvaza.smm.domain.profile.UserProfile

@Dao
interface SettingsDao {
    @Query("SELECT * FROM settings")
    fun getSettings(): Flowable<UserProfile>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveSettings(profile: UserProfile): Unit
}
