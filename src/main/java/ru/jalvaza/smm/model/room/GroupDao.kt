/*
 * Room DAO for groups, where replaceAll clears the table and inserts the new list in one
 * transaction, so a failed insert leaves the old rows in place.
 */
package ru.jalvaza.smm.model.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import ru.jalvaza.smm.domain.model.Group

@Dao
abstract class GroupDao {
    @Query("DELETE FROM groups")
    abstract fun deleteAll()

    /**
     * When a key appears twice in the list, the later row is the one kept.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(groups: List<Group>)

    @Query("SELECT * FROM groups")
    abstract fun getAll(): List<Group>

    @Transaction
    open fun replaceAll(groups: List<Group>) {
        deleteAll()
        insertAll(groups)
    }
}
