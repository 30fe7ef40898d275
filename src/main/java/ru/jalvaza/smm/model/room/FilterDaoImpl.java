package ru.jalvaza.smm.model.room;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ru.jalvaza.smm.domain.filter.Filter;
import ru.jalvaza.smm.domain.model.Group;

public final class FilterDaoImpl extends FilterDao {

  private final RoomJsonConverters __jsonConverters =
      new ru.jalvaza.smm.model.room.RoomJsonConverters();
  private final androidx.room.f_2 __db;

  private final androidx.room.c_2 __insertionAdapterOfFilter;

  private final androidx.room.b __updateAdapterOfFilter;

  private final androidx.room.k_2 __preparedStmtOfDeleteByName;

  public FilterDaoImpl(androidx.room.f_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfFilter = new androidx.room.c_2<Filter>(__db) {
      @Override
      public String c() {
        // nullif turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT id. For
        // example, a new Filter with id 0 gets 6 when 5 is the largest id ever used. Any other id
        // is stored as given, and OR IGNORE skips a row whose id already exists.
        return "INSERT OR IGNORE INTO `filters`(`name`,`groups`,`targetGroup`,`id`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void a(d.p.a.f_2 stmt, Filter value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        // Groups and the target group are stored as JSON text from RoomJsonConverters. A null
        // conversion result is bound as SQL NULL.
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
    this.__updateAdapterOfFilter = new androidx.room.b<Filter>(__db) {
      @Override
      public String c() {
        return "UPDATE OR REPLACE `filters` SET `name` = ?,`groups` = ?,`targetGroup` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void a(d.p.a.f_2 stmt, Filter value) {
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
        // The same id fills both SET and WHERE, so an update never moves a row to another id. A
        // Filter with no matching row changes nothing.
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByName = new androidx.room.k_2(__db) {
      @Override
      public String c() {
        final String _query = "DELETE FROM filters WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(Filter item) {
    // k() runs only after the insert returns without throwing, while d() in finally runs on every
    // path. The same bracket wraps deleteByName, update and save.
    __db.b();
    try {
      final long _result = __insertionAdapterOfFilter.b(item);
      __db.k();
      return _result;
    } finally {
      __db.d();
    }
  }

  @Override
  public g.a.i_2<List<Filter>> getAll() {
    final String _sql = "SELECT * FROM filters";
    final androidx.room.i_2 _statement = androidx.room.i_2.b(_sql, 0);
    return androidx.room.j_2.a(__db, new String[]{"filters"}, new Callable<List<Filter>>() {
      @Override
      public List<Filter> call() throws Exception {
        final Cursor _cursor = __db.a(_statement);
        try {
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfGroups = _cursor.getColumnIndexOrThrow("groups");
          final int _cursorIndexOfTargetGroup = _cursor.getColumnIndexOrThrow("targetGroup");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          // The list is presized to the row count. An empty table yields an empty list, never
          // null.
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

      // The statement is released only when this Callable is finalized, not after each call() run.
      @Override
      protected void finalize() {
        _statement.b();
      }
    });
  }

  @Override
  public Filter getById(long id) {
    final String _sql = "SELECT * FROM filters WHERE id = ?";
    final androidx.room.i_2 _statement = androidx.room.i_2.b(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.a(_statement);
    try {
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfGroups = _cursor.getColumnIndexOrThrow("groups");
      final int _cursorIndexOfTargetGroup = _cursor.getColumnIndexOrThrow("targetGroup");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final Filter _result;
      // Only the first row is read; an unknown id returns null.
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
      // The cursor and statement are released on every path, including when a JSON conversion
      // throws.
      _cursor.close();
      _statement.b();
    }
  }

  @Override
  public void deleteByName(String name) {
    final d.p.a.f_2 _stmt = __preparedStmtOfDeleteByName.a();
    __db.b();
    try {
      int _argIndex = 1;
      if (name == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, name);
      }
      _stmt.executeUpdateDelete();
      __db.k();
    } finally {
      __db.d();
      // The statement is handed back in finally after d(), even when the delete throws.
      __preparedStmtOfDeleteByName.a(_stmt);
    }
  }

  @Override
  public int update(Filter item) {
    int _total = 0;
    __db.b();
    try {
      _total +=__updateAdapterOfFilter.a(item);
      __db.k();
      return _total;
    } finally {
      __db.d();
    }
  }

  @Override
  public long save(Filter item) {
    __db.b();
    try {
      // super.save(item) runs inside the same bracket as insert and update; if it throws, k() is
      // skipped.
      final long _result = super.save(item);
      __db.k();
      return _result;
    } finally {
      __db.d();
    }
  }
}
