/*
 * Room DAO for the filters table, with a live list query, single-row reads and writes, and an
 * upsert that combines insert and update in one transaction.
 */
package ru.jalvaza.smm.model.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import io.reactivex.Flowable
import ru.jalvaza.smm.domain.filter.Filter

@Dao
abstract class FilterDao {
    @Query("SELECT * FROM filters")
    abstract fun getAll(): Flowable<List<Filter>>
    @Insert(onConflict = OnConflictStrategy.ABORT)
    abstract fun insert(filter: Filter): Long
    @Query("SELECT * FROM filters WHERE id=:id")
    abstract fun getById(id: Long): Filter?
    @Query("DELETE FROM filters WHERE name=:name")
    abstract fun deleteById(id: String)
    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun update(filter: Filter): Int
    /**
     * Returns the insert's row id, but when insert returns -1 it updates the row instead and
     * returns filter.id, all inside one transaction.
     */
    @Transaction
    open fun upsert(filter: Filter): Long {
        var id = insert(filter)

        // -1 means the row already exists
        if (id == -1L) {
            update(filter)
            id = filter.id
        }

        return id
    }
}
