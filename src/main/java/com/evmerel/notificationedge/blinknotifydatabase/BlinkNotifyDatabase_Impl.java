/*
 * Implements BlinkNotifyDatabase on Room's runtime. createOpenHelper builds a RoomOpenHelper
 * delegate that creates, drops, opens and validates the single blink_notify table, then hands it
 * to the configured SQLite helper factory. Room uses createInvalidationTracker to watch that table
 * for observers and clearAllTables to wipe it. blinkNotifyDao supplies one lazily built DAO shared
 * by all callers.
 */
package com.evmerel.notificationedge.blinknotifydatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import dao.BlinkNotifyDao;
import dao.BlinkNotifyDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BlinkNotifyDatabase_Impl extends BlinkNotifyDatabase {
  private volatile BlinkNotifyDao _blinkNotifyDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version that Room compares with the version stored in the database file
    // to decide whether a migration is needed.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column names, types and NOT NULL flags here must match onValidateSchema exactly; id
        // is the only nullable column and receives AUTOINCREMENT values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `blink_notify` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `packageName` TEXT NOT NULL, `icoColor` INTEGER NOT NULL, `defaultColor` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL, `icon` INTEGER NOT NULL, `isAppIconShow` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema hash that Room checks on later opens; it must equal the first hash
        // passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c71caa59243be1b713e98e49c5e03bef')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when Room falls back to a destructive migration; registered callbacks are told only
        // after the table has been dropped.
        _db.execSQL("DROP TABLE IF EXISTS `blink_notify`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database and invalidation tracker are set before user callbacks run, so a callback
        // that queries through Room already works.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsBlinkNotify = new HashMap<String, TableInfo.Column>(7);
        // The arguments are name, type, notNull, primary-key position (1 for id, 0 otherwise),
        // default value and origin; id is not NOT NULL, which matches its DDL.
        _columnsBlinkNotify.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlinkNotify.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlinkNotify.put("icoColor", new TableInfo.Column("icoColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlinkNotify.put("defaultColor", new TableInfo.Column("defaultColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlinkNotify.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlinkNotify.put("icon", new TableInfo.Column("icon", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlinkNotify.put("isAppIconShow", new TableInfo.Column("isAppIconShow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlinkNotify = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlinkNotify = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlinkNotify = new TableInfo("blink_notify", _columnsBlinkNotify, _foreignKeysBlinkNotify, _indicesBlinkNotify);
        final TableInfo _existingBlinkNotify = TableInfo.read(_db, "blink_notify");
        // Any difference from what is on disk, such as a missing isAppIconShow column, returns an
        // invalid result whose message lists both the expected and the found schema, and Room then
        // fails the open.
        if (!_infoBlinkNotify.equals(_existingBlinkNotify)) {
          return new RoomOpenHelper.ValidationResult(false, "blink_notify(com.evmerel.notificationedge.blinknotifydatabase.BlinkNotifyModel).\n"
                  + " Expected:\n" + _infoBlinkNotify + "\n"
                  + " Found:\n" + _existingBlinkNotify);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c71caa59243be1b713e98e49c5e03bef", "2beb6a07fe067b3884f5631ed5fd417b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only blink_notify is tracked, with no shadow or view tables, so observers are notified after
    // writes to that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "blink_notify");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the work below is blocking SQL.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `blink_notify`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, a full WAL checkpoint flushes it into the main file. VACUUM then
      // compacts the file, and it runs only outside a transaction because SQLite rejects VACUUM
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BlinkNotifyDao blinkNotifyDao() {
    // Uses double-checked lazy creation: the volatile field lets callers skip the lock once the
    // DAO exists, and the lock makes sure only one BlinkNotifyDao_Impl is created.
    if (_blinkNotifyDao != null) {
      return _blinkNotifyDao;
    } else {
      synchronized(this) {
        if(_blinkNotifyDao == null) {
          _blinkNotifyDao = new BlinkNotifyDao_Impl(this);
        }
        return _blinkNotifyDao;
      }
    }
  }
}
