/*
 * Stores and reads post cards in the SQLite table posts through Room, mapping each PostCard field
 * to one of 21 columns and back. Writes go either through the insertion and update adapters, which
 * bind a whole card, or through reusable single-statement SQL objects that are acquired and
 * released around each call; every write runs inside its own database transaction. Reads of post
 * lists return RxJava Flowables that rerun their query whenever Room reports a change to posts,
 * while the list of owner ids is read once and synchronously. The attachment list travels as a
 * JSON string through one shared converter, and the isLast flag is kept by clear and mark
 * statements, either per owner or for the whole table.
 */
package ru.jalvaza.smm.model.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import ru.jalvaza.smm.domain.model.attachment.Attachment;
import ru.jalvaza.smm.domain.model.attachment.PostCard;

/**
 * Implements the abstract PostDao. Three methods whose bodies live in PostDao (replaceForOwner,
 * markLastOfEachOwner, upsert) are only wrapped here in a transaction, so every write they make
 * through this database commits or rolls back as one unit.
 */
public final class PostDaoImpl extends PostDao {
    /**
     * One converter instance shared by both bind methods and by every read mapping: it turns the
     * attachment list into the text stored in column 11 and turns that text back into a list when
     * rows are read, so both directions must stay in step.
     */
    private final RoomJsonConverters attachmentConverter = new RoomJsonConverters();

    /**
     * Every adapter and statement below is built on this database, and every method opens and ends
     * its transactions on it; nested begin and end calls on the same thread join the outer
     * transaction.
     */
    private final RoomDatabase database;

    /**
     * Binds a whole PostCard into the INSERT OR IGNORE below, so a row whose key already exists is
     * left untouched rather than overwritten; changes to an existing post must go through
     * updateAdapter instead.
     */
    private final EntityInsertionAdapter<PostCard> insertionAdapter;

    /**
     * Binds a whole PostCard into the UPDATE below and matches the row by its id, so it only
     * changes rows that already exist.
     */
    private final EntityDeletionOrUpdateAdapter<PostCard> updateAdapter;

    /**
     * Resets isLast to 0 for one owner; used together with markLastByOwnerStatement, which sets it
     * back to 1 on that owner's earliest post.
     */
    private final SharedSQLiteStatement clearLastByOwnerStatement;

    private final SharedSQLiteStatement clearAllLastStatement;

    /**
     * Sets isLast to 1 on the posts of one owner whose postDate equals that owner's smallest
     * postDate; the same owner id is bound twice.
     */
    private final SharedSQLiteStatement markLastByOwnerStatement;

    private final SharedSQLiteStatement deletePostponedStatement;

    private final SharedSQLiteStatement deleteByOwnerAndIdStatement;

    /**
     * Deletes non-favorite posts whose postDate is strictly below a bound date, so favorites
     * survive any cutoff.
     */
    private final SharedSQLiteStatement deleteOlderStatement;

