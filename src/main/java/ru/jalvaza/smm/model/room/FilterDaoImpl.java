/*
 * Stores and reads Filter rows in the filters table, turning the group list and the target group
 * into JSON strings through RoomJsonConverters on write and back on read. Writes go through
 * reusable adapters or a shared prepared statement, inside a begin, mark-successful, end
 * transaction bracket. getById reads once, while getAll returns a Flowable that re-queries
 * whenever the filters table is reported as changed. upsert runs FilterDao's own logic inside this
 * class's transaction.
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

import ru.jalvaza.smm.domain.filter.Filter;
import ru.jalvaza.smm.domain.model.Group;

public final class FilterDaoImpl extends FilterDao {

  /**
   * One converter instance serves both adapters and both read paths, so groups and targetGroup are
   * encoded and decoded by the same rules.
   */
  private final RoomJsonConverters __jsonConverters =
      new ru.jalvaza.smm.model.room.RoomJsonConverters();
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Filter> __insertionAdapterOfFilter;

  private final EntityDeletionOrUpdateAdapter<Filter> __updateAdapterOfFilter;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public FilterDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFilter = new EntityInsertionAdapter<Filter>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the next AUTOINCREMENT id; for
        // example, a new Filter with id 0 gets id 1 in a table that has never held a row, and
        // insertAndReturnId returns 1. Under OR IGNORE, a row whose id already exists, or whose
        // name or groups value is null, is skipped, and insertAndReturnId returns -1.
        return "INSERT OR IGNORE INTO `filters`(`name`,`groups`,`targetGroup`,`id`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Filter value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        final String _tmp = __jsonConverters.groupsToJson(value.getGroups());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1 = __jsonConverters.groupToJson(value.getTargetGroup());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        stmt.bindLong(4, value.getId());
      }
    };
    this.__updateAdapterOfFilter = new EntityDeletionOrUpdateAdapter<Filter>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice from getId(): position 4 sets the new value and position 5 selects
        // the row, so an update never moves a filter to another id.
        return "UPDATE OR REPLACE `filters` SET `name` = ?,`groups` = ?,`targetGroup` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Filter value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        final String _tmp = __jsonConverters.groupsToJson(value.getGroups());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1 = __jsonConverters.groupToJson(value.getTargetGroup());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        stmt.bindLong(4, value.getId());
        stmt.bindLong(5, value.getId());
      }
    };
    // This statement is compiled once and reused on every deleteById call; acquire and release
    // hand it out and take it back.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM filters WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(Filter item) {
    // setTransactionSuccessful() runs only after the insert returns without throwing, while
    // endTransaction() in finally runs on every path. The same bracket wraps deleteById, update
    // and upsert.
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfFilter.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<Filter>> getAll() {
    final String _sql = "SELECT * FROM filters";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs once on subscribe and again each time the invalidation tracker reports a
    // change to filters, emitting a fresh list each time. The query has no ORDER BY, so rows come
    // in no guaranteed order.
    return RxRoom.createFlowable(__db, new String[]{"filters"}, new Callable<List<Filter>>() {
      @Override
      public List<Filter> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are looked up by name once per run, not per row, and a missing column
          // throws rather than reading the wrong field.
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfGroups = _cursor.getColumnIndexOrThrow("groups");
          final int _cursorIndexOfTargetGroup = _cursor.getColumnIndexOrThrow("targetGroup");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final List<Filter> _result = new ArrayList<Filter>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Filter _item;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final List<Group> _tmpGroups;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfGroups);
            _tmpGroups = __jsonConverters.groupsFromJson(_tmp);
            final Group _tmpTargetGroup;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfTargetGroup);
            // targetGroup is nullable, so _tmp_1 can be null here and is passed to the converter
            // as it is.
            _tmpTargetGroup = __jsonConverters.groupFromJson(_tmp_1);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item = new Filter(_tmpName,_tmpGroups,_tmpTargetGroup,_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The acquired query lives as long as this callable, so it goes back to the pool only when
        // this object is finalized, not after each run.
        _statement.release();
      }
    });
  }

  @Override
  public Filter getById(long id) {
    final String _sql = "SELECT * FROM filters WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfGroups = _cursor.getColumnIndexOrThrow("groups");
      final int _cursorIndexOfTargetGroup = _cursor.getColumnIndexOrThrow("targetGroup");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final Filter _result;
      // id is the primary key, so at most one row matches; with no match the method returns null
      // instead of throwing.
      if (_cursor.moveToFirst()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final List<Group> _tmpGroups;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfGroups);
        _tmpGroups = __jsonConverters.groupsFromJson(_tmp);
        final Group _tmpTargetGroup;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfTargetGroup);
        _tmpTargetGroup = __jsonConverters.groupFromJson(_tmp_1);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result = new Filter(_tmpName,_tmpGroups,_tmpTargetGroup,_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike in getAll, the query is released right after this single read.
      _statement.release();
    }
  }

  @Override
  public void deleteById(String id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // With a null id the statement becomes id = NULL, which matches no row in SQL, so nothing is
      // deleted.
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is handed back in finally after endTransaction(), even when the delete throws.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public int update(Filter item) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed. Because id is the primary key, that is 1 when a
      // row with the item's id exists and 0 otherwise; for example, updating a Filter with id 0
      // that was never inserted returns 0.
      _total +=__updateAdapterOfFilter.handle(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long upsert(Filter item) {
    __db.beginTransaction();
    try {
      // super.upsert(item) runs inside the same bracket as insert and update; if it throws,
      // setTransactionSuccessful() is skipped.
      final long _result = super.upsert(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
