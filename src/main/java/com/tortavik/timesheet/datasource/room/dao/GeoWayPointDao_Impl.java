/*
 * Implements GeoWayPointDao over a Room database, storing GeoWayPointRoom objects in the 29-column
 * geowaypoints table. The constructor builds four statement holders on the shared database handle,
 * and they are reused on every call: insert-or-replace, delete by id, update by id, and delete
 * all. Each write method wraps its holder in a begin, mark-successful, end transaction. The two
 * read methods run a SELECT, find column positions by name, and copy each row into a new
 * GeoWayPointRoom, turning SQL NULL into Java null and 0/1 integers into Boolean flags. Write
 * binding and read decoding use the same column mapping, so they must change together.
 */
package com.tortavik.timesheet.datasource.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.tortavik.timesheet.datasource.room.model.GeoWayPointRoom;

/**
 * The adapter fields below are declared with raw types, so calling them with a GeoWayPointRoom
 * makes unchecked conversions; this annotation silences those warnings for the whole class.
 */
@SuppressWarnings("unchecked")
public class GeoWayPointDao_Impl implements GeoWayPointDao {
  /**
   * Database handle passed in by the caller. Every adapter, the shared statement and both queries
   * run against it, and every transaction here is begun and ended on it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and the binder that copies all 29 entity properties into
   * it; used by both insert methods.
   */
  private final EntityInsertionAdapter __insertionAdapterOfGeoWayPointRoom;

