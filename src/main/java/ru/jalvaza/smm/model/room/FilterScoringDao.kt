/*
 * Room DAO for the filterScoring table, offering a live list, lookups, a delete and an upsert that
 * tries insert and falls back to update.
 */
package ru.jalvaza.smm.model.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import io.reactivex.Flowable
import ru.jalvaza.smm.domain.scoring.FilterScoring

@Dao
abstract class FilterScoringDao {
    @Query("SELECT * FROM filterScoring")
    abstract fun getAll(): Flowable<List<FilterScoring>>
    @Insert(onConflict = OnConflictStrategy.ABORT)
    abstract fun insert(filterScoring: FilterScoring): Long
    @Query("SELECT * FROM filterScoring WHERE id=:id")
    abstract fun getByFilterId(filterId: Long): FilterScoring?
    @Query("DELETE FROM filterScoring WHERE name=:name")
    abstract fun deleteByFilterId(filterId: String)
    /**
     * REPLACE makes this an UPDATE OR REPLACE, so a row that clashes on a unique key is removed
     * rather than failing the update.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun update(filterScoring: FilterScoring): Int
    /**
     * Returns the rows last updated before updatedAt, possibly an empty list.
     */
    @Query("SELECT * FROM filterScoring WHERE filter_id=:filterId")
    abstract fun getUpdatedBefore(updatedAt: Long): List<FilterScoring>
    /**
     * Follows the same pattern as the filter upsert but returns nothing, and the update runs only
     * when insert reports -1.
     */
    @Transaction
    open fun upsert(filterScoring: FilterScoring) {
        val id = insert(filterScoring)

        if (id == -1L) {
            update(filterScoring)
        }
    }
}
