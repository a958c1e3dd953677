/*
 * Stores and loads waypoint records in the SQLite table waypoints through the Room persistence
 * library, mapping each of its 29 columns to a WayPointRoom getter on the way in and a setter on
 * the way out. The constructor builds four reusable statement helpers: an insert-or-replace
 * adapter, a delete-by-id adapter, an update-or-replace adapter and a shared delete-everything
 * statement. Each write method runs one of them inside its own database transaction, so a thrown
 * exception rolls that write back. The two read methods run a fixed SELECT, look up every column
 * index once, then walk the cursor to fill a WayPointRoom array sized from the row count. The
 * parameter positions in the write adapters and the column names in the read loops must stay in
 * step with the column lists written in the SQL text. Nullable values map to SQL NULL in both
 * directions, and the six Boolean flags are stored as 1 or 0.
 */
package com.tortavik.timesheet.datasource.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.tortavik.timesheet.datasource.room.model.WayPointRoom;

/**
 * The helper fields are held as raw adapter types and the anonymous subclasses bind WayPointRoom
 * values, so unchecked warnings are suppressed for the whole class rather than cast by cast.
 */
@SuppressWarnings("unchecked")
public class WayPointDao_Impl implements WayPointDao {
  /**
   * The one database that every adapter, shared statement and query in this class is built
   * against; each transaction below begins and ends on it.
   */
  private final RoomDatabase __db;

  /**
   * Reused for both the single and the varargs insert. Its SQL comes from createQuery and its
   * parameters come from bind, which must fill positions 1 to 29 in column order.
   */
  private final EntityInsertionAdapter __insertionAdapterOfWayPointRoom;