  /**
   * Holds the DELETE-by-id statement. Only the entity's id is bound, so every other property of
   * the passed object is ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfGeoWayPointRoom;

  /**
   * Holds the UPDATE OR REPLACE statement that rewrites all 29 columns of the row whose id matches
   * the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfGeoWayPointRoom;

  /**
   * Statement holder for emptying the whole table. It takes no parameters, so it is acquired,
   * executed and released with nothing bound.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllWayPoints;

  /**
   * Only builds the statement holders; no SQL is executed in the constructor. The same handle is
   * passed to every holder so that they take part in the transactions the DAO methods open on it.
   */
  public GeoWayPointDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insertion adapter pairs the SQL text with a binder. Placeholder N in createQuery
    // receives whatever bind writes at index N, so the column list and the bind indexes must stay
    // in the same order.
    this.__insertionAdapterOfGeoWayPointRoom = new EntityInsertionAdapter<GeoWayPointRoom>(__db) {
      @Override
      public String createQuery() {
        // Lists 29 columns with 29 placeholders. INSERT OR REPLACE is SQLite conflict handling: if
        // the new row breaks a uniqueness constraint, such as a repeated id, the existing row is
        // removed and the new one is written in its place, so inserting an existing id overwrites
        // it and does not fail.
        return "INSERT OR REPLACE INTO `geowaypoints`(`id`,`time`,`last_calibration_cancel_time`,`last_calibration_interval_time`,`abs_elevation_1s_ago`,`abs_elevation_10s_ago`,`abs_elevation`,`elevation_avg`,`pressure`,`first_floor_elevation_over_sea`,`relative_elevation`,`elevation_gps`,`lat`,`lng`,`date`,`barometer_sensor_accuracy`,`floor`,`reported_floor`,`battery_level`,`horizontal_accuracy`,`provider`,`type`,`user_ignore_project`,`user_ignore_floor`,`user_ignore_arrive`,`user_ignore_work_long_hours`,`user_ignore_long_break`,`was_started_from_location`,`platform`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GeoWayPointRoom value) {
        // Each getter returns a boxed value. Passing a null Long straight to bindLong would throw
        // a NullPointerException on unboxing, so null is checked first and written as SQL NULL.
        // The same pattern repeats for every column below.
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
        // The elevation, pressure, battery and accuracy properties are Float but are written with
        // bindDouble, so each is widened to double. For example, 12.5f is stored as 12.5. The read
        // methods narrow it back with getFloat.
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
        // Property and column names differ here: firstFloorElevation is stored in
        // first_floor_elevation_over_sea. Anyone querying by column name must use the SQL name.
        if (value.getFirstFloorElevation() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getFirstFloorElevation());
        }
        // getElevation is stored in the relative_elevation column, not in abs_elevation, which is
        // bound at index 7.
        if (value.getElevation() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getElevation());
        }
        // Elevation_gps, lat and lng are Double properties, so bindDouble stores them at full
        // precision. Unlike the Float columns, they come back unchanged through getDouble.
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
        // Date is bound as text exactly as the entity holds it. No parsing or formatting is done,
        // so whatever string format the caller uses is what gets stored.
        if (value.getDate() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDate());
        }
        // getSensorAccuracy is stored in barometer_sensor_accuracy as a string, not as a number.
        if (value.getSensorAccuracy() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSensorAccuracy());
        }
        // Floor and reportedFloor are Integer properties written with bindLong; the reads turn
        // them back into Integer with getInt.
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
        // SQLite has no boolean type, so each Boolean flag becomes a nullable Integer first: null
        // stays NULL, true becomes 1 and false becomes 0. For example, userIgnoreProject = false
        // is stored as 0, not as NULL. This keeps three distinct states.
        final Integer _tmp;
        // The getter is called twice, once for the null test and once for the value. The result is
        // only consistent if the getter returns the same value on both calls.
        _tmp = value.getUserIgnoreProject() == null ? null : (value.getUserIgnoreProject() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp);
        }
        final Integer _tmp_1;
        _tmp_1 = value.getUserIgnoreFloor() == null ? null : (value.getUserIgnoreFloor() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp_1);
        }
        final Integer _tmp_2;
        _tmp_2 = value.getUserIgnoreArrive() == null ? null : (value.getUserIgnoreArrive() ? 1 : 0);
        if (_tmp_2 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, _tmp_2);
        }
        final Integer _tmp_3;
        // Same tri-state encoding for userIgnoreWorkLongHours at placeholder 26. The six flags
        // take indexes 23 to 28 in the order the column list names them.
        _tmp_3 = value.getUserIgnoreWorkLongHours() == null ? null : (value.getUserIgnoreWorkLongHours() ? 1 : 0);
        if (_tmp_3 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, _tmp_3);
        }
        final Integer _tmp_4;
        _tmp_4 = value.getUserIgnoreLongBreak() == null ? null : (value.getUserIgnoreLongBreak() ? 1 : 0);
        if (_tmp_4 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, _tmp_4);
        }
        final Integer _tmp_5;
        // wasStartedFromLocation uses the same null/1/0 encoding and is the last flag, at index
        // 28.
        _tmp_5 = value.getWasStartedFromLocation() == null ? null : (value.getWasStartedFromLocation() ? 1 : 0);
        if (_tmp_5 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, _tmp_5);
        }
        // Platform is the 29th and last placeholder. A new column would need a new name in
        // createQuery and a bind at index 30 here.
        if (value.getPlatform() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getPlatform());
        }
      }
    };
    // The deletion adapter matches rows by primary key only. It is built on the same handle so its
    // statement runs inside the transaction opened by deleteWayPoint.
    this.__deletionAdapterOfGeoWayPointRoom = new EntityDeletionOrUpdateAdapter<GeoWayPointRoom>(__db) {
      @Override
      public String createQuery() {
        // One placeholder. The table rows are found by id alone, so a stale object with outdated
        // field values still deletes the row that carries its id.
        return "DELETE FROM `geowaypoints` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GeoWayPointRoom value) {
        // A null id is bound as NULL. In SQL, `id = NULL` is never true, so deleting an entity
        // whose id is null removes no row and raises no error.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // The update adapter shares the deletion adapter's type because both bind an entity and run a
    // statement matched by id; only the SQL text and binder differ.
    this.__updateAdapterOfGeoWayPointRoom = new EntityDeletionOrUpdateAdapter<GeoWayPointRoom>(__db) {
      @Override
      public String createQuery() {
        // Has 30 placeholders: 29 in SET in the same order as the insert, plus one in the WHERE
        // clause. OR REPLACE means that if the new values conflict with another row's unique
        // constraint, that other row is removed so the update can go ahead.
        return "UPDATE OR REPLACE `geowaypoints` SET `id` = ?,`time` = ?,`last_calibration_cancel_time` = ?,`last_calibration_interval_time` = ?,`abs_elevation_1s_ago` = ?,`abs_elevation_10s_ago` = ?,`abs_elevation` = ?,`elevation_avg` = ?,`pressure` = ?,`first_floor_elevation_over_sea` = ?,`relative_elevation` = ?,`elevation_gps` = ?,`lat` = ?,`lng` = ?,`date` = ?,`barometer_sensor_accuracy` = ?,`floor` = ?,`reported_floor` = ?,`battery_level` = ?,`horizontal_accuracy` = ?,`provider` = ?,`type` = ?,`user_ignore_project` = ?,`user_ignore_floor` = ?,`user_ignore_arrive` = ?,`user_ignore_work_long_hours` = ?,`user_ignore_long_break` = ?,`was_started_from_location` = ?,`platform` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GeoWayPointRoom value) {
        // Indexes 1 to 29 repeat the insert binder step by step, including the Float-to-double
        // widening and the 1/0 flag encoding, so an updated row reads back the same way as an
        // inserted one.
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
        final Integer _tmp;
        // The flag at index 23 is encoded from userIgnoreProject exactly as on insert: null, 1 or
        // 0.
        _tmp = value.getUserIgnoreProject() == null ? null : (value.getUserIgnoreProject() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp);
        }
        final Integer _tmp_1;
        _tmp_1 = value.getUserIgnoreFloor() == null ? null : (value.getUserIgnoreFloor() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp_1);
        }
        final Integer _tmp_2;
        _tmp_2 = value.getUserIgnoreArrive() == null ? null : (value.getUserIgnoreArrive() ? 1 : 0);
        if (_tmp_2 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, _tmp_2);
        }
        final Integer _tmp_3;
        _tmp_3 = value.getUserIgnoreWorkLongHours() == null ? null : (value.getUserIgnoreWorkLongHours() ? 1 : 0);
        if (_tmp_3 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, _tmp_3);
        }
        final Integer _tmp_4;
        _tmp_4 = value.getUserIgnoreLongBreak() == null ? null : (value.getUserIgnoreLongBreak() ? 1 : 0);
        if (_tmp_4 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, _tmp_4);
        }
        final Integer _tmp_5;
        _tmp_5 = value.getWasStartedFromLocation() == null ? null : (value.getWasStartedFromLocation() ? 1 : 0);
        if (_tmp_5 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, _tmp_5);
        }
        // Platform fills index 29, the last SET column. Index 30 after it belongs to the WHERE
        // clause, not to any column.
        if (value.getPlatform() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getPlatform());
        }
        // The id is bound a second time, at index 30, for WHERE `id` = ?. SET and WHERE get the
        // same value, so the matched row keeps its id. With a null id, the WHERE clause matches
        // nothing and no row changes.
        if (value.getId() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getId());
        }
      }
    };
    // Plain shared statement, not an entity adapter, because no object is bound. It is compiled
    // from the SQL text and handed out by acquire.
    this.__preparedStmtOfDeleteAllWayPoints = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in geowaypoints is removed, whatever its content.
        final String _query = "DELETE FROM geowaypoints";
        return _query;
      }
    };
  }

  /**
   * Inserts one way point in its own transaction. With OR REPLACE, an entity whose id is already
   * stored overwrites that row.
   */
  @Override
  public void insertWayPoint(final GeoWayPointRoom geoWayPoint) {
    // Every write method here follows the same steps: begin, run, mark successful, then end in
    // finally. If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls
    // the work back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGeoWayPointRoom.insert(geoWayPoint);
      // Only reached when the insert returned normally. Without this call, endTransaction would
      // discard the insert.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Varargs insert of several way points in one transaction, so either all of them are stored or,
   * if any bind or execute throws, none are. An empty argument list begins and commits a
   * transaction that writes nothing.
   */
  @Override
  public void insertWayPoints(final GeoWayPointRoom... geoWayPoint) {
    __db.beginTransaction();
    try {
      // The adapter binds and runs the same compiled statement once per array element, in array
      // order. Later elements replace earlier ones that share an id.
      __insertionAdapterOfGeoWayPointRoom.insert(geoWayPoint);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row whose id equals the entity's id, inside a transaction. A missing or null id
   * simply deletes nothing.
   */
  @Override
  public void deleteWayPoint(final GeoWayPointRoom geoWayPoint) {
    __db.beginTransaction();
    try {
      // handle binds the id and runs the DELETE. The number of rows affected is not passed back to
      // the caller.
      __deletionAdapterOfGeoWayPointRoom.handle(geoWayPoint);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites every column of the row matching the entity's id. Null properties overwrite stored
   * values with NULL, so a partly filled object clears columns and does not merge with the stored
   * row.
   */
  @Override
  public void updateWayPoint(final GeoWayPointRoom geoWayPoint) {
    __db.beginTransaction();
    try {
      // As with delete, the count of changed rows is discarded, so an update that matched no row
      // returns just as one that matched.
      __updateAdapterOfGeoWayPointRoom.handle(geoWayPoint);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the table in one transaction using the shared statement.
   */
  @Override
  public void deleteAllWayPoints() {
    // The statement is acquired before the transaction begins and released in finally after it
    // ends, so it goes back to the holder even when execution or commit throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllWayPoints.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, which is ignored here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllWayPoints.release(_stmt);
    }
  }

  /**
   * Returns up to the ten way points with the highest ids, ordered from lowest to highest id.
   */
  @Override
  public GeoWayPointRoom[] getLastWayPoints() {
    // The inner query takes the ten highest ids in descending order, and the outer query sorts
    // them back to ascending. For ids 1 to 15, the inner query yields 15 down to 6 and the method
    // returns 6, 7, …, 15. With fewer than ten rows, all rows are returned, ascending.
    final String _sql = "SELECT * FROM (SELECT * FROM geowaypoints ORDER BY id DESC limit 10) ORDER BY id";
    // Zero is the number of bind arguments; the SQL has no placeholders. The query object comes
    // from a pool and is returned by release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cursor stays open until the finally block, and every read below must happen before it is
    // closed.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop, so the order of columns that
      // SELECT * returns does not matter. getColumnIndexOrThrow raises an exception if any named
      // column is absent from the result.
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
      // The array is sized from the cursor's row count before iteration. For a table of 3 rows, it
      // has length 3 and _index runs 0, 1, 2. An empty table gives a zero-length array, not null.
      final GeoWayPointRoom[] _result = new GeoWayPointRoom[_cursor.getCount()];
      int _index = 0;
      // The cursor starts before the first row, so the first moveToNext lands on row one. The loop
      // ends when no rows remain.
      while(_cursor.moveToNext()) {
        final GeoWayPointRoom _item;
        _item = new GeoWayPointRoom();
        final Long _tmpId;
        // Every nullable numeric column is tested with isNull first. Reading a NULL with getLong
        // would not give null, so this check is what lets null round-trip to the entity.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final Long _tmpLastCalibrationCancelTime;
        if (_cursor.isNull(_cursorIndexOfLastCalibrationCancelTime)) {
          _tmpLastCalibrationCancelTime = null;
        } else {
          _tmpLastCalibrationCancelTime = _cursor.getLong(_cursorIndexOfLastCalibrationCancelTime);
        }
        _item.setLastCalibrationCancelTime(_tmpLastCalibrationCancelTime);
        final Long _tmpLastCalibrationIntervalTime;
        if (_cursor.isNull(_cursorIndexOfLastCalibrationIntervalTime)) {
          _tmpLastCalibrationIntervalTime = null;
        } else {
          _tmpLastCalibrationIntervalTime = _cursor.getLong(_cursorIndexOfLastCalibrationIntervalTime);
        }
        _item.setLastCalibrationIntervalTime(_tmpLastCalibrationIntervalTime);
        // Float properties are read with getFloat, narrowing the double stored by the binders. A
        // value such as 12.5 comes back exactly; values that need more precision lose digits.
        final Float _tmpAbsElevation1sAgo;
        if (_cursor.isNull(_cursorIndexOfAbsElevation1sAgo)) {
          _tmpAbsElevation1sAgo = null;
        } else {
          _tmpAbsElevation1sAgo = _cursor.getFloat(_cursorIndexOfAbsElevation1sAgo);
        }
        _item.setAbsElevation1sAgo(_tmpAbsElevation1sAgo);
        final Float _tmpAbsElevation10sAgo;
        if (_cursor.isNull(_cursorIndexOfAbsElevation10sAgo)) {
          _tmpAbsElevation10sAgo = null;
        } else {
          _tmpAbsElevation10sAgo = _cursor.getFloat(_cursorIndexOfAbsElevation10sAgo);
        }
        _item.setAbsElevation10sAgo(_tmpAbsElevation10sAgo);
        final Float _tmpAbsElevation;
        if (_cursor.isNull(_cursorIndexOfAbsElevation)) {
          _tmpAbsElevation = null;
        } else {
          _tmpAbsElevation = _cursor.getFloat(_cursorIndexOfAbsElevation);
        }
        _item.setAbsElevation(_tmpAbsElevation);
        final Float _tmpElevationAvg;
        if (_cursor.isNull(_cursorIndexOfElevationAvg)) {
          _tmpElevationAvg = null;
        } else {
          _tmpElevationAvg = _cursor.getFloat(_cursorIndexOfElevationAvg);
        }
        _item.setElevationAvg(_tmpElevationAvg);
        final Float _tmpPressure;
        if (_cursor.isNull(_cursorIndexOfPressure)) {
          _tmpPressure = null;
        } else {
          _tmpPressure = _cursor.getFloat(_cursorIndexOfPressure);
        }
        _item.setPressure(_tmpPressure);
        final Float _tmpFirstFloorElevation;
        if (_cursor.isNull(_cursorIndexOfFirstFloorElevation)) {
          _tmpFirstFloorElevation = null;
        } else {
          _tmpFirstFloorElevation = _cursor.getFloat(_cursorIndexOfFirstFloorElevation);
        }
        _item.setFirstFloorElevation(_tmpFirstFloorElevation);
        final Float _tmpElevation;
        if (_cursor.isNull(_cursorIndexOfElevation)) {
          _tmpElevation = null;
        } else {
          _tmpElevation = _cursor.getFloat(_cursorIndexOfElevation);
        }
        _item.setElevation(_tmpElevation);
        // GPS elevation, latitude and longitude are read as doubles, matching how they were
        // written.
        final Double _tmpElevation_gps;
        if (_cursor.isNull(_cursorIndexOfElevationGps)) {
          _tmpElevation_gps = null;
        } else {
          _tmpElevation_gps = _cursor.getDouble(_cursorIndexOfElevationGps);
        }
        _item.setElevation_gps(_tmpElevation_gps);
        final Double _tmpLat;
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _tmpLat = null;
        } else {
          _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        }
        _item.setLat(_tmpLat);
        final Double _tmpLng;
        if (_cursor.isNull(_cursorIndexOfLng)) {
          _tmpLng = null;
        } else {
          _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        }
        _item.setLng(_tmpLng);
        // The string columns are read with getString and no isNull check, and the result is passed
        // straight to the setter.
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpSensorAccuracy;
        _tmpSensorAccuracy = _cursor.getString(_cursorIndexOfSensorAccuracy);
        _item.setSensorAccuracy(_tmpSensorAccuracy);
        // Floor values are read with getInt. Stored values come from Integer properties, so they
        // fit in an int.
        final Integer _tmpFloor;
        if (_cursor.isNull(_cursorIndexOfFloor)) {
          _tmpFloor = null;
        } else {
          _tmpFloor = _cursor.getInt(_cursorIndexOfFloor);
        }
        _item.setFloor(_tmpFloor);
        final Integer _tmpReportedFloor;
        if (_cursor.isNull(_cursorIndexOfReportedFloor)) {
          _tmpReportedFloor = null;
        } else {
          _tmpReportedFloor = _cursor.getInt(_cursorIndexOfReportedFloor);
        }
        _item.setReportedFloor(_tmpReportedFloor);
        final Float _tmpBatteryLevel;
        if (_cursor.isNull(_cursorIndexOfBatteryLevel)) {
          _tmpBatteryLevel = null;
        } else {
          _tmpBatteryLevel = _cursor.getFloat(_cursorIndexOfBatteryLevel);
        }
        _item.setBatteryLevel(_tmpBatteryLevel);
        final Float _tmpHorizontalAccuracy;
        if (_cursor.isNull(_cursorIndexOfHorizontalAccuracy)) {
          _tmpHorizontalAccuracy = null;
        } else {
          _tmpHorizontalAccuracy = _cursor.getFloat(_cursorIndexOfHorizontalAccuracy);
        }
        _item.setHorizontalAccuracy(_tmpHorizontalAccuracy);
        final String _tmpProvider;
        _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
        _item.setProvider(_tmpProvider);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        // Each Boolean flag is decoded in two steps: read a nullable Integer, then map it. NULL
        // stays null, and any nonzero value counts as true. For example, 1 and 2 both become true
        // and 0 becomes false.
        final Boolean _tmpUserIgnoreProject;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUserIgnoreProject)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUserIgnoreProject);
        }
        // `_tmp != 0` is what turns the integer into a boolean, so a row written by other code
        // with a value such as -1 still reads as true.
        _tmpUserIgnoreProject = _tmp == null ? null : _tmp != 0;
        _item.setUserIgnoreProject(_tmpUserIgnoreProject);
        final Boolean _tmpUserIgnoreFloor;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUserIgnoreFloor)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfUserIgnoreFloor);
        }
        _tmpUserIgnoreFloor = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setUserIgnoreFloor(_tmpUserIgnoreFloor);
        final Boolean _tmpUserIgnoreArrive;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUserIgnoreArrive)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfUserIgnoreArrive);
        }
        _tmpUserIgnoreArrive = _tmp_2 == null ? null : _tmp_2 != 0;
        _item.setUserIgnoreArrive(_tmpUserIgnoreArrive);
        final Boolean _tmpUserIgnoreWorkLongHours;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfUserIgnoreWorkLongHours)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfUserIgnoreWorkLongHours);
        }
        _tmpUserIgnoreWorkLongHours = _tmp_3 == null ? null : _tmp_3 != 0;
        _item.setUserIgnoreWorkLongHours(_tmpUserIgnoreWorkLongHours);
        final Boolean _tmpUserIgnoreLongBreak;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfUserIgnoreLongBreak)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfUserIgnoreLongBreak);
        }
        _tmpUserIgnoreLongBreak = _tmp_4 == null ? null : _tmp_4 != 0;
        _item.setUserIgnoreLongBreak(_tmpUserIgnoreLongBreak);
        final Boolean _tmpWasStartedFromLocation;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfWasStartedFromLocation)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfWasStartedFromLocation);
        }
        _tmpWasStartedFromLocation = _tmp_5 == null ? null : _tmp_5 != 0;
        _item.setWasStartedFromLocation(_tmpWasStartedFromLocation);
        final String _tmpPlatform;
        _tmpPlatform = _cursor.getString(_cursorIndexOfPlatform);
        _item.setPlatform(_tmpPlatform);
        // Rows go into the array in cursor order, which here is the outer ORDER BY id.
        _result[_index] = _item;
        _index ++;
      }
      // Returned from inside try, so the finally block below still closes the cursor and releases
      // the query before the caller gets the array.
      return _result;
    } finally {
      // The cursor is closed first, then the pooled query is released for reuse. Both steps run
      // even if a column lookup or a row read throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every stored way point. The whole table is read into memory at once, so the cost grows
   * with the table's size.
   */
  @Override
  public GeoWayPointRoom[] getAllWayPoints() {
    // There is no ORDER BY, so SQL does not define the order of the returned rows. Callers that
    // need id order should sort the result or use a query that orders it.
    final String _sql = "SELECT * FROM geowaypoints";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same query and cursor handling as getLastWayPoints. The column lookups and row decoding
    // below follow the same steps, so any change to the column mapping must be made in both
    // methods.
    final Cursor _cursor = __db.query(_statement);
    try {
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
      // Sized from getCount, for example 250 rows gives 250 slots. An empty table returns a
      // zero-length array.
      final GeoWayPointRoom[] _result = new GeoWayPointRoom[_cursor.getCount()];
      int _index = 0;
      // Each pass builds a fresh GeoWayPointRoom and fills all 29 properties before storing it, so
      // no object is shared between array slots.
      while(_cursor.moveToNext()) {
        final GeoWayPointRoom _item;
        _item = new GeoWayPointRoom();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final Long _tmpLastCalibrationCancelTime;
        if (_cursor.isNull(_cursorIndexOfLastCalibrationCancelTime)) {
          _tmpLastCalibrationCancelTime = null;
        } else {
          _tmpLastCalibrationCancelTime = _cursor.getLong(_cursorIndexOfLastCalibrationCancelTime);
        }
        _item.setLastCalibrationCancelTime(_tmpLastCalibrationCancelTime);
        final Long _tmpLastCalibrationIntervalTime;
        if (_cursor.isNull(_cursorIndexOfLastCalibrationIntervalTime)) {
          _tmpLastCalibrationIntervalTime = null;
        } else {
          _tmpLastCalibrationIntervalTime = _cursor.getLong(_cursorIndexOfLastCalibrationIntervalTime);
        }
        _item.setLastCalibrationIntervalTime(_tmpLastCalibrationIntervalTime);
        final Float _tmpAbsElevation1sAgo;
        if (_cursor.isNull(_cursorIndexOfAbsElevation1sAgo)) {
          _tmpAbsElevation1sAgo = null;
        } else {
          _tmpAbsElevation1sAgo = _cursor.getFloat(_cursorIndexOfAbsElevation1sAgo);
        }
        _item.setAbsElevation1sAgo(_tmpAbsElevation1sAgo);
        final Float _tmpAbsElevation10sAgo;
        if (_cursor.isNull(_cursorIndexOfAbsElevation10sAgo)) {
          _tmpAbsElevation10sAgo = null;
        } else {
          _tmpAbsElevation10sAgo = _cursor.getFloat(_cursorIndexOfAbsElevation10sAgo);
        }
        _item.setAbsElevation10sAgo(_tmpAbsElevation10sAgo);
        final Float _tmpAbsElevation;
        if (_cursor.isNull(_cursorIndexOfAbsElevation)) {
          _tmpAbsElevation = null;
        } else {
          _tmpAbsElevation = _cursor.getFloat(_cursorIndexOfAbsElevation);
        }
        _item.setAbsElevation(_tmpAbsElevation);
        final Float _tmpElevationAvg;
        if (_cursor.isNull(_cursorIndexOfElevationAvg)) {
          _tmpElevationAvg = null;
        } else {
          _tmpElevationAvg = _cursor.getFloat(_cursorIndexOfElevationAvg);
        }
        _item.setElevationAvg(_tmpElevationAvg);
        final Float _tmpPressure;
        if (_cursor.isNull(_cursorIndexOfPressure)) {
          _tmpPressure = null;
        } else {
          _tmpPressure = _cursor.getFloat(_cursorIndexOfPressure);
        }
        _item.setPressure(_tmpPressure);
        final Float _tmpFirstFloorElevation;
        if (_cursor.isNull(_cursorIndexOfFirstFloorElevation)) {
          _tmpFirstFloorElevation = null;
        } else {
          _tmpFirstFloorElevation = _cursor.getFloat(_cursorIndexOfFirstFloorElevation);
        }
        _item.setFirstFloorElevation(_tmpFirstFloorElevation);
        // The relative_elevation column fills the elevation property, mirroring where the binders
        // read getElevation.
        final Float _tmpElevation;
        if (_cursor.isNull(_cursorIndexOfElevation)) {
          _tmpElevation = null;
        } else {
          _tmpElevation = _cursor.getFloat(_cursorIndexOfElevation);
        }
        _item.setElevation(_tmpElevation);
        final Double _tmpElevation_gps;
        if (_cursor.isNull(_cursorIndexOfElevationGps)) {
          _tmpElevation_gps = null;
        } else {
          _tmpElevation_gps = _cursor.getDouble(_cursorIndexOfElevationGps);
        }
        _item.setElevation_gps(_tmpElevation_gps);
        final Double _tmpLat;
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _tmpLat = null;
        } else {
          _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        }
        _item.setLat(_tmpLat);
        final Double _tmpLng;
        if (_cursor.isNull(_cursorIndexOfLng)) {
          _tmpLng = null;
        } else {
          _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        }
        _item.setLng(_tmpLng);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        // barometer_sensor_accuracy goes back into the sensorAccuracy property as a string.
        final String _tmpSensorAccuracy;
        _tmpSensorAccuracy = _cursor.getString(_cursorIndexOfSensorAccuracy);
        _item.setSensorAccuracy(_tmpSensorAccuracy);
        final Integer _tmpFloor;
        if (_cursor.isNull(_cursorIndexOfFloor)) {
          _tmpFloor = null;
        } else {
          _tmpFloor = _cursor.getInt(_cursorIndexOfFloor);
        }
        _item.setFloor(_tmpFloor);
        final Integer _tmpReportedFloor;
        if (_cursor.isNull(_cursorIndexOfReportedFloor)) {
          _tmpReportedFloor = null;
        } else {
          _tmpReportedFloor = _cursor.getInt(_cursorIndexOfReportedFloor);
        }
        _item.setReportedFloor(_tmpReportedFloor);
        final Float _tmpBatteryLevel;
        if (_cursor.isNull(_cursorIndexOfBatteryLevel)) {
          _tmpBatteryLevel = null;
        } else {
          _tmpBatteryLevel = _cursor.getFloat(_cursorIndexOfBatteryLevel);
        }
        _item.setBatteryLevel(_tmpBatteryLevel);
        final Float _tmpHorizontalAccuracy;
        if (_cursor.isNull(_cursorIndexOfHorizontalAccuracy)) {
          _tmpHorizontalAccuracy = null;
        } else {
          _tmpHorizontalAccuracy = _cursor.getFloat(_cursorIndexOfHorizontalAccuracy);
        }
        _item.setHorizontalAccuracy(_tmpHorizontalAccuracy);
        final String _tmpProvider;
        _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
        _item.setProvider(_tmpProvider);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        // Flag decoding matches the writers: NULL becomes null, 0 becomes false and any other
        // integer becomes true.
        final Boolean _tmpUserIgnoreProject;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfUserIgnoreProject)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUserIgnoreProject);
        }
        _tmpUserIgnoreProject = _tmp == null ? null : _tmp != 0;
        _item.setUserIgnoreProject(_tmpUserIgnoreProject);
        final Boolean _tmpUserIgnoreFloor;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUserIgnoreFloor)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfUserIgnoreFloor);
        }
        _tmpUserIgnoreFloor = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setUserIgnoreFloor(_tmpUserIgnoreFloor);
        final Boolean _tmpUserIgnoreArrive;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUserIgnoreArrive)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfUserIgnoreArrive);
        }
        _tmpUserIgnoreArrive = _tmp_2 == null ? null : _tmp_2 != 0;
        _item.setUserIgnoreArrive(_tmpUserIgnoreArrive);
        final Boolean _tmpUserIgnoreWorkLongHours;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfUserIgnoreWorkLongHours)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfUserIgnoreWorkLongHours);
        }
        _tmpUserIgnoreWorkLongHours = _tmp_3 == null ? null : _tmp_3 != 0;
        _item.setUserIgnoreWorkLongHours(_tmpUserIgnoreWorkLongHours);
        final Boolean _tmpUserIgnoreLongBreak;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfUserIgnoreLongBreak)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfUserIgnoreLongBreak);
        }
        _tmpUserIgnoreLongBreak = _tmp_4 == null ? null : _tmp_4 != 0;
        _item.setUserIgnoreLongBreak(_tmpUserIgnoreLongBreak);
        final Boolean _tmpWasStartedFromLocation;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfWasStartedFromLocation)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfWasStartedFromLocation);
        }
        _tmpWasStartedFromLocation = _tmp_5 == null ? null : _tmp_5 != 0;
        _item.setWasStartedFromLocation(_tmpWasStartedFromLocation);
        // Platform is the last of the 29 columns to be copied, so the item is complete when it is
        // stored in the array.
        final String _tmpPlatform;
        _tmpPlatform = _cursor.getString(_cursorIndexOfPlatform);
        _item.setPlatform(_tmpPlatform);
        // Each filled item goes into the next slot. _index cannot run past the array, because the
        // loop runs once per row counted by getCount.
        _result[_index] = _item;
        _index ++;
      }
      // Returned from inside try, so the finally block still closes the cursor and releases the
      // query before the caller gets the array.
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen on both normal and exceptional
      // exit, as in getLastWayPoints.
      _cursor.close();
      _statement.release();
    }
  }
}
