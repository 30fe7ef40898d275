/*
 * Stores and reads FilterScoring rows in the filterScoring table of a Room database; each row
 * holds an id, a filter id, a JSON string and an update time. The constructor builds three
 * reusable statements once: an insert that ignores conflicts, an update keyed by id, and a delete
 * by filter id. Each write method runs its statement between beginTransaction,
 * setTransactionSuccessful and endTransaction, so a write that throws is never marked successful.
 * getAll returns a Flowable that reruns its query whenever the table changes, while getByFilterId
 * and getUpdatedBefore query once on the calling thread and release their pooled query in a
 * finally block.
 */
package ru.jalvaza.smm.model.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import ru.jalvaza.smm.domain.scoring.FilterScoring;

public final class FilterScoringDaoImpl extends FilterScoringDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<FilterScoring> insertAdapter;

    /**
     * Handed out by acquire and given back by release on each deleteByFilterId call, so repeated
     * deletes can reuse one compiled statement.
     */
    private final SharedSQLiteStatement deleteByFilterIdStatement;

    private final EntityDeletionOrUpdateAdapter<FilterScoring> updateAdapter;

    public FilterScoringDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<FilterScoring>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, FilterScoring value) {
                // Parameter positions follow the column list in createQuery: id, filter_id, json,
                // updated_at; a null JSON string goes in as SQL NULL.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getFilterId());
                if (value.getJson() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getJson());
                }
                stmt.bindLong(4, value.getUpdatedAt());
            }

            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so a new entity does not keep 0 as its key
                // and a generating key column can fill it. OR IGNORE skips a row that would break
                // a constraint instead of throwing.
                return "INSERT OR IGNORE INTO `filterScoring`(`id`,`filter_id`,`json`,`updated_at`) VALUES (nullif(?, 0),?,?,?)";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<FilterScoring>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, FilterScoring value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getFilterId());
                if (value.getJson() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getJson());
                }
                stmt.bindLong(4, value.getUpdatedAt());
                // The fifth parameter repeats the id for the WHERE clause, so the row is found by
                // its current id and the SET rewrites id to the same value.
                stmt.bindLong(5, value.getId());
            }

            @Override
            public String createQuery() {
                // OR REPLACE settles a unique conflict caused by the new values by deleting the
                // conflicting row rather than failing the update.
                return "UPDATE OR REPLACE `filterScoring` SET `id` = ?,`filter_id` = ?,`json` = ?,`updated_at` = ? WHERE `id` = ?";
            }
        };
        this.deleteByFilterIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM filterScoring WHERE filter_id = ?";
                return query;
            }
        };
    }

    @Override
    public long insert(final FilterScoring filterScoring) {
        // The returned value is the new row id from insertAndReturnId; with OR IGNORE, a skipped
        // row is reported by Room as -1 rather than as an exception.
        this.database.beginTransaction();
        try {
            long _result = this.insertAdapter.insertAndReturnId(filterScoring);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Flowable<List<FilterScoring>> getAll() {
        // Acquired once, outside the callable, so every rerun of the Flowable reuses the same
        // query; it is released only by finalize below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM filterScoring", 0);
        // Room watches the tables named here and calls the callable again after any write to
        // filterScoring, emitting a fresh full list each time.
        return RxRoom.createFlowable(this.database, new String[]{"filterScoring"}, new Callable<List<FilterScoring>>() {
            @Override
            public List<FilterScoring> call() throws Exception {
                final Cursor _cursor = database.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfFilterId = _cursor.getColumnIndexOrThrow("filter_id");
                    final int _cursorIndexOfJson = _cursor.getColumnIndexOrThrow("json");
                    final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updated_at");
                    // The list is sized from the row count; an empty table yields an empty list,
                    // not null.
                    final List<FilterScoring> _result = new ArrayList<FilterScoring>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final FilterScoring _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final long _tmpFilterId;
                        _tmpFilterId = _cursor.getLong(_cursorIndexOfFilterId);
                        final String _tmpJson;
                        _tmpJson = _cursor.getString(_cursorIndexOfJson);
                        final long _tmpUpdatedAt;
                        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        _item = new FilterScoring(_tmpId,_tmpFilterId,_tmpJson,_tmpUpdatedAt);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Releases the pooled query once the callable is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public FilterScoring getByFilterId(final long filterId) {
        final String _sql = "SELECT * FROM filterScoring WHERE filter_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, filterId);
        // Runs on the calling thread without a transaction, so a caller on the main thread gets
        // whatever Room allows there.
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfFilterId = _cursor.getColumnIndexOrThrow("filter_id");
            final int _cursorIndexOfJson = _cursor.getColumnIndexOrThrow("json");
            final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updated_at");
            final FilterScoring _result;
            // Only the first matching row is read: if two rows share filter_id 5, getByFilterId(5)
            // returns one of them and ignores the other; with no match it returns null.
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpFilterId;
                _tmpFilterId = _cursor.getLong(_cursorIndexOfFilterId);
                final String _tmpJson;
                _tmpJson = _cursor.getString(_cursorIndexOfJson);
                final long _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                _result = new FilterScoring(_tmpId,_tmpFilterId,_tmpJson,_tmpUpdatedAt);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // The cursor is closed before the query goes back to the pool, so the pooled object is
            // never reused while its result is still open.
            _statement.release();
        }
    }

    @Override
    public void deleteByFilterId(final String filterId) {
        // Acquired before the transaction and released after it ends, so the statement is returned
        // even if the delete throws.
        final SupportSQLiteStatement _stmt = this.deleteByFilterIdStatement.acquire();
        this.database.beginTransaction();
        try {
            int _argIndex = 1;
            // A null filterId binds NULL, and since filter_id = NULL is never true in SQL, such a
            // call deletes no rows.
            if (filterId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, filterId);
            }
            // The number of deleted rows is not returned to the caller.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByFilterIdStatement.release(_stmt);
        }
    }

    @Override
    public int update(final FilterScoring filterScoring) {
        this.database.beginTransaction();
        try {
            int _total = 0;
            // handle returns the count of rows changed: 1 when a row with this id exists, 0 when
            // none does.
            _total += this.updateAdapter.handle(filterScoring);
            this.database.setTransactionSuccessful();
            return _total;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<FilterScoring> getUpdatedBefore(final long updatedAt) {
        // The comparison is strict: with updatedAt 1000, a row at 999 is returned and a row at
        // exactly 1000 is not.
        final String _sql = "SELECT * FROM filterScoring WHERE updated_at < ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, updatedAt);
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfFilterId = _cursor.getColumnIndexOrThrow("filter_id");
            final int _cursorIndexOfJson = _cursor.getColumnIndexOrThrow("json");
            final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updated_at");
            final List<FilterScoring> _result = new ArrayList<FilterScoring>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FilterScoring _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpFilterId;
                _tmpFilterId = _cursor.getLong(_cursorIndexOfFilterId);
                final String _tmpJson;
                _tmpJson = _cursor.getString(_cursorIndexOfJson);
                final long _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                _item = new FilterScoring(_tmpId,_tmpFilterId,_tmpJson,_tmpUpdatedAt);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Runs the base implementation inside a transaction.
    @Override
    public void upsert(final FilterScoring filterScoring) {
        // Transactions begun by writes inside the base method nest in this one, so its writes
        // commit together only when it returns normally.
        this.database.beginTransaction();
        try {
            super.upsert(filterScoring);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