  /**
   * Deletes by matching only the id of the given entity; every other field of the entity is
   * ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfWayPointRoom;

  /**
   * Rewrites every column of the row whose id equals the entity's id, binding 30 parameters in
   * total.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfWayPointRoom;

  /**
   * A single prepared DELETE with no parameters, borrowed with acquire and handed back with
   * release on each call to deleteAllWayPoints.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllWayPoints;

  /**
   * Stores the database and builds the four statement helpers. No rows are read or written here;
   * all table access happens in the DAO methods that use these helpers.
   */
  public WayPointDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWayPointRoom = new EntityInsertionAdapter<WayPointRoom>(__db) {
      @Override
      public String createQuery() {
        // The order of this column list fixes what each question mark means: position 1 is id and
        // position 29 is platform. OR REPLACE means that when a new row would break a uniqueness
        // or primary-key constraint, SQLite deletes the conflicting row and inserts this one in
        // its place instead of failing.
        return "INSERT OR REPLACE INTO `waypoints`(`id`,`time`,`last_calibration_cancel_time`,`last_calibration_interval_time`,`abs_elevation_1s_ago`,`abs_elevation_10s_ago`,`abs_elevation`,`elevation_avg`,`pressure`,`first_floor_elevation_over_sea`,`relative_elevation`,`elevation_gps`,`lat`,`lng`,`date`,`barometer_sensor_accuracy`,`floor`,`reported_floor`,`battery_level`,`horizontal_accuracy`,`provider`,`type`,`user_ignore_project`,`user_ignore_floor`,`user_ignore_arrive`,`user_ignore_work_long_hours`,`user_ignore_long_break`,`was_started_from_location`,`platform`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WayPointRoom value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          // The id is written as a 64-bit value, while both read methods later read it back with
          // getInt into an Integer.
          stmt.bindLong(1, value.getId());
        }
        if (value.getTime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getTime());
        }
        if (value.getLastCalibrationCancelTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getLastCalibrationCancelTime());
        }
        if (value.getLastCalibrationIntervalTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getLastCalibrationIntervalTime());
        }
        if (value.getAbsElevation1sAgo() == null) {
          stmt.bindNull(5);
        } else {
          // Elevation, pressure and similar fractional values are bound as doubles here, but the
          // read loops load them back with getFloat, so they return at float precision.
          stmt.bindDouble(5, value.getAbsElevation1sAgo());
        }
        if (value.getAbsElevation10sAgo() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getAbsElevation10sAgo());
        }
        if (value.getAbsElevation() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getAbsElevation());
        }
        if (value.getElevationAvg() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getElevationAvg());
        }
        if (value.getPressure() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getPressure());
        }
        if (value.getFirstFloorElevation() == null) {
          stmt.bindNull(10);
        } else {
          // The getter and the column names differ here: getFirstFloorElevation fills
          // first_floor_elevation_over_sea, and in the next step getElevation fills
          // relative_elevation. Renaming either side must keep these pairs together.
          stmt.bindDouble(10, value.getFirstFloorElevation());
        }
        if (value.getElevation() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getElevation());
        }
        if (value.getElevation_gps() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getElevation_gps());
        }
        if (value.getLat() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getLat());
        }
        if (value.getLng() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getLng());
        }
        if (value.getDate() == null) {
          stmt.bindNull(15);
        } else {
          // The date is stored as text exactly as the entity holds it; nothing in this class
          // parses or formats it.
          stmt.bindString(15, value.getDate());
        }
        if (value.getSensorAccuracy() == null) {
          stmt.bindNull(16);
        } else {
          // getSensorAccuracy fills the barometer_sensor_accuracy column, which holds text.
          stmt.bindString(16, value.getSensorAccuracy());
        }
        if (value.getFloor() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getFloor());
        }
        if (value.getReportedFloor() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getReportedFloor());
        }
        if (value.getBatteryLevel() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindDouble(19, value.getBatteryLevel());
        }
        if (value.getHorizontalAccuracy() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.getHorizontalAccuracy());
        }
        if (value.getProvider() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getProvider());
        }
        if (value.getType() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getType());
        }
        // Boolean flags are turned into 1 for true and 0 for false before binding, and null stays
        // NULL. For example, getUserIgnoreProject returning true binds 1 at position 23. The same
        // three-way conversion repeats for the next five flags at positions 24 to 28.
        final Integer _tmp;
        if (value.getUserIgnoreProject() == null) {
          _tmp = null;
        } else {
          _tmp = value.getUserIgnoreProject() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp);
        }
        final Integer _tmp_1;
        if (value.getUserIgnoreFloor() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getUserIgnoreFloor() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getUserIgnoreArrive() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getUserIgnoreArrive() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, _tmp_2);
        }
        final Integer _tmp_3;
        if (value.getUserIgnoreWorkLongHours() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getUserIgnoreWorkLongHours() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, _tmp_3);
        }
        final Integer _tmp_4;
        if (value.getUserIgnoreLongBreak() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getUserIgnoreLongBreak() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, _tmp_4);
        }
        final Integer _tmp_5;
        if (value.getWasStartedFromLocation() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.getWasStartedFromLocation() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, _tmp_5);
        }
        if (value.getPlatform() == null) {
          stmt.bindNull(29);
        } else {
          // Platform is the last of the 29 parameters; adding a column means extending both the
          // SQL text and this sequence.
          stmt.bindString(29, value.getPlatform());
        }
      }
    };
    // The delete adapter binds a single parameter, the entity id, and removes any row carrying
    // that id.
    this.__deletionAdapterOfWayPointRoom = new EntityDeletionOrUpdateAdapter<WayPointRoom>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `waypoints` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WayPointRoom value) {
        // With a null id, the statement compares id = NULL. In SQL that comparison is never true,
        // so no row is deleted and no error is raised.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // The update adapter uses the same column order as the insert adapter, plus one extra id
    // parameter for the WHERE clause.
    this.__updateAdapterOfWayPointRoom = new EntityDeletionOrUpdateAdapter<WayPointRoom>(__db) {
      @Override
      public String createQuery() {
        // Thirty placeholders: positions 1 to 29 are the SET values in insert order, and position
        // 30 is the id in the WHERE clause. OR REPLACE means that if the new values collide with
        // another row on a unique constraint, that other row is deleted rather than the update
        // failing.
        return "UPDATE OR REPLACE `waypoints` SET `id` = ?,`time` = ?,`last_calibration_cancel_time` = ?,`last_calibration_interval_time` = ?,`abs_elevation_1s_ago` = ?,`abs_elevation_10s_ago` = ?,`abs_elevation` = ?,`elevation_avg` = ?,`pressure` = ?,`first_floor_elevation_over_sea` = ?,`relative_elevation` = ?,`elevation_gps` = ?,`lat` = ?,`lng` = ?,`date` = ?,`barometer_sensor_accuracy` = ?,`floor` = ?,`reported_floor` = ?,`battery_level` = ?,`horizontal_accuracy` = ?,`provider` = ?,`type` = ?,`user_ignore_project` = ?,`user_ignore_floor` = ?,`user_ignore_arrive` = ?,`user_ignore_work_long_hours` = ?,`user_ignore_long_break` = ?,`was_started_from_location` = ?,`platform` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WayPointRoom value) {
        // Positions 1 to 29 are bound exactly as in the insert adapter, so a change to one bind
        // sequence has to be mirrored in the other.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getTime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getTime());
        }
        if (value.getLastCalibrationCancelTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getLastCalibrationCancelTime());
        }
        if (value.getLastCalibrationIntervalTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getLastCalibrationIntervalTime());
        }
        if (value.getAbsElevation1sAgo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getAbsElevation1sAgo());
        }
        if (value.getAbsElevation10sAgo() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getAbsElevation10sAgo());
        }
        if (value.getAbsElevation() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getAbsElevation());
        }
        if (value.getElevationAvg() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getElevationAvg());
        }
        if (value.getPressure() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getPressure());
        }
        if (value.getFirstFloorElevation() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getFirstFloorElevation());
        }
        if (value.getElevation() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getElevation());
        }
        if (value.getElevation_gps() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getElevation_gps());
        }
        if (value.getLat() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getLat());
        }
        if (value.getLng() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getLng());
        }
        if (value.getDate() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDate());
        }
        if (value.getSensorAccuracy() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSensorAccuracy());
        }
        if (value.getFloor() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getFloor());
        }
        if (value.getReportedFloor() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getReportedFloor());
        }
        if (value.getBatteryLevel() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindDouble(19, value.getBatteryLevel());
        }
        if (value.getHorizontalAccuracy() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.getHorizontalAccuracy());
        }
        if (value.getProvider() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getProvider());
        }
        if (value.getType() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getType());
        }
        // Same Boolean mapping as on insert: true gives 1, false gives 0, and null gives NULL, for
        // positions 23 to 28.
        final Integer _tmp;
        if (value.getUserIgnoreProject() == null) {
          _tmp = null;
        } else {
          _tmp = value.getUserIgnoreProject() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp);
        }
        final Integer _tmp_1;
        if (value.getUserIgnoreFloor() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getUserIgnoreFloor() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getUserIgnoreArrive() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getUserIgnoreArrive() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, _tmp_2);
        }
        final Integer _tmp_3;
        if (value.getUserIgnoreWorkLongHours() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getUserIgnoreWorkLongHours() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, _tmp_3);
        }
        final Integer _tmp_4;
        if (value.getUserIgnoreLongBreak() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getUserIgnoreLongBreak() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, _tmp_4);
        }
        final Integer _tmp_5;
        if (value.getWasStartedFromLocation() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.getWasStartedFromLocation() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, _tmp_5);
        }
        if (value.getPlatform() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getPlatform());
        }
        // Position 30 selects the row to update. It uses the same id as position 1, so a matched
        // row keeps its id. An entity with no stored match, or with a null id, changes nothing,
        // and this adapter never inserts a new row.
        if (value.getId() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getId());
        }
      }
    };
    // Holds the fixed statement used by deleteAllWayPoints. It has no parameters, so nothing is
    // bound before it runs.
    this.__preparedStmtOfDeleteAllWayPoints = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in waypoints is removed.
        final String _query = "DELETE FROM waypoints";
        return _query;
      }
    };
  }

  /**
   * Inserts one waypoint inside its own transaction, replacing any row that conflicts with it, as
   * set by the insert adapter's OR REPLACE.
   */
  @Override
  public void insertWayPoint(WayPointRoom way_point) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfWayPointRoom.insert(way_point);
      // Marking the transaction successful is the last step inside the try. If insert throws, this
      // is skipped and the transaction ends without committing.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached; otherwise it rolls
      // back. It sits in finally so the transaction is closed on every path.
      __db.endTransaction();
    }
  }

  /**
   * Inserts all given waypoints inside one transaction, so either every row is written or, if any
   * insert throws, none are kept. Calling with no arguments opens and commits an empty
   * transaction.
   */
  @Override
  public void insertWayPoints(WayPointRoom... way_points) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfWayPointRoom.insert(way_points);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose id matches the entity's id. The affected-row count returned by handle is
   * discarded, so deleting a row that does not exist is silently a no-op.
   */
  @Override
  public void deleteWayPoint(WayPointRoom way_point) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfWayPointRoom.handle(way_point);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the stored row that has the same id with all fields of the entity. Like the delete,
   * it reports nothing back, so an id that matches no row leaves the table unchanged.
   */
  @Override
  public void updateWayPoint(WayPointRoom way_point) {
    __db.beginTransaction();
    try {
      __updateAdapterOfWayPointRoom.handle(way_point);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the waypoints table inside a transaction.
   */
  @Override
  public void deleteAllWayPoints() {
    // The shared statement is acquired before the transaction opens, and it is released after the
    // transaction ends, so it is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllWayPoints.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllWayPoints.release(_stmt);
    }
  }

  /**
   * Loads every row of waypoints into a new array. An empty table gives an array of length 0,
   * never null.
   */
  @Override
  public WayPointRoom[] getAllWayPoints() {
    // Without ORDER BY, SQL guarantees no row order, so callers should not rely on rows coming
    // back in id or time order.
    final String _sql = "SELECT * FROM waypoints";
    // The second argument is the number of bind parameters, which is zero because this query has
    // no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs directly on the database without an explicit transaction. The cursor must be
    // closed in the finally block below.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved once, before the loop, instead of once per row.
      // getColumnIndexOrThrow throws if a name is absent, which happens if these strings and the
      // table's column names drift apart.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfLastCalibrationCancelTime = _cursor.getColumnIndexOrThrow("last_calibration_cancel_time");
      final int _cursorIndexOfLastCalibrationIntervalTime = _cursor.getColumnIndexOrThrow("last_calibration_interval_time");
      final int _cursorIndexOfAbsElevation1sAgo = _cursor.getColumnIndexOrThrow("abs_elevation_1s_ago");
      final int _cursorIndexOfAbsElevation10sAgo = _cursor.getColumnIndexOrThrow("abs_elevation_10s_ago");
      final int _cursorIndexOfAbsElevation = _cursor.getColumnIndexOrThrow("abs_elevation");
      final int _cursorIndexOfElevationAvg = _cursor.getColumnIndexOrThrow("elevation_avg");
      final int _cursorIndexOfPressure = _cursor.getColumnIndexOrThrow("pressure");
      final int _cursorIndexOfFirstFloorElevation = _cursor.getColumnIndexOrThrow("first_floor_elevation_over_sea");
      final int _cursorIndexOfElevation = _cursor.getColumnIndexOrThrow("relative_elevation");
      final int _cursorIndexOfElevationGps = _cursor.getColumnIndexOrThrow("elevation_gps");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfSensorAccuracy = _cursor.getColumnIndexOrThrow("barometer_sensor_accuracy");
      final int _cursorIndexOfFloor = _cursor.getColumnIndexOrThrow("floor");
      final int _cursorIndexOfReportedFloor = _cursor.getColumnIndexOrThrow("reported_floor");
      final int _cursorIndexOfBatteryLevel = _cursor.getColumnIndexOrThrow("battery_level");
      final int _cursorIndexOfHorizontalAccuracy = _cursor.getColumnIndexOrThrow("horizontal_accuracy");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUserIgnoreProject = _cursor.getColumnIndexOrThrow("user_ignore_project");
      final int _cursorIndexOfUserIgnoreFloor = _cursor.getColumnIndexOrThrow("user_ignore_floor");
      final int _cursorIndexOfUserIgnoreArrive = _cursor.getColumnIndexOrThrow("user_ignore_arrive");
      final int _cursorIndexOfUserIgnoreWorkLongHours = _cursor.getColumnIndexOrThrow("user_ignore_work_long_hours");
      final int _cursorIndexOfUserIgnoreLongBreak = _cursor.getColumnIndexOrThrow("user_ignore_long_break");
      final int _cursorIndexOfWasStartedFromLocation = _cursor.getColumnIndexOrThrow("was_started_from_location");
      final int _cursorIndexOfPlatform = _cursor.getColumnIndexOrThrow("platform");
      // The array length equals the cursor's row count, so the loop below fills every slot exactly
      // once; _index runs from 0 to count minus 1.
      final WayPointRoom[] _result = new WayPointRoom[_cursor.getCount()];
      int _index = 0;
      // A fresh cursor sits before the first row, so moveToNext both advances to the next row and
      // ends the loop after the last one.
      while (_cursor.moveToNext()) {
        final WayPointRoom _item;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          // The id is read as a 32-bit int; a NULL id leaves the entity's id null.
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        // The entity is built empty and then filled field by field through setters, each using the
        // same NULL-to-null check before reading a primitive.
        _item = new WayPointRoom();
        _item.setId(_tmpId);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfTime);
        }
        _item.setTime(_tmp);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLastCalibrationCancelTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfLastCalibrationCancelTime);
        }
        _item.setLastCalibrationCancelTime(_tmp_1);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastCalibrationIntervalTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfLastCalibrationIntervalTime);
        }
        _item.setLastCalibrationIntervalTime(_tmp_2);
        final Float _tmp_3;
        if (_cursor.isNull(_cursorIndexOfAbsElevation1sAgo)) {
          _tmp_3 = null;
        } else {
          // The fractional sensor columns are read with getFloat to match the entity's Float
          // setters.
          _tmp_3 = _cursor.getFloat(_cursorIndexOfAbsElevation1sAgo);
        }
        _item.setAbsElevation1sAgo(_tmp_3);
        final Float _tmp_4;
        if (_cursor.isNull(_cursorIndexOfAbsElevation10sAgo)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getFloat(_cursorIndexOfAbsElevation10sAgo);
        }
        _item.setAbsElevation10sAgo(_tmp_4);
        final Float _tmp_5;
        if (_cursor.isNull(_cursorIndexOfAbsElevation)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getFloat(_cursorIndexOfAbsElevation);
        }
        _item.setAbsElevation(_tmp_5);
        final Float _tmp_6;
        if (_cursor.isNull(_cursorIndexOfElevationAvg)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getFloat(_cursorIndexOfElevationAvg);
        }
        _item.setElevationAvg(_tmp_6);
        final Float _tmp_7;
        if (_cursor.isNull(_cursorIndexOfPressure)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getFloat(_cursorIndexOfPressure);
        }
        _item.setPressure(_tmp_7);
        final Float _tmp_8;
        if (_cursor.isNull(_cursorIndexOfFirstFloorElevation)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getFloat(_cursorIndexOfFirstFloorElevation);
        }
        _item.setFirstFloorElevation(_tmp_8);
        final Float _tmp_9;
        if (_cursor.isNull(_cursorIndexOfElevation)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getFloat(_cursorIndexOfElevation);
        }
        _item.setElevation(_tmp_9);
        final Double _tmp_10;
        if (_cursor.isNull(_cursorIndexOfElevationGps)) {
          _tmp_10 = null;
        } else {
          // GPS elevation, latitude and longitude are read as doubles, unlike the other fractional
          // columns, which are read as floats.
          _tmp_10 = _cursor.getDouble(_cursorIndexOfElevationGps);
        }
        _item.setElevation_gps(_tmp_10);
        final Double _tmp_11;
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getDouble(_cursorIndexOfLat);
        }
        _item.setLat(_tmp_11);
        final Double _tmp_12;
        if (_cursor.isNull(_cursorIndexOfLng)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getDouble(_cursorIndexOfLng);
        }
        _item.setLng(_tmp_12);
        final String _tmp_13;
        // Text columns skip the isNull check because Cursor.getString returns null for a NULL
        // value, so the setter receives null directly.
        _tmp_13 = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmp_13);
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfSensorAccuracy);
        _item.setSensorAccuracy(_tmp_14);
        final Integer _tmp_15;
        if (_cursor.isNull(_cursorIndexOfFloor)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getInt(_cursorIndexOfFloor);
        }
        _item.setFloor(_tmp_15);
        final Integer _tmp_16;
        if (_cursor.isNull(_cursorIndexOfReportedFloor)) {
          _tmp_16 = null;
        } else {
          _tmp_16 = _cursor.getInt(_cursorIndexOfReportedFloor);
        }
        _item.setReportedFloor(_tmp_16);
        final Float _tmp_17;
        if (_cursor.isNull(_cursorIndexOfBatteryLevel)) {
          _tmp_17 = null;
        } else {
          _tmp_17 = _cursor.getFloat(_cursorIndexOfBatteryLevel);
        }
        _item.setBatteryLevel(_tmp_17);
        final Float _tmp_18;
        if (_cursor.isNull(_cursorIndexOfHorizontalAccuracy)) {
          _tmp_18 = null;
        } else {
          _tmp_18 = _cursor.getFloat(_cursorIndexOfHorizontalAccuracy);
        }
        _item.setHorizontalAccuracy(_tmp_18);
        final String _tmp_19;
        _tmp_19 = _cursor.getString(_cursorIndexOfProvider);
        _item.setProvider(_tmp_19);
        final String _tmp_20;
        _tmp_20 = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmp_20);
        final Boolean _tmp_21;
        final Integer _tmp_22;
        if (_cursor.isNull(_cursorIndexOfUserIgnoreProject)) {
          _tmp_22 = null;
        } else {
          _tmp_22 = _cursor.getInt(_cursorIndexOfUserIgnoreProject);
        }
        if (_tmp_22 == null) {
          _tmp_21 = null;
        } else {
          // Any nonzero stored value reads as true. For example, 1 or 2 give true, 0 gives false,
          // and NULL gives null. The same pattern repeats for the other five flag columns.
          _tmp_21 = _tmp_22 != 0;
        }
        _item.setUserIgnoreProject(_tmp_21);
        final Boolean _tmp_23;
        final Integer _tmp_24;
        if (_cursor.isNull(_cursorIndexOfUserIgnoreFloor)) {
          _tmp_24 = null;
        } else {
          _tmp_24 = _cursor.getInt(_cursorIndexOfUserIgnoreFloor);
        }
        if (_tmp_24 == null) {
          _tmp_23 = null;
        } else {
          _tmp_23 = _tmp_24 != 0;
        }
        _item.setUserIgnoreFloor(_tmp_23);
        final Boolean _tmp_25;
        final Integer _tmp_26;
        if (_cursor.isNull(_cursorIndexOfUserIgnoreArrive)) {
          _tmp_26 = null;
        } else {
          _tmp_26 = _cursor.getInt(_cursorIndexOfUserIgnoreArrive);
        }
        if (_tmp_26 == null) {
          _tmp_25 = null;
        } else {
          _tmp_25 = _tmp_26 != 0;
        }
        _item.setUserIgnoreArrive(_tmp_25);
        final Boolean _tmp_27;
        final Integer _tmp_28;
        if (_cursor.isNull(_cursorIndexOfUserIgnoreWorkLongHours)) {
          _tmp_28 = null;
        } else {
          _tmp_28 = _cursor.getInt(_cursorIndexOfUserIgnoreWorkLongHours);
        }
        if (_tmp_28 == null) {
          _tmp_27 = null;
        } else {
          _tmp_27 = _tmp_28 != 0;
        }
        _item.setUserIgnoreWorkLongHours(_tmp_27);
        final Boolean _tmp_29;
        final Integer _tmp_30;
        if (_cursor.isNull(_cursorIndexOfUserIgnoreLongBreak)) {
          _tmp_30 = null;
        } else {
          _tmp_30 = _cursor.getInt(_cursorIndexOfUserIgnoreLongBreak);
        }
        if (_tmp_30 == null) {
          _tmp_29 = null;
        } else {
          _tmp_29 = _tmp_30 != 0;
        }
        _item.setUserIgnoreLongBreak(_tmp_29);
        final Boolean _tmp_31;
        final Integer _tmp_32;
        if (_cursor.isNull(_cursorIndexOfWasStartedFromLocation)) {
          _tmp_32 = null;
        } else {
          _tmp_32 = _cursor.getInt(_cursorIndexOfWasStartedFromLocation);
        }
        if (_tmp_32 == null) {
          _tmp_31 = null;
        } else {
          _tmp_31 = _tmp_32 != 0;
        }
        _item.setWasStartedFromLocation(_tmp_31);
        final String _tmp_33;
        _tmp_33 = _cursor.getString(_cursorIndexOfPlatform);
        _item.setPlatform(_tmp_33);
        // Rows are placed in the array in cursor order.
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      // The cursor is closed first and the query object released second, in finally, so both
      // happen even when a column lookup or a setter throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The inner query keeps the ten highest ids, and the outer query puts them back in ascending
   * order. For example, with ids 1 to 25 stored, the inner query yields 25 down to 16 and the
   * result is 16, 17, up to 25. With only 4 rows stored, all 4 come back in ascending order; an
   * empty table gives an empty array.
   */
  @Override
  public WayPointRoom[] getLastWayPoints() {
    // Returns at most 10 rows: those with the highest ids, in ascending id order.
    final String _sql = "SELECT * FROM (SELECT * FROM waypoints ORDER BY id DESC limit 10) ORDER BY id";
    // The query has no placeholders, so the bind count is zero.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The column-to-setter mapping from here to the end of the loop repeats the one in
      // getAllWayPoints, so a column change must be made in both methods to keep them in step.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfLastCalibrationCancelTime = _cursor.getColumnIndexOrThrow("last_calibration_cancel_time");
      final int _cursorIndexOfLastCalibrationIntervalTime = _cursor.getColumnIndexOrThrow("last_calibration_interval_time");
      final int _cursorIndexOfAbsElevation1sAgo = _cursor.getColumnIndexOrThrow("abs_elevation_1s_ago");
      final int _cursorIndexOfAbsElevation10sAgo = _cursor.getColumnIndexOrThrow("abs_elevation_10s_ago");
      final int _cursorIndexOfAbsElevation = _cursor.getColumnIndexOrThrow("abs_elevation");
      final int _cursorIndexOfElevationAvg = _cursor.getColumnIndexOrThrow("elevation_avg");
      final int _cursorIndexOfPressure = _cursor.getColumnIndexOrThrow("pressure");
      final int _cursorIndexOfFirstFloorElevation = _cursor.getColumnIndexOrThrow("first_floor_elevation_over_sea");
      final int _cursorIndexOfElevation = _cursor.getColumnIndexOrThrow("relative_elevation");
      final int _cursorIndexOfElevationGps = _cursor.getColumnIndexOrThrow("elevation_gps");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfSensorAccuracy = _cursor.getColumnIndexOrThrow("barometer_sensor_accuracy");
      final int _cursorIndexOfFloor = _cursor.getColumnIndexOrThrow("floor");
      final int _cursorIndexOfReportedFloor = _cursor.getColumnIndexOrThrow("reported_floor");
      final int _cursorIndexOfBatteryLevel = _cursor.getColumnIndexOrThrow("battery_level");
      final int _cursorIndexOfHorizontalAccuracy = _cursor.getColumnIndexOrThrow("horizontal_accuracy");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUserIgnoreProject = _cursor.getColumnIndexOrThrow("user_ignore_project");
      final int _cursorIndexOfUserIgnoreFloor = _cursor.getColumnIndexOrThrow("user_ignore_floor");
      final int _cursorIndexOfUserIgnoreArrive = _cursor.getColumnIndexOrThrow("user_ignore_arrive");
      final int _cursorIndexOfUserIgnoreWorkLongHours = _cursor.getColumnIndexOrThrow("user_ignore_work_long_hours");
      final int _cursorIndexOfUserIgnoreLongBreak = _cursor.getColumnIndexOrThrow("user_ignore_long_break");
      final int _cursorIndexOfWasStartedFromLocation = _cursor.getColumnIndexOrThrow("was_started_from_location");
      final int _cursorIndexOfPlatform = _cursor.getColumnIndexOrThrow("platform");
      // The array is sized from the cursor, which holds at most ten rows here because of the
      // LIMIT.
      final WayPointRoom[] _result = new WayPointRoom[_cursor.getCount()];
      int _index = 0;
      while (_cursor.moveToNext()) {
        final WayPointRoom _item;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          // As in getAllWayPoints, the id is read as an int, and a NULL id stays null.
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item = new WayPointRoom();
        _item.setId(_tmpId);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfTime);
        }
        _item.setTime(_tmp);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLastCalibrationCancelTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfLastCalibrationCancelTime);
        }
        _item.setLastCalibrationCancelTime(_tmp_1);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastCalibrationIntervalTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfLastCalibrationIntervalTime);
        }
        _item.setLastCalibrationIntervalTime(_tmp_2);
        final Float _tmp_3;
        if (_cursor.isNull(_cursorIndexOfAbsElevation1sAgo)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getFloat(_cursorIndexOfAbsElevation1sAgo);
        }
        _item.setAbsElevation1sAgo(_tmp_3);
        final Float _tmp_4;
        if (_cursor.isNull(_cursorIndexOfAbsElevation10sAgo)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getFloat(_cursorIndexOfAbsElevation10sAgo);
        }
        _item.setAbsElevation10sAgo(_tmp_4);
        final Float _tmp_5;
        if (_cursor.isNull(_cursorIndexOfAbsElevation)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getFloat(_cursorIndexOfAbsElevation);
        }
        _item.setAbsElevation(_tmp_5);
        final Float _tmp_6;
        if (_cursor.isNull(_cursorIndexOfElevationAvg)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getFloat(_cursorIndexOfElevationAvg);
        }
        _item.setElevationAvg(_tmp_6);
        final Float _tmp_7;
        if (_cursor.isNull(_cursorIndexOfPressure)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getFloat(_cursorIndexOfPressure);
        }
        _item.setPressure(_tmp_7);
        final Float _tmp_8;
        if (_cursor.isNull(_cursorIndexOfFirstFloorElevation)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getFloat(_cursorIndexOfFirstFloorElevation);
        }
        _item.setFirstFloorElevation(_tmp_8);
        final Float _tmp_9;
        if (_cursor.isNull(_cursorIndexOfElevation)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getFloat(_cursorIndexOfElevation);
        }
        _item.setElevation(_tmp_9);
        final Double _tmp_10;
        if (_cursor.isNull(_cursorIndexOfElevationGps)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getDouble(_cursorIndexOfElevationGps);
        }
        _item.setElevation_gps(_tmp_10);
        final Double _tmp_11;
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getDouble(_cursorIndexOfLat);
        }
        _item.setLat(_tmp_11);
        final Double _tmp_12;
        if (_cursor.isNull(_cursorIndexOfLng)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getDouble(_cursorIndexOfLng);
        }
        _item.setLng(_tmp_12);
        final String _tmp_13;
        // Text columns again rely on getString returning null for NULL, so they have no separate
        // null check.
        _tmp_13 = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmp_13);
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfSensorAccuracy);
        _item.setSensorAccuracy(_tmp_14);
        final Integer _tmp_15;
        if (_cursor.isNull(_cursorIndexOfFloor)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getInt(_cursorIndexOfFloor);
        }
        _item.setFloor(_tmp_15);
        final Integer _tmp_16;
        if (_cursor.isNull(_cursorIndexOfReportedFloor)) {
          _tmp_16 = null;
        } else {
          _tmp_16 = _cursor.getInt(_cursorIndexOfReportedFloor);
        }
        _item.setReportedFloor(_tmp_16);
        final Float _tmp_17;
        if (_cursor.isNull(_cursorIndexOfBatteryLevel)) {
          _tmp_17 = null;
        } else {
          _tmp_17 = _cursor.getFloat(_cursorIndexOfBatteryLevel);
        }
        _item.setBatteryLevel(_tmp_17);
        final Float _tmp_18;
        if (_cursor.isNull(_cursorIndexOfHorizontalAccuracy)) {
          _tmp_18 = null;
        } else {
          _tmp_18 = _cursor.getFloat(_cursorIndexOfHorizontalAccuracy);
        }
        _item.setHorizontalAccuracy(_tmp_18);
        final String _tmp_19;
        _tmp_19 = _cursor.getString(_cursorIndexOfProvider);
        _item.setProvider(_tmp_19);
        final String _tmp_20;
        _tmp_20 = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmp_20);
        final Boolean _tmp_21;
        final Integer _tmp_22;
        if (_cursor.isNull(_cursorIndexOfUserIgnoreProject)) {
          _tmp_22 = null;
        } else {
          _tmp_22 = _cursor.getInt(_cursorIndexOfUserIgnoreProject);
        }
        if (_tmp_22 == null) {
          _tmp_21 = null;
        } else {
          // Nonzero becomes true, 0 becomes false, and NULL stays null, the same as in
          // getAllWayPoints.
          _tmp_21 = _tmp_22 != 0;
        }
        _item.setUserIgnoreProject(_tmp_21);
        final Boolean _tmp_23;
        final Integer _tmp_24;
        if (_cursor.isNull(_cursorIndexOfUserIgnoreFloor)) {
          _tmp_24 = null;
        } else {
          _tmp_24 = _cursor.getInt(_cursorIndexOfUserIgnoreFloor);
        }
        if (_tmp_24 == null) {
          _tmp_23 = null;
        } else {
          _tmp_23 = _tmp_24 != 0;
        }
        _item.setUserIgnoreFloor(_tmp_23);
        final Boolean _tmp_25;
        final Integer _tmp_26;
        if (_cursor.isNull(_cursorIndexOfUserIgnoreArrive)) {
          _tmp_26 = null;
        } else {
          _tmp_26 = _cursor.getInt(_cursorIndexOfUserIgnoreArrive);
        }
        if (_tmp_26 == null) {
          _tmp_25 = null;
        } else {
          _tmp_25 = _tmp_26 != 0;
        }
        _item.setUserIgnoreArrive(_tmp_25);
        final Boolean _tmp_27;
        final Integer _tmp_28;
        if (_cursor.isNull(_cursorIndexOfUserIgnoreWorkLongHours)) {
          _tmp_28 = null;
        } else {
          _tmp_28 = _cursor.getInt(_cursorIndexOfUserIgnoreWorkLongHours);
        }
        if (_tmp_28 == null) {
          _tmp_27 = null;
        } else {
          _tmp_27 = _tmp_28 != 0;
        }
        _item.setUserIgnoreWorkLongHours(_tmp_27);
        final Boolean _tmp_29;
        final Integer _tmp_30;
        if (_cursor.isNull(_cursorIndexOfUserIgnoreLongBreak)) {
          _tmp_30 = null;
        } else {
          _tmp_30 = _cursor.getInt(_cursorIndexOfUserIgnoreLongBreak);
        }
        if (_tmp_30 == null) {
          _tmp_29 = null;
        } else {
          _tmp_29 = _tmp_30 != 0;
        }
        _item.setUserIgnoreLongBreak(_tmp_29);
        final Boolean _tmp_31;
        final Integer _tmp_32;
        if (_cursor.isNull(_cursorIndexOfWasStartedFromLocation)) {
          _tmp_32 = null;
        } else {
          _tmp_32 = _cursor.getInt(_cursorIndexOfWasStartedFromLocation);
        }
        if (_tmp_32 == null) {
          _tmp_31 = null;
        } else {
          _tmp_31 = _tmp_32 != 0;
        }
        _item.setWasStartedFromLocation(_tmp_31);
        final String _tmp_33;
        _tmp_33 = _cursor.getString(_cursorIndexOfPlatform);
        _item.setPlatform(_tmp_33);
        // Slots fill in ascending id order because of the outer ORDER BY id.
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      // Cleanup mirrors getAllWayPoints: the cursor is closed, then the query object is released,
      // on every exit path.
      _cursor.close();
      _statement.release();
    }
  }
}
