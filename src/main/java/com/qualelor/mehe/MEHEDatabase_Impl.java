/*
 * Concrete Room database behind MEHEDatabase. Room's open helper calls createAllTables on a new
 * file, validateMigration after a migration, and onOpen every time the database opens;
 * dropAllTables serves destructive migration. The identity hash written to room_master_table is
 * compared on open so Room can detect a schema that no longer matches. DAOs are created lazily,
 * one per database, under a lock on this object, and clearAllTables empties both tables.
 */
package com.qualelor.mehe;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.qualelor.mehe.models.category.CategoryDao;
import com.qualelor.mehe.models.category.CategoryDao_Impl;
import com.qualelor.mehe.models.notification.NotificationDao;
import com.qualelor.mehe.models.notification.NotificationDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class MEHEDatabase_Impl extends MEHEDatabase {
  /**
   * volatile makes the double-checked lazy creation in notificationDao publish the finished object
   * to other threads.
   */
  private volatile NotificationDao _notificationDao;

  private volatile CategoryDao _categoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version given to the delegate matches @Database version 3, and the first hash passed
    // after the delegate must equal the one inserted in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted notification rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NOTIFICATIONS` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `TYPE` TEXT, `TITLE` TEXT, `BODY` TEXT, `DATE` INTEGER)");
        // Category ids come from the caller rather than being generated, and both flag columns
        // reject NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CATEGORIES` (`ID` INTEGER NOT NULL, `TITLE` TEXT, `DISPLAY` TEXT, `IS_NEWS` INTEGER NOT NULL, `IS_CHECKED` INTEGER NOT NULL, PRIMARY KEY(`ID`))");
        // The master table keeps one row under a fixed id, so INSERT OR REPLACE overwrites the
        // stored hash instead of adding rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9f7cc36e5c59a739313b98086c6ae481\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The master table is not dropped here; createAllTables rewrites its single row
        // afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `NOTIFICATIONS`");
        _db.execSQL("DROP TABLE IF EXISTS `CATEGORIES`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were added to the builder.
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set up before user callbacks run, so those
        // callbacks can already use the database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column holds name, type, not-null flag and primary key position; ID is not-null and
        // key position 1, matching the CREATE statement above.
        final HashMap<String, TableInfo.Column> _columnsNOTIFICATIONS = new HashMap<String, TableInfo.Column>(5);
        _columnsNOTIFICATIONS.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1));
        _columnsNOTIFICATIONS.put("TYPE", new TableInfo.Column("TYPE", "TEXT", false, 0));
        _columnsNOTIFICATIONS.put("TITLE", new TableInfo.Column("TITLE", "TEXT", false, 0));
        _columnsNOTIFICATIONS.put("BODY", new TableInfo.Column("BODY", "TEXT", false, 0));
        _columnsNOTIFICATIONS.put("DATE", new TableInfo.Column("DATE", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNOTIFICATIONS = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNOTIFICATIONS = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNOTIFICATIONS = new TableInfo("NOTIFICATIONS", _columnsNOTIFICATIONS, _foreignKeysNOTIFICATIONS, _indicesNOTIFICATIONS);
        final TableInfo _existingNOTIFICATIONS = TableInfo.read(_db, "NOTIFICATIONS");
        // Any difference in columns, types, nullability, keys or indices throws, which aborts
        // opening the database rather than running on a mismatched schema.
        if (! _infoNOTIFICATIONS.equals(_existingNOTIFICATIONS)) {
          throw new IllegalStateException("Migration didn't properly handle NOTIFICATIONS(com.qualelor.mehe.models.notification.Notification).\n"
                  + " Expected:\n" + _infoNOTIFICATIONS + "\n"
                  + " Found:\n" + _existingNOTIFICATIONS);
        }
        final HashMap<String, TableInfo.Column> _columnsCATEGORIES = new HashMap<String, TableInfo.Column>(5);
        _columnsCATEGORIES.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1));
        _columnsCATEGORIES.put("TITLE", new TableInfo.Column("TITLE", "TEXT", false, 0));
        _columnsCATEGORIES.put("DISPLAY", new TableInfo.Column("DISPLAY", "TEXT", false, 0));
        // IS_NEWS and IS_CHECKED must be not-null here because their CREATE statement declares
        // them NOT NULL; an existing table with nullable flags fails this check.
        _columnsCATEGORIES.put("IS_NEWS", new TableInfo.Column("IS_NEWS", "INTEGER", true, 0));
        _columnsCATEGORIES.put("IS_CHECKED", new TableInfo.Column("IS_CHECKED", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCATEGORIES = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCATEGORIES = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCATEGORIES = new TableInfo("CATEGORIES", _columnsCATEGORIES, _foreignKeysCATEGORIES, _indicesCATEGORIES);
        final TableInfo _existingCATEGORIES = TableInfo.read(_db, "CATEGORIES");
        if (! _infoCATEGORIES.equals(_existingCATEGORIES)) {
          throw new IllegalStateException("Migration didn't properly handle CATEGORIES(com.qualelor.mehe.models.category.Category).\n"
                  + " Expected:\n" + _infoCATEGORIES + "\n"
                  + " Found:\n" + _existingCATEGORIES);
        }
      }
    }, "9f7cc36e5c59a739313b98086c6ae481", "3ab54937e4a44236cc65529817b75e5c");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the factory in the configuration, so the SQLite backend is chosen by
    // the builder, not here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Writes to these two tables notify observers registered with the tracker.
    return new InvalidationTracker(this, "NOTIFICATIONS","CATEGORIES");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction, so the tables are emptied together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `NOTIFICATIONS`");
      _db.execSQL("DELETE FROM `CATEGORIES`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint after the transaction ends moves write-ahead log content into the main
      // file, and VACUUM runs only when no outer transaction is open, because SQLite refuses
      // VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public NotificationDao notificationDao() {
    // The unlocked read avoids taking the lock after the first creation; the second null check
    // under the lock stops two threads from each building a DAO.
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDao_Impl(this);
        }
        return _notificationDao;
      }
    }
  }

  @Override
  public CategoryDao categoryDao() {
    // Same double-checked creation as notificationDao, guarded by the same lock on this database.
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      synchronized(this) {
        if(_categoryDao == null) {
          _categoryDao = new CategoryDao_Impl(this);
        }
        return _categoryDao;
      }
    }
  }
}
