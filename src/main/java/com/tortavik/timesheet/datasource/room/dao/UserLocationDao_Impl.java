/*
 * Stores and reads location records in the `userlocations` SQLite table through Room, mapping each
 * UserLocationRoom field to one column in a fixed order. The constructor prepares four reusable
 * writers (insert, delete by id, update by id, delete all), all sharing the same RoomDatabase.
 * Each write method wraps its single statement in a database transaction, while the two read
 * methods run a query and copy every cursor row into a new UserLocationRoom. The insert and update
 * binders must keep the column order written in their SQL strings, and the read methods look
 * columns up by name, so a schema change touches both.
 */
package com.tortavik.timesheet.datasource.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.tortavik.timesheet.datasource.room.model.UserLocationRoom;

/**
 * Implements the UserLocationDao contract; every method works on the single RoomDatabase passed to
 * the constructor, so all of them share its connection and transaction state.
 */
public class UserLocationDao_Impl implements UserLocationDao {
  /**
   * Database that owns the connection; each adapter below is built against it and every method
   * begins and ends its transactions here.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole row with conflict replacement; one adapter serves both the single-item and the
   * varargs insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUserLocationRoom;

  /**
   * Deletes one row matched only by the entity's id, so the other field values of the passed
   * object do not matter.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUserLocationRoom;

  /**
   * Rewrites every column of the row whose id matches the entity; bound with twelve parameters,
   * the id appearing twice.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUserLocationRoom;

  /**
   * One compiled "delete everything" statement, reused across calls through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllUserLocations;

  /**
   * Builds all four statements up front; none touches the database until a DAO method calls it.
   */
  public UserLocationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserLocationRoom = new EntityInsertionAdapter<UserLocationRoom>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that hits a uniqueness conflict, such as an existing id, replaces
        // the stored row instead of failing the insert.
        return "INSERT OR REPLACE INTO `userlocations`(`id`,`time`,`lat`,`lng`,`battery_level`,`tz_offset`,`gps_accuracy`,`nearest_project_id`,`nearest_project_distance`,`event_type`,`device_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserLocationRoom value) {
        // Positions 1 to 11 follow the column list in createQuery; reordering either side silently
        // stores values in the wrong columns. Each nullable wrapper becomes SQL NULL rather than
        // being unboxed, which would throw on null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getTime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTime());
        }
        if (value.getLat() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getLat());
        }
        if (value.getLng() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getLng());
        }
        if (value.getBatteryLevel() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getBatteryLevel());
        }
        if (value.getTimeZoneOffset() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getTimeZoneOffset());
        }
        if (value.getGpsAccuracy() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getGpsAccuracy());
        }
        if (value.getNearestProjectId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getNearestProjectId());
        }
        if (value.getNearestProjectDistance() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getNearestProjectDistance());
        }
        if (value.getEventType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getEventType());
        }
        if (value.getDeviceTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDeviceTime());
        }
      }
    };
    // Removes rows by primary key; if the entity's id is null, `id = NULL` is never true in SQL,
    // so nothing is deleted.
    this.__deletionAdapterOfUserLocationRoom = new EntityDeletionOrUpdateAdapter<UserLocationRoom>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `userlocations` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserLocationRoom value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // Updates by id; because the WHERE clause compares against the same id, a null id matches no
    // row and the call changes nothing.
    this.__updateAdapterOfUserLocationRoom = new EntityDeletionOrUpdateAdapter<UserLocationRoom>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE lets a SET that collides with a unique constraint delete the conflicting row
        // instead of aborting the update.
        return "UPDATE OR REPLACE `userlocations` SET `id` = ?,`time` = ?,`lat` = ?,`lng` = ?,`battery_level` = ?,`tz_offset` = ?,`gps_accuracy` = ?,`nearest_project_id` = ?,`nearest_project_distance` = ?,`event_type` = ?,`device_time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserLocationRoom value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getTime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTime());
        }
        if (value.getLat() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getLat());
        }
        if (value.getLng() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getLng());
        }
        if (value.getBatteryLevel() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getBatteryLevel());
        }
        if (value.getTimeZoneOffset() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getTimeZoneOffset());
        }
        if (value.getGpsAccuracy() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getGpsAccuracy());
        }
        if (value.getNearestProjectId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getNearestProjectId());
        }
        if (value.getNearestProjectDistance() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getNearestProjectDistance());
        }
        if (value.getEventType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getEventType());
        }
        if (value.getDeviceTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDeviceTime());
        }
        // Parameter 12 feeds the WHERE clause, so the row is located by the entity's current id;
        // parameter 1 writes that same id back.
        if (value.getId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getId());
        }
      }
    };
    // No parameters to bind, so the statement can be shared and reused unchanged on every call.
    this.__preparedStmtOfDeleteAllUserLocations = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM userlocations";
        return _query;
      }
    };
  }

  /**
   * Single insert inside a transaction: setTransactionSuccessful runs only if the insert does not
   * throw, and endTransaction in finally then commits, otherwise it rolls back.
   */
  @Override
  public void insertUserLocation(UserLocationRoom userLocation) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserLocationRoom.insert(userLocation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All rows go in one transaction, so an exception on any item rolls back every item inserted
   * earlier in the same call; an empty array commits an empty transaction.
   */
  @Override
  public void insertUserLocations(UserLocationRoom... userLocations) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserLocationRoom.insert(userLocations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the one row whose id equals the entity's id, committing only if the delete completes
   * without throwing.
   */
  @Override
  public void deleteUserLocation(UserLocationRoom userLocation) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserLocationRoom.handle(userLocation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same commit-or-rollback pattern as the inserts, applied to the full-row update keyed by id.
   */
  @Override
  public void updateUserLocation(UserLocationRoom userLocation) {
    __db.beginTransaction();
    try {
      __updateAdapterOfUserLocationRoom.handle(userLocation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the whole table in one transaction.
   */
  @Override
  public void deleteAllUserLocations() {
    // The statement is acquired before the transaction starts and released in finally after
    // endTransaction, so it is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllUserLocations.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllUserLocations.release(_stmt);
    }
  }

  /**
   * Reads every row with no ORDER BY, so the array order is whatever SQLite returns, not
   * guaranteed insertion order; an empty table yields a zero-length array.
   */
  @Override
  public UserLocationRoom[] getAllUserLocations() {
    final String _sql = "SELECT * FROM userlocations";
    // Zero bind arguments, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved once by name before the loop; getColumnIndexOrThrow throws
      // if the table lacks any of these columns, before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
      final int _cursorIndexOfBatteryLevel = _cursor.getColumnIndexOrThrow("battery_level");
      final int _cursorIndexOfTimeZoneOffset = _cursor.getColumnIndexOrThrow("tz_offset");
      final int _cursorIndexOfGpsAccuracy = _cursor.getColumnIndexOrThrow("gps_accuracy");
      final int _cursorIndexOfNearestProjectId = _cursor.getColumnIndexOrThrow("nearest_project_id");
      final int _cursorIndexOfNearestProjectDistance = _cursor.getColumnIndexOrThrow("nearest_project_distance");
      final int _cursorIndexOfEventType = _cursor.getColumnIndexOrThrow("event_type");
      final int _cursorIndexOfDeviceTime = _cursor.getColumnIndexOrThrow("device_time");
      // The array is sized from the cursor's row count, and the loop fills one slot per
      // moveToNext, so for 3 rows _index ends at 3 and every slot is set.
      final UserLocationRoom[] _result = new UserLocationRoom[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final UserLocationRoom _item;
        _item = new UserLocationRoom();
        final Long _tmpId;
        // Numeric columns are checked with isNull first because getLong and getDouble return 0 for
        // NULL, which would turn a missing id or coordinate into a real-looking zero.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpTime;
        // getString returns null for a NULL column, so text fields need no separate isNull check.
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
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
        // Battery level, time-zone offset and GPS accuracy are written with bindDouble but read
        // back with getFloat, so they come back at float precision.
        final Float _tmpBatteryLevel;
        if (_cursor.isNull(_cursorIndexOfBatteryLevel)) {
          _tmpBatteryLevel = null;
        } else {
          _tmpBatteryLevel = _cursor.getFloat(_cursorIndexOfBatteryLevel);
        }
        _item.setBatteryLevel(_tmpBatteryLevel);
        final Float _tmpTimeZoneOffset;
        if (_cursor.isNull(_cursorIndexOfTimeZoneOffset)) {
          _tmpTimeZoneOffset = null;
        } else {
          _tmpTimeZoneOffset = _cursor.getFloat(_cursorIndexOfTimeZoneOffset);
        }
        _item.setTimeZoneOffset(_tmpTimeZoneOffset);
        final Float _tmpGpsAccuracy;
        if (_cursor.isNull(_cursorIndexOfGpsAccuracy)) {
          _tmpGpsAccuracy = null;
        } else {
          _tmpGpsAccuracy = _cursor.getFloat(_cursorIndexOfGpsAccuracy);
        }
        _item.setGpsAccuracy(_tmpGpsAccuracy);
        final Long _tmpNearestProjectId;
        if (_cursor.isNull(_cursorIndexOfNearestProjectId)) {
          _tmpNearestProjectId = null;
        } else {
          _tmpNearestProjectId = _cursor.getLong(_cursorIndexOfNearestProjectId);
        }
        _item.setNearestProjectId(_tmpNearestProjectId);
        final Double _tmpNearestProjectDistance;
        if (_cursor.isNull(_cursorIndexOfNearestProjectDistance)) {
          _tmpNearestProjectDistance = null;
        } else {
          _tmpNearestProjectDistance = _cursor.getDouble(_cursorIndexOfNearestProjectDistance);
        }
        _item.setNearestProjectDistance(_tmpNearestProjectDistance);
        final String _tmpEventType;
        _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
        _item.setEventType(_tmpEventType);
        final String _tmpDeviceTime;
        _tmpDeviceTime = _cursor.getString(_cursorIndexOfDeviceTime);
        _item.setDeviceTime(_tmpDeviceTime);
        // Rows are placed in cursor order, so the array order matches the query's order.
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      // Cursor and query object are released in finally so an exception while mapping a row does
      // not leak them.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same row mapping as getAllUserLocations, but over a query that trims and reorders the rows;
   * with fewer than ten rows it returns all of them.
   */
  @Override
  public UserLocationRoom[] getLastUserLocations() {
    // Returns the ten rows with the highest ids, in ascending id order.
    final String _sql = "SELECT * FROM (SELECT * FROM userlocations ORDER BY id DESC limit 10) ORDER BY id";
    // The inner query picks the highest ids and the outer query re-sorts them upward: with ids 1
    // to 15 the inner step keeps 15 down to 6 and the result is 6, 7, ... 15.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
      final int _cursorIndexOfBatteryLevel = _cursor.getColumnIndexOrThrow("battery_level");
      final int _cursorIndexOfTimeZoneOffset = _cursor.getColumnIndexOrThrow("tz_offset");
      final int _cursorIndexOfGpsAccuracy = _cursor.getColumnIndexOrThrow("gps_accuracy");
      final int _cursorIndexOfNearestProjectId = _cursor.getColumnIndexOrThrow("nearest_project_id");
      final int _cursorIndexOfNearestProjectDistance = _cursor.getColumnIndexOrThrow("nearest_project_distance");
      final int _cursorIndexOfEventType = _cursor.getColumnIndexOrThrow("event_type");
      final int _cursorIndexOfDeviceTime = _cursor.getColumnIndexOrThrow("device_time");
      // The array length equals the cursor count, which the LIMIT caps at ten.
      final UserLocationRoom[] _result = new UserLocationRoom[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final UserLocationRoom _item;
        _item = new UserLocationRoom();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpTime;
        // As above, text columns map NULL to null directly, while the numeric ones below keep
        // their isNull checks.
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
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
        final Float _tmpBatteryLevel;
        if (_cursor.isNull(_cursorIndexOfBatteryLevel)) {
          _tmpBatteryLevel = null;
        } else {
          _tmpBatteryLevel = _cursor.getFloat(_cursorIndexOfBatteryLevel);
        }
        _item.setBatteryLevel(_tmpBatteryLevel);
        final Float _tmpTimeZoneOffset;
        if (_cursor.isNull(_cursorIndexOfTimeZoneOffset)) {
          _tmpTimeZoneOffset = null;
        } else {
          _tmpTimeZoneOffset = _cursor.getFloat(_cursorIndexOfTimeZoneOffset);
        }
        _item.setTimeZoneOffset(_tmpTimeZoneOffset);
        final Float _tmpGpsAccuracy;
        if (_cursor.isNull(_cursorIndexOfGpsAccuracy)) {
          _tmpGpsAccuracy = null;
        } else {
          _tmpGpsAccuracy = _cursor.getFloat(_cursorIndexOfGpsAccuracy);
        }
        _item.setGpsAccuracy(_tmpGpsAccuracy);
        final Long _tmpNearestProjectId;
        if (_cursor.isNull(_cursorIndexOfNearestProjectId)) {
          _tmpNearestProjectId = null;
        } else {
          _tmpNearestProjectId = _cursor.getLong(_cursorIndexOfNearestProjectId);
        }
        _item.setNearestProjectId(_tmpNearestProjectId);
        final Double _tmpNearestProjectDistance;
        if (_cursor.isNull(_cursorIndexOfNearestProjectDistance)) {
          _tmpNearestProjectDistance = null;
        } else {
          _tmpNearestProjectDistance = _cursor.getDouble(_cursorIndexOfNearestProjectDistance);
        }
        _item.setNearestProjectDistance(_tmpNearestProjectDistance);
        final String _tmpEventType;
        _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
        _item.setEventType(_tmpEventType);
        final String _tmpDeviceTime;
        _tmpDeviceTime = _cursor.getString(_cursorIndexOfDeviceTime);
        _item.setDeviceTime(_tmpDeviceTime);
        _result[_index] = _item;
        _index ++;
      }
      // Returns ids in ascending order, so the last element is the row with the highest id.
      return _result;
    } finally {
      // Closing the cursor before releasing the query follows the same cleanup order as
      // getAllUserLocations and runs even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
