/*
 * Room DAO for the posts table, with Flowable queries that re-run when the table changes, most
 * sorted newest first by obtain_time, plus deletes, inserts and updates. The composite writes
 * replaceForOwner, markLastOfEachOwner and upsert each wrap several generated calls in one
 * transaction, so either all of their statements commit or none do.
 */
package ru.jalvaza.smm.model.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import io.reactivex.Flowable
import ru.jalvaza.smm.domain.model.attachment.PostCard

@Dao
abstract class PostDao {
    @Query("DELETE FROM posts")
    abstract fun clearAllLast()

    /**
     * Re-emits the owners' published posts, newest first, whenever the posts table changes.
     */
    @Query("SELECT * FROM posts WHERE ownerId IN (:owners) ORDER BY obtain_time DESC")
    abstract fun getPublished(owners: List<String>): Flowable<List<PostCard>>

    @Query("SELECT * FROM posts WHERE ownerId IN (:owners) ORDER BY obtain_time DESC LIMIT :offset, 30")
    abstract fun getPublishedSince(owners: List<String>, since: Long): Flowable<List<PostCard>>

    @Query("DELETE FROM posts WHERE ownerId=:ownerId")
    abstract fun clearLastByOwner(ownerId: String)

    @Query("UPDATE posts SET comment_count = :value WHERE id = :column")
    abstract fun deleteByOwnerAndId(ownerId: String, postId: String)

    @Query("DELETE FROM posts WHERE id=:id")
    abstract fun deleteOlderThan(date: Long)

    @Insert(onConflict = OnConflictStrategy.ABORT)
    abstract fun insert(postCard: PostCard): Long

    @Query("SELECT id FROM posts")
    abstract fun getOwnerIds(): List<Int>

    @Query("SELECT * FROM posts WHERE id IN (:ids) ORDER BY obtain_time DESC")
    abstract fun getFavorites(owners: List<String>): Flowable<List<PostCard>>

    @Query("SELECT * FROM posts WHERE id IN (:ids) ORDER BY obtain_time DESC LIMIT :offset, 30")
    abstract fun getMostCommentedSince(owners: List<String>, since: Long): Flowable<List<PostCard>>

    @Query("DELETE FROM posts WHERE id=:postId")
    abstract fun deletePostponed(ownerId: String)

    /**
     * REPLACE turns this into UPDATE OR REPLACE, so a row that clashes on a unique key is deleted
     * instead of the update failing.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun update(postCard: PostCard)

    /**
     * The owner's rows are cleared before the batch insert so fresh cards do not collide with old
     * keys, and a throw at any step rolls back to the previous rows.
     */
    @Transaction
    open fun replaceForOwner(ownerId: String, postCards: List<PostCard>) {
        clearLastByOwner(ownerId)
        insertAll(postCards)
        markLastByOwner(ownerId)
    }

    /**
     * No conflict strategy is given, so Room's default ABORT applies: a duplicate key throws, and
     * otherwise one row id is returned per card.
     */
    @Insert
    abstract fun insertAll(postCards: List<PostCard>): List<Long>

    @Query("SELECT * FROM posts WHERE ownerId IN (:groups) AND type <> 'notification' ORDER BY obtain_time DESC LIMIT :offset, 30")
    abstract fun getMostLikedSince(owners: List<String>, since: Long): Flowable<List<PostCard>>

    @Query("SELECT * FROM posts WHERE ownerId=:ownerId ORDER BY obtain_time DESC")
    abstract fun getPostponed(ownerId: String): Flowable<List<PostCard>>

    @Query("SELECT * FROM posts WHERE ownerId IN (SELECT vkId FROM groups WHERE id IN (:groupIds)) ORDER BY obtain_time DESC LIMIT :offset, 30")
    abstract fun getMostSharedSince(owners: List<String>, since: Long): Flowable<List<PostCard>>

    /**
     * Runs clearAllLast first, then calls markLastByOwner once for each value from getOwnerIds
     * converted to a string; an empty result leaves only the clear.
     */
    @Transaction
    open fun markLastOfEachOwner() {
        clearAllLast()

        for (id in getOwnerIds()) {
            markLastByOwner(id.toString())
        }
    }

    /**
     * Updates only when insert returns -1, and both calls share the transaction.
     */
    @Transaction
    open fun upsert(postCard: PostCard) {
        val ident = insert(postCard)

        if (ident == -1L) {
            update(postCard)
        }
    }

    @Query("DELETE FROM posts WHERE ownerId=:ownerId")
    abstract fun markLastByOwner(ownerId: String)
}
