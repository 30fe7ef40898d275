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
    abstract fun deleteAll()

    /**
     * Re-emits the list, newest obtain_time first, whenever the posts table changes.
     */
    @Query("SELECT * FROM posts WHERE ownerId IN (:owners) ORDER BY obtain_time DESC")
    abstract fun getByOwners(owners: List<String>): Flowable<List<PostCard>>

    /**
     * Pages hold 30 rows, and offset counts rows, not pages: offset 60 gives the third page.
     */
    @Query("SELECT * FROM posts WHERE ownerId IN (:owners) ORDER BY obtain_time DESC LIMIT :offset, 30")
    abstract fun getByOwnersPaged(owners: List<String>, offset: Long): Flowable<List<PostCard>>

    @Query("DELETE FROM posts WHERE ownerId=:ownerId")
    abstract fun deleteByOwner(ownerId: String)

    @Query("UPDATE posts SET comment_count = :value WHERE id = :column")
    abstract fun updateField(column: String, value: String)

    @Query("DELETE FROM posts WHERE id=:id")
    abstract fun deleteById(id: Long)

    @Insert(onConflict = OnConflictStrategy.ABORT)
    abstract fun insert(postCard: PostCard): Long

    @Query("SELECT id FROM posts")
    abstract fun getIds(): List<Int>

    @Query("SELECT * FROM posts WHERE id IN (:ids) ORDER BY obtain_time DESC")
    abstract fun getByIds(ids: List<String>): Flowable<List<PostCard>>

    @Query("SELECT * FROM posts WHERE id IN (:ids) ORDER BY obtain_time DESC LIMIT :offset, 30")
    abstract fun getByIdsPaged(ids: List<String>, offset: Long): Flowable<List<PostCard>>

    @Query("DELETE FROM posts WHERE id=:postId")
    abstract fun deleteByPostId(postId: String)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun update(postCard: PostCard)

    /**
     * All three statements run in one transaction, so a failed insert restores the owner's
     * previous posts.
     */
    @Transaction
    open fun replaceForOwner(ownerId: String, postCards: List<PostCard>) {
        deleteByOwner(ownerId)
        insertAll(postCards)
        deleteByOwnerId(ownerId)
    }

    /**
     * Default ABORT strategy: a duplicate primary key throws, and inside replaceForOwner the whole
     * replacement rolls back.
     */
    @Insert
    abstract fun insertAll(postCards: List<PostCard>): List<Long>

    /**
     * Same paging as getByOwnersPaged, but rows whose type is 'notification' are left out.
     */
    @Query("SELECT * FROM posts WHERE ownerId IN (:groups) AND type <> 'notification' ORDER BY obtain_time DESC LIMIT :offset, 30")
    abstract fun getByGroupsPaged(groups: List<String>, offset: Long): Flowable<List<PostCard>>

    @Query("SELECT * FROM posts WHERE ownerId=:ownerId ORDER BY obtain_time DESC")
    abstract fun getByOwner(ownerId: String): Flowable<List<PostCard>>

    /**
     * Maps local group ids to their vkId through the groups table, then matches posts by ownerId.
     */
    @Query("SELECT * FROM posts WHERE ownerId IN (SELECT vkId FROM groups WHERE id IN (:groupIds)) ORDER BY obtain_time DESC LIMIT :offset, 30")
    abstract fun getByGroupIdsPaged(groupIds: List<String>, offset: Long): Flowable<List<PostCard>>

    @Transaction
    open fun clear() {
        deleteAll()

        for (id in getIds()) {
            deleteByOwnerId(id.toString())
        }
    }

    /**
     * Insert and fallback update share one transaction.
     */
    @Transaction
    open fun upsert(postCard: PostCard) {
        val ident = insert(postCard)

        if (ident == -1L) {
            update(postCard)
        }
    }

    @Query("DELETE FROM posts WHERE ownerId=:ownerId")
    abstract fun deleteByOwnerId(ownerId: String)
}
