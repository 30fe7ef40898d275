/*
 * Implements AppDatabase on SQLite through Room's open-helper machinery. createOpenHelper wires a
 * delegate that creates, drops and validates five tables (filters, filterScoring, posts,
 * local_user, groups) and stores an identity string in room_master_table, then passes that
 * callback to the configured helper factory. createInvalidationTracker watches the same five
 * tables so that observable queries can re-run when they change. Each DAO accessor lazily builds
 * one implementation and shares it through a volatile field with double-checked locking on this.
 * The table list must match across create, drop, validate, tracker and clear.
 */
package ru.jalvaza.smm.model.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Реализация хранилища
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field starts null and is filled once by its accessor; volatile lets the unlocked
   * first read see an instance that another thread has fully published.
   */
  private volatile FilterDao filterDao;

  private volatile FilterScoringDao scoringDao;

  private volatile GroupDao groupDao;

  private volatile PostDao postDao;

  /**
   * Holds the SettingsDao, which settingsDao() fills with a LocalUserDaoImpl.
   */
  private volatile SettingsDao localUserDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Delegate(3) declares schema version 3. The two trailing strings are the identity hash and
    // the legacy hash; the identity hash is the same one written into room_master_table below, and
    // RoomOpenHelper checks the stored value against them when the database opens.
    final RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // filters and filterScoring use AUTOINCREMENT ids, so SQLite never reuses the id of a
        // deleted row; posts, local_user and groups take their integer id from the caller as a
        // plain primary key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `filters` (`name` TEXT NOT NULL, `groups` TEXT NOT NULL, `targetGroup` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `filterScoring` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filter_id` INTEGER NOT NULL, `json` TEXT NOT NULL, `updated_at` INTEGER NOT NULL)");
        // The only nullable posts columns are groupImage, parentGroupImage, parentGroupTitle and
        // signerName. validateMigration expects exactly this shape, so any edit here must be
        // matched there.
        db.execSQL("CREATE TABLE IF NOT EXISTS `posts` (`id` INTEGER NOT NULL, `groupImage` TEXT, `groupTitle` TEXT NOT NULL, `postDate` INTEGER NOT NULL, `postText` TEXT NOT NULL, `likesCount` INTEGER NOT NULL, `commentsCount` INTEGER NOT NULL, `sharesCount` INTEGER NOT NULL, `viewsCount` INTEGER NOT NULL, `ownerId` INTEGER NOT NULL, `attachments` TEXT NOT NULL, `parentGroupImage` TEXT, `parentGroupTitle` TEXT, `parentPostDate` TEXT NOT NULL, `postDateFormatted` TEXT NOT NULL, `favorite` INTEGER NOT NULL, `isPostponed` INTEGER NOT NULL, `isLast` INTEGER NOT NULL, `group_members_count` INTEGER NOT NULL, `isAds` INTEGER NOT NULL, `signerName` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `local_user` (`firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `avatar` TEXT NOT NULL, `managedGroupsCount` INTEGER NOT NULL, `profileId` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `groups` (`id` INTEGER NOT NULL, `image` TEXT NOT NULL, `bigImage` TEXT, `name` TEXT NOT NULL, `isUser` INTEGER NOT NULL, `membersCount` INTEGER NOT NULL, `isClosed` INTEGER NOT NULL, `cacheTime` INTEGER NOT NULL, `isManaged` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The single row with id 42 holds the identity hash, and INSERT OR REPLACE keeps the table
        // at one row however often this method runs.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"eee8bbea8c4f369c26205b1a9339177e\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Only the five entity tables are dropped; room_master_table survives, and its row is
        // overwritten the next time createAllTables runs.
        db.execSQL("DROP TABLE IF EXISTS `filters`");
        db.execSQL("DROP TABLE IF EXISTS `filterScoring`");
        db.execSQL("DROP TABLE IF EXISTS `posts`");
        db.execSQL("DROP TABLE IF EXISTS `local_user`");
        db.execSQL("DROP TABLE IF EXISTS `groups`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        // RoomOpenHelper calls this right after createAllTables on a new database, so each
        // callback sees the freshly created, empty tables.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          // The size is read once before the loop, so entries appended to mCallbacks during iteration are
          // not visited.
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is assigned first, then invalidation tracking is prepared on db, and only
        // after both do the callbacks run against the opened database.
        AppDatabase_Impl.this.mDatabase = db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(db);
        // When mCallbacks is null, only mDatabase and the invalidation tracker are set up here.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Runs after a migration. For each table it builds the expected TableInfo from column name,
      // SQL type, NOT NULL flag and primary-key position (1 for id, 0 for the rest), reads the
      // real table with TableInfo.read, and throws on the first mismatch, so later tables go
      // unchecked.
      @Override
      protected void validateMigration(SupportSQLiteDatabase db) {
        // Capacity 4 matches the four filters columns; each later map is sized to its own table's
        // column count: 4, 21, 6 and 9.
        final HashMap<String, TableInfo.Column> _columnsFilters = new HashMap<String, TableInfo.Column>(4);
        _columnsFilters.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsFilters.put("groups", new TableInfo.Column("groups", "TEXT", true, 0));
        // targetGroup is the only nullable filters column, matching the CREATE statement above.
        _columnsFilters.put("targetGroup", new TableInfo.Column("targetGroup", "TEXT", false, 0));
        _columnsFilters.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFilters = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFilters = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFilters = new TableInfo("filters", _columnsFilters, _foreignKeysFilters, _indicesFilters);
        final TableInfo _existingFilters = TableInfo.read(db, "filters");
        // TableInfo is compared as a whole, so an extra column, a changed type or a flipped
        // nullability all land here, with the expected and found descriptions side by side.
        if (! _infoFilters.equals(_existingFilters)) {
          throw new IllegalStateException("Migration didn't properly handle filters(ru.jalvaza.smm.domain.filter.Filter).\n"
                  + " Expected:\n" + _infoFilters + "\n"
                  + " Found:\n" + _existingFilters);
        }
        final HashMap<String, TableInfo.Column> _columnsFilterScoring = new HashMap<String, TableInfo.Column>(4);
        _columnsFilterScoring.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFilterScoring.put("filter_id", new TableInfo.Column("filter_id", "INTEGER", true, 0));
        _columnsFilterScoring.put("json", new TableInfo.Column("json", "TEXT", true, 0));
        _columnsFilterScoring.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFilterScoring = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFilterScoring = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFilterScoring = new TableInfo("filterScoring", _columnsFilterScoring, _foreignKeysFilterScoring, _indicesFilterScoring);
        final TableInfo _existingFilterScoring = TableInfo.read(db, "filterScoring");
        if (! _infoFilterScoring.equals(_existingFilterScoring)) {
          throw new IllegalStateException("Migration didn't properly handle filterScoring(ru.jalvaza.smm.domain.compilation.FilterScoring).\n"
                  + " Expected:\n" + _infoFilterScoring + "\n"
                  + " Found:\n" + _existingFilterScoring);
        }
        // There are 21 entries, one per posts column; parentPostDate is TEXT here while postDate
        // is INTEGER, exactly as created above.
        final HashMap<String, TableInfo.Column> _columnsPosts = new HashMap<String, TableInfo.Column>(21);
        _columnsPosts.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPosts.put("groupImage", new TableInfo.Column("groupImage", "TEXT", false, 0));
        _columnsPosts.put("groupTitle", new TableInfo.Column("groupTitle", "TEXT", true, 0));
        _columnsPosts.put("postDate", new TableInfo.Column("postDate", "INTEGER", true, 0));
        _columnsPosts.put("postText", new TableInfo.Column("postText", "TEXT", true, 0));
        _columnsPosts.put("likesCount", new TableInfo.Column("likesCount", "INTEGER", true, 0));
        _columnsPosts.put("commentsCount", new TableInfo.Column("commentsCount", "INTEGER", true, 0));
        _columnsPosts.put("sharesCount", new TableInfo.Column("sharesCount", "INTEGER", true, 0));
        _columnsPosts.put("viewsCount", new TableInfo.Column("viewsCount", "INTEGER", true, 0));
        _columnsPosts.put("ownerId", new TableInfo.Column("ownerId", "INTEGER", true, 0));
        _columnsPosts.put("attachments", new TableInfo.Column("attachments", "TEXT", true, 0));
        _columnsPosts.put("parentGroupImage", new TableInfo.Column("parentGroupImage", "TEXT", false, 0));
        _columnsPosts.put("parentGroupTitle", new TableInfo.Column("parentGroupTitle", "TEXT", false, 0));
        _columnsPosts.put("parentPostDate", new TableInfo.Column("parentPostDate", "TEXT", true, 0));
        _columnsPosts.put("postDateFormatted", new TableInfo.Column("postDateFormatted", "TEXT", true, 0));
        _columnsPosts.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0));
        _columnsPosts.put("isPostponed", new TableInfo.Column("isPostponed", "INTEGER", true, 0));
        _columnsPosts.put("isLast", new TableInfo.Column("isLast", "INTEGER", true, 0));
        _columnsPosts.put("group_members_count", new TableInfo.Column("group_members_count", "INTEGER", true, 0));
        _columnsPosts.put("isAds", new TableInfo.Column("isAds", "INTEGER", true, 0));
        _columnsPosts.put("signerName", new TableInfo.Column("signerName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPosts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPosts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPosts = new TableInfo("posts", _columnsPosts, _foreignKeysPosts, _indicesPosts);
        final TableInfo _existingPosts = TableInfo.read(db, "posts");
        if (! _infoPosts.equals(_existingPosts)) {
          throw new IllegalStateException("Migration didn't properly handle posts(ru.jalvaza.smm.domain.group.post.PostCard).\n"
                  + " Expected:\n" + _infoPosts + "\n"
                  + " Found:\n" + _existingPosts);
        }
        final HashMap<String, TableInfo.Column> _columnsLocalUser = new HashMap<String, TableInfo.Column>(6);
        _columnsLocalUser.put("firstName", new TableInfo.Column("firstName", "TEXT", true, 0));
        _columnsLocalUser.put("lastName", new TableInfo.Column("lastName", "TEXT", true, 0));
        _columnsLocalUser.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0));
        _columnsLocalUser.put("managedGroupsCount", new TableInfo.Column("managedGroupsCount", "INTEGER", true, 0));
        _columnsLocalUser.put("profileId", new TableInfo.Column("profileId", "TEXT", true, 0));
        _columnsLocalUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalUser = new TableInfo("local_user", _columnsLocalUser, _foreignKeysLocalUser, _indicesLocalUser);
        final TableInfo _existingLocalUser = TableInfo.read(db, "local_user");
        if (! _infoLocalUser.equals(_existingLocalUser)) {
          throw new IllegalStateException("Migration didn't properly handle local_user(ru.jalvaza.smm.domain.user.LocalUser).\n"
                  + " Expected:\n" + _infoLocalUser + "\n"
                  + " Found:\n" + _existingLocalUser);
        }
        // bigImage is the only nullable groups column.
        final HashMap<String, TableInfo.Column> _columnsGroups = new HashMap<String, TableInfo.Column>(9);
        _columnsGroups.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsGroups.put("image", new TableInfo.Column("image", "TEXT", true, 0));
        _columnsGroups.put("bigImage", new TableInfo.Column("bigImage", "TEXT", false, 0));
        _columnsGroups.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsGroups.put("isUser", new TableInfo.Column("isUser", "INTEGER", true, 0));
        _columnsGroups.put("membersCount", new TableInfo.Column("membersCount", "INTEGER", true, 0));
        _columnsGroups.put("isClosed", new TableInfo.Column("isClosed", "INTEGER", true, 0));
        _columnsGroups.put("cacheTime", new TableInfo.Column("cacheTime", "INTEGER", true, 0));
        _columnsGroups.put("isManaged", new TableInfo.Column("isManaged", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroups = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroups = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroups = new TableInfo("groups", _columnsGroups, _foreignKeysGroups, _indicesGroups);
        final TableInfo _existingGroups = TableInfo.read(db, "groups");
        if (! _infoGroups.equals(_existingGroups)) {
          throw new IllegalStateException("Migration didn't properly handle groups(ru.jalvaza.smm.domain.group.Group).\n"
                  + " Expected:\n" + _infoGroups + "\n"
                  + " Found:\n" + _existingGroups);
        }
      }
    }, "eee8bbea8c4f369c26205b1a9339177e", "e920a71f7607e090384154244a8c2b0b");
    // The helper factory from the configuration produces the real SQLite helper; only the context,
    // the database name and the RoomOpenHelper callback are passed on.
    final SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    builder.name(config.name);
    builder.callback(callback);
    final SupportSQLiteOpenHelper.Configuration configuration = builder.build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(configuration);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers such as RxRoom flowables subscribe by these table names; a table left out here
    // would never notify them of its changes.
    return new InvalidationTracker(this, "filters","filterScoring","posts","local_user","groups");
  }

  /**
   * Empties the same five tables in one transaction.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the database allows main-thread queries;
    // getWritableDatabase below may open the file and run create or upgrade steps.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If any DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls back,
      // so all five tables stay as they were. DELETE FROM does not reset sqlite_sequence, so new
      // filters and filterScoring rows keep counting up from the old highest id.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `filters`");
      _db.execSQL("DELETE FROM `filterScoring`");
      _db.execSQL("DELETE FROM `posts`");
      _db.execSQL("DELETE FROM `local_user`");
      _db.execSQL("DELETE FROM `groups`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  /**
   * Доступ к таблице фильтрового скоринга
   *
   * @return Интерфейс доступа к таблице скоринговой модели
   */
  @Override
  public FilterScoringDao filterScoringDao() {
    // The unlocked check returns the cached DAO without contention. The second check inside
    // synchronized(this) ensures that two racing threads build only one FilterScoringDaoImpl. The
    // other accessors follow the same steps.
    if (scoringDao != null) {
      return scoringDao;
    } else {
      // Every accessor locks the same monitor, the database object itself, so building one DAO
      // briefly blocks first calls to the others.
      synchronized(this) {
        if(scoringDao == null) {
          scoringDao = new FilterScoringDaoImpl(this);
        }
        return scoringDao;
      }
    }
  }


  /**
   * Доступ к таблице фильтров
   *
   * @return Интерфейс доступа к таблице фильтров
   */
  @Override
  public FilterDao filterDao() {
    if (filterDao != null) {
      return filterDao;
    } else {
      synchronized(this) {
        if(filterDao == null) {
          filterDao = new FilterDaoImpl(this);
        }
        return filterDao;
      }
    }
  }

  /**
   * Доступ к таблице сообществ
   *
   * @return Интерфейс доступа к таблице сообществ
   */
  @Override
  public GroupDao groupDao() {
    if (groupDao != null) {
      return groupDao;
    } else {
      synchronized(this) {
        if(groupDao == null) {
          groupDao = new GroupDaoImpl(this);
        }
        return groupDao;
      }
    }
  }

  /**
   * Доступ к таблице постов
   *
   * @return Интерфейс доступа к таблице постов
   */
  @Override
  public PostDao postDao() {
    if (postDao != null) {
      return postDao;
    } else {
      synchronized(this) {
        if(postDao == null) {
          postDao = new PostDaoImpl(this);
        }
        return postDao;
      }
    }
  }

  /**
   * Returns the LocalUserDaoImpl kept in localUserDao, created lazily with the same locking as the
   * other accessors.
   */
  @Override
  public SettingsDao settingsDao() {
    if (localUserDao != null) {
      return localUserDao;
    } else {
      synchronized(this) {
        if(localUserDao == null) {
          localUserDao = new LocalUserDaoImpl(this);
        }
        return localUserDao;
      }
    }
  }
}
