/*
 * Declares the SQLite schema for eight tables (projects, timesheets, schedules, customers,
 * geofences, waypoints, geowaypoints, userlocations) and opens the database through Room. It hands
 * out one data access object per entity group. createOpenHelper wraps a RoomOpenHelper whose
 * delegate creates, drops and checks the tables and turns on foreign keys at each open; the helper
 * factory from the configuration then builds the real helper. createInvalidationTracker and
 * clearAllTables work over the same eight table names, so a table added or renamed must be changed
 * in the create, drop, validate, tracker and clear lists together. The DAO getters build each DAO
 * once and share it between threads through volatile fields and a lock on the database object.
 */
package com.tortavik.timesheet.datasource.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.tortavik.timesheet.datasource.room.dao.GeoWayPointDao;
import com.tortavik.timesheet.datasource.room.dao.GeoWayPointDao_Impl;
import com.tortavik.timesheet.datasource.room.dao.ProjectDao;
import com.tortavik.timesheet.datasource.room.dao.ProjectDao_Impl;
import com.tortavik.timesheet.datasource.room.dao.ScheduleDao;
import com.tortavik.timesheet.datasource.room.dao.ScheduleDao_Impl;
import com.tortavik.timesheet.datasource.room.dao.TimeSheetDao;
import com.tortavik.timesheet.datasource.room.dao.TimeSheetDao_Impl;
import com.tortavik.timesheet.datasource.room.dao.UserLocationDao;
import com.tortavik.timesheet.datasource.room.dao.UserLocationDao_Impl;
import com.tortavik.timesheet.datasource.room.dao.WayPointDao;
import com.tortavik.timesheet.datasource.room.dao.WayPointDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The unchecked and deprecation warnings are silenced for the whole class, which extends
 * TimeSheetDataBase and supplies its open helper, its invalidation tracker, table clearing and the
 * six DAO getters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class TimeSheetDataBase_Impl extends TimeSheetDataBase {
  // Each DAO field starts null and is filled at most once by its getter; volatile lets a thread on
  // the unlocked fast path see a fully built DAO that another thread stored under the lock.
  private volatile ProjectDao _projectDao;

  private volatile TimeSheetDao _timeSheetDao;

  private volatile ScheduleDao _scheduleDao;

  private volatile WayPointDao _wayPointDao;

  private volatile GeoWayPointDao _geoWayPointDao;

  private volatile UserLocationDao _userLocationDao;

  // Room calls this once while building the database, and the returned helper owns the actual
  // SQLite connection; nothing in this method touches the database file until the helper is
  // opened.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 passed to the delegate is the schema version; the two strings after the delegate are
    // identity hashes that RoomOpenHelper checks against room_master_table when the file is
    // opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      // Runs on a fresh database file; every statement except the index creation uses IF NOT
      // EXISTS, so a table that is already present is left as it is.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The key is declared as a table constraint without AUTOINCREMENT, unlike timesheets, and
        // every column here allows null, which validateMigration expects as well.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `projects` (`id` INTEGER, `address` TEXT, `color` TEXT, `startDate` TEXT, `createDate` TEXT, `completeDate` TEXT, `estimatedCompleteDate` TEXT, `customer` TEXT, `avatarThumb` TEXT, `avatar` TEXT, `name` TEXT, `status` TEXT, `description` TEXT, `totalReceived` REAL, `totalSpent` REAL, `estimatedTotal` REAL, `geofence` TEXT, `timeSheets` TEXT, `costCodes` TEXT, `users` TEXT, `adminUsers` TEXT, `createdBy` TEXT, `synced` INTEGER, `isProjectAdmin` INTEGER, PRIMARY KEY(`id`))");
        // The projectId foreign key is enforced only because onOpen enables foreign_keys; with it
        // on, inserting a timesheet whose projectId has no matching projects row fails, while a
        // null projectId is not checked, as SQLite skips foreign keys on null child values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `timesheets` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `timeSheetId` INTEGER, `customerId` TEXT, `projectId` INTEGER, `ratePerHour` REAL, `startDate` TEXT, `description` TEXT, `finishDate` TEXT, `updated` TEXT, `totalMoney` REAL, `totalMinutes` INTEGER, `status` TEXT, `customer` TEXT, `user` TEXT, `currency` TEXT, `project` TEXT, `waypoints` TEXT, `breaks` INTEGER, `breakMinutes` INTEGER, `breakTime` TEXT, `costCodeId` TEXT, `timeZoneOffset` INTEGER, `synced` INTEGER, `deleted` INTEGER, `costCode` TEXT, `type` TEXT, FOREIGN KEY(`projectId`) REFERENCES `projects`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // The index name idx and its single projectId column must match the TableInfo.Index built
        // for timesheets in validateMigration, or checking a migrated database will throw.
        _db.execSQL("CREATE  INDEX `idx` ON `timesheets` (`projectId`)");
        // Schedules hold their project as a TEXT column rather than as a foreign key, so deleting
        // a project never blocks or affects schedule rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `schedules` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `scheduleId` INTEGER, `startDate` TEXT, `description` TEXT, `finishDate` TEXT, `updated` TEXT, `status` TEXT, `customer` TEXT, `users` TEXT, `project` TEXT, `timeZoneOffset` INTEGER, `synced` INTEGER, `deleted` INTEGER, `costCode` TEXT)");
        // Customers carry a projectId but declare no foreign key, so the column is not checked
        // against projects.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `customers` (`id` INTEGER, `projectId` INTEGER, `name` TEXT, `synced` INTEGER, PRIMARY KEY(`id`))");
        // The index column name is quoted with backticks here; left unquoted it would clash with
        // the SQL keyword INDEX.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `geofences` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `projectId` INTEGER, `index` INTEGER, `latitude` REAL, `longitude` REAL)");
        // The waypoints and geowaypoints tables have the same 29 columns with the same types; a
        // column change made to one of them is not applied to the other.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `waypoints` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `time` INTEGER, `last_calibration_cancel_time` INTEGER, `last_calibration_interval_time` INTEGER, `abs_elevation_1s_ago` REAL, `abs_elevation_10s_ago` REAL, `abs_elevation` REAL, `elevation_avg` REAL, `pressure` REAL, `first_floor_elevation_over_sea` REAL, `relative_elevation` REAL, `elevation_gps` REAL, `lat` REAL, `lng` REAL, `date` TEXT, `barometer_sensor_accuracy` TEXT, `floor` INTEGER, `reported_floor` INTEGER, `battery_level` REAL, `horizontal_accuracy` REAL, `provider` TEXT, `type` TEXT, `user_ignore_project` INTEGER, `user_ignore_floor` INTEGER, `user_ignore_arrive` INTEGER, `user_ignore_work_long_hours` INTEGER, `user_ignore_long_break` INTEGER, `was_started_from_location` INTEGER, `platform` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `geowaypoints` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `time` INTEGER, `last_calibration_cancel_time` INTEGER, `last_calibration_interval_time` INTEGER, `abs_elevation_1s_ago` REAL, `abs_elevation_10s_ago` REAL, `abs_elevation` REAL, `elevation_avg` REAL, `pressure` REAL, `first_floor_elevation_over_sea` REAL, `relative_elevation` REAL, `elevation_gps` REAL, `lat` REAL, `lng` REAL, `date` TEXT, `barometer_sensor_accuracy` TEXT, `floor` INTEGER, `reported_floor` INTEGER, `battery_level` REAL, `horizontal_accuracy` REAL, `provider` TEXT, `type` TEXT, `user_ignore_project` INTEGER, `user_ignore_floor` INTEGER, `user_ignore_arrive` INTEGER, `user_ignore_work_long_hours` INTEGER, `user_ignore_long_break` INTEGER, `was_started_from_location` INTEGER, `platform` TEXT)");
        // In this table time is TEXT, whereas the two waypoint tables store time as INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `userlocations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `time` TEXT, `lat` REAL, `lng` REAL, `battery_level` REAL, `tz_offset` REAL, `gps_accuracy` REAL, `nearest_project_id` INTEGER, `nearest_project_distance` REAL, `event_type` TEXT, `device_time` TEXT)");
        // room_master_table holds one row that records which schema hash the file was built with.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 is the row key, so INSERT OR REPLACE overwrites the single row instead
        // of adding one; the stored hash is the same string passed to RoomOpenHelper below, and
        // the two must be changed together or the open check will report a mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a796d1e368f3e31cfe9f3512e6956998\")");
      }

      // Drops the eight entity tables but not room_master_table; the drop order does not matter
      // for the foreign key from timesheets to projects because dropping a table in SQLite does
      // not check rows in other tables the way a delete would.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `projects`");
        _db.execSQL("DROP TABLE IF EXISTS `timesheets`");
        _db.execSQL("DROP TABLE IF EXISTS `schedules`");
        _db.execSQL("DROP TABLE IF EXISTS `customers`");
        _db.execSQL("DROP TABLE IF EXISTS `geofences`");
        _db.execSQL("DROP TABLE IF EXISTS `waypoints`");
        _db.execSQL("DROP TABLE IF EXISTS `geowaypoints`");
        _db.execSQL("DROP TABLE IF EXISTS `userlocations`");
      }

      // Called after the tables have been created on a fresh file; it only forwards to the
      // callbacks registered on the database builder, in the order they were added, and does
      // nothing when none were registered.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, fresh or existing, before any DAO query reaches this connection.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Storing the connection in mDatabase makes it the one the base class and the DAOs use for
        // their work.
        mDatabase = _db;
        // SQLite leaves foreign key enforcement off for each new connection, so it is switched on
        // here on every open; without it the timesheets to projects key would be stored in the
        // schema but never checked.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // The tracker sets up its change-tracking on this connection before user callbacks run, so
        // writes those callbacks make are already observed.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called after a migration has run; it builds the expected TableInfo for each table and
      // compares it with what TableInfo.read finds in the file, stopping at the first table that
      // differs.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each TableInfo.Column takes the name, the declared type, a not-null flag and the
        // position of the column in the primary key; for example id is (INTEGER, nullable, 1),
        // meaning the first and only key column, and every other column uses 0, meaning not part
        // of the key.
        final HashMap<String, TableInfo.Column> _columnsProjects = new HashMap<String, TableInfo.Column>(24);
        _columnsProjects.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsProjects.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        _columnsProjects.put("color", new TableInfo.Column("color", "TEXT", false, 0));
        _columnsProjects.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0));
        _columnsProjects.put("createDate", new TableInfo.Column("createDate", "TEXT", false, 0));
        _columnsProjects.put("completeDate", new TableInfo.Column("completeDate", "TEXT", false, 0));
        _columnsProjects.put("estimatedCompleteDate", new TableInfo.Column("estimatedCompleteDate", "TEXT", false, 0));
        _columnsProjects.put("customer", new TableInfo.Column("customer", "TEXT", false, 0));
        _columnsProjects.put("avatarThumb", new TableInfo.Column("avatarThumb", "TEXT", false, 0));
        _columnsProjects.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
        _columnsProjects.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsProjects.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsProjects.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsProjects.put("totalReceived", new TableInfo.Column("totalReceived", "REAL", false, 0));
        _columnsProjects.put("totalSpent", new TableInfo.Column("totalSpent", "REAL", false, 0));
        _columnsProjects.put("estimatedTotal", new TableInfo.Column("estimatedTotal", "REAL", false, 0));
        _columnsProjects.put("geofence", new TableInfo.Column("geofence", "TEXT", false, 0));
        _columnsProjects.put("timeSheets", new TableInfo.Column("timeSheets", "TEXT", false, 0));
        _columnsProjects.put("costCodes", new TableInfo.Column("costCodes", "TEXT", false, 0));
        _columnsProjects.put("users", new TableInfo.Column("users", "TEXT", false, 0));
        _columnsProjects.put("adminUsers", new TableInfo.Column("adminUsers", "TEXT", false, 0));
        _columnsProjects.put("createdBy", new TableInfo.Column("createdBy", "TEXT", false, 0));
        _columnsProjects.put("synced", new TableInfo.Column("synced", "INTEGER", false, 0));
        _columnsProjects.put("isProjectAdmin", new TableInfo.Column("isProjectAdmin", "INTEGER", false, 0));
        // Projects expect no foreign keys and no indices, so an index or key left behind by a
        // migration on this table makes the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysProjects = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProjects = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProjects = new TableInfo("projects", _columnsProjects, _foreignKeysProjects, _indicesProjects);
        // TableInfo.read inspects the live schema of the named table through SQLite's table
        // metadata, so the check is made against what is actually on disk.
        final TableInfo _existingProjects = TableInfo.read(_db, "projects");
        // A difference in any column type, nullability, key position, foreign key or index fails
        // the comparison, and the exception text shows the expected and found layouts so the
        // mismatching part can be seen.
        if (! _infoProjects.equals(_existingProjects)) {
          throw new IllegalStateException("Migration didn't properly handle projects(com.tortavik.timesheet.datasource.room.model.ProjectRoom).\n"
                  + " Expected:\n" + _infoProjects + "\n"
                  + " Found:\n" + _existingProjects);
        }
        // The map capacity of 26 equals the number of timesheet columns put into it; the same
        // holds for the other tables' maps, and it only sizes the map, it does not limit the
        // entries.
        final HashMap<String, TableInfo.Column> _columnsTimesheets = new HashMap<String, TableInfo.Column>(26);
        _columnsTimesheets.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsTimesheets.put("timeSheetId", new TableInfo.Column("timeSheetId", "INTEGER", false, 0));
        _columnsTimesheets.put("customerId", new TableInfo.Column("customerId", "TEXT", false, 0));
        _columnsTimesheets.put("projectId", new TableInfo.Column("projectId", "INTEGER", false, 0));
        _columnsTimesheets.put("ratePerHour", new TableInfo.Column("ratePerHour", "REAL", false, 0));
        _columnsTimesheets.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0));
        _columnsTimesheets.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsTimesheets.put("finishDate", new TableInfo.Column("finishDate", "TEXT", false, 0));
        _columnsTimesheets.put("updated", new TableInfo.Column("updated", "TEXT", false, 0));
        _columnsTimesheets.put("totalMoney", new TableInfo.Column("totalMoney", "REAL", false, 0));
        _columnsTimesheets.put("totalMinutes", new TableInfo.Column("totalMinutes", "INTEGER", false, 0));
        _columnsTimesheets.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsTimesheets.put("customer", new TableInfo.Column("customer", "TEXT", false, 0));
        _columnsTimesheets.put("user", new TableInfo.Column("user", "TEXT", false, 0));
        _columnsTimesheets.put("currency", new TableInfo.Column("currency", "TEXT", false, 0));
        _columnsTimesheets.put("project", new TableInfo.Column("project", "TEXT", false, 0));
        _columnsTimesheets.put("waypoints", new TableInfo.Column("waypoints", "TEXT", false, 0));
        _columnsTimesheets.put("breaks", new TableInfo.Column("breaks", "INTEGER", false, 0));
        _columnsTimesheets.put("breakMinutes", new TableInfo.Column("breakMinutes", "INTEGER", false, 0));
        _columnsTimesheets.put("breakTime", new TableInfo.Column("breakTime", "TEXT", false, 0));
        _columnsTimesheets.put("costCodeId", new TableInfo.Column("costCodeId", "TEXT", false, 0));
        _columnsTimesheets.put("timeZoneOffset", new TableInfo.Column("timeZoneOffset", "INTEGER", false, 0));
        _columnsTimesheets.put("synced", new TableInfo.Column("synced", "INTEGER", false, 0));
        _columnsTimesheets.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0));
        _columnsTimesheets.put("costCode", new TableInfo.Column("costCode", "TEXT", false, 0));
        _columnsTimesheets.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        // Timesheets are the only table expected to have a foreign key and an index, both on
        // projectId.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTimesheets = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are the referenced table, the on-delete and on-update actions, the child
        // columns and the parent columns, matching the FOREIGN KEY clause in createAllTables;
        // editing one without the other makes every migrated database fail this check.
        _foreignKeysTimesheets.add(new TableInfo.ForeignKey("projects", "NO ACTION", "NO ACTION", Arrays.asList("projectId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesTimesheets = new HashSet<TableInfo.Index>(1);
        // The false flag marks idx as a non-unique index, in step with the plain CREATE INDEX used
        // at creation.
        _indicesTimesheets.add(new TableInfo.Index("idx", false, Arrays.asList("projectId")));
        final TableInfo _infoTimesheets = new TableInfo("timesheets", _columnsTimesheets, _foreignKeysTimesheets, _indicesTimesheets);
        final TableInfo _existingTimesheets = TableInfo.read(_db, "timesheets");
        if (! _infoTimesheets.equals(_existingTimesheets)) {
          throw new IllegalStateException("Migration didn't properly handle timesheets(com.tortavik.timesheet.datasource.room.model.TimeSheetRoom).\n"
                  + " Expected:\n" + _infoTimesheets + "\n"
                  + " Found:\n" + _existingTimesheets);
        }
        // Schedules expect 14 columns, none of them not-null, and no keys or indices beyond the id
        // primary key.
        final HashMap<String, TableInfo.Column> _columnsSchedules = new HashMap<String, TableInfo.Column>(14);
        _columnsSchedules.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsSchedules.put("scheduleId", new TableInfo.Column("scheduleId", "INTEGER", false, 0));
        _columnsSchedules.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0));
        _columnsSchedules.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsSchedules.put("finishDate", new TableInfo.Column("finishDate", "TEXT", false, 0));
        _columnsSchedules.put("updated", new TableInfo.Column("updated", "TEXT", false, 0));
        _columnsSchedules.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsSchedules.put("customer", new TableInfo.Column("customer", "TEXT", false, 0));
        _columnsSchedules.put("users", new TableInfo.Column("users", "TEXT", false, 0));
        _columnsSchedules.put("project", new TableInfo.Column("project", "TEXT", false, 0));
        _columnsSchedules.put("timeZoneOffset", new TableInfo.Column("timeZoneOffset", "INTEGER", false, 0));
        _columnsSchedules.put("synced", new TableInfo.Column("synced", "INTEGER", false, 0));
        _columnsSchedules.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0));
        _columnsSchedules.put("costCode", new TableInfo.Column("costCode", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSchedules = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSchedules = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSchedules = new TableInfo("schedules", _columnsSchedules, _foreignKeysSchedules, _indicesSchedules);
        final TableInfo _existingSchedules = TableInfo.read(_db, "schedules");
        if (! _infoSchedules.equals(_existingSchedules)) {
          throw new IllegalStateException("Migration didn't properly handle schedules(com.tortavik.timesheet.datasource.room.model.ScheduleRoom).\n"
                  + " Expected:\n" + _infoSchedules + "\n"
                  + " Found:\n" + _existingSchedules);
        }
        // Customers expect four columns with id as the key and no foreign key on projectId.
        final HashMap<String, TableInfo.Column> _columnsCustomers = new HashMap<String, TableInfo.Column>(4);
        _columnsCustomers.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsCustomers.put("projectId", new TableInfo.Column("projectId", "INTEGER", false, 0));
        _columnsCustomers.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsCustomers.put("synced", new TableInfo.Column("synced", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomers = new TableInfo("customers", _columnsCustomers, _foreignKeysCustomers, _indicesCustomers);
        final TableInfo _existingCustomers = TableInfo.read(_db, "customers");
        if (! _infoCustomers.equals(_existingCustomers)) {
          throw new IllegalStateException("Migration didn't properly handle customers(com.tortavik.timesheet.datasource.room.model.CustomerRoom).\n"
                  + " Expected:\n" + _infoCustomers + "\n"
                  + " Found:\n" + _existingCustomers);
        }
        // Geofences expect five columns; the quoted index column is compared by its bare name.
        final HashMap<String, TableInfo.Column> _columnsGeofences = new HashMap<String, TableInfo.Column>(5);
        _columnsGeofences.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsGeofences.put("projectId", new TableInfo.Column("projectId", "INTEGER", false, 0));
        _columnsGeofences.put("index", new TableInfo.Column("index", "INTEGER", false, 0));
        _columnsGeofences.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0));
        _columnsGeofences.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGeofences = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGeofences = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGeofences = new TableInfo("geofences", _columnsGeofences, _foreignKeysGeofences, _indicesGeofences);
        final TableInfo _existingGeofences = TableInfo.read(_db, "geofences");
        if (! _infoGeofences.equals(_existingGeofences)) {
          throw new IllegalStateException("Migration didn't properly handle geofences(com.tortavik.timesheet.datasource.room.model.GeofenceRoom).\n"
                  + " Expected:\n" + _infoGeofences + "\n"
                  + " Found:\n" + _existingGeofences);
        }
        // The waypoint layout checked here must stay identical to the columns in its CREATE
        // statement, including the INTEGER type for time and TEXT for date.
        final HashMap<String, TableInfo.Column> _columnsWaypoints = new HashMap<String, TableInfo.Column>(29);
        _columnsWaypoints.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsWaypoints.put("time", new TableInfo.Column("time", "INTEGER", false, 0));
        _columnsWaypoints.put("last_calibration_cancel_time", new TableInfo.Column("last_calibration_cancel_time", "INTEGER", false, 0));
        _columnsWaypoints.put("last_calibration_interval_time", new TableInfo.Column("last_calibration_interval_time", "INTEGER", false, 0));
        _columnsWaypoints.put("abs_elevation_1s_ago", new TableInfo.Column("abs_elevation_1s_ago", "REAL", false, 0));
        _columnsWaypoints.put("abs_elevation_10s_ago", new TableInfo.Column("abs_elevation_10s_ago", "REAL", false, 0));
        _columnsWaypoints.put("abs_elevation", new TableInfo.Column("abs_elevation", "REAL", false, 0));
        _columnsWaypoints.put("elevation_avg", new TableInfo.Column("elevation_avg", "REAL", false, 0));
        _columnsWaypoints.put("pressure", new TableInfo.Column("pressure", "REAL", false, 0));
        _columnsWaypoints.put("first_floor_elevation_over_sea", new TableInfo.Column("first_floor_elevation_over_sea", "REAL", false, 0));
        _columnsWaypoints.put("relative_elevation", new TableInfo.Column("relative_elevation", "REAL", false, 0));
        _columnsWaypoints.put("elevation_gps", new TableInfo.Column("elevation_gps", "REAL", false, 0));
        _columnsWaypoints.put("lat", new TableInfo.Column("lat", "REAL", false, 0));
        _columnsWaypoints.put("lng", new TableInfo.Column("lng", "REAL", false, 0));
        _columnsWaypoints.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsWaypoints.put("barometer_sensor_accuracy", new TableInfo.Column("barometer_sensor_accuracy", "TEXT", false, 0));
        _columnsWaypoints.put("floor", new TableInfo.Column("floor", "INTEGER", false, 0));
        _columnsWaypoints.put("reported_floor", new TableInfo.Column("reported_floor", "INTEGER", false, 0));
        _columnsWaypoints.put("battery_level", new TableInfo.Column("battery_level", "REAL", false, 0));
        _columnsWaypoints.put("horizontal_accuracy", new TableInfo.Column("horizontal_accuracy", "REAL", false, 0));
        _columnsWaypoints.put("provider", new TableInfo.Column("provider", "TEXT", false, 0));
        _columnsWaypoints.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsWaypoints.put("user_ignore_project", new TableInfo.Column("user_ignore_project", "INTEGER", false, 0));
        _columnsWaypoints.put("user_ignore_floor", new TableInfo.Column("user_ignore_floor", "INTEGER", false, 0));
        _columnsWaypoints.put("user_ignore_arrive", new TableInfo.Column("user_ignore_arrive", "INTEGER", false, 0));
        _columnsWaypoints.put("user_ignore_work_long_hours", new TableInfo.Column("user_ignore_work_long_hours", "INTEGER", false, 0));
        _columnsWaypoints.put("user_ignore_long_break", new TableInfo.Column("user_ignore_long_break", "INTEGER", false, 0));
        _columnsWaypoints.put("was_started_from_location", new TableInfo.Column("was_started_from_location", "INTEGER", false, 0));
        _columnsWaypoints.put("platform", new TableInfo.Column("platform", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWaypoints = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWaypoints = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWaypoints = new TableInfo("waypoints", _columnsWaypoints, _foreignKeysWaypoints, _indicesWaypoints);
        final TableInfo _existingWaypoints = TableInfo.read(_db, "waypoints");
        if (! _infoWaypoints.equals(_existingWaypoints)) {
          throw new IllegalStateException("Migration didn't properly handle waypoints(com.tortavik.timesheet.datasource.room.model.WayPointRoom).\n"
                  + " Expected:\n" + _infoWaypoints + "\n"
                  + " Found:\n" + _existingWaypoints);
        }
        // The geowaypoints check repeats the waypoints layout column for column, so both entities
        // must keep the same fields for both checks to pass.
        final HashMap<String, TableInfo.Column> _columnsGeowaypoints = new HashMap<String, TableInfo.Column>(29);
        _columnsGeowaypoints.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsGeowaypoints.put("time", new TableInfo.Column("time", "INTEGER", false, 0));
        _columnsGeowaypoints.put("last_calibration_cancel_time", new TableInfo.Column("last_calibration_cancel_time", "INTEGER", false, 0));
        _columnsGeowaypoints.put("last_calibration_interval_time", new TableInfo.Column("last_calibration_interval_time", "INTEGER", false, 0));
        _columnsGeowaypoints.put("abs_elevation_1s_ago", new TableInfo.Column("abs_elevation_1s_ago", "REAL", false, 0));
        _columnsGeowaypoints.put("abs_elevation_10s_ago", new TableInfo.Column("abs_elevation_10s_ago", "REAL", false, 0));
        _columnsGeowaypoints.put("abs_elevation", new TableInfo.Column("abs_elevation", "REAL", false, 0));
        _columnsGeowaypoints.put("elevation_avg", new TableInfo.Column("elevation_avg", "REAL", false, 0));
        _columnsGeowaypoints.put("pressure", new TableInfo.Column("pressure", "REAL", false, 0));
        _columnsGeowaypoints.put("first_floor_elevation_over_sea", new TableInfo.Column("first_floor_elevation_over_sea", "REAL", false, 0));
        _columnsGeowaypoints.put("relative_elevation", new TableInfo.Column("relative_elevation", "REAL", false, 0));
        _columnsGeowaypoints.put("elevation_gps", new TableInfo.Column("elevation_gps", "REAL", false, 0));
        _columnsGeowaypoints.put("lat", new TableInfo.Column("lat", "REAL", false, 0));
        _columnsGeowaypoints.put("lng", new TableInfo.Column("lng", "REAL", false, 0));
        _columnsGeowaypoints.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsGeowaypoints.put("barometer_sensor_accuracy", new TableInfo.Column("barometer_sensor_accuracy", "TEXT", false, 0));
        _columnsGeowaypoints.put("floor", new TableInfo.Column("floor", "INTEGER", false, 0));
        _columnsGeowaypoints.put("reported_floor", new TableInfo.Column("reported_floor", "INTEGER", false, 0));
        _columnsGeowaypoints.put("battery_level", new TableInfo.Column("battery_level", "REAL", false, 0));
        _columnsGeowaypoints.put("horizontal_accuracy", new TableInfo.Column("horizontal_accuracy", "REAL", false, 0));
        _columnsGeowaypoints.put("provider", new TableInfo.Column("provider", "TEXT", false, 0));
        _columnsGeowaypoints.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsGeowaypoints.put("user_ignore_project", new TableInfo.Column("user_ignore_project", "INTEGER", false, 0));
        _columnsGeowaypoints.put("user_ignore_floor", new TableInfo.Column("user_ignore_floor", "INTEGER", false, 0));
        _columnsGeowaypoints.put("user_ignore_arrive", new TableInfo.Column("user_ignore_arrive", "INTEGER", false, 0));
        _columnsGeowaypoints.put("user_ignore_work_long_hours", new TableInfo.Column("user_ignore_work_long_hours", "INTEGER", false, 0));
        _columnsGeowaypoints.put("user_ignore_long_break", new TableInfo.Column("user_ignore_long_break", "INTEGER", false, 0));
        _columnsGeowaypoints.put("was_started_from_location", new TableInfo.Column("was_started_from_location", "INTEGER", false, 0));
        _columnsGeowaypoints.put("platform", new TableInfo.Column("platform", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGeowaypoints = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGeowaypoints = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGeowaypoints = new TableInfo("geowaypoints", _columnsGeowaypoints, _foreignKeysGeowaypoints, _indicesGeowaypoints);
        final TableInfo _existingGeowaypoints = TableInfo.read(_db, "geowaypoints");
        if (! _infoGeowaypoints.equals(_existingGeowaypoints)) {
          throw new IllegalStateException("Migration didn't properly handle geowaypoints(com.tortavik.timesheet.datasource.room.model.GeoWayPointRoom).\n"
                  + " Expected:\n" + _infoGeowaypoints + "\n"
                  + " Found:\n" + _existingGeowaypoints);
        }
        // User locations expect eleven columns, with time and device_time as TEXT and tz_offset as
        // REAL.
        final HashMap<String, TableInfo.Column> _columnsUserlocations = new HashMap<String, TableInfo.Column>(11);
        _columnsUserlocations.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsUserlocations.put("time", new TableInfo.Column("time", "TEXT", false, 0));
        _columnsUserlocations.put("lat", new TableInfo.Column("lat", "REAL", false, 0));
        _columnsUserlocations.put("lng", new TableInfo.Column("lng", "REAL", false, 0));
        _columnsUserlocations.put("battery_level", new TableInfo.Column("battery_level", "REAL", false, 0));
        _columnsUserlocations.put("tz_offset", new TableInfo.Column("tz_offset", "REAL", false, 0));
        _columnsUserlocations.put("gps_accuracy", new TableInfo.Column("gps_accuracy", "REAL", false, 0));
        _columnsUserlocations.put("nearest_project_id", new TableInfo.Column("nearest_project_id", "INTEGER", false, 0));
        _columnsUserlocations.put("nearest_project_distance", new TableInfo.Column("nearest_project_distance", "REAL", false, 0));
        _columnsUserlocations.put("event_type", new TableInfo.Column("event_type", "TEXT", false, 0));
        _columnsUserlocations.put("device_time", new TableInfo.Column("device_time", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserlocations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserlocations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserlocations = new TableInfo("userlocations", _columnsUserlocations, _foreignKeysUserlocations, _indicesUserlocations);
        final TableInfo _existingUserlocations = TableInfo.read(_db, "userlocations");
        if (! _infoUserlocations.equals(_existingUserlocations)) {
          throw new IllegalStateException("Migration didn't properly handle userlocations(com.tortavik.timesheet.datasource.room.model.UserLocationRoom).\n"
                  + " Expected:\n" + _infoUserlocations + "\n"
                  + " Found:\n" + _existingUserlocations);
        }
      }
    }, "a796d1e368f3e31cfe9f3512e6956998", "8baf57bc7d40fd1f22f20e1041577ede");
    // The SQLite configuration carries the database file name from the Room configuration and
    // installs the RoomOpenHelper callback, so create, open and migrate events go through the
    // delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the factory in the Room configuration, so the builder decides which
    // SQLite open helper is used; this class only supplies the name and callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The tracker watches exactly these eight tables; a table left out here would not notify
  // observers when its rows change.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "projects","timesheets","schedules","customers","geofences","waypoints","geowaypoints","userlocations");
  }

  // Deletes every row of every table and then compacts the file; it does not drop tables or touch
  // room_master_table.
  @Override
  public void clearAllTables() {
    // Blocks calls from the main thread, because the deletes, checkpoint and VACUUM can take a
    // long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Deferred foreign keys are used on API 21 (Lollipop) and later, for example SDK 26 gives
    // true; on SDK 19 it is false and enforcement is switched off instead.
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      // All deletes share one transaction, so either every table is emptied or, when
      // setTransactionSuccessful is not reached, none is.
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Deferring pushes the foreign key check to commit time, when both timesheets and projects
        // are empty, so no delete in between is rejected.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Timesheets are emptied before projects because timesheet rows point at projects; the order
      // keeps the check satisfied even at statement level.
      _db.execSQL("DELETE FROM `timesheets`");
      _db.execSQL("DELETE FROM `projects`");
      _db.execSQL("DELETE FROM `schedules`");
      _db.execSQL("DELETE FROM `customers`");
      _db.execSQL("DELETE FROM `geofences`");
      _db.execSQL("DELETE FROM `waypoints`");
      _db.execSQL("DELETE FROM `geowaypoints`");
      _db.execSQL("DELETE FROM `userlocations`");
      // Reached only when every delete succeeded; an exception skips it and endTransaction then
      // rolls the deletes back.
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction whether or not the deletes succeeded, committing only when it was
      // marked successful.
      super.endTransaction();
      // Turns enforcement back on for older devices so later writes on this connection are checked
      // again, whether or not the deletes succeeded.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full checkpoint copies the write-ahead log back into the main file; the returned cursor
      // is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so when the calling thread still holds an outer
      // transaction the file is left at its current size.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking: the unlocked read returns an existing DAO cheaply, and the second null
  // check inside the lock stops two threads that both saw null from each building one; the same
  // pattern is used for every DAO below.
  @Override
  public GeoWayPointDao geoWayPointDao() {
    if (_geoWayPointDao != null) {
      return _geoWayPointDao;
    } else {
      synchronized(this) {
        if(_geoWayPointDao == null) {
          _geoWayPointDao = new GeoWayPointDao_Impl(this);
        }
        return _geoWayPointDao;
      }
    }
  }

  // Builds the ProjectDao implementation on the first call and returns the same object on later
  // calls for this database instance.
  @Override
  public ProjectDao projectDao() {
    if (_projectDao != null) {
      return _projectDao;
    } else {
      synchronized(this) {
        if(_projectDao == null) {
          _projectDao = new ProjectDao_Impl(this);
        }
        return _projectDao;
      }
    }
  }

  // Builds the ScheduleDao implementation once and hands it this database, through which it runs
  // its queries.
  @Override
  public ScheduleDao scheduleDao() {
    if (_scheduleDao != null) {
      return _scheduleDao;
    } else {
      synchronized(this) {
        if(_scheduleDao == null) {
          _scheduleDao = new ScheduleDao_Impl(this);
        }
        return _scheduleDao;
      }
    }
  }

  // Builds the TimeSheetDao implementation once per database instance under the same lock as the
  // other DAO getters.
  @Override
  public TimeSheetDao timeSheetDao() {
    if (_timeSheetDao != null) {
      return _timeSheetDao;
    } else {
      synchronized(this) {
        if(_timeSheetDao == null) {
          _timeSheetDao = new TimeSheetDao_Impl(this);
        }
        return _timeSheetDao;
      }
    }
  }

  // Builds the UserLocationDao implementation on the first call; the lock on this object is shared
  // with the other getters, so only one DAO is built at a time.
  @Override
  public UserLocationDao userLocationDao() {
    if (_userLocationDao != null) {
      return _userLocationDao;
    } else {
      synchronized(this) {
        if(_userLocationDao == null) {
          _userLocationDao = new UserLocationDao_Impl(this);
        }
        return _userLocationDao;
      }
    }
  }

  // Builds the WayPointDao implementation once; after the field is set, calls take the unlocked
  // path and never wait on the lock.
  @Override
  public WayPointDao wayPointDao() {
    if (_wayPointDao != null) {
      return _wayPointDao;
    } else {
      synchronized(this) {
        if(_wayPointDao == null) {
          _wayPointDao = new WayPointDao_Impl(this);
        }
        return _wayPointDao;
      }
    }
  }
}
