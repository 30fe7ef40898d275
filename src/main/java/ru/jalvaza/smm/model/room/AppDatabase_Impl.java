package ru.jalvaza.smm.model.room;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Реализация хранилища
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field is volatile and filled lazily by its accessor below, so a thread that reads a
   * non-null value sees a fully built DAO.
   */
  private volatile FilterDao filterDao;

  private volatile FilterScoringDao scoringDao;

  private volatile GroupDao groupDao;

  private volatile PostDao postDao;

  private volatile SettingsDao localUserDao;

  @Override
  protected d.p.a.c_2 a(androidx.room.a config) {
    final androidx.room.h_2 callback = new androidx.room.h_2(config, new androidx.room.h_2.a(3) {
      @Override
      public void a(d.p.a.b db) {
        // These table definitions must match the expectations built in e(db) column for column,
        // including NOT NULL and the primary key, or opening throws IllegalStateException.
        db.execSQL("CREATE TABLE IF NOT EXISTS `filters` (`name` TEXT NOT NULL, `groups` TEXT NOT NULL, `targetGroup` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `filterScoring` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filter_id` INTEGER NOT NULL, `json` TEXT NOT NULL, `updated_at` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `posts` (`id` INTEGER NOT NULL, `groupImage` TEXT, `groupTitle` TEXT NOT NULL, `postDate` INTEGER NOT NULL, `postText` TEXT NOT NULL, `likesCount` INTEGER NOT NULL, `commentsCount` INTEGER NOT NULL, `sharesCount` INTEGER NOT NULL, `viewsCount` INTEGER NOT NULL, `ownerId` INTEGER NOT NULL, `attachments` TEXT NOT NULL, `parentGroupImage` TEXT, `parentGroupTitle` TEXT, `parentPostDate` TEXT NOT NULL, `postDateFormatted` TEXT NOT NULL, `favorite` INTEGER NOT NULL, `isPostponed` INTEGER NOT NULL, `isLast` INTEGER NOT NULL, `group_members_count` INTEGER NOT NULL, `isAds` INTEGER NOT NULL, `signerName` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `local_user` (`firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `avatar` TEXT NOT NULL, `managedGroupsCount` INTEGER NOT NULL, `profileId` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `groups` (`id` INTEGER NOT NULL, `image` TEXT NOT NULL, `bigImage` TEXT, `name` TEXT NOT NULL, `isUser` INTEGER NOT NULL, `membersCount` INTEGER NOT NULL, `isClosed` INTEGER NOT NULL, `cacheTime` INTEGER NOT NULL, `isManaged` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must stay identical to the first hash passed to the callback constructor
        // below. The row always uses id 42, and INSERT OR REPLACE keeps it a single row when this
        // runs again.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"eee8bbea8c4f369c26205b1a9339177e\")");
      }

      @Override
      public void b(d.p.a.b db) {
        // Drops the five entity tables only; room_master_table stays in place. Order does not
        // matter because no table declares a foreign key.
        db.execSQL("DROP TABLE IF EXISTS `filters`");
        db.execSQL("DROP TABLE IF EXISTS `filterScoring`");
        db.execSQL("DROP TABLE IF EXISTS `posts`");
        db.execSQL("DROP TABLE IF EXISTS `local_user`");
        db.execSQL("DROP TABLE IF EXISTS `groups`");
      }

      @Override
      protected void c(d.p.a.b db) {
        if (AppDatabase_Impl.this.g != null) {
          int _size = AppDatabase_Impl.this.g.size();
          // The size is read once before the loop, so entries appended to g during iteration are
          // not visited.
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.g.get(_i).a(db);
          }
        }
      }

      @Override
      public void d(d.p.a.b db) {
        AppDatabase_Impl.this.a_4 = db;
        AppDatabase_Impl.this.a(db);
        // When g is null, only a_4 and a(db) are updated here.
        if (AppDatabase_Impl.this.g != null) {
          int _size = AppDatabase_Impl.this.g.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.g.get(_i).b(db);
          }
        }
      }

      @Override
      protected void e(d.p.a.b db) {
        // Each expected column is given as name, type, NOT NULL flag and primary-key position. The
        // flag mirrors NOT NULL in the CREATE statement, for example false only for targetGroup.
        // Position 1 marks id as the single key column, and 0 marks every other column. The map
        // capacity of 4 is the column count and only a size hint.
        final HashMap<String, androidx.room.m.b.a> _columnsFilters = new HashMap<String, androidx.room.m.b.a>(4);
        _columnsFilters.put("name", new androidx.room.m.b.a("name", "TEXT", true, 0));
        _columnsFilters.put("groups", new androidx.room.m.b.a("groups", "TEXT", true, 0));
        _columnsFilters.put("targetGroup", new androidx.room.m.b.a("targetGroup", "TEXT", false, 0));
        _columnsFilters.put("id", new androidx.room.m.b.a("id", "INTEGER", true, 1));
        // No foreign keys or indices are expected. Adding either to the table without adding it
        // here makes the comparison fail.
        final HashSet<androidx.room.m.b.b_2> _foreignKeysFilters = new HashSet<androidx.room.m.b.b_2>(0);
        final HashSet<androidx.room.m.b.d_2> _indicesFilters = new HashSet<androidx.room.m.b.d_2>(0);
        final androidx.room.m.b _infoFilters = new androidx.room.m.b("filters", _columnsFilters, _foreignKeysFilters, _indicesFilters);
        final androidx.room.m.b _existingFilters = androidx.room.m.b.a(db, "filters");
        // Any difference in columns, types, nullability or keys aborts opening, with both
        // descriptions in the message. The same check repeats for every table below.
        if (! _infoFilters.equals(_existingFilters)) {
          throw new IllegalStateException("Migration didn't properly handle filters(ru.jalvaza.smm.domain.filter.Filter).\n"
                  + " Expected:\n" + _infoFilters + "\n"
                  + " Found:\n" + _existingFilters);
        }
        final HashMap<String, androidx.room.m.b.a> _columnsFilterScoring = new HashMap<String, androidx.room.m.b.a>(4);
        _columnsFilterScoring.put("id", new androidx.room.m.b.a("id", "INTEGER", true, 1));
        _columnsFilterScoring.put("filter_id", new androidx.room.m.b.a("filter_id", "INTEGER", true, 0));
        _columnsFilterScoring.put("json", new androidx.room.m.b.a("json", "TEXT", true, 0));
        _columnsFilterScoring.put("updated_at", new androidx.room.m.b.a("updated_at", "INTEGER", true, 0));
        final HashSet<androidx.room.m.b.b_2> _foreignKeysFilterScoring = new HashSet<androidx.room.m.b.b_2>(0);
        final HashSet<androidx.room.m.b.d_2> _indicesFilterScoring = new HashSet<androidx.room.m.b.d_2>(0);
        final androidx.room.m.b _infoFilterScoring = new androidx.room.m.b("filterScoring", _columnsFilterScoring, _foreignKeysFilterScoring, _indicesFilterScoring);
        final androidx.room.m.b _existingFilterScoring = androidx.room.m.b.a(db, "filterScoring");
        if (! _infoFilterScoring.equals(_existingFilterScoring)) {
          throw new IllegalStateException("Migration didn't properly handle filterScoring(ru.jalvaza.smm.domain.compilation.FilterScoring).\n"
                  + " Expected:\n" + _infoFilterScoring + "\n"
                  + " Found:\n" + _existingFilterScoring);
        }
        // posts has 21 columns. When adding one, change the CREATE statement and this list
        // together.
        final HashMap<String, androidx.room.m.b.a> _columnsPosts = new HashMap<String, androidx.room.m.b.a>(21);
        _columnsPosts.put("id", new androidx.room.m.b.a("id", "INTEGER", true, 1));
        _columnsPosts.put("groupImage", new androidx.room.m.b.a("groupImage", "TEXT", false, 0));
        _columnsPosts.put("groupTitle", new androidx.room.m.b.a("groupTitle", "TEXT", true, 0));
        _columnsPosts.put("postDate", new androidx.room.m.b.a("postDate", "INTEGER", true, 0));
        _columnsPosts.put("postText", new androidx.room.m.b.a("postText", "TEXT", true, 0));
        _columnsPosts.put("likesCount", new androidx.room.m.b.a("likesCount", "INTEGER", true, 0));
        _columnsPosts.put("commentsCount", new androidx.room.m.b.a("commentsCount", "INTEGER", true, 0));
        _columnsPosts.put("sharesCount", new androidx.room.m.b.a("sharesCount", "INTEGER", true, 0));
        _columnsPosts.put("viewsCount", new androidx.room.m.b.a("viewsCount", "INTEGER", true, 0));
        _columnsPosts.put("ownerId", new androidx.room.m.b.a("ownerId", "INTEGER", true, 0));
        _columnsPosts.put("attachments", new androidx.room.m.b.a("attachments", "TEXT", true, 0));
        _columnsPosts.put("parentGroupImage", new androidx.room.m.b.a("parentGroupImage", "TEXT", false, 0));
        _columnsPosts.put("parentGroupTitle", new androidx.room.m.b.a("parentGroupTitle", "TEXT", false, 0));
        _columnsPosts.put("parentPostDate", new androidx.room.m.b.a("parentPostDate", "TEXT", true, 0));
        _columnsPosts.put("postDateFormatted", new androidx.room.m.b.a("postDateFormatted", "TEXT", true, 0));
        _columnsPosts.put("favorite", new androidx.room.m.b.a("favorite", "INTEGER", true, 0));
        _columnsPosts.put("isPostponed", new androidx.room.m.b.a("isPostponed", "INTEGER", true, 0));
        _columnsPosts.put("isLast", new androidx.room.m.b.a("isLast", "INTEGER", true, 0));
        _columnsPosts.put("group_members_count", new androidx.room.m.b.a("group_members_count", "INTEGER", true, 0));
        _columnsPosts.put("isAds", new androidx.room.m.b.a("isAds", "INTEGER", true, 0));
        _columnsPosts.put("signerName", new androidx.room.m.b.a("signerName", "TEXT", false, 0));
        final HashSet<androidx.room.m.b.b_2> _foreignKeysPosts = new HashSet<androidx.room.m.b.b_2>(0);
        final HashSet<androidx.room.m.b.d_2> _indicesPosts = new HashSet<androidx.room.m.b.d_2>(0);
        final androidx.room.m.b _infoPosts = new androidx.room.m.b("posts", _columnsPosts, _foreignKeysPosts, _indicesPosts);
        final androidx.room.m.b _existingPosts = androidx.room.m.b.a(db, "posts");
        if (! _infoPosts.equals(_existingPosts)) {
          throw new IllegalStateException("Migration didn't properly handle posts(ru.jalvaza.smm.domain.group.post.PostCard).\n"
                  + " Expected:\n" + _infoPosts + "\n"
                  + " Found:\n" + _existingPosts);
        }
        final HashMap<String, androidx.room.m.b.a> _columnsLocalUser = new HashMap<String, androidx.room.m.b.a>(6);
        _columnsLocalUser.put("firstName", new androidx.room.m.b.a("firstName", "TEXT", true, 0));
        _columnsLocalUser.put("lastName", new androidx.room.m.b.a("lastName", "TEXT", true, 0));
        _columnsLocalUser.put("avatar", new androidx.room.m.b.a("avatar", "TEXT", true, 0));
        _columnsLocalUser.put("managedGroupsCount", new androidx.room.m.b.a("managedGroupsCount", "INTEGER", true, 0));
        _columnsLocalUser.put("profileId", new androidx.room.m.b.a("profileId", "TEXT", true, 0));
        _columnsLocalUser.put("id", new androidx.room.m.b.a("id", "INTEGER", true, 1));
        final HashSet<androidx.room.m.b.b_2> _foreignKeysLocalUser = new HashSet<androidx.room.m.b.b_2>(0);
        final HashSet<androidx.room.m.b.d_2> _indicesLocalUser = new HashSet<androidx.room.m.b.d_2>(0);
        final androidx.room.m.b _infoLocalUser = new androidx.room.m.b("local_user", _columnsLocalUser, _foreignKeysLocalUser, _indicesLocalUser);
        final androidx.room.m.b _existingLocalUser = androidx.room.m.b.a(db, "local_user");
        if (! _infoLocalUser.equals(_existingLocalUser)) {
          throw new IllegalStateException("Migration didn't properly handle local_user(ru.jalvaza.smm.domain.user.LocalUser).\n"
                  + " Expected:\n" + _infoLocalUser + "\n"
                  + " Found:\n" + _existingLocalUser);
        }
        final HashMap<String, androidx.room.m.b.a> _columnsGroups = new HashMap<String, androidx.room.m.b.a>(9);
        _columnsGroups.put("id", new androidx.room.m.b.a("id", "INTEGER", true, 1));
        _columnsGroups.put("image", new androidx.room.m.b.a("image", "TEXT", true, 0));
        _columnsGroups.put("bigImage", new androidx.room.m.b.a("bigImage", "TEXT", false, 0));
        _columnsGroups.put("name", new androidx.room.m.b.a("name", "TEXT", true, 0));
        _columnsGroups.put("isUser", new androidx.room.m.b.a("isUser", "INTEGER", true, 0));
        _columnsGroups.put("membersCount", new androidx.room.m.b.a("membersCount", "INTEGER", true, 0));
        _columnsGroups.put("isClosed", new androidx.room.m.b.a("isClosed", "INTEGER", true, 0));
        _columnsGroups.put("cacheTime", new androidx.room.m.b.a("cacheTime", "INTEGER", true, 0));
        _columnsGroups.put("isManaged", new androidx.room.m.b.a("isManaged", "INTEGER", true, 0));
        final HashSet<androidx.room.m.b.b_2> _foreignKeysGroups = new HashSet<androidx.room.m.b.b_2>(0);
        final HashSet<androidx.room.m.b.d_2> _indicesGroups = new HashSet<androidx.room.m.b.d_2>(0);
        final androidx.room.m.b _infoGroups = new androidx.room.m.b("groups", _columnsGroups, _foreignKeysGroups, _indicesGroups);
        final androidx.room.m.b _existingGroups = androidx.room.m.b.a(db, "groups");
        if (! _infoGroups.equals(_existingGroups)) {
          throw new IllegalStateException("Migration didn't properly handle groups(ru.jalvaza.smm.domain.group.Group).\n"
                  + " Expected:\n" + _infoGroups + "\n"
                  + " Found:\n" + _existingGroups);
        }
      }
    }, "eee8bbea8c4f369c26205b1a9339177e", "e920a71f7607e090384154244a8c2b0b");
    final d.p.a.c_2.b.a builder = d.p.a.c_2.b.a(config.b);
    builder.a(config.c);
    builder.a(callback);
    final d.p.a.c_2.b configuration = builder.a();
    final d.p.a.c_2 _helper = config.a.a(configuration);
    return _helper;
  }

  @Override
  protected androidx.room.d_2 c() {
    // Names the same five tables that are created and dropped above. Keep the three lists in step.
    return new androidx.room.d_2(this, "filters","filterScoring","posts","local_user","groups");
  }

  /**
   * Доступ к таблице фильтрового скоринга
   *
   * @return Интерфейс доступа к таблице скоринговой модели
   */
  @Override
  public FilterScoringDao filterScoringDao() {
    // Double-checked locking. The unsynchronized read is the fast path once the DAO exists, and
    // the second check inside synchronized(this) ensures only one instance is created per database
    // object. The accessors below follow the same pattern.
    if (scoringDao != null) {
      return scoringDao;
    } else {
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

  @Override
  public SettingsDao settingsDao() {
    // Returns the LocalUserDaoImpl held in localUserDao, created once under the same locking as
    // the accessors above.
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
