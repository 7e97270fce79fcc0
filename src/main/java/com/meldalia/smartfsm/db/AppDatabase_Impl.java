/*
 * Room implementation of AppDatabase. It builds the SQLite open helper whose callback creates,
 * drops, validates and opens the newtask schema at version 2, and it tracks changes to newtask. It
 * also clears all rows on request and lazily creates one shared NewAgentTaskDao. Room calls
 * createAllTables on a fresh file, validateMigration after migrations, and onOpen on every open.
 * The identity hash written into room_master_table is compared on open with the hash passed to
 * RoomOpenHelper, so the two must match.
 */
package com.meldalia.smartfsm.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile so the double-checked lazy init in newAgentTaskDao publishes a fully built DAO to
   * other threads.
   */
  private volatile NewAgentTaskDao _newAgentTaskDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version compared with the stored database version to decide between
    // creating and migrating.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is the only NOT NULL column and the primary key, so a REPLACE insert with an existing
        // id overwrites that row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `newtask` (`customerMsisdn` TEXT, `customerName` TEXT, `customerCircle` TEXT, `vipUser` TEXT, `assignedAgentCode` TEXT, `eventName` TEXT, `eventTargetDate` TEXT, `eventDescription` TEXT, `callStatus` TEXT, `email` TEXT, `alternateNumber` TEXT, `id` TEXT NOT NULL, `colorCode` TEXT, `callStatusNew` TEXT, `salutation` TEXT, `callDateTime` TEXT, `callDuration` TEXT, `callPicked` TEXT, `callDisconnected` TEXT, `address` TEXT, `timeToCall` TEXT, `mobileNumber1` TEXT, `mobileNumber2` TEXT, `callBackStatus` TEXT, `callBackSubStatus` TEXT, `callBackDateTime` TEXT, `callBySim1` TEXT, `callBySim2` TEXT, `comments` TEXT, `creationDate` TEXT, `modificationDate` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the schema identity hash that Room checks against the expected hash each
        // time the database opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8a736793950f5467f77fcaecf99b5420')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used when Room drops and recreates the schema, such as during a destructive migration
        // fallback.
        _db.execSQL("DROP TABLE IF EXISTS `newtask`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds callbacks registered on the database builder and is null when none were
        // added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before the invalidation tracker is initialised, so the tracker
        // and the DAOs use this open connection.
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
        // Removes any full-text-search sync triggers before migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Rebuilds the expected newtask shape: 31 TEXT columns, all nullable except id, which is
        // primary-key column 1.
        final HashMap<String, TableInfo.Column> _columnsNewtask = new HashMap<String, TableInfo.Column>(31);
        _columnsNewtask.put("customerMsisdn", new TableInfo.Column("customerMsisdn", "TEXT", false, 0));
        _columnsNewtask.put("customerName", new TableInfo.Column("customerName", "TEXT", false, 0));
        _columnsNewtask.put("customerCircle", new TableInfo.Column("customerCircle", "TEXT", false, 0));
        _columnsNewtask.put("vipUser", new TableInfo.Column("vipUser", "TEXT", false, 0));
        _columnsNewtask.put("assignedAgentCode", new TableInfo.Column("assignedAgentCode", "TEXT", false, 0));
        _columnsNewtask.put("eventName", new TableInfo.Column("eventName", "TEXT", false, 0));
        _columnsNewtask.put("eventTargetDate", new TableInfo.Column("eventTargetDate", "TEXT", false, 0));
        _columnsNewtask.put("eventDescription", new TableInfo.Column("eventDescription", "TEXT", false, 0));
        _columnsNewtask.put("callStatus", new TableInfo.Column("callStatus", "TEXT", false, 0));
        _columnsNewtask.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsNewtask.put("alternateNumber", new TableInfo.Column("alternateNumber", "TEXT", false, 0));
        _columnsNewtask.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsNewtask.put("colorCode", new TableInfo.Column("colorCode", "TEXT", false, 0));
        _columnsNewtask.put("callStatusNew", new TableInfo.Column("callStatusNew", "TEXT", false, 0));
        _columnsNewtask.put("salutation", new TableInfo.Column("salutation", "TEXT", false, 0));
        _columnsNewtask.put("callDateTime", new TableInfo.Column("callDateTime", "TEXT", false, 0));
        _columnsNewtask.put("callDuration", new TableInfo.Column("callDuration", "TEXT", false, 0));
        _columnsNewtask.put("callPicked", new TableInfo.Column("callPicked", "TEXT", false, 0));
        _columnsNewtask.put("callDisconnected", new TableInfo.Column("callDisconnected", "TEXT", false, 0));
        _columnsNewtask.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        _columnsNewtask.put("timeToCall", new TableInfo.Column("timeToCall", "TEXT", false, 0));
        _columnsNewtask.put("mobileNumber1", new TableInfo.Column("mobileNumber1", "TEXT", false, 0));
        _columnsNewtask.put("mobileNumber2", new TableInfo.Column("mobileNumber2", "TEXT", false, 0));
        _columnsNewtask.put("callBackStatus", new TableInfo.Column("callBackStatus", "TEXT", false, 0));
        _columnsNewtask.put("callBackSubStatus", new TableInfo.Column("callBackSubStatus", "TEXT", false, 0));
        _columnsNewtask.put("callBackDateTime", new TableInfo.Column("callBackDateTime", "TEXT", false, 0));
        _columnsNewtask.put("callBySim1", new TableInfo.Column("callBySim1", "TEXT", false, 0));
        _columnsNewtask.put("callBySim2", new TableInfo.Column("callBySim2", "TEXT", false, 0));
        _columnsNewtask.put("comments", new TableInfo.Column("comments", "TEXT", false, 0));
        _columnsNewtask.put("creationDate", new TableInfo.Column("creationDate", "TEXT", false, 0));
        _columnsNewtask.put("modificationDate", new TableInfo.Column("modificationDate", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewtask = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewtask = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewtask = new TableInfo("newtask", _columnsNewtask, _foreignKeysNewtask, _indicesNewtask);
        // Reads the actual table; any difference in columns, types, nullability, keys or indices
        // throws, with both shapes printed in the message.
        final TableInfo _existingNewtask = TableInfo.read(_db, "newtask");
        if (! _infoNewtask.equals(_existingNewtask)) {
          throw new IllegalStateException("Migration didn't properly handle newtask(com.meldalia.smartfsm.pojo.AgentTaskResponseNew).\n"
                  + " Expected:\n" + _infoNewtask + "\n"
                  + " Found:\n" + _existingNewtask);
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "8a736793950f5467f77fcaecf99b5420", "af28eff8fb5a4520186b6e58695e7cc2");
    // The helper opens the file named in the builder configuration with the callback above, using
    // the factory chosen on the builder.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // With no shadow tables or views, only newtask is tracked for change notifications.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "newtask");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete, checkpoint and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `newtask`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends so deleted pages are flushed from the
      // write-ahead log; VACUUM is skipped while an outer transaction is open, since SQLite
      // rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public NewAgentTaskDao newAgentTaskDao() {
    // Fast path without locking; the synchronized re-check stops two threads from each creating a
    // NewAgentTaskDao_Impl.
    if (_newAgentTaskDao != null) {
      return _newAgentTaskDao;
    } else {
      synchronized(this) {
        if(_newAgentTaskDao == null) {
          _newAgentTaskDao = new NewAgentTaskDao_Impl(this);
        }
        return _newAgentTaskDao;
      }
    }
  }
}
