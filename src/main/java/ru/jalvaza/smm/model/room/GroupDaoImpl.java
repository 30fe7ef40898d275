/*
 * Keeps a cache of Group rows in the groups table. insertAll writes a list with insert-or-replace,
 * deleteAll empties the table, getAll reads every row back into Group objects, and replaceAll runs
 * the base class's version. Each method brackets its work with beginTransaction,
 * setTransactionSuccessful and endTransaction, so an exception before the success mark leaves the
 * transaction unmarked. The insert adapter and the delete statement are built once in the
 * constructor and reused; the delete statement is acquired for each call and released afterwards.
 */
package ru.jalvaza.smm.model.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import ru.jalvaza.smm.domain.model.Group;

public final class GroupDaoImpl extends GroupDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<Group> insertAdapter;

    private final SharedSQLiteStatement deleteAdapter;

    public GroupDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<Group>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, Group value) {
                // Positions follow the column list in createQuery; null strings go in as SQL NULL
                // and the two booleans as 1 or 0.
                stmt.bindLong(1, value.getId());
                if (value.getImage() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getImage());
                }
                if (value.getBigImage() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getBigImage());
                }
                if (value.getName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getName());
                }
                final int _tmp = value.isUser() ? 1 : 0;
                stmt.bindLong(5, _tmp);
                stmt.bindLong(6, value.getMembersCount());
                // isClosed is already a number, so it is bound directly with no boolean
                // conversion.
                stmt.bindLong(7, value.isClosed());
                stmt.bindLong(8, value.getCacheTime());
                final int _tmp_1 = value.isManaged() ? 1 : 0;
                stmt.bindLong(9, _tmp_1);
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes a group whose id is already stored overwrite the old row, so
                // inserting a fresh list refreshes existing groups instead of failing.
                return "INSERT OR REPLACE INTO `groups`(`id`,`image`,`bigImage`,`name`,`isUser`,`membersCount`,`isClosed`,`cacheTime`,`isManaged`) VALUES (?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deleteAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM groups";
                return query;
            }
        };
    }

    @Override
    public void deleteAll() {
        // Acquired before the transaction and released in the finally block after it ends, so the
        // statement is handed back even when the delete throws.
        final SupportSQLiteStatement _stmt = this.deleteAdapter.acquire();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAdapter.release(_stmt);
        }
    }

    @Override
    public void insertAll(final List<Group> list) {
        this.database.beginTransaction();
        try {
            // Each element is bound and executed on the same prepared statement; an empty list
            // writes nothing but still commits.
            this.insertAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<Group> getAll() {
        final String _sql = "SELECT * FROM groups";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The read runs inside a transaction; the inner finally closes the cursor and releases the
        // query before the outer finally ends the transaction.
        this.database.beginTransaction();
        try {
            final Cursor _cursor = this.database.query(_statement);
            try {
                final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
                final int _cursorIndexOfBigImage = _cursor.getColumnIndexOrThrow("bigImage");
                final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                final int _cursorIndexOfIsUser = _cursor.getColumnIndexOrThrow("isUser");
                final int _cursorIndexOfMembersCount = _cursor.getColumnIndexOrThrow("membersCount");
                final int _cursorIndexOfIsClosed = _cursor.getColumnIndexOrThrow("isClosed");
                final int _cursorIndexOfCacheTime = _cursor.getColumnIndexOrThrow("cacheTime");
                final int _cursorIndexOfIsManaged = _cursor.getColumnIndexOrThrow("isManaged");
                final List<Group> _result = new ArrayList<Group>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final Group _item;
                    final int _tmpId;
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                    final String _tmpImage;
                    _tmpImage = _cursor.getString(_cursorIndexOfImage);
                    final String _tmpBigImage;
                    _tmpBigImage = _cursor.getString(_cursorIndexOfBigImage);
                    final String _tmpName;
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                    final boolean _tmpIsUser;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfIsUser);
                    // Any nonzero stored value reads as true, so 2 would load as isUser true.
                    _tmpIsUser = _tmp != 0;
                    final int _tmpMembersCount;
                    _tmpMembersCount = _cursor.getInt(_cursorIndexOfMembersCount);
                    final int _tmpIsClosed;
                    // Read back as an int to match the numeric value written from isClosed.
                    _tmpIsClosed = _cursor.getInt(_cursorIndexOfIsClosed);
                    final long _tmpCacheTime;
                    _tmpCacheTime = _cursor.getLong(_cursorIndexOfCacheTime);
                    final boolean _tmpIsManaged;
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIsManaged);
                    _tmpIsManaged = _tmp_1 != 0;
                    _item = new Group(_tmpId,_tmpImage,_tmpBigImage,_tmpName,_tmpIsUser,_tmpMembersCount,_tmpIsClosed,_tmpCacheTime,_tmpIsManaged);
                    _result.add(_item);
                }
                // Success is marked only after every row has been turned into a Group, so a
                // conversion error ends the transaction unmarked.
                this.database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }

    // Runs the base implementation inside a transaction.
    @Override
    public void replaceAll(final List<Group> list) {
        // Any transaction begun by writes inside the base method nests in this one, so its writes
        // commit together only when it returns normally.
        this.database.beginTransaction();
        try {
            super.replaceAll(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