    /**
     * Only builds the adapters and statement holders; the SQL of each one is compiled the first
     * time it is acquired, not here.
     */
    public PostDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<PostCard>(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // The column order in this list defines the bind indexes used by bind below: id is
                // 1, groupImage is 2, and so on up to signerName at 21. Adding or moving a column
                // means shifting every later index in both bind methods.
                return "INSERT OR IGNORE INTO `posts`(`id`,`groupImage`,`groupTitle`,`postDate`,`postText`,`likesCount`,`commentsCount`,`sharesCount`,`viewsCount`,`ownerId`,`attachments`,`parentGroupImage`,`parentGroupTitle`,`parentPostDate`,`postDateFormatted`,`favorite`,`isPostponed`,`isLast`,`group_members_count`,`isAds`,`signerName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement stmt, PostCard value) {
                // Index 1 is the id column. Because conflicts are ignored, inserting a card with
                // an id that is already stored leaves the old row, including its favorite and
                // isLast flags, as it was.
                stmt.bindLong(1, value.getPostId());
                // Nullable text fields are bound as SQL NULL, since the Android statement rejects
                // a null string in bindString; the same null check is repeated for each optional
                // text column.
                if (value.getGroupImage() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getGroupImage());
                }
                if (value.getGroupTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getGroupTitle());
                }
                // postDate is the number that markLastByOwner takes the minimum of, that
                // deleteOlderThan compares against, and that the Since queries filter on, so it
                // must be bound as a number and not as text.
                stmt.bindLong(4, value.getPostDate());
                if (value.getPostText() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPostText());
                }
                stmt.bindLong(6, value.getLikesCount());
                stmt.bindLong(7, value.getCommentsCount());
                stmt.bindLong(8, value.getSharesCount());
                stmt.bindLong(9, value.getViewsCount());
                stmt.bindLong(10, value.getOwnerId());
                // The attachment list is turned into text by the shared converter; if the
                // converter returns null, the column is stored as NULL, and the read side passes
                // that null back to the same converter.
                String _tmp = PostDaoImpl.this.attachmentConverter.attachesToJson(value.getAttachments());
                if (_tmp == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp);
                }
                if (value.getParentGroupImage() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getParentGroupImage());
                }
                if (value.getParentGroupTitle() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getParentGroupTitle());
                }
                if (value.getParentPostDate() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getParentPostDate());
                }
                if (value.getPostDateFormatted() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getPostDateFormatted());
                }
                // Booleans are stored as 1 or 0; every read mapping turns them back with a
                // non-zero test, so any non-zero value written elsewhere still reads as true.
                stmt.bindLong(16, value.isFavorite() ? 1 : 0);
                stmt.bindLong(17, value.isPostponed() ? 1 : 0);
                stmt.bindLong(18, value.isLast() ? 1 : 0);
                stmt.bindLong(19, value.getGroupMembersCount());
                // isAds is an int on the card and is stored unchanged; unlike favorite,
                // isPostponed and isLast, it is read back with getInt as a number, not converted
                // to a boolean.
                stmt.bindLong(20, value.isAds());
                if (value.getSignerName() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getSignerName());
                }
            }
        };
        // Each call to handle binds one card and runs one UPDATE; a card whose id has no row
        // changes nothing and raises no error.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<PostCard>(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Every column is rewritten, including id, which is set to the same value it is
                // matched by, so the key never changes. The OR REPLACE clause only matters if the
                // new values clash with some other constraint on the table.
                return "UPDATE OR REPLACE `posts` SET `id` = ?,`groupImage` = ?,`groupTitle` = ?,`postDate` = ?,`postText` = ?,`likesCount` = ?,`commentsCount` = ?,`sharesCount` = ?,`viewsCount` = ?,`ownerId` = ?,`attachments` = ?,`parentGroupImage` = ?,`parentGroupTitle` = ?,`parentPostDate` = ?,`postDateFormatted` = ?,`favorite` = ?,`isPostponed` = ?,`isLast` = ?,`group_members_count` = ?,`isAds` = ?,`signerName` = ? WHERE `id` = ?";
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement stmt, PostCard value) {
                // Indexes 1 to 21 follow the same order as the insert binding, so both bind
                // methods must be changed together when a column is added.
                stmt.bindLong(1, value.getPostId());
                if (value.getGroupImage() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getGroupImage());
                }
                if (value.getGroupTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getGroupTitle());
                }
                stmt.bindLong(4, value.getPostDate());
                if (value.getPostText() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPostText());
                }
                stmt.bindLong(6, value.getLikesCount());
                stmt.bindLong(7, value.getCommentsCount());
                stmt.bindLong(8, value.getSharesCount());
                stmt.bindLong(9, value.getViewsCount());
                stmt.bindLong(10, value.getOwnerId());
                String _tmp = PostDaoImpl.this.attachmentConverter.attachesToJson(value.getAttachments());
                if (_tmp == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp);
                }
                if (value.getParentGroupImage() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getParentGroupImage());
                }
                if (value.getParentGroupTitle() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getParentGroupTitle());
                }
                if (value.getParentPostDate() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getParentPostDate());
                }
                if (value.getPostDateFormatted() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getPostDateFormatted());
                }
                stmt.bindLong(16, value.isFavorite() ? 1 : 0);
                stmt.bindLong(17, value.isPostponed() ? 1 : 0);
                stmt.bindLong(18, value.isLast() ? 1 : 0);
                stmt.bindLong(19, value.getGroupMembersCount());
                stmt.bindLong(20, value.isAds());
                if (value.getSignerName() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getSignerName());
                }
                // Index 22 is the WHERE id; it reuses getPostId, so a card updates exactly the row
                // whose id equals its own, or no row at all.
                stmt.bindLong(22, value.getPostId());
            }
        };
        this.clearLastByOwnerStatement = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Affects every post of the bound owner; an owner with no posts, or a null owner
                // id, matches no rows.
                return "UPDATE posts\n        SET isLast = 0\n        WHERE ownerId = ?";
            }
        };
        this.clearAllLastStatement = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // No bind parameters: every row in the table gets isLast = 0, whatever its owner.
                return "UPDATE posts SET isLast = 0";
            }
        };
        this.markLastByOwnerStatement = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Both placeholders take the same owner id. Example: an owner with posts dated
                // 100, 50 and 50 has MIN(postDate) = 50, so both rows dated 50 get isLast = 1 and
                // the row dated 100 stays unchanged. An owner with no posts gets a NULL minimum,
                // and the comparison with NULL matches nothing.
                return "UPDATE posts\n        SET isLast = 1\n        WHERE ownerId = ? AND postDate = (SELECT MIN(postDate) FROM posts WHERE ownerId = ?)";
            }
        };
        // Created but never stored
        new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM posts WHERE favorite = 0";
            }
        };
        this.deletePostponedStatement = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Removes only that owner's rows with isPostponed = 1, whatever their favorite
                // flag; published posts are kept.
                return "DELETE FROM posts WHERE ownerId = ? AND isPostponed = 1 ";
            }
        };
        this.deleteByOwnerAndIdStatement = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Both conditions must hold, so a post id that exists under a different owner is
                // left in place.
                return "DELETE FROM posts WHERE ownerId = ? AND id = ?";
            }
        };
        this.deleteOlderStatement = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Example: with a bound date of 1000, a non-favorite post dated 999 is deleted,
                // while a post dated exactly 1000 and any favorite post, however old, are kept.
                return "DELETE FROM posts WHERE postDate < ? AND favorite = 0";
            }
        };
    }

    @Override // ru.jalvaza.smm.model.room.PostDao
    public long insert(PostCard post) {
        this.database.beginTransaction();
        try {
            long _rv = this.insertionAdapter.insertAndReturnId(post);
            // Marking the transaction successful only after the insert returns means an exception
            // from binding, such as one thrown by the attachment converter, leaves the transaction
            // unmarked and endTransaction rolls it back.
            this.database.setTransactionSuccessful();
            return _rv;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // ru.jalvaza.smm.model.room.PostDao
    public Flowable<List<PostCard>> getPublished(List<String> ownerId) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Example: for three owner ids the final SQL is SELECT * FROM posts WHERE ownerId IN
        // (?,?,?) AND isPostponed = 0 ORDER BY postDate DESC, with three arguments. An empty list
        // produces IN (), which SQLite accepts and which matches no rows.
        _stringBuilder.append("SELECT * FROM posts WHERE ownerId IN (");
        int _inputSize = ownerId.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND isPostponed = 0 ORDER BY postDate DESC");
        // The query object is sized to exactly one argument per owner id; its bindings are fixed
        // here, before any subscriber runs it, so later changes to the passed list do not alter
        // the query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), 0 + _inputSize);
        // SQLite bind indexes start at 1, so the first owner id goes to the first placeholder.
        int _argIndex = 1;
        for (String _item : ownerId) {
            // A null entry is bound as NULL, and ownerId IN (NULL) is never true, so a null id in
            // the list adds no rows rather than failing.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Room watches the table named here and reruns this callable each time it is invalidated,
        // so the same bound query object is executed again on every emission.
        return RxRoom.createFlowable(this.database, new String[]{"posts"}, new Callable<List<PostCard>>() {
            @Override // java.util.concurrent.Callable
            public List<PostCard> call() throws Exception {
                // The read runs inside a transaction that is marked successful only after every
                // row has been mapped; an exception in the mapping ends the transaction unmarked
                // and reaches the subscriber as an error.
                PostDaoImpl.this.database.beginTransaction();
                try {
                    Cursor _cursor = PostDaoImpl.this.database.query(_statement);
                    try {
                        // Column positions are looked up by name once, before iterating;
                        // getColumnIndexOrThrow throws if a column is missing, so a schema that
                        // drops any of these 21 columns fails here before any row is read.
                        int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                        int _cursorIndexOfGroupImage = _cursor.getColumnIndexOrThrow("groupImage");
                        int _cursorIndexOfGroupTitle = _cursor.getColumnIndexOrThrow("groupTitle");
                        int _cursorIndexOfPostDate = _cursor.getColumnIndexOrThrow("postDate");
                        int _cursorIndexOfPostText = _cursor.getColumnIndexOrThrow("postText");
                        int _cursorIndexOfLikesCount = _cursor.getColumnIndexOrThrow("likesCount");
                        int _cursorIndexOfCommentsCount = _cursor.getColumnIndexOrThrow("commentsCount");
                        int _cursorIndexOfSharesCount = _cursor.getColumnIndexOrThrow("sharesCount");
                        int _cursorIndexOfViewsCount = _cursor.getColumnIndexOrThrow("viewsCount");
                        int _cursorIndexOfOwnerId = _cursor.getColumnIndexOrThrow("ownerId");
                        int _cursorIndexOfAttachments = _cursor.getColumnIndexOrThrow("attachments");
                        int _cursorIndexOfParentGroupImage = _cursor.getColumnIndexOrThrow("parentGroupImage");
                        int _cursorIndexOfParentGroupTitle = _cursor.getColumnIndexOrThrow("parentGroupTitle");
                        int _cursorIndexOfParentPostDate = _cursor.getColumnIndexOrThrow("parentPostDate");
                        int _cursorIndexOfPostDateFormatted = _cursor.getColumnIndexOrThrow("postDateFormatted");
                        int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
                        int _cursorIndexOfIsPostponed = _cursor.getColumnIndexOrThrow("isPostponed");
                        int _cursorIndexOfIsLast = _cursor.getColumnIndexOrThrow("isLast");
                        int _cursorIndexOfGroupMembersCount = _cursor.getColumnIndexOrThrow("group_members_count");
                        int _cursorIndexOfIsAds = _cursor.getColumnIndexOrThrow("isAds");
                        int _cursorIndexOfSignerName = _cursor.getColumnIndexOrThrow("signerName");
                        // The list is sized to the cursor's row count up front; an empty result
                        // yields an empty list, not null.
                        List<PostCard> _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            // id and ownerId are read with getInt, so values outside the int range
                            // would be cut to 32 bits; postDate alone is read as a long.
                            int _tmpPostId = _cursor.getInt(_cursorIndexOfId);
                            String _tmpGroupImage = _cursor.getString(_cursorIndexOfGroupImage);
                            String _tmpGroupTitle = _cursor.getString(_cursorIndexOfGroupTitle);
                            long _tmpPostDate = _cursor.getLong(_cursorIndexOfPostDate);
                            String _tmpPostText = _cursor.getString(_cursorIndexOfPostText);
                            int _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
                            int _tmpCommentsCount = _cursor.getInt(_cursorIndexOfCommentsCount);
                            int _tmpSharesCount = _cursor.getInt(_cursorIndexOfSharesCount);
                            int _tmpViewsCount = _cursor.getInt(_cursorIndexOfViewsCount);
                            int _tmpOwnerId = _cursor.getInt(_cursorIndexOfOwnerId);
                            String _tmp = _cursor.getString(_cursorIndexOfAttachments);
                            // The stored text goes back through the same converter that wrote it;
                            // a NULL column arrives here as a null string.
                            List<Attachment> _tmpAttachments = PostDaoImpl.this.attachmentConverter.attachesFromJson(_tmp);
                            String _tmpParentGroupImage = _cursor.getString(_cursorIndexOfParentGroupImage);
                            String _tmpParentGroupTitle = _cursor.getString(_cursorIndexOfParentGroupTitle);
                            String _tmpParentPostDate = _cursor.getString(_cursorIndexOfParentPostDate);
                            String _tmpPostDateFormatted = _cursor.getString(_cursorIndexOfPostDateFormatted);
                            // Non-zero means true, which mirrors the 1 or 0 written by the bind
                            // methods.
                            boolean _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
                            boolean _tmpIsPostponed = _cursor.getInt(_cursorIndexOfIsPostponed) != 0;
                            boolean _tmpIsLast = _cursor.getInt(_cursorIndexOfIsLast) != 0;
                            int _tmpGroupMembersCount = _cursor.getInt(_cursorIndexOfGroupMembersCount);
                            int _tmpIsAds = _cursor.getInt(_cursorIndexOfIsAds);
                            String _tmpSignerName = _cursor.getString(_cursorIndexOfSignerName);
                            // The constructor arguments must stay in PostCard's declared order; a
                            // swap between two same-typed values, such as likes and comments
                            // counts, would compile and silently mix them.
                            _result.add(new PostCard(_tmpPostId, _tmpGroupImage, _tmpGroupTitle, _tmpPostDate, _tmpPostText, _tmpLikesCount, _tmpCommentsCount, _tmpSharesCount, _tmpViewsCount, _tmpOwnerId, _tmpAttachments, _tmpParentGroupImage, _tmpParentGroupTitle, _tmpParentPostDate, _tmpPostDateFormatted, _tmpFavorite, _tmpIsPostponed, _tmpIsLast, _tmpGroupMembersCount, _tmpIsAds, _tmpSignerName));
                        }
                        // Reached only after the loop has finished, so a partial list is never
                        // returned.
                        PostDaoImpl.this.database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // The cursor is closed even when mapping throws, before the outer finally
                        // ends the transaction.
                        _cursor.close();
                    }
                } finally {
                    PostDaoImpl.this.database.endTransaction();
                }
            }

            @Override // java.lang.Object
            protected void finalize() {
                // The query object goes back to Room's pool only when this callable is collected,
                // which keeps its bindings usable for every rerun of the stream until then.
                _statement.release();
            }
        });
    }

    @Override // ru.jalvaza.smm.model.room.PostDao
    public Flowable<List<PostCard>> getPublishedSince(List<String> ownerId, long date) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM posts WHERE ownerId IN (");
        int _inputSize = ownerId.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // The date placeholder is appended after the owner placeholders, so its bind index is one
        // past the last owner id.
        _stringBuilder.append(") AND isPostponed = 0 AND postDate > ");
        _stringBuilder.append("?");
        _stringBuilder.append(" ORDER BY postDate DESC");
        // Example: two owner ids give a count of 3, with indexes 1 and 2 for the owners and index
        // 3 for the date.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), 0 + _inputSize + 1);
        int _argIndex = 1;
        for (String _item : ownerId) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // After the loop, _argIndex equals the list size plus one, which is exactly the position
        // of the date placeholder; with an empty list it is 1.
        _statement.bindLong(_argIndex, date);
        return RxRoom.createFlowable(this.database, new String[]{"posts"}, new Callable<List<PostCard>>() {
            @Override // java.util.concurrent.Callable
            public List<PostCard> call() throws Exception {
                PostDaoImpl.this.database.beginTransaction();
                try {
                    // Same per-emission read as getPublished: run the bound query, map every
                    // column by name, and return the list only after the whole cursor has been
                    // read.
                    Cursor _cursor = PostDaoImpl.this.database.query(_statement);
                    try {
                        int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                        int _cursorIndexOfGroupImage = _cursor.getColumnIndexOrThrow("groupImage");
                        int _cursorIndexOfGroupTitle = _cursor.getColumnIndexOrThrow("groupTitle");
                        int _cursorIndexOfPostDate = _cursor.getColumnIndexOrThrow("postDate");
                        int _cursorIndexOfPostText = _cursor.getColumnIndexOrThrow("postText");
                        int _cursorIndexOfLikesCount = _cursor.getColumnIndexOrThrow("likesCount");
                        int _cursorIndexOfCommentsCount = _cursor.getColumnIndexOrThrow("commentsCount");
                        int _cursorIndexOfSharesCount = _cursor.getColumnIndexOrThrow("sharesCount");
                        int _cursorIndexOfViewsCount = _cursor.getColumnIndexOrThrow("viewsCount");
                        int _cursorIndexOfOwnerId = _cursor.getColumnIndexOrThrow("ownerId");
                        int _cursorIndexOfAttachments = _cursor.getColumnIndexOrThrow("attachments");
                        int _cursorIndexOfParentGroupImage = _cursor.getColumnIndexOrThrow("parentGroupImage");
                        int _cursorIndexOfParentGroupTitle = _cursor.getColumnIndexOrThrow("parentGroupTitle");
                        int _cursorIndexOfParentPostDate = _cursor.getColumnIndexOrThrow("parentPostDate");
                        int _cursorIndexOfPostDateFormatted = _cursor.getColumnIndexOrThrow("postDateFormatted");
                        int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
                        int _cursorIndexOfIsPostponed = _cursor.getColumnIndexOrThrow("isPostponed");
                        int _cursorIndexOfIsLast = _cursor.getColumnIndexOrThrow("isLast");
                        int _cursorIndexOfGroupMembersCount = _cursor.getColumnIndexOrThrow("group_members_count");
                        int _cursorIndexOfIsAds = _cursor.getColumnIndexOrThrow("isAds");
                        int _cursorIndexOfSignerName = _cursor.getColumnIndexOrThrow("signerName");
                        List<PostCard> _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            int _tmpPostId = _cursor.getInt(_cursorIndexOfId);
                            String _tmpGroupImage = _cursor.getString(_cursorIndexOfGroupImage);
                            String _tmpGroupTitle = _cursor.getString(_cursorIndexOfGroupTitle);
                            long _tmpPostDate = _cursor.getLong(_cursorIndexOfPostDate);
                            String _tmpPostText = _cursor.getString(_cursorIndexOfPostText);
                            int _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
                            int _tmpCommentsCount = _cursor.getInt(_cursorIndexOfCommentsCount);
                            int _tmpSharesCount = _cursor.getInt(_cursorIndexOfSharesCount);
                            int _tmpViewsCount = _cursor.getInt(_cursorIndexOfViewsCount);
                            int _tmpOwnerId = _cursor.getInt(_cursorIndexOfOwnerId);
                            String _tmp = _cursor.getString(_cursorIndexOfAttachments);
                            List<Attachment> _tmpAttachments = PostDaoImpl.this.attachmentConverter.attachesFromJson(_tmp);
                            String _tmpParentGroupImage = _cursor.getString(_cursorIndexOfParentGroupImage);
                            String _tmpParentGroupTitle = _cursor.getString(_cursorIndexOfParentGroupTitle);
                            String _tmpParentPostDate = _cursor.getString(_cursorIndexOfParentPostDate);
                            String _tmpPostDateFormatted = _cursor.getString(_cursorIndexOfPostDateFormatted);
                            boolean _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
                            boolean _tmpIsPostponed = _cursor.getInt(_cursorIndexOfIsPostponed) != 0;
                            boolean _tmpIsLast = _cursor.getInt(_cursorIndexOfIsLast) != 0;
                            int _tmpGroupMembersCount = _cursor.getInt(_cursorIndexOfGroupMembersCount);
                            int _tmpIsAds = _cursor.getInt(_cursorIndexOfIsAds);
                            String _tmpSignerName = _cursor.getString(_cursorIndexOfSignerName);
                            _result.add(new PostCard(_tmpPostId, _tmpGroupImage, _tmpGroupTitle, _tmpPostDate, _tmpPostText, _tmpLikesCount, _tmpCommentsCount, _tmpSharesCount, _tmpViewsCount, _tmpOwnerId, _tmpAttachments, _tmpParentGroupImage, _tmpParentGroupTitle, _tmpParentPostDate, _tmpPostDateFormatted, _tmpFavorite, _tmpIsPostponed, _tmpIsLast, _tmpGroupMembersCount, _tmpIsAds, _tmpSignerName));
                        }
                        PostDaoImpl.this.database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    PostDaoImpl.this.database.endTransaction();
                }
            }

            @Override // java.lang.Object
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override // ru.jalvaza.smm.model.room.PostDao
    public void clearAllLast() {
        SupportSQLiteStatement _stmt = this.clearAllLastStatement.acquire();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // The statement is released after the transaction ends, in the finally block, so the
            // shared statement object is freed even when the update throws and can be acquired
            // again by the next call.
            this.clearAllLastStatement.release(_stmt);
        }
    }

    @Override // ru.jalvaza.smm.model.room.PostDao
    public void deleteOlderThan(long date) {
        SupportSQLiteStatement _stmt = this.deleteOlderStatement.acquire();
        this.database.beginTransaction();
        try {
            _stmt.bindLong(1, date);
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteOlderStatement.release(_stmt);
        }
    }

    @Override // ru.jalvaza.smm.model.room.PostDao
    public void clearLastByOwner(String ownerId) {
        SupportSQLiteStatement _stmt = this.clearLastByOwnerStatement.acquire();
        this.database.beginTransaction();
        try {
            // A null owner id is bound as NULL, and ownerId = NULL is never true, so the update
            // changes nothing rather than failing.
            if (ownerId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, ownerId);
            }
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.clearLastByOwnerStatement.release(_stmt);
        }
    }

    @Override // ru.jalvaza.smm.model.room.PostDao
    public void deleteByOwnerAndId(String ownerId, String postId) {
        SupportSQLiteStatement _stmt = this.deleteByOwnerAndIdStatement.acquire();
        this.database.beginTransaction();
        try {
            if (ownerId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, ownerId);
            }
            // A null post id, like a null owner id, matches nothing, so the call deletes no rows.
            if (postId == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, postId);
            }
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByOwnerAndIdStatement.release(_stmt);
        }
    }

    @Override // ru.jalvaza.smm.model.room.PostDao
    public void replaceForOwner(String ownerId, List<PostCard> posts) {
        this.database.beginTransaction();
        try {
            super.replaceForOwner(ownerId, posts);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // ru.jalvaza.smm.model.room.PostDao
    public Flowable<List<PostCard>> getFavorites(List<String> ownerId) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The favorite test comes before the IN list, but placeholders only appear inside IN, so
        // the owner ids still take indexes 1 to n.
        _stringBuilder.append("SELECT * FROM posts WHERE favorite = 1 AND ownerId IN (");
        int _inputSize = ownerId.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // Example: with two owner ids the SQL ends in IN (?,?) ORDER BY id DESC, and the query is
        // built with two arguments.
        _stringBuilder.append(") ORDER BY id DESC");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), 0 + _inputSize);
        int _argIndex = 1;
        for (String _item : ownerId) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        return RxRoom.createFlowable(this.database, new String[]{"posts"}, new Callable<List<PostCard>>() {
            @Override // java.util.concurrent.Callable
            public List<PostCard> call() throws Exception {
                PostDaoImpl.this.database.beginTransaction();
                try {
                    // Same read and mapping as getPublished; only the WHERE and ORDER BY differ,
                    // so a change to the column mapping must be made in every copy of this loop.
                    Cursor _cursor = PostDaoImpl.this.database.query(_statement);
                    try {
                        int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                        int _cursorIndexOfGroupImage = _cursor.getColumnIndexOrThrow("groupImage");
                        int _cursorIndexOfGroupTitle = _cursor.getColumnIndexOrThrow("groupTitle");
                        int _cursorIndexOfPostDate = _cursor.getColumnIndexOrThrow("postDate");
                        int _cursorIndexOfPostText = _cursor.getColumnIndexOrThrow("postText");
                        int _cursorIndexOfLikesCount = _cursor.getColumnIndexOrThrow("likesCount");
                        int _cursorIndexOfCommentsCount = _cursor.getColumnIndexOrThrow("commentsCount");
                        int _cursorIndexOfSharesCount = _cursor.getColumnIndexOrThrow("sharesCount");
                        int _cursorIndexOfViewsCount = _cursor.getColumnIndexOrThrow("viewsCount");
                        int _cursorIndexOfOwnerId = _cursor.getColumnIndexOrThrow("ownerId");
                        int _cursorIndexOfAttachments = _cursor.getColumnIndexOrThrow("attachments");
                        int _cursorIndexOfParentGroupImage = _cursor.getColumnIndexOrThrow("parentGroupImage");
                        int _cursorIndexOfParentGroupTitle = _cursor.getColumnIndexOrThrow("parentGroupTitle");
                        int _cursorIndexOfParentPostDate = _cursor.getColumnIndexOrThrow("parentPostDate");
                        int _cursorIndexOfPostDateFormatted = _cursor.getColumnIndexOrThrow("postDateFormatted");
                        int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
                        int _cursorIndexOfIsPostponed = _cursor.getColumnIndexOrThrow("isPostponed");
                        int _cursorIndexOfIsLast = _cursor.getColumnIndexOrThrow("isLast");
                        int _cursorIndexOfGroupMembersCount = _cursor.getColumnIndexOrThrow("group_members_count");
                        int _cursorIndexOfIsAds = _cursor.getColumnIndexOrThrow("isAds");
                        int _cursorIndexOfSignerName = _cursor.getColumnIndexOrThrow("signerName");
                        List<PostCard> _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            int _tmpPostId = _cursor.getInt(_cursorIndexOfId);
                            String _tmpGroupImage = _cursor.getString(_cursorIndexOfGroupImage);
                            String _tmpGroupTitle = _cursor.getString(_cursorIndexOfGroupTitle);
                            long _tmpPostDate = _cursor.getLong(_cursorIndexOfPostDate);
                            String _tmpPostText = _cursor.getString(_cursorIndexOfPostText);
                            int _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
                            int _tmpCommentsCount = _cursor.getInt(_cursorIndexOfCommentsCount);
                            int _tmpSharesCount = _cursor.getInt(_cursorIndexOfSharesCount);
                            int _tmpViewsCount = _cursor.getInt(_cursorIndexOfViewsCount);
                            int _tmpOwnerId = _cursor.getInt(_cursorIndexOfOwnerId);
                            String _tmp = _cursor.getString(_cursorIndexOfAttachments);
                            List<Attachment> _tmpAttachments = PostDaoImpl.this.attachmentConverter.attachesFromJson(_tmp);
                            String _tmpParentGroupImage = _cursor.getString(_cursorIndexOfParentGroupImage);
                            String _tmpParentGroupTitle = _cursor.getString(_cursorIndexOfParentGroupTitle);
                            String _tmpParentPostDate = _cursor.getString(_cursorIndexOfParentPostDate);
                            String _tmpPostDateFormatted = _cursor.getString(_cursorIndexOfPostDateFormatted);
                            boolean _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
                            boolean _tmpIsPostponed = _cursor.getInt(_cursorIndexOfIsPostponed) != 0;
                            boolean _tmpIsLast = _cursor.getInt(_cursorIndexOfIsLast) != 0;
                            int _tmpGroupMembersCount = _cursor.getInt(_cursorIndexOfGroupMembersCount);
                            int _tmpIsAds = _cursor.getInt(_cursorIndexOfIsAds);
                            String _tmpSignerName = _cursor.getString(_cursorIndexOfSignerName);
                            _result.add(new PostCard(_tmpPostId, _tmpGroupImage, _tmpGroupTitle, _tmpPostDate, _tmpPostText, _tmpLikesCount, _tmpCommentsCount, _tmpSharesCount, _tmpViewsCount, _tmpOwnerId, _tmpAttachments, _tmpParentGroupImage, _tmpParentGroupTitle, _tmpParentPostDate, _tmpPostDateFormatted, _tmpFavorite, _tmpIsPostponed, _tmpIsLast, _tmpGroupMembersCount, _tmpIsAds, _tmpSignerName));
                        }
                        PostDaoImpl.this.database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    PostDaoImpl.this.database.endTransaction();
                }
            }

            @Override // java.lang.Object
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override // ru.jalvaza.smm.model.room.PostDao
    public Flowable<List<PostCard>> getMostCommentedSince(List<String> ownerId, long date) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM posts WHERE ownerId IN (");
        int _inputSize = ownerId.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND isPostponed = 0 AND postDate > ");
        _stringBuilder.append("?");
        // Same filter as getPublishedSince, but ordered by comments count, highest first. Rows with
        // equal counts come in no defined order.
        _stringBuilder.append(" ORDER BY commentsCount DESC");
        // The count is the owner ids plus one for the date, bound after the loop at the last
        // index.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), 0 + _inputSize + 1);
        int _argIndex = 1;
        for (String _item : ownerId) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        _statement.bindLong(_argIndex, date);
        return RxRoom.createFlowable(this.database, new String[]{"posts"}, new Callable<List<PostCard>>() {
            @Override // java.util.concurrent.Callable
            public List<PostCard> call() throws Exception {
                PostDaoImpl.this.database.beginTransaction();
                try {
                    // The mapping below is the same column-by-column copy as in the other post
                    // queries.
                    Cursor _cursor = PostDaoImpl.this.database.query(_statement);
                    try {
                        int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                        int _cursorIndexOfGroupImage = _cursor.getColumnIndexOrThrow("groupImage");
                        int _cursorIndexOfGroupTitle = _cursor.getColumnIndexOrThrow("groupTitle");
                        int _cursorIndexOfPostDate = _cursor.getColumnIndexOrThrow("postDate");
                        int _cursorIndexOfPostText = _cursor.getColumnIndexOrThrow("postText");
                        int _cursorIndexOfLikesCount = _cursor.getColumnIndexOrThrow("likesCount");
                        int _cursorIndexOfCommentsCount = _cursor.getColumnIndexOrThrow("commentsCount");
                        int _cursorIndexOfSharesCount = _cursor.getColumnIndexOrThrow("sharesCount");
                        int _cursorIndexOfViewsCount = _cursor.getColumnIndexOrThrow("viewsCount");
                        int _cursorIndexOfOwnerId = _cursor.getColumnIndexOrThrow("ownerId");
                        int _cursorIndexOfAttachments = _cursor.getColumnIndexOrThrow("attachments");
                        int _cursorIndexOfParentGroupImage = _cursor.getColumnIndexOrThrow("parentGroupImage");
                        int _cursorIndexOfParentGroupTitle = _cursor.getColumnIndexOrThrow("parentGroupTitle");
                        int _cursorIndexOfParentPostDate = _cursor.getColumnIndexOrThrow("parentPostDate");
                        int _cursorIndexOfPostDateFormatted = _cursor.getColumnIndexOrThrow("postDateFormatted");
                        int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
                        int _cursorIndexOfIsPostponed = _cursor.getColumnIndexOrThrow("isPostponed");
                        int _cursorIndexOfIsLast = _cursor.getColumnIndexOrThrow("isLast");
                        int _cursorIndexOfGroupMembersCount = _cursor.getColumnIndexOrThrow("group_members_count");
                        int _cursorIndexOfIsAds = _cursor.getColumnIndexOrThrow("isAds");
                        int _cursorIndexOfSignerName = _cursor.getColumnIndexOrThrow("signerName");
                        List<PostCard> _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            int _tmpPostId = _cursor.getInt(_cursorIndexOfId);
                            String _tmpGroupImage = _cursor.getString(_cursorIndexOfGroupImage);
                            String _tmpGroupTitle = _cursor.getString(_cursorIndexOfGroupTitle);
                            long _tmpPostDate = _cursor.getLong(_cursorIndexOfPostDate);
                            String _tmpPostText = _cursor.getString(_cursorIndexOfPostText);
                            int _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
                            int _tmpCommentsCount = _cursor.getInt(_cursorIndexOfCommentsCount);
                            int _tmpSharesCount = _cursor.getInt(_cursorIndexOfSharesCount);
                            int _tmpViewsCount = _cursor.getInt(_cursorIndexOfViewsCount);
                            int _tmpOwnerId = _cursor.getInt(_cursorIndexOfOwnerId);
                            String _tmp = _cursor.getString(_cursorIndexOfAttachments);
                            List<Attachment> _tmpAttachments = PostDaoImpl.this.attachmentConverter.attachesFromJson(_tmp);
                            String _tmpParentGroupImage = _cursor.getString(_cursorIndexOfParentGroupImage);
                            String _tmpParentGroupTitle = _cursor.getString(_cursorIndexOfParentGroupTitle);
                            String _tmpParentPostDate = _cursor.getString(_cursorIndexOfParentPostDate);
                            String _tmpPostDateFormatted = _cursor.getString(_cursorIndexOfPostDateFormatted);
                            boolean _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
                            boolean _tmpIsPostponed = _cursor.getInt(_cursorIndexOfIsPostponed) != 0;
                            boolean _tmpIsLast = _cursor.getInt(_cursorIndexOfIsLast) != 0;
                            int _tmpGroupMembersCount = _cursor.getInt(_cursorIndexOfGroupMembersCount);
                            int _tmpIsAds = _cursor.getInt(_cursorIndexOfIsAds);
                            String _tmpSignerName = _cursor.getString(_cursorIndexOfSignerName);
                            _result.add(new PostCard(_tmpPostId, _tmpGroupImage, _tmpGroupTitle, _tmpPostDate, _tmpPostText, _tmpLikesCount, _tmpCommentsCount, _tmpSharesCount, _tmpViewsCount, _tmpOwnerId, _tmpAttachments, _tmpParentGroupImage, _tmpParentGroupTitle, _tmpParentPostDate, _tmpPostDateFormatted, _tmpFavorite, _tmpIsPostponed, _tmpIsLast, _tmpGroupMembersCount, _tmpIsAds, _tmpSignerName));
                        }
                        PostDaoImpl.this.database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    PostDaoImpl.this.database.endTransaction();
                }
            }

            @Override // java.lang.Object
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override // ru.jalvaza.smm.model.room.PostDao
    public List<Integer> getOwnerIds() {
        // No bind arguments, so the query object is acquired with a count of zero.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT ownerId FROM posts GROUP BY ownerId", 0);
        this.database.beginTransaction();
        try {
            Cursor _cursor = this.database.query(_statement);
            try {
                List<Integer> _result = new ArrayList<>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    // Column 0 is the only selected column; a NULL ownerId row becomes a null
                    // element in the list rather than 0.
                    _result.add((_cursor.isNull(0) ? null : Integer.valueOf(_cursor.getInt(0))));
                }
                this.database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                // This statement is not reused by a stream, so it is released as soon as the
                // cursor is closed, inside the same finally block.
                _statement.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // ru.jalvaza.smm.model.room.PostDao
    public void deletePostponed(String ownerId) {
        SupportSQLiteStatement _stmt = this.deletePostponedStatement.acquire();
        this.database.beginTransaction();
        try {
            if (ownerId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, ownerId);
            }
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deletePostponedStatement.release(_stmt);
        }
    }

    @Override // ru.jalvaza.smm.model.room.PostDao
    public void update(PostCard post) {
        this.database.beginTransaction();
        try {
            this.updateAdapter.handle(post);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // ru.jalvaza.smm.model.room.PostDao
    public Flowable<List<PostCard>> getPostponed(String ownerId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM posts WHERE ownerId = ? AND isPostponed = 1 ORDER BY postDate DESC", 1);
        // A null owner id is bound as NULL and matches no rows, so the stream emits empty lists.
        if (ownerId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, ownerId);
        }
        return RxRoom.createFlowable(this.database, new String[]{"posts"}, new Callable<List<PostCard>>() {
            @Override // java.util.concurrent.Callable
            public List<PostCard> call() throws Exception {
                PostDaoImpl.this.database.beginTransaction();
                try {
                    // Same per-emission read as the list queries, mapping all 21 columns into each
                    // card.
                    Cursor _cursor = PostDaoImpl.this.database.query(_statement);
                    try {
                        int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                        int _cursorIndexOfGroupImage = _cursor.getColumnIndexOrThrow("groupImage");
                        int _cursorIndexOfGroupTitle = _cursor.getColumnIndexOrThrow("groupTitle");
                        int _cursorIndexOfPostDate = _cursor.getColumnIndexOrThrow("postDate");
                        int _cursorIndexOfPostText = _cursor.getColumnIndexOrThrow("postText");
                        int _cursorIndexOfLikesCount = _cursor.getColumnIndexOrThrow("likesCount");
                        int _cursorIndexOfCommentsCount = _cursor.getColumnIndexOrThrow("commentsCount");
                        int _cursorIndexOfSharesCount = _cursor.getColumnIndexOrThrow("sharesCount");
                        int _cursorIndexOfViewsCount = _cursor.getColumnIndexOrThrow("viewsCount");
                        int _cursorIndexOfOwnerId = _cursor.getColumnIndexOrThrow("ownerId");
                        int _cursorIndexOfAttachments = _cursor.getColumnIndexOrThrow("attachments");
                        int _cursorIndexOfParentGroupImage = _cursor.getColumnIndexOrThrow("parentGroupImage");
                        int _cursorIndexOfParentGroupTitle = _cursor.getColumnIndexOrThrow("parentGroupTitle");
                        int _cursorIndexOfParentPostDate = _cursor.getColumnIndexOrThrow("parentPostDate");
                        int _cursorIndexOfPostDateFormatted = _cursor.getColumnIndexOrThrow("postDateFormatted");
                        int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
                        int _cursorIndexOfIsPostponed = _cursor.getColumnIndexOrThrow("isPostponed");
                        int _cursorIndexOfIsLast = _cursor.getColumnIndexOrThrow("isLast");
                        int _cursorIndexOfGroupMembersCount = _cursor.getColumnIndexOrThrow("group_members_count");
                        int _cursorIndexOfIsAds = _cursor.getColumnIndexOrThrow("isAds");
                        int _cursorIndexOfSignerName = _cursor.getColumnIndexOrThrow("signerName");
                        List<PostCard> _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            int _tmpPostId = _cursor.getInt(_cursorIndexOfId);
                            String _tmpGroupImage = _cursor.getString(_cursorIndexOfGroupImage);
                            String _tmpGroupTitle = _cursor.getString(_cursorIndexOfGroupTitle);
                            long _tmpPostDate = _cursor.getLong(_cursorIndexOfPostDate);
                            String _tmpPostText = _cursor.getString(_cursorIndexOfPostText);
                            int _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
                            int _tmpCommentsCount = _cursor.getInt(_cursorIndexOfCommentsCount);
                            int _tmpSharesCount = _cursor.getInt(_cursorIndexOfSharesCount);
                            int _tmpViewsCount = _cursor.getInt(_cursorIndexOfViewsCount);
                            int _tmpOwnerId = _cursor.getInt(_cursorIndexOfOwnerId);
                            String _tmp = _cursor.getString(_cursorIndexOfAttachments);
                            List<Attachment> _tmpAttachments = PostDaoImpl.this.attachmentConverter.attachesFromJson(_tmp);
                            String _tmpParentGroupImage = _cursor.getString(_cursorIndexOfParentGroupImage);
                            String _tmpParentGroupTitle = _cursor.getString(_cursorIndexOfParentGroupTitle);
                            String _tmpParentPostDate = _cursor.getString(_cursorIndexOfParentPostDate);
                            String _tmpPostDateFormatted = _cursor.getString(_cursorIndexOfPostDateFormatted);
                            boolean _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
                            boolean _tmpIsPostponed = _cursor.getInt(_cursorIndexOfIsPostponed) != 0;
                            boolean _tmpIsLast = _cursor.getInt(_cursorIndexOfIsLast) != 0;
                            int _tmpGroupMembersCount = _cursor.getInt(_cursorIndexOfGroupMembersCount);
                            int _tmpIsAds = _cursor.getInt(_cursorIndexOfIsAds);
                            String _tmpSignerName = _cursor.getString(_cursorIndexOfSignerName);
                            _result.add(new PostCard(_tmpPostId, _tmpGroupImage, _tmpGroupTitle, _tmpPostDate, _tmpPostText, _tmpLikesCount, _tmpCommentsCount, _tmpSharesCount, _tmpViewsCount, _tmpOwnerId, _tmpAttachments, _tmpParentGroupImage, _tmpParentGroupTitle, _tmpParentPostDate, _tmpPostDateFormatted, _tmpFavorite, _tmpIsPostponed, _tmpIsLast, _tmpGroupMembersCount, _tmpIsAds, _tmpSignerName));
                        }
                        PostDaoImpl.this.database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    PostDaoImpl.this.database.endTransaction();
                }
            }

            @Override // java.lang.Object
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override // ru.jalvaza.smm.model.room.PostDao
    public Flowable<List<PostCard>> getMostLikedSince(List<String> ownerId, long date) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM posts WHERE ownerId IN (");
        int _inputSize = ownerId.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND isPostponed = 0 AND postDate > ");
        _stringBuilder.append("?");
        // Same filter as getPublishedSince, but ordered by likes count, highest first. Ties have no
        // defined order.
        _stringBuilder.append(" ORDER BY likesCount DESC");
        // Owner ids take indexes 1 to n and the date takes n + 1, hence the extra 1 in the
        // argument count.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), 0 + _inputSize + 1);
        int _argIndex = 1;
        for (String _item : ownerId) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        _statement.bindLong(_argIndex, date);
        return RxRoom.createFlowable(this.database, new String[]{"posts"}, new Callable<List<PostCard>>() {
            @Override // java.util.concurrent.Callable
            public List<PostCard> call() throws Exception {
                PostDaoImpl.this.database.beginTransaction();
                try {
                    // Same mapping as the other post queries.
                    Cursor _cursor = PostDaoImpl.this.database.query(_statement);
                    try {
                        int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                        int _cursorIndexOfGroupImage = _cursor.getColumnIndexOrThrow("groupImage");
                        int _cursorIndexOfGroupTitle = _cursor.getColumnIndexOrThrow("groupTitle");
                        int _cursorIndexOfPostDate = _cursor.getColumnIndexOrThrow("postDate");
                        int _cursorIndexOfPostText = _cursor.getColumnIndexOrThrow("postText");
                        int _cursorIndexOfLikesCount = _cursor.getColumnIndexOrThrow("likesCount");
                        int _cursorIndexOfCommentsCount = _cursor.getColumnIndexOrThrow("commentsCount");
                        int _cursorIndexOfSharesCount = _cursor.getColumnIndexOrThrow("sharesCount");
                        int _cursorIndexOfViewsCount = _cursor.getColumnIndexOrThrow("viewsCount");
                        int _cursorIndexOfOwnerId = _cursor.getColumnIndexOrThrow("ownerId");
                        int _cursorIndexOfAttachments = _cursor.getColumnIndexOrThrow("attachments");
                        int _cursorIndexOfParentGroupImage = _cursor.getColumnIndexOrThrow("parentGroupImage");
                        int _cursorIndexOfParentGroupTitle = _cursor.getColumnIndexOrThrow("parentGroupTitle");
                        int _cursorIndexOfParentPostDate = _cursor.getColumnIndexOrThrow("parentPostDate");
                        int _cursorIndexOfPostDateFormatted = _cursor.getColumnIndexOrThrow("postDateFormatted");
                        int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
                        int _cursorIndexOfIsPostponed = _cursor.getColumnIndexOrThrow("isPostponed");
                        int _cursorIndexOfIsLast = _cursor.getColumnIndexOrThrow("isLast");
                        int _cursorIndexOfGroupMembersCount = _cursor.getColumnIndexOrThrow("group_members_count");
                        int _cursorIndexOfIsAds = _cursor.getColumnIndexOrThrow("isAds");
                        int _cursorIndexOfSignerName = _cursor.getColumnIndexOrThrow("signerName");
                        List<PostCard> _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            int _tmpPostId = _cursor.getInt(_cursorIndexOfId);
                            String _tmpGroupImage = _cursor.getString(_cursorIndexOfGroupImage);
                            String _tmpGroupTitle = _cursor.getString(_cursorIndexOfGroupTitle);
                            long _tmpPostDate = _cursor.getLong(_cursorIndexOfPostDate);
                            String _tmpPostText = _cursor.getString(_cursorIndexOfPostText);
                            int _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
                            int _tmpCommentsCount = _cursor.getInt(_cursorIndexOfCommentsCount);
                            int _tmpSharesCount = _cursor.getInt(_cursorIndexOfSharesCount);
                            int _tmpViewsCount = _cursor.getInt(_cursorIndexOfViewsCount);
                            int _tmpOwnerId = _cursor.getInt(_cursorIndexOfOwnerId);
                            String _tmp = _cursor.getString(_cursorIndexOfAttachments);
                            List<Attachment> _tmpAttachments = PostDaoImpl.this.attachmentConverter.attachesFromJson(_tmp);
                            String _tmpParentGroupImage = _cursor.getString(_cursorIndexOfParentGroupImage);
                            String _tmpParentGroupTitle = _cursor.getString(_cursorIndexOfParentGroupTitle);
                            String _tmpParentPostDate = _cursor.getString(_cursorIndexOfParentPostDate);
                            String _tmpPostDateFormatted = _cursor.getString(_cursorIndexOfPostDateFormatted);
                            boolean _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
                            boolean _tmpIsPostponed = _cursor.getInt(_cursorIndexOfIsPostponed) != 0;
                            boolean _tmpIsLast = _cursor.getInt(_cursorIndexOfIsLast) != 0;
                            int _tmpGroupMembersCount = _cursor.getInt(_cursorIndexOfGroupMembersCount);
                            int _tmpIsAds = _cursor.getInt(_cursorIndexOfIsAds);
                            String _tmpSignerName = _cursor.getString(_cursorIndexOfSignerName);
                            _result.add(new PostCard(_tmpPostId, _tmpGroupImage, _tmpGroupTitle, _tmpPostDate, _tmpPostText, _tmpLikesCount, _tmpCommentsCount, _tmpSharesCount, _tmpViewsCount, _tmpOwnerId, _tmpAttachments, _tmpParentGroupImage, _tmpParentGroupTitle, _tmpParentPostDate, _tmpPostDateFormatted, _tmpFavorite, _tmpIsPostponed, _tmpIsLast, _tmpGroupMembersCount, _tmpIsAds, _tmpSignerName));
                        }
                        PostDaoImpl.this.database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    PostDaoImpl.this.database.endTransaction();
                }
            }

            @Override // java.lang.Object
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override // ru.jalvaza.smm.model.room.PostDao
    public List<Long> insertAll(List<PostCard> list) {
        this.database.beginTransaction();
        try {
            List<Long> _result = this.insertionAdapter.insertAndReturnIdsList(list);
            // If any insert throws, the transaction is never marked successful, so none of the
            // cards in the list are kept.
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // ru.jalvaza.smm.model.room.PostDao
    public void markLastOfEachOwner() {
        this.database.beginTransaction();
        try {
            super.markLastOfEachOwner();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // ru.jalvaza.smm.model.room.PostDao
    public void upsert(PostCard post) {
        this.database.beginTransaction();
        try {
            super.upsert(post);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // ru.jalvaza.smm.model.room.PostDao
    public Flowable<List<PostCard>> getMostSharedSince(List<String> ownerId, long date) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM posts WHERE ownerId IN (");
        int _inputSize = ownerId.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND isPostponed = 0 AND postDate > ");
        _stringBuilder.append("?");
        // Same filter as getPublishedSince, but ordered by shares count, highest first. Ties have
        // no defined order.
        _stringBuilder.append(" ORDER BY sharesCount DESC");
        // Owner ids take indexes 1 to n and the date takes n + 1.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), 0 + _inputSize + 1);
        int _argIndex = 1;
        for (String _item : ownerId) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        _statement.bindLong(_argIndex, date);
        return RxRoom.createFlowable(this.database, new String[]{"posts"}, new Callable<List<PostCard>>() {
            @Override // java.util.concurrent.Callable
            public List<PostCard> call() throws Exception {
                PostDaoImpl.this.database.beginTransaction();
                try {
                    // Same mapping as the other post queries.
                    Cursor _cursor = PostDaoImpl.this.database.query(_statement);
                    try {
                        int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                        int _cursorIndexOfGroupImage = _cursor.getColumnIndexOrThrow("groupImage");
                        int _cursorIndexOfGroupTitle = _cursor.getColumnIndexOrThrow("groupTitle");
                        int _cursorIndexOfPostDate = _cursor.getColumnIndexOrThrow("postDate");
                        int _cursorIndexOfPostText = _cursor.getColumnIndexOrThrow("postText");
                        int _cursorIndexOfLikesCount = _cursor.getColumnIndexOrThrow("likesCount");
                        int _cursorIndexOfCommentsCount = _cursor.getColumnIndexOrThrow("commentsCount");
                        int _cursorIndexOfSharesCount = _cursor.getColumnIndexOrThrow("sharesCount");
                        int _cursorIndexOfViewsCount = _cursor.getColumnIndexOrThrow("viewsCount");
                        int _cursorIndexOfOwnerId = _cursor.getColumnIndexOrThrow("ownerId");
                        int _cursorIndexOfAttachments = _cursor.getColumnIndexOrThrow("attachments");
                        int _cursorIndexOfParentGroupImage = _cursor.getColumnIndexOrThrow("parentGroupImage");
                        int _cursorIndexOfParentGroupTitle = _cursor.getColumnIndexOrThrow("parentGroupTitle");
                        int _cursorIndexOfParentPostDate = _cursor.getColumnIndexOrThrow("parentPostDate");
                        int _cursorIndexOfPostDateFormatted = _cursor.getColumnIndexOrThrow("postDateFormatted");
                        int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
                        int _cursorIndexOfIsPostponed = _cursor.getColumnIndexOrThrow("isPostponed");
                        int _cursorIndexOfIsLast = _cursor.getColumnIndexOrThrow("isLast");
                        int _cursorIndexOfGroupMembersCount = _cursor.getColumnIndexOrThrow("group_members_count");
                        int _cursorIndexOfIsAds = _cursor.getColumnIndexOrThrow("isAds");
                        int _cursorIndexOfSignerName = _cursor.getColumnIndexOrThrow("signerName");
                        List<PostCard> _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            int _tmpPostId = _cursor.getInt(_cursorIndexOfId);
                            String _tmpGroupImage = _cursor.getString(_cursorIndexOfGroupImage);
                            String _tmpGroupTitle = _cursor.getString(_cursorIndexOfGroupTitle);
                            long _tmpPostDate = _cursor.getLong(_cursorIndexOfPostDate);
                            String _tmpPostText = _cursor.getString(_cursorIndexOfPostText);
                            int _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
                            int _tmpCommentsCount = _cursor.getInt(_cursorIndexOfCommentsCount);
                            int _tmpSharesCount = _cursor.getInt(_cursorIndexOfSharesCount);
                            int _tmpViewsCount = _cursor.getInt(_cursorIndexOfViewsCount);
                            int _tmpOwnerId = _cursor.getInt(_cursorIndexOfOwnerId);
                            String _tmp = _cursor.getString(_cursorIndexOfAttachments);
                            List<Attachment> _tmpAttachments = PostDaoImpl.this.attachmentConverter.attachesFromJson(_tmp);
                            String _tmpParentGroupImage = _cursor.getString(_cursorIndexOfParentGroupImage);
                            String _tmpParentGroupTitle = _cursor.getString(_cursorIndexOfParentGroupTitle);
                            String _tmpParentPostDate = _cursor.getString(_cursorIndexOfParentPostDate);
                            String _tmpPostDateFormatted = _cursor.getString(_cursorIndexOfPostDateFormatted);
                            boolean _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
                            boolean _tmpIsPostponed = _cursor.getInt(_cursorIndexOfIsPostponed) != 0;
                            boolean _tmpIsLast = _cursor.getInt(_cursorIndexOfIsLast) != 0;
                            int _tmpGroupMembersCount = _cursor.getInt(_cursorIndexOfGroupMembersCount);
                            int _tmpIsAds = _cursor.getInt(_cursorIndexOfIsAds);
                            String _tmpSignerName = _cursor.getString(_cursorIndexOfSignerName);
                            _result.add(new PostCard(_tmpPostId, _tmpGroupImage, _tmpGroupTitle, _tmpPostDate, _tmpPostText, _tmpLikesCount, _tmpCommentsCount, _tmpSharesCount, _tmpViewsCount, _tmpOwnerId, _tmpAttachments, _tmpParentGroupImage, _tmpParentGroupTitle, _tmpParentPostDate, _tmpPostDateFormatted, _tmpFavorite, _tmpIsPostponed, _tmpIsLast, _tmpGroupMembersCount, _tmpIsAds, _tmpSignerName));
                        }
                        PostDaoImpl.this.database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    PostDaoImpl.this.database.endTransaction();
                }
            }

            @Override // java.lang.Object
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override // ru.jalvaza.smm.model.room.PostDao
    public void markLastByOwner(String ownerId) {
        SupportSQLiteStatement _stmt = this.markLastByOwnerStatement.acquire();
        this.database.beginTransaction();
        try {
            if (ownerId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, ownerId);
            }
            // The second bind repeats the first null check, because the subquery needs the same
            // owner id; binding only index 1 would leave the subquery's placeholder unbound.
            if (ownerId == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, ownerId);
            }
            // Changes zero rows when the owner has no posts, since the NULL minimum matches no
            // postDate.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.markLastByOwnerStatement.release(_stmt);
        }
    }
}
