/*
 * Defines the SQLite schema of five tables for Room, plus the DAO objects that work on them.
 * createOpenHelper wraps a RoomOpenHelper delegate at schema version 14. Its callbacks build the
 * tables and store an identity hash, check each live table against the expected columns, and on
 * open connect the invalidation tracker and any registered callbacks. createInvalidationTracker
 * watches the same five table names for writes, and clearAllTables empties them in one
 * transaction. Each DAO accessor builds its object once under this database's monitor and caches
 * it in a volatile field, so later calls return the same instance.
 */
package com.priribex.meserhadash.data_base;

import app.data.dao.AlertMessageDao;
import app.data.dao.OfflineLocationDao;
import app.data.dao.SegmentDao;
import app.data.dao.SilentPushDao;

import app.constraint.SilentPushDaoImpl;

import app.binding.include.ButtonBarBinding;
import app.binding.include.OrefDaoImpl;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The raw HashSet values built in onValidateSchema are one source of the unchecked warnings
 * suppressed here.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OrefDatabase_Impl extends OrefDatabase {
  // Holds the OrefDaoImpl built with selector 2 that alertMessageDao() returns.
  public volatile OrefDaoImpl alertMessageDao;

  // Holds the OrefDaoImpl built with selector 3 that segmentDao() returns.
  public volatile OrefDaoImpl segmentDao;

  // Holds the instance that offlineLocationDao() returns.
  public volatile ButtonBarBinding offlineLocationDao;

  // Holds the instance that silentPushDao() returns.
  public volatile SilentPushDaoImpl silentPushDao;

  // The shadow-table and view maps are empty, so only the five named tables are observed. A table
  // created in createAllTables but left off this list would not notify observers when written.
  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Segment","SilentPushData","OfflineLocation","StreetsData","LocalizableDefinedMessagesRowData");
  }

  // The two strings passed after the delegate are the expected identity hash and the legacy hash.
  // RoomOpenHelper compares them with the stored row to decide whether the open file matches this
  // schema.
  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // 14 is the schema version. RoomOpenHelper compares it with the file's stored version to
    // choose between create, migrate and plain open.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(14) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS keeps an existing table and its rows when this runs again. Column types
        // and NOT NULL flags here must match the TableInfo columns in onValidateSchema, or
        // validation fails on the next open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Segment` (`area` TEXT, `id` TEXT NOT NULL, `isParent` INTEGER, `parent` TEXT, `name` TEXT, `sz` TEXT, `szSeconds` TEXT, `childs` TEXT, `centerX` TEXT, `centerY` TEXT, PRIMARY KEY(`id`))");
        // Only id and formatting are NOT NULL in this table; every other column accepts null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SilentPushData` (`areaName` TEXT, `desc` TEXT, `id` TEXT NOT NULL, `instance` TEXT, `isForYourLocation` TEXT, `segmentsId` TEXT, `threatId` TEXT, `time` TEXT, `title` TEXT, `type` TEXT, `read` INTEGER, `timeToProtectedSpace` TEXT, `formatting` TEXT NOT NULL, `buttonText` TEXT, `buttonUri` TEXT, `msgId` TEXT, `deliveryId` TEXT, `senderType` TEXT, `alertTitle` TEXT, `language` TEXT, PRIMARY KEY(`id`))");
        // Rows are keyed by the time text, so two rows with the same time string collide on the
        // primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OfflineLocation` (`time` TEXT NOT NULL, `latitude` REAL, `longitude` REAL, `radius` INTEGER, `type` TEXT, PRIMARY KEY(`time`))");
        // Id is an INTEGER key, unlike the TEXT keys of Segment and SilentPushData.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StreetsData` (`Id` INTEGER NOT NULL, `CityId` TEXT, `StreetName` TEXT, `STR_ARAB` TEXT, `STR_RUS` TEXT, `STR_ENG` TEXT, `ARAB_NAME` TEXT, `ENG_NAME` TEXT, `RUS_NAME` TEXT, `CityName` TEXT, PRIMARY KEY(`Id`))");
        // The key is the integer primaryKey column, while id is an ordinary nullable TEXT column,
        // so several rows may share one id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalizableDefinedMessagesRowData` (`primaryKey` INTEGER NOT NULL, `id` TEXT, `instance` TEXT, `language` TEXT, `title` TEXT, `desc` TEXT, `formatting` TEXT, `buttonURI` TEXT, `buttonText` TEXT, PRIMARY KEY(`primaryKey`))");
        // room_master_table is not among the tables in dropAllTables, so the identity row outlives
        // a drop.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one row. Its hash must equal the
        // first string passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '802af37e0e1a47cd66805c6fde824b92')");
      }

      // Drops only the five entity tables. When no migration path exists and destructive fallback
      // is allowed, Room calls this and then createAllTables, rebuilding the tables empty.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Segment`");
        _db.execSQL("DROP TABLE IF EXISTS `SilentPushData`");
        _db.execSQL("DROP TABLE IF EXISTS `OfflineLocation`");
        _db.execSQL("DROP TABLE IF EXISTS `StreetsData`");
        _db.execSQL("DROP TABLE IF EXISTS `LocalizableDefinedMessagesRowData`");
      }

      // Left empty: first-time setup is done entirely by createAllTables, which RoomOpenHelper
      // calls before this hook.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before internalInitInvalidationTracker and the callbacks so that
        // both see the opened database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        // mCallbacks is null when none were registered. Otherwise each callback runs in list order
        // with the same open database.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Drops Room's FTS content-sync triggers before migrations run.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks the five tables in creation order and returns at the first mismatch, so a failure
      // message names one table even if several differ. Only when all five match is true returned.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsSegment = new HashMap<String, TableInfo.Column>(10);
        // Column arguments are name, type affinity, not-null flag, position in the primary key (0
        // when not part of it), default value and origin.
        _columnsSegment.put("area", new TableInfo.Column("area", "TEXT", false, 0, null, 1));
        // id has not-null true and key position 1, matching `id` TEXT NOT NULL and PRIMARY
        // KEY(`id`) in createAllTables.
        _columnsSegment.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsSegment.put("isParent", new TableInfo.Column("isParent", "INTEGER", false, 0, null, 1));
        _columnsSegment.put("parent", new TableInfo.Column("parent", "TEXT", false, 0, null, 1));
        _columnsSegment.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsSegment.put("sz", new TableInfo.Column("sz", "TEXT", false, 0, null, 1));
        _columnsSegment.put("szSeconds", new TableInfo.Column("szSeconds", "TEXT", false, 0, null, 1));
        _columnsSegment.put("childs", new TableInfo.Column("childs", "TEXT", false, 0, null, 1));
        _columnsSegment.put("centerX", new TableInfo.Column("centerX", "TEXT", false, 0, null, 1));
        _columnsSegment.put("centerY", new TableInfo.Column("centerY", "TEXT", false, 0, null, 1));
        // No foreign keys or indices are expected for this table, so both sets stay empty.
        final HashSet _foreignKeysSegment = new HashSet(0);
        final HashSet _indicesSegment = new HashSet(0);
        final TableInfo _infoSegment = new TableInfo("Segment", _columnsSegment, _foreignKeysSegment, _indicesSegment);
        // TableInfo.read builds the same kind of description from the live database, so the equals
        // below compares the declared schema with the actual one.
        final TableInfo _existingSegment = TableInfo.read(_db, "Segment");
        if (! _infoSegment.equals(_existingSegment)) {
          // The message prints both descriptions side by side; RoomOpenHelper turns a false result
          // into an exception carrying this text.
          return new RoomOpenHelper.ValidationResult(false, "Segment(com.priribex.meserhadash.data.segments.Segment).\n"
                  + " Expected:\n" + _infoSegment + "\n"
                  + " Found:\n" + _existingSegment);
        }
        final HashMap<String, TableInfo.Column> _columnsSilentPushData = new HashMap<String, TableInfo.Column>(20);
        _columnsSilentPushData.put("areaName", new TableInfo.Column("areaName", "TEXT", false, 0, null, 1));
        _columnsSilentPushData.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
        _columnsSilentPushData.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsSilentPushData.put("instance", new TableInfo.Column("instance", "TEXT", false, 0, null, 1));
        _columnsSilentPushData.put("isForYourLocation", new TableInfo.Column("isForYourLocation", "TEXT", false, 0, null, 1));
        _columnsSilentPushData.put("segmentsId", new TableInfo.Column("segmentsId", "TEXT", false, 0, null, 1));
        _columnsSilentPushData.put("threatId", new TableInfo.Column("threatId", "TEXT", false, 0, null, 1));
        _columnsSilentPushData.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, 1));
        _columnsSilentPushData.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsSilentPushData.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsSilentPushData.put("read", new TableInfo.Column("read", "INTEGER", false, 0, null, 1));
        _columnsSilentPushData.put("timeToProtectedSpace", new TableInfo.Column("timeToProtectedSpace", "TEXT", false, 0, null, 1));
        // formatting is the one non-key column here with not-null true, mirroring its NOT NULL in
        // the CREATE statement.
        _columnsSilentPushData.put("formatting", new TableInfo.Column("formatting", "TEXT", true, 0, null, 1));
        _columnsSilentPushData.put("buttonText", new TableInfo.Column("buttonText", "TEXT", false, 0, null, 1));
        _columnsSilentPushData.put("buttonUri", new TableInfo.Column("buttonUri", "TEXT", false, 0, null, 1));
        _columnsSilentPushData.put("msgId", new TableInfo.Column("msgId", "TEXT", false, 0, null, 1));
        _columnsSilentPushData.put("deliveryId", new TableInfo.Column("deliveryId", "TEXT", false, 0, null, 1));
        _columnsSilentPushData.put("senderType", new TableInfo.Column("senderType", "TEXT", false, 0, null, 1));
        _columnsSilentPushData.put("alertTitle", new TableInfo.Column("alertTitle", "TEXT", false, 0, null, 1));
        _columnsSilentPushData.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysSilentPushData = new HashSet(0);
        final HashSet _indicesSilentPushData = new HashSet(0);
        final TableInfo _infoSilentPushData = new TableInfo("SilentPushData", _columnsSilentPushData, _foreignKeysSilentPushData, _indicesSilentPushData);
        final TableInfo _existingSilentPushData = TableInfo.read(_db, "SilentPushData");
        if (! _infoSilentPushData.equals(_existingSilentPushData)) {
          return new RoomOpenHelper.ValidationResult(false, "SilentPushData(com.priribex.meserhadash.data.silent_push.SilentPushData).\n"
                  + " Expected:\n" + _infoSilentPushData + "\n"
                  + " Found:\n" + _existingSilentPushData);
        }
        final HashMap<String, TableInfo.Column> _columnsOfflineLocation = new HashMap<String, TableInfo.Column>(5);
        // time is both not-null and key position 1, the only key column of OfflineLocation.
        _columnsOfflineLocation.put("time", new TableInfo.Column("time", "TEXT", true, 1, null, 1));
        // latitude and longitude use REAL affinity, so a TEXT column here would fail the
        // comparison.
        _columnsOfflineLocation.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, 1));
        _columnsOfflineLocation.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, 1));
        _columnsOfflineLocation.put("radius", new TableInfo.Column("radius", "INTEGER", false, 0, null, 1));
        _columnsOfflineLocation.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysOfflineLocation = new HashSet(0);
        final HashSet _indicesOfflineLocation = new HashSet(0);
        final TableInfo _infoOfflineLocation = new TableInfo("OfflineLocation", _columnsOfflineLocation, _foreignKeysOfflineLocation, _indicesOfflineLocation);
        final TableInfo _existingOfflineLocation = TableInfo.read(_db, "OfflineLocation");
        if (! _infoOfflineLocation.equals(_existingOfflineLocation)) {
          return new RoomOpenHelper.ValidationResult(false, "OfflineLocation(com.priribex.meserhadash.data.register_location.OfflineLocation).\n"
                  + " Expected:\n" + _infoOfflineLocation + "\n"
                  + " Found:\n" + _existingOfflineLocation);
        }
        final HashMap<String, TableInfo.Column> _columnsStreetsData = new HashMap<String, TableInfo.Column>(10);
        // Id is declared with INTEGER affinity and key position 1, matching PRIMARY KEY(`Id`).
        _columnsStreetsData.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, 1));
        _columnsStreetsData.put("CityId", new TableInfo.Column("CityId", "TEXT", false, 0, null, 1));
        _columnsStreetsData.put("StreetName", new TableInfo.Column("StreetName", "TEXT", false, 0, null, 1));
        _columnsStreetsData.put("STR_ARAB", new TableInfo.Column("STR_ARAB", "TEXT", false, 0, null, 1));
        _columnsStreetsData.put("STR_RUS", new TableInfo.Column("STR_RUS", "TEXT", false, 0, null, 1));
        _columnsStreetsData.put("STR_ENG", new TableInfo.Column("STR_ENG", "TEXT", false, 0, null, 1));
        _columnsStreetsData.put("ARAB_NAME", new TableInfo.Column("ARAB_NAME", "TEXT", false, 0, null, 1));
        _columnsStreetsData.put("ENG_NAME", new TableInfo.Column("ENG_NAME", "TEXT", false, 0, null, 1));
        _columnsStreetsData.put("RUS_NAME", new TableInfo.Column("RUS_NAME", "TEXT", false, 0, null, 1));
        _columnsStreetsData.put("CityName", new TableInfo.Column("CityName", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysStreetsData = new HashSet(0);
        final HashSet _indicesStreetsData = new HashSet(0);
        final TableInfo _infoStreetsData = new TableInfo("StreetsData", _columnsStreetsData, _foreignKeysStreetsData, _indicesStreetsData);
        final TableInfo _existingStreetsData = TableInfo.read(_db, "StreetsData");
        if (! _infoStreetsData.equals(_existingStreetsData)) {
          return new RoomOpenHelper.ValidationResult(false, "StreetsData(com.priribex.meserhadash.data.streets.StreetsData).\n"
                  + " Expected:\n" + _infoStreetsData + "\n"
                  + " Found:\n" + _existingStreetsData);
        }
        final HashMap<String, TableInfo.Column> _columnsLocalizableDefinedMessagesRowData = new HashMap<String, TableInfo.Column>(9);
        _columnsLocalizableDefinedMessagesRowData.put("primaryKey", new TableInfo.Column("primaryKey", "INTEGER", true, 1, null, 1));
        _columnsLocalizableDefinedMessagesRowData.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, 1));
        _columnsLocalizableDefinedMessagesRowData.put("instance", new TableInfo.Column("instance", "TEXT", false, 0, null, 1));
        _columnsLocalizableDefinedMessagesRowData.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
        _columnsLocalizableDefinedMessagesRowData.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsLocalizableDefinedMessagesRowData.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
        // formatting is nullable in this table, unlike the column of the same name in
        // SilentPushData.
        _columnsLocalizableDefinedMessagesRowData.put("formatting", new TableInfo.Column("formatting", "TEXT", false, 0, null, 1));
        _columnsLocalizableDefinedMessagesRowData.put("buttonURI", new TableInfo.Column("buttonURI", "TEXT", false, 0, null, 1));
        _columnsLocalizableDefinedMessagesRowData.put("buttonText", new TableInfo.Column("buttonText", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysLocalizableDefinedMessagesRowData = new HashSet(0);
        final HashSet _indicesLocalizableDefinedMessagesRowData = new HashSet(0);
        final TableInfo _infoLocalizableDefinedMessagesRowData = new TableInfo("LocalizableDefinedMessagesRowData", _columnsLocalizableDefinedMessagesRowData, _foreignKeysLocalizableDefinedMessagesRowData, _indicesLocalizableDefinedMessagesRowData);
        final TableInfo _existingLocalizableDefinedMessagesRowData = TableInfo.read(_db, "LocalizableDefinedMessagesRowData");
        if (! _infoLocalizableDefinedMessagesRowData.equals(_existingLocalizableDefinedMessagesRowData)) {
          return new RoomOpenHelper.ValidationResult(false, "LocalizableDefinedMessagesRowData(com.priribex.meserhadash.data.localizable_defined_alerts.LocalizableDefinedMessagesRowData).\n"
                  + " Expected:\n" + _infoLocalizableDefinedMessagesRowData + "\n"
                  + " Found:\n" + _existingLocalizableDefinedMessagesRowData);
        }
        // Reached only after all five tables compared equal.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "802af37e0e1a47cd66805c6fde824b92", "0350191ec8611a2f90cc18a577526c17");
    // The context check runs after the delegate is built but before the factory is called, so a
    // null context stops here with IllegalArgumentException.
    final Context _context = config.context;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // Combines the context, the database name from config.name and the RoomOpenHelper built above
    // as the callback. The factory's helper then invokes that callback on create, upgrade and
    // open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, config.name, _openHelper, false, false);
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Empties every entity table's rows but keeps the tables and room_master_table.
  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed in the configuration.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five DELETEs share one transaction, so on a failure partway through none of the
      // deletions is committed.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Segment`");
      _db.execSQL("DELETE FROM `SilentPushData`");
      _db.execSQL("DELETE FROM `OfflineLocation`");
      _db.execSQL("DELETE FROM `StreetsData`");
      _db.execSQL("DELETE FROM `LocalizableDefinedMessagesRowData`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even after an exception, so the transaction is always closed before the checkpoint
      // and VACUUM below.
      super.endTransaction();
      // A full WAL checkpoint writes the deleted pages back to the main file. The cursor is closed
      // at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open, for example when this is called from within one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // No auto-migrations are declared, so this list and the spec set below are both empty.
  @Override
  public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Maps each DAO type that the accessors below return to an empty list, meaning none of them
  // requires a type converter.
  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SegmentDao.class, Collections.emptyList());
    _typeConvertersMap.put(SilentPushDao.class, Collections.emptyList());
    _typeConvertersMap.put(AlertMessageDao.class, Collections.emptyList());
    _typeConvertersMap.put(OfflineLocationDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  // Double-checked locking: the unlocked read of the volatile field returns a cached DAO quickly,
  // and the second check inside the lock stops two threads from each building one.
  @Override
  public final AlertMessageDao alertMessageDao() {
    if (alertMessageDao != null) {
      return alertMessageDao;
    } else {
      // All four accessors lock the same monitor, so the first-time construction of different DAOs
      // happens one at a time.
      synchronized(this) {
        if(alertMessageDao == null) {
          // the int picks which DAO this shared implementation serves
          alertMessageDao = new OrefDaoImpl(this, 2);
        }
        return alertMessageDao;
      }
    }
  }

  // Same double-checked pattern, caching a ButtonBarBinding built with this database in
  // offlineLocationDao.
  @Override
  public final OfflineLocationDao offlineLocationDao() {
    if (offlineLocationDao != null) {
      return offlineLocationDao;
    } else {
      synchronized(this) {
        if(offlineLocationDao == null) {
          offlineLocationDao = new ButtonBarBinding(this);
        }
        return offlineLocationDao;
      }
    }
  }

  @Override
  public final SegmentDao segmentDao() {
    // The same double-checked pattern, cached in segmentDao with selector 3.
    if (segmentDao != null) {
      return segmentDao;
    } else {
      synchronized(this) {
        if(segmentDao == null) {
          segmentDao = new OrefDaoImpl(this, 3);
        }
        return segmentDao;
      }
    }
  }

  @Override
  public final SilentPushDao silentPushDao() {
    // The same double-checked pattern, cached in silentPushDao.
    if (silentPushDao != null) {
      return silentPushDao;
    } else {
      synchronized(this) {
        if(silentPushDao == null) {
          silentPushDao = new SilentPushDaoImpl(this);
        }
        return silentPushDao;
      }
    }
  }
}
