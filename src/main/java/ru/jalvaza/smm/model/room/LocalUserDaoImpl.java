/*
 * Persists one local user profile in the local_user table and exposes it as a stream, implementing
 * SettingsDao. saveSettings writes through an insert-or-replace adapter inside a transaction.
 * getSettings returns a Flowable that rereads the row with id 0 each time the local_user table
 * changes. The two sides meet on the id column: the row getSettings sees is the one whose saved id
 * value is 0.
 */
package ru.jalvaza.smm.model.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import ru.jalvaza.smm.domain.profile.UserProfile;

public final class LocalUserDaoImpl implements SettingsDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<UserProfile> insertAdapter;

    public LocalUserDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<UserProfile>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, UserProfile value) {
                if (value.getFirstName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getFirstName());
                }
                if (value.getLastName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getLastName());
                }
                if (value.getAvatar() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAvatar());
                }
                // Positions follow the column list in createQuery; null text fields go in as SQL
                // NULL.
                stmt.bindLong(4, value.getManagedGroupsCount());
                if (value.getProfileId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getProfileId());
                }
                // The sixth position is the id column and takes the value of getTimestamp; since
                // getSettings reads only id 0, a saved profile shows up there only when that value
                // is 0.
                stmt.bindLong(6, value.getTimestamp());
            }

            @Override
            public String createQuery() {
                // OR REPLACE keeps at most one row per id: a second save with the same id value
                // overwrites the first instead of failing.
                return "INSERT OR REPLACE INTO `local_user`(`firstName`,`lastName`,`avatar`,`managedGroupsCount`,`profileId`,`id`) VALUES (?,?,?,?,?,?)";
            }
        };
        // The delete statement is created but never kept or used.
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM local_user";
                return query;
            }
        };
    }

    @Override
    public Flowable<UserProfile> getSettings() {
        // The query is fixed and takes no arguments; it is acquired once and reused on every rerun
        // until finalize releases it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_user WHERE id = 0", 0);
        // Room reruns the callable after any write to local_user.
        return RxRoom.createFlowable(this.database, new String[]{"local_user"}, new Callable<UserProfile>() {
            @Override
            public UserProfile call() throws Exception {
                final Cursor _cursor = database.query(_statement);
                try {
                    final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("firstName");
                    final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("lastName");
                    final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
                    final int _cursorIndexOfManagedGroupsCount = _cursor.getColumnIndexOrThrow("managedGroupsCount");
                    final int _cursorIndexOfProfileId = _cursor.getColumnIndexOrThrow("profileId");
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final UserProfile _result;
                    // With no row at id 0 the callable returns null, and RxRoom then emits nothing
                    // for that run rather than passing null downstream.
                    if (_cursor.moveToFirst()) {
                        final String _tmpFirstName;
                        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                        final String _tmpLastName;
                        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                        final String _tmpAvatar;
                        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                        final int _tmpManagedGroupsCount;
                        _tmpManagedGroupsCount = _cursor.getInt(_cursorIndexOfManagedGroupsCount);
                        final String _tmpProfileId;
                        _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        // The id read back becomes the last constructor argument, the same slot
                        // whose value was written from getTimestamp.
                        _result = new UserProfile(_tmpFirstName,_tmpLastName,_tmpAvatar,_tmpManagedGroupsCount,_tmpProfileId,_tmpId);
                    } else {
                        _result = null;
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
    public void saveSettings(final UserProfile userProfile) {
        this.database.beginTransaction();
        try {
            // Runs inside the transaction so that a failed insert is never marked successful.
            this.insertAdapter.insert(userProfile);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
