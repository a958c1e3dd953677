/*
 * Stores project rows in the SQLite table `projects` and reads them back, on top of the Room
 * library. One insertion adapter, one deletion adapter and one update adapter each pair a fixed
 * SQL statement with a bind routine that copies a ProjectRoom into that statement's positional
 * parameters, converting nested objects to strings and Booleans to 1 or 0 integers. The write
 * methods wrap each adapter call in a transaction. The read methods map each cursor row back to a
 * ProjectRoom through the same converters. getAllProjectsWithTimeSheets makes a second query to
 * gather each project's rows from the `timesheets` table by `projectId`.
 */
package com.tortavik.timesheet.datasource.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;
import android.support.v4.util.ArrayMap;

import com.tortavik.timesheet.datasource.room.model.ProjectRoom;
import com.tortavik.timesheet.datasource.room.model.ProjectRoomWithTimeSheets;
import com.tortavik.timesheet.datasource.room.model.ProjectTypeConverters;
import com.tortavik.timesheet.datasource.room.model.TimeSheetRoom;
import com.tortavik.timesheet.datasource.room.model.TimeSheetTypeConverters;

import java.util.ArrayList;
import java.util.Set;

/**
 * Implements ProjectDao against a single RoomDatabase. The constructor builds the adapters once,
 * and every method afterwards reuses them and the database.
 */
public class ProjectDao_Impl implements ProjectDao {
  /**
   * The database that every statement, query and transaction in this class runs on.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole ProjectRoom rows with INSERT OR REPLACE. It is used by both insertProject and
   * insertProjects.
   */
  private final EntityInsertionAdapter __insertionAdapterOfProjectRoom;

  /**
   * Deletes a ProjectRoom by its `id` value only; the other fields of the entity are not read.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfProjectRoom;

  /**
   * Rewrites every column of the row whose `id` matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfProjectRoom;

  /**
   * Creates the three adapters from anonymous subclasses. Each one supplies createQuery for the
   * SQL and bind for the values.
   */
  public ProjectDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The library prepares the statement from createQuery and calls bind once for each entity
    // passed to insert, so parameter numbers in bind must follow the column order in the SQL
    // string.
    this.__insertionAdapterOfProjectRoom = new EntityInsertionAdapter<ProjectRoom>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that when a uniqueness constraint conflicts, SQLite deletes the
        // existing row and inserts this one instead of failing. Inserting a project whose id
        // already exists therefore overwrites it. The 24 placeholders match the 24 columns listed.
        return "INSERT OR REPLACE INTO `projects`(`id`,`address`,`color`,`startDate`,`createDate`,`completeDate`,`estimatedCompleteDate`,`customer`,`avatarThumb`,`avatar`,`name`,`status`,`description`,`totalReceived`,`totalSpent`,`estimatedTotal`,`geofence`,`timeSheets`,`costCodes`,`users`,`adminUsers`,`createdBy`,`synced`,`isProjectAdmin`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies the 24 fields into parameters 1 to 24 in the column order of the INSERT. Every
      // field is nullable, and each null is bound as SQL NULL instead of being unboxed.
      @Override
      public void bind(SupportSQLiteStatement stmt, ProjectRoom value) {
        // Parameter 1 is `id`, bound as a long. Nulls must be checked before bindLong because
        // unboxing a null Long would throw NullPointerException.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAddress());
        }
        if (value.getColor() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getColor());
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStartDate());
        }
        if (value.getCreateDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreateDate());
        }
        if (value.getCompleteDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCompleteDate());
        }
        if (value.getEstimatedCompleteDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEstimatedCompleteDate());
        }
        // The customer object is stored as the string returned by
        // ProjectTypeConverters.customerToString. A null result from the converter becomes SQL
        // NULL in column 8.
        final String _tmp;
        _tmp = ProjectTypeConverters.customerToString(value.getCustomer());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        if (value.getAvatarThumb() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAvatarThumb());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAvatar());
        }
        if (value.getName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getName());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getStatus());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDescription());
        }
        // The three money totals are bound as doubles in parameters 14 to 16. A null total stays
        // NULL and is not turned into 0.0.
        if (value.getTotalReceived() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getTotalReceived());
        }
        if (value.getTotalSpent() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getTotalSpent());
        }
        if (value.getEstimatedTotal() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.getEstimatedTotal());
        }
        // Geofence, time sheets, cost codes and both user lists are each flattened to one text
        // column by their converters. Reading a project back depends on the matching stringTo
        // converters accepting those strings.
        final String _tmp_1;
        _tmp_1 = ProjectTypeConverters.geofenceToString(value.getGeofence());
        if (_tmp_1 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = ProjectTypeConverters.timeSheetsToString(value.getTimeSheets());
        if (_tmp_2 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = ProjectTypeConverters.costCodesToString(value.getCostCodes());
        if (_tmp_3 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = ProjectTypeConverters.usersToString(value.getUsers());
        if (_tmp_4 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_4);
        }
        final String _tmp_5;
        // The admin users are serialised with the same usersToString converter as the regular
        // users and read back with stringToUsers, so both columns share one format.
        _tmp_5 = ProjectTypeConverters.usersToString(value.getAdminUsers());
        if (_tmp_5 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_5);
        }
        final String _tmp_6;
        // The creator profile uses the time sheet converters rather than the project ones; the
        // reads use TimeSheetTypeConverters.stringToUserProfile to match.
        _tmp_6 = TimeSheetTypeConverters.userProfileToString(value.getCreatedBy());
        if (_tmp_6 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_6);
        }
        // A Boolean has three states here. TRUE is stored as 1, FALSE as 0, and null as NULL, so
        // for example synced == false binds 0 to parameter 23.
        final Integer _tmp_7;
        if (value.getSynced() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.getSynced() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_7);
        }
        final Integer _tmp_8;
        if (value.isProjectAdmin() == null) {
          _tmp_8 = null;
        } else {
          _tmp_8 = value.isProjectAdmin() ? 1 : 0;
        }
        if (_tmp_8 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp_8);
        }
      }
    };
    // Only the key is bound. A project whose id is null binds NULL, and since `id = NULL` is never
    // true in SQL, no row is deleted in that case.
    this.__deletionAdapterOfProjectRoom = new EntityDeletionOrUpdateAdapter<ProjectRoom>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `projects` WHERE `id` = ?";
      }

      // Binds the id to the single placeholder in the DELETE's WHERE clause.
      @Override
      public void bind(SupportSQLiteStatement stmt, ProjectRoom value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // Binds 25 parameters: the 24 SET values, then the id again for the WHERE clause. The id
    // therefore appears both as a new value and as the row selector.
    this.__updateAdapterOfProjectRoom = new EntityDeletionOrUpdateAdapter<ProjectRoom>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE lets SQLite remove another row that would violate a uniqueness constraint
        // with the new values, rather than aborting the update. An entity with a null id matches
        // no row and changes nothing.
        return "UPDATE OR REPLACE `projects` SET `id` = ?,`address` = ?,`color` = ?,`startDate` = ?,`createDate` = ?,`completeDate` = ?,`estimatedCompleteDate` = ?,`customer` = ?,`avatarThumb` = ?,`avatar` = ?,`name` = ?,`status` = ?,`description` = ?,`totalReceived` = ?,`totalSpent` = ?,`estimatedTotal` = ?,`geofence` = ?,`timeSheets` = ?,`costCodes` = ?,`users` = ?,`adminUsers` = ?,`createdBy` = ?,`synced` = ?,`isProjectAdmin` = ? WHERE `id` = ?";
      }

      // Parameters 1 to 24 are bound exactly as in the insertion adapter. Any change to the column
      // list must be made in both bind routines and in all three SQL strings.
      @Override
      public void bind(SupportSQLiteStatement stmt, ProjectRoom value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAddress());
        }
        if (value.getColor() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getColor());
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStartDate());
        }
        if (value.getCreateDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreateDate());
        }
        if (value.getCompleteDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCompleteDate());
        }
        if (value.getEstimatedCompleteDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEstimatedCompleteDate());
        }
        final String _tmp;
        _tmp = ProjectTypeConverters.customerToString(value.getCustomer());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        if (value.getAvatarThumb() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAvatarThumb());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAvatar());
        }
        if (value.getName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getName());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getStatus());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDescription());
        }
        if (value.getTotalReceived() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getTotalReceived());
        }
        if (value.getTotalSpent() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getTotalSpent());
        }
        if (value.getEstimatedTotal() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.getEstimatedTotal());
        }
        final String _tmp_1;
        _tmp_1 = ProjectTypeConverters.geofenceToString(value.getGeofence());
        if (_tmp_1 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = ProjectTypeConverters.timeSheetsToString(value.getTimeSheets());
        if (_tmp_2 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = ProjectTypeConverters.costCodesToString(value.getCostCodes());
        if (_tmp_3 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = ProjectTypeConverters.usersToString(value.getUsers());
        if (_tmp_4 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = ProjectTypeConverters.usersToString(value.getAdminUsers());
        if (_tmp_5 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = TimeSheetTypeConverters.userProfileToString(value.getCreatedBy());
        if (_tmp_6 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_6);
        }
        final Integer _tmp_7;
        if (value.getSynced() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.getSynced() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_7);
        }
        final Integer _tmp_8;
        if (value.isProjectAdmin() == null) {
          _tmp_8 = null;
        } else {
          _tmp_8 = value.isProjectAdmin() ? 1 : 0;
        }
        if (_tmp_8 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp_8);
        }
        // Parameter 25 fills the WHERE `id` = ? placeholder. It is bound last because it is the
        // last question mark in the UPDATE text.
        if (value.getId() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getId());
        }
      }
    };
  }

  /**
   * Inserts or replaces one project inside its own transaction.
   */
  @Override
  public void insertProject(final ProjectRoom project) {
    // If the adapter throws, setTransactionSuccessful is skipped, and endTransaction in the
    // finally block then rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfProjectRoom.insert(project);
      // The transaction commits only if this flag is set before endTransaction runs.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure, so the transaction never stays open after the method
      // returns.
      __db.endTransaction();
    }
  }

  /**
   * Inserts or replaces any number of projects. Because the whole array is written in one
   * transaction, a failure on any element rolls back all of them. An empty array commits nothing
   * and leaves the table unchanged.
   */
  @Override
  public void insertProjects(final ProjectRoom... projects) {
    __db.beginTransaction();
    try {
      // The adapter runs its prepared statement once for each array element, with INSERT OR
      // REPLACE applying to each one.
      __insertionAdapterOfProjectRoom.insert(projects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row matching the project's id inside a transaction. The affected-row count that
   * handle returns is discarded, so a missing row is not reported.
   */
  @Override
  public void deleteProject(final ProjectRoom project) {
    __db.beginTransaction();
    try {
      // Runs the DELETE bound with this project's id; it deletes nothing when no row matches.
      __deletionAdapterOfProjectRoom.handle(project);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the stored row that has this project's id. When no row matches, nothing happens and
   * no error is raised, because the affected-row count is ignored.
   */
  @Override
  public void updateProject(final ProjectRoom project) {
    __db.beginTransaction();
    try {
      // Runs the UPDATE with all 25 parameters bound from this project; the other write methods
      // use the same begin/commit/end order.
      __updateAdapterOfProjectRoom.handle(project);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reads every project row into an array whose length equals the cursor's row count. An empty
   * table yields an empty array, never null.
   */
  @Override
  public ProjectRoom[] getAllProjects() {
    final String _sql = "SELECT * FROM projects";
    // Takes a query object with zero bind arguments from the library's pool. It is handed back by
    // release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop, so the mapping does not
      // depend on the column order of SELECT *. A missing column makes getColumnIndexOrThrow throw
      // IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("createDate");
      final int _cursorIndexOfCompleteDate = _cursor.getColumnIndexOrThrow("completeDate");
      final int _cursorIndexOfEstimatedCompleteDate = _cursor.getColumnIndexOrThrow("estimatedCompleteDate");
      final int _cursorIndexOfCustomer = _cursor.getColumnIndexOrThrow("customer");
      final int _cursorIndexOfAvatarThumb = _cursor.getColumnIndexOrThrow("avatarThumb");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfTotalReceived = _cursor.getColumnIndexOrThrow("totalReceived");
      final int _cursorIndexOfTotalSpent = _cursor.getColumnIndexOrThrow("totalSpent");
      final int _cursorIndexOfEstimatedTotal = _cursor.getColumnIndexOrThrow("estimatedTotal");
      final int _cursorIndexOfGeofence = _cursor.getColumnIndexOrThrow("geofence");
      final int _cursorIndexOfTimeSheets = _cursor.getColumnIndexOrThrow("timeSheets");
      final int _cursorIndexOfCostCodes = _cursor.getColumnIndexOrThrow("costCodes");
      final int _cursorIndexOfUsers = _cursor.getColumnIndexOrThrow("users");
      final int _cursorIndexOfAdminUsers = _cursor.getColumnIndexOrThrow("adminUsers");
      final int _cursorIndexOfCreatedBy = _cursor.getColumnIndexOrThrow("createdBy");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      final int _cursorIndexOfIsProjectAdmin = _cursor.getColumnIndexOrThrow("isProjectAdmin");
      // The array is sized from getCount, and _index fills it in cursor order, so after the loop
      // every slot holds a project.
      final ProjectRoom[] _result = new ProjectRoom[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final ProjectRoom _item;
        _item = new ProjectRoom();
        final Long _tmpId;
        // Numeric columns are checked with isNull first because getLong, getDouble and getInt
        // return 0 for NULL. Without this check, a stored NULL id would come back as 0 instead of
        // null.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpAddress;
        // Text columns need no null check; getString returns null for a NULL column, and the
        // setter receives that null directly.
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        _item.setColor(_tmpColor);
        final String _tmpStartDate;
        _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
        _item.setStartDate(_tmpStartDate);
        final String _tmpCreateDate;
        _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
        _item.setCreateDate(_tmpCreateDate);
        final String _tmpCompleteDate;
        _tmpCompleteDate = _cursor.getString(_cursorIndexOfCompleteDate);
        _item.setCompleteDate(_tmpCompleteDate);
        final String _tmpEstimatedCompleteDate;
        _tmpEstimatedCompleteDate = _cursor.getString(_cursorIndexOfEstimatedCompleteDate);
        _item.setEstimatedCompleteDate(_tmpEstimatedCompleteDate);
        // The customer text is turned back into an object by the converter. A NULL column passes
        // null into stringToCustomer, and whatever that returns is stored.
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCustomer);
        _item.setCustomer(ProjectTypeConverters.stringToCustomer(_tmp));
        final String _tmpAvatarThumb;
        _tmpAvatarThumb = _cursor.getString(_cursorIndexOfAvatarThumb);
        _item.setAvatarThumb(_tmpAvatarThumb);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _item.setAvatar(_tmpAvatar);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final Double _tmpTotalReceived;
        // A NULL total is read back as null, not 0.0, which keeps the three-state round trip of
        // the bind routines.
        if (_cursor.isNull(_cursorIndexOfTotalReceived)) {
          _tmpTotalReceived = null;
        } else {
          _tmpTotalReceived = _cursor.getDouble(_cursorIndexOfTotalReceived);
        }
        _item.setTotalReceived(_tmpTotalReceived);
        final Double _tmpTotalSpent;
        if (_cursor.isNull(_cursorIndexOfTotalSpent)) {
          _tmpTotalSpent = null;
        } else {
          _tmpTotalSpent = _cursor.getDouble(_cursorIndexOfTotalSpent);
        }
        _item.setTotalSpent(_tmpTotalSpent);
        final Double _tmpEstimatedTotal;
        if (_cursor.isNull(_cursorIndexOfEstimatedTotal)) {
          _tmpEstimatedTotal = null;
        } else {
          _tmpEstimatedTotal = _cursor.getDouble(_cursorIndexOfEstimatedTotal);
        }
        _item.setEstimatedTotal(_tmpEstimatedTotal);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfGeofence);
        // Geofence, time sheets, cost codes, users, admin users and creator are each rebuilt from
        // their text columns by the stringTo converters that mirror the ones used when binding.
        _item.setGeofence(ProjectTypeConverters.stringToGeofence(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfTimeSheets);
        _item.setTimeSheets(ProjectTypeConverters.stringToTimeSheets(_tmp_2));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfCostCodes);
        _item.setCostCodes(ProjectTypeConverters.stringToCostCodes(_tmp_3));
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfUsers);
        _item.setUsers(ProjectTypeConverters.stringToUsers(_tmp_4));
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfAdminUsers);
        _item.setAdminUsers(ProjectTypeConverters.stringToUsers(_tmp_5));
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfCreatedBy);
        _item.setCreatedBy(TimeSheetTypeConverters.stringToUserProfile(_tmp_6));
        // Any non-zero integer reads as TRUE and 0 as FALSE, while NULL stays null. So a stored 1
        // gives synced == true, and a stored 0 gives false.
        final Boolean _tmpSynced;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfSynced)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfSynced);
        }
        if (_tmp_7 == null) {
          _tmpSynced = null;
        } else {
          _tmpSynced = _tmp_7 != 0;
        }
        _item.setSynced(_tmpSynced);
        final Boolean _tmpIsProjectAdmin;
        final Integer _tmp_8;
        if (_cursor.isNull(_cursorIndexOfIsProjectAdmin)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfIsProjectAdmin);
        }
        if (_tmp_8 == null) {
          _tmpIsProjectAdmin = null;
        } else {
          _tmpIsProjectAdmin = _tmp_8 != 0;
        }
        _item.setProjectAdmin(_tmpIsProjectAdmin);
        // Each built project is placed at the next free slot, in the same order the rows came from
        // the cursor.
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when a column lookup or a
      // converter throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the matching project as an array of zero or one elements because of `limit 1`. An
   * unknown id gives an empty array.
   */
  @Override
  public ProjectRoom[] getProjectWithId(final long id) {
    // The id is passed as a bound parameter, not concatenated into the SQL, so any long value is
    // compared as a number.
    final String _sql = "SELECT * FROM projects WHERE id = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bind argument numbering starts at 1, matching the single ? in the WHERE clause.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("createDate");
      final int _cursorIndexOfCompleteDate = _cursor.getColumnIndexOrThrow("completeDate");
      final int _cursorIndexOfEstimatedCompleteDate = _cursor.getColumnIndexOrThrow("estimatedCompleteDate");
      final int _cursorIndexOfCustomer = _cursor.getColumnIndexOrThrow("customer");
      final int _cursorIndexOfAvatarThumb = _cursor.getColumnIndexOrThrow("avatarThumb");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfTotalReceived = _cursor.getColumnIndexOrThrow("totalReceived");
      final int _cursorIndexOfTotalSpent = _cursor.getColumnIndexOrThrow("totalSpent");
      final int _cursorIndexOfEstimatedTotal = _cursor.getColumnIndexOrThrow("estimatedTotal");
      final int _cursorIndexOfGeofence = _cursor.getColumnIndexOrThrow("geofence");
      final int _cursorIndexOfTimeSheets = _cursor.getColumnIndexOrThrow("timeSheets");
      final int _cursorIndexOfCostCodes = _cursor.getColumnIndexOrThrow("costCodes");
      final int _cursorIndexOfUsers = _cursor.getColumnIndexOrThrow("users");
      final int _cursorIndexOfAdminUsers = _cursor.getColumnIndexOrThrow("adminUsers");
      final int _cursorIndexOfCreatedBy = _cursor.getColumnIndexOrThrow("createdBy");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      final int _cursorIndexOfIsProjectAdmin = _cursor.getColumnIndexOrThrow("isProjectAdmin");
      // With `limit 1`, getCount is 0 or 1, so the loop below runs at most once. The row mapping
      // is identical to getAllProjects.
      final ProjectRoom[] _result = new ProjectRoom[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final ProjectRoom _item;
        _item = new ProjectRoom();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        _item.setColor(_tmpColor);
        final String _tmpStartDate;
        _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
        _item.setStartDate(_tmpStartDate);
        final String _tmpCreateDate;
        _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
        _item.setCreateDate(_tmpCreateDate);
        final String _tmpCompleteDate;
        _tmpCompleteDate = _cursor.getString(_cursorIndexOfCompleteDate);
        _item.setCompleteDate(_tmpCompleteDate);
        final String _tmpEstimatedCompleteDate;
        _tmpEstimatedCompleteDate = _cursor.getString(_cursorIndexOfEstimatedCompleteDate);
        _item.setEstimatedCompleteDate(_tmpEstimatedCompleteDate);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCustomer);
        _item.setCustomer(ProjectTypeConverters.stringToCustomer(_tmp));
        final String _tmpAvatarThumb;
        _tmpAvatarThumb = _cursor.getString(_cursorIndexOfAvatarThumb);
        _item.setAvatarThumb(_tmpAvatarThumb);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _item.setAvatar(_tmpAvatar);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final Double _tmpTotalReceived;
        if (_cursor.isNull(_cursorIndexOfTotalReceived)) {
          _tmpTotalReceived = null;
        } else {
          _tmpTotalReceived = _cursor.getDouble(_cursorIndexOfTotalReceived);
        }
        _item.setTotalReceived(_tmpTotalReceived);
        final Double _tmpTotalSpent;
        if (_cursor.isNull(_cursorIndexOfTotalSpent)) {
          _tmpTotalSpent = null;
        } else {
          _tmpTotalSpent = _cursor.getDouble(_cursorIndexOfTotalSpent);
        }
        _item.setTotalSpent(_tmpTotalSpent);
        final Double _tmpEstimatedTotal;
        if (_cursor.isNull(_cursorIndexOfEstimatedTotal)) {
          _tmpEstimatedTotal = null;
        } else {
          _tmpEstimatedTotal = _cursor.getDouble(_cursorIndexOfEstimatedTotal);
        }
        _item.setEstimatedTotal(_tmpEstimatedTotal);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfGeofence);
        _item.setGeofence(ProjectTypeConverters.stringToGeofence(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfTimeSheets);
        _item.setTimeSheets(ProjectTypeConverters.stringToTimeSheets(_tmp_2));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfCostCodes);
        _item.setCostCodes(ProjectTypeConverters.stringToCostCodes(_tmp_3));
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfUsers);
        _item.setUsers(ProjectTypeConverters.stringToUsers(_tmp_4));
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfAdminUsers);
        _item.setAdminUsers(ProjectTypeConverters.stringToUsers(_tmp_5));
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfCreatedBy);
        _item.setCreatedBy(TimeSheetTypeConverters.stringToUserProfile(_tmp_6));
        final Boolean _tmpSynced;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfSynced)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfSynced);
        }
        if (_tmp_7 == null) {
          _tmpSynced = null;
        } else {
          _tmpSynced = _tmp_7 != 0;
        }
        _item.setSynced(_tmpSynced);
        final Boolean _tmpIsProjectAdmin;
        final Integer _tmp_8;
        if (_cursor.isNull(_cursorIndexOfIsProjectAdmin)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfIsProjectAdmin);
        }
        if (_tmp_8 == null) {
          _tmpIsProjectAdmin = null;
        } else {
          _tmpIsProjectAdmin = _tmp_8 != 0;
        }
        _item.setProjectAdmin(_tmpIsProjectAdmin);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads all projects and, for each one, the list of `timesheets` rows whose `projectId` equals
   * the project's id. It works in two passes: this loop builds the projects and an empty list per
   * id, then a second query fills those lists.
   */
  @Override
  public ProjectRoomWithTimeSheets[] getAllProjectsWithTimeSheets() {
    final String _sql = "SELECT * FROM projects";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // _relations
      final ArrayMap<Long, ArrayList<TimeSheetRoom>> _collectionTimeSheetsRoom = new ArrayMap<Long, ArrayList<TimeSheetRoom>>();
      // _collectionTimeSheetsRoom maps each project id to the list that the fetch helper will
      // fill. The same list object is also placed in the result item, so filling the map fills the
      // results.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("createDate");
      final int _cursorIndexOfCompleteDate = _cursor.getColumnIndexOrThrow("completeDate");
      final int _cursorIndexOfEstimatedCompleteDate = _cursor.getColumnIndexOrThrow("estimatedCompleteDate");
      final int _cursorIndexOfCustomer = _cursor.getColumnIndexOrThrow("customer");
      final int _cursorIndexOfAvatarThumb = _cursor.getColumnIndexOrThrow("avatarThumb");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfTotalReceived = _cursor.getColumnIndexOrThrow("totalReceived");
      final int _cursorIndexOfTotalSpent = _cursor.getColumnIndexOrThrow("totalSpent");
      final int _cursorIndexOfEstimatedTotal = _cursor.getColumnIndexOrThrow("estimatedTotal");
      final int _cursorIndexOfGeofence = _cursor.getColumnIndexOrThrow("geofence");
      final int _cursorIndexOfTimeSheets = _cursor.getColumnIndexOrThrow("timeSheets");
      final int _cursorIndexOfCostCodes = _cursor.getColumnIndexOrThrow("costCodes");
      final int _cursorIndexOfUsers = _cursor.getColumnIndexOrThrow("users");
      final int _cursorIndexOfAdminUsers = _cursor.getColumnIndexOrThrow("adminUsers");
      final int _cursorIndexOfCreatedBy = _cursor.getColumnIndexOrThrow("createdBy");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      final int _cursorIndexOfIsProjectAdmin = _cursor.getColumnIndexOrThrow("isProjectAdmin");
      // One ProjectRoomWithTimeSheets is created per row, including rows whose embedded project
      // ends up null.
      final ProjectRoomWithTimeSheets[] _result = new ProjectRoomWithTimeSheets[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final ProjectRoomWithTimeSheets _item;
        final ProjectRoom _tmpProjectRoom;
        // The embedded project is built unless every one of its 24 columns is NULL. Only in that
        // all-NULL case does it stay null, so a row with just a name still yields a project.
        if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfStartDate) && _cursor.isNull(_cursorIndexOfCreateDate) && _cursor.isNull(_cursorIndexOfCompleteDate) && _cursor.isNull(_cursorIndexOfEstimatedCompleteDate) && _cursor.isNull(_cursorIndexOfCustomer) && _cursor.isNull(_cursorIndexOfAvatarThumb) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfTotalReceived) && _cursor.isNull(_cursorIndexOfTotalSpent) && _cursor.isNull(_cursorIndexOfEstimatedTotal) && _cursor.isNull(_cursorIndexOfGeofence) && _cursor.isNull(_cursorIndexOfTimeSheets) && _cursor.isNull(_cursorIndexOfCostCodes) && _cursor.isNull(_cursorIndexOfUsers) && _cursor.isNull(_cursorIndexOfAdminUsers) && _cursor.isNull(_cursorIndexOfCreatedBy) && _cursor.isNull(_cursorIndexOfSynced) && _cursor.isNull(_cursorIndexOfIsProjectAdmin))) {
          _tmpProjectRoom = new ProjectRoom();
          final Long _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getLong(_cursorIndexOfId);
          }
          _tmpProjectRoom.setId(_tmpId);
          final String _tmpAddress;
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
          _tmpProjectRoom.setAddress(_tmpAddress);
          final String _tmpColor;
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
          _tmpProjectRoom.setColor(_tmpColor);
          final String _tmpStartDate;
          _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
          _tmpProjectRoom.setStartDate(_tmpStartDate);
          final String _tmpCreateDate;
          _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
          _tmpProjectRoom.setCreateDate(_tmpCreateDate);
          final String _tmpCompleteDate;
          _tmpCompleteDate = _cursor.getString(_cursorIndexOfCompleteDate);
          _tmpProjectRoom.setCompleteDate(_tmpCompleteDate);
          final String _tmpEstimatedCompleteDate;
          _tmpEstimatedCompleteDate = _cursor.getString(_cursorIndexOfEstimatedCompleteDate);
          _tmpProjectRoom.setEstimatedCompleteDate(_tmpEstimatedCompleteDate);
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfCustomer);
          _tmpProjectRoom.setCustomer(ProjectTypeConverters.stringToCustomer(_tmp));
          final String _tmpAvatarThumb;
          _tmpAvatarThumb = _cursor.getString(_cursorIndexOfAvatarThumb);
          _tmpProjectRoom.setAvatarThumb(_tmpAvatarThumb);
          final String _tmpAvatar;
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
          _tmpProjectRoom.setAvatar(_tmpAvatar);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          _tmpProjectRoom.setName(_tmpName);
          final String _tmpStatus;
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
          _tmpProjectRoom.setStatus(_tmpStatus);
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          _tmpProjectRoom.setDescription(_tmpDescription);
          final Double _tmpTotalReceived;
          if (_cursor.isNull(_cursorIndexOfTotalReceived)) {
            _tmpTotalReceived = null;
          } else {
            _tmpTotalReceived = _cursor.getDouble(_cursorIndexOfTotalReceived);
          }
          _tmpProjectRoom.setTotalReceived(_tmpTotalReceived);
          final Double _tmpTotalSpent;
          if (_cursor.isNull(_cursorIndexOfTotalSpent)) {
            _tmpTotalSpent = null;
          } else {
            _tmpTotalSpent = _cursor.getDouble(_cursorIndexOfTotalSpent);
          }
          _tmpProjectRoom.setTotalSpent(_tmpTotalSpent);
          final Double _tmpEstimatedTotal;
          if (_cursor.isNull(_cursorIndexOfEstimatedTotal)) {
            _tmpEstimatedTotal = null;
          } else {
            _tmpEstimatedTotal = _cursor.getDouble(_cursorIndexOfEstimatedTotal);
          }
          _tmpProjectRoom.setEstimatedTotal(_tmpEstimatedTotal);
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfGeofence);
          _tmpProjectRoom.setGeofence(ProjectTypeConverters.stringToGeofence(_tmp_1));
          final String _tmp_2;
          _tmp_2 = _cursor.getString(_cursorIndexOfTimeSheets);
          _tmpProjectRoom.setTimeSheets(ProjectTypeConverters.stringToTimeSheets(_tmp_2));
          final String _tmp_3;
          _tmp_3 = _cursor.getString(_cursorIndexOfCostCodes);
          _tmpProjectRoom.setCostCodes(ProjectTypeConverters.stringToCostCodes(_tmp_3));
          final String _tmp_4;
          _tmp_4 = _cursor.getString(_cursorIndexOfUsers);
          _tmpProjectRoom.setUsers(ProjectTypeConverters.stringToUsers(_tmp_4));
          final String _tmp_5;
          _tmp_5 = _cursor.getString(_cursorIndexOfAdminUsers);
          _tmpProjectRoom.setAdminUsers(ProjectTypeConverters.stringToUsers(_tmp_5));
          final String _tmp_6;
          _tmp_6 = _cursor.getString(_cursorIndexOfCreatedBy);
          _tmpProjectRoom.setCreatedBy(TimeSheetTypeConverters.stringToUserProfile(_tmp_6));
          final Boolean _tmpSynced;
          final Integer _tmp_7;
          if (_cursor.isNull(_cursorIndexOfSynced)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getInt(_cursorIndexOfSynced);
          }
          if (_tmp_7 == null) {
            _tmpSynced = null;
          } else {
            _tmpSynced = _tmp_7 != 0;
          }
          _tmpProjectRoom.setSynced(_tmpSynced);
          final Boolean _tmpIsProjectAdmin;
          final Integer _tmp_8;
          if (_cursor.isNull(_cursorIndexOfIsProjectAdmin)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsProjectAdmin);
          }
          if (_tmp_8 == null) {
            _tmpIsProjectAdmin = null;
          } else {
            _tmpIsProjectAdmin = _tmp_8 != 0;
          }
          _tmpProjectRoom.setProjectAdmin(_tmpIsProjectAdmin);
        }  else  {
          // All 24 columns were NULL, so the item carries no project but is still added to the
          // result array.
          _tmpProjectRoom = null;
        }
        // The time sheet list is attached only when the row has an id. A row with a NULL id is
        // never keyed in the map, so the second query never fills anything for it.
        _item = new ProjectRoomWithTimeSheets();
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final Long _tmpKey = _cursor.getLong(_cursorIndexOfId);
          // If two rows share an id, the second finds the list created for the first, and both
          // items end up holding the same list instance.
          ArrayList<TimeSheetRoom> _tmpTimeSheetsRoomCollection = _collectionTimeSheetsRoom.get(_tmpKey);
          if (_tmpTimeSheetsRoomCollection == null) {
            _tmpTimeSheetsRoomCollection = new ArrayList<TimeSheetRoom>();
            _collectionTimeSheetsRoom.put(_tmpKey, _tmpTimeSheetsRoomCollection);
          }
          // The list is empty at this point; it is filled in place after the loop, once every
          // project id is known.
          _item.setTimeSheetsRoom(_tmpTimeSheetsRoomCollection);
        }
        // The embedded project is set after the relation list, and it is null only for an all-NULL
        // row.
        _item.setProjectRoom(_tmpProjectRoom);
        _result[_index] = _item;
        _index ++;
      }
      // This call runs the second query for all collected ids before the method returns. It must
      // come after the loop, because the map is complete only then, and it adds rows to the lists
      // already held by the items.
      __fetchRelationshipTimeSheetRoomAsveryfiTimesheetDatasourceRoomModelTimeSheetRoom(_collectionTimeSheetsRoom);
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Fills each list in _map with the TimeSheetRoom rows whose `projectId` equals that list's key.
   * Nothing is returned: results are appended in place to the lists the caller already holds, and
   * keys with no matching rows keep empty lists.
   */
  private void __fetchRelationshipTimeSheetRoomAsveryfiTimesheetDatasourceRoomModelTimeSheetRoom(
      ArrayMap<Long, ArrayList<TimeSheetRoom>> _map) {
    final Set<Long> __mapKeySet = _map.keySet();
    // An empty key set would produce an empty `IN ()` list, so the method returns before building
    // any SQL.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Too many keys for one query: split them into chunks and fetch each chunk separately
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Each chunk map holds at most MAX_BIND_PARAMETER_CNT keys. It shares the original list
      // objects as values, so rows fetched for a chunk still land in the caller's lists.
      ArrayMap<Long, ArrayList<TimeSheetRoom>> __tmpInnerMap = new ArrayMap<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int __tmpIndex = 0;
      int __mapIndex = 0;
      final int __limit = _map.size();
      // Keys are copied in index order, and each full chunk is sent to a recursive call. If the
      // limit is 999 and there are 2,500 keys, the calls receive 999, 999, and then 502 keys.
      for ( ;  __mapIndex < __limit; __mapIndex++) {
        __tmpInnerMap.put(_map.keyAt(__mapIndex), _map.valueAt(__mapIndex));
        __tmpIndex++;
        // A full chunk is sent immediately and replaced with a new map. The recursive call sees a
        // size no larger than the limit, so it takes the single-query path and does not split
        // again.
        if (__tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipTimeSheetRoomAsveryfiTimesheetDatasourceRoomModelTimeSheetRoom(__tmpInnerMap);
          __tmpInnerMap = new ArrayMap<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          __tmpIndex = 0;
        }
      }
      // Sends the last partial chunk. When the key count is an exact multiple of the limit, this
      // count is 0 and no extra query runs.
      if (__tmpIndex > 0) {
        __fetchRelationshipTimeSheetRoomAsveryfiTimesheetDatasourceRoomModelTimeSheetRoom(__tmpInnerMap);
      }
      // All chunks have been fetched, so the single-query code below must not run for the full
      // map.
      return;
    }
    // The SQL is built at run time because the number of placeholders in the IN list depends on
    // how many keys there are.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects the 26 timesheet columns by name, restricted to the given project ids. The closing
    // parenthesis is appended after the placeholders.
    _stringBuilder.append("SELECT `id`,`timeSheetId`,`customerId`,`projectId`,`ratePerHour`,`startDate`,`description`,`finishDate`,`updated`,`totalMoney`,`totalMinutes`,`status`,`customer`,`user`,`currency`,`project`,`waypoints`,`breaks`,`breakMinutes`,`breakTime`,`costCodeId`,`timeZoneOffset`,`synced`,`deleted`,`costCode`,`type` FROM `timesheets` WHERE `projectId` IN (");
    final int _inputSize = __mapKeySet.size();
    // Appends one ? per key, separated by commas. With three keys, the query ends in `IN (?,?,?)`
    // and _argCount is 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The IN placeholders are the only parameters, so the argument count equals the number of
    // keys.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in key-set order to parameters 1 to n. The caller only adds non-null ids, so
    // the bindNull branch is not reached from getAllProjectsWithTimeSheets.
    for (Long _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // This cursor is separate from the caller's cursor, which stays open while the helper runs.
    final Cursor _cursor = __db.query(_stmt);
    try {
      // getColumnIndex returns -1 rather than throwing when the column is absent. In that case the
      // lists are left unfilled and the method returns.
      final int _itemKeyIndex = _cursor.getColumnIndex("projectId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // The remaining columns are looked up with getColumnIndexOrThrow, so a missing one throws
      // instead of being skipped.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTimeSheetId = _cursor.getColumnIndexOrThrow("timeSheetId");
      final int _cursorIndexOfCustomerId = _cursor.getColumnIndexOrThrow("customerId");
      final int _cursorIndexOfProjectId = _cursor.getColumnIndexOrThrow("projectId");
      final int _cursorIndexOfRatePerHour = _cursor.getColumnIndexOrThrow("ratePerHour");
      final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfFinishDate = _cursor.getColumnIndexOrThrow("finishDate");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
      final int _cursorIndexOfTotalMoney = _cursor.getColumnIndexOrThrow("totalMoney");
      final int _cursorIndexOfTotalMinutes = _cursor.getColumnIndexOrThrow("totalMinutes");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfCustomer = _cursor.getColumnIndexOrThrow("customer");
      final int _cursorIndexOfUser = _cursor.getColumnIndexOrThrow("user");
      final int _cursorIndexOfCurrency = _cursor.getColumnIndexOrThrow("currency");
      final int _cursorIndexOfProject = _cursor.getColumnIndexOrThrow("project");
      final int _cursorIndexOfWaypoints = _cursor.getColumnIndexOrThrow("waypoints");
      final int _cursorIndexOfBreaks = _cursor.getColumnIndexOrThrow("breaks");
      final int _cursorIndexOfBreakMinutes = _cursor.getColumnIndexOrThrow("breakMinutes");
      final int _cursorIndexOfBreakTime = _cursor.getColumnIndexOrThrow("breakTime");
      final int _cursorIndexOfCostCodeId = _cursor.getColumnIndexOrThrow("costCodeId");
      final int _cursorIndexOfTimeZoneOffset = _cursor.getColumnIndexOrThrow("timeZoneOffset");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      final int _cursorIndexOfCostCode = _cursor.getColumnIndexOrThrow("costCode");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      // Each timesheet row is routed to the list for its projectId. Rows arrive in whatever order
      // SQLite returns them, and that order is kept within each list.
      while(_cursor.moveToNext()) {
        // A row with a NULL projectId cannot be matched to any project and is skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_itemKeyIndex);
          // The long key is autoboxed to Long for the lookup, so it matches the Long keys stored
          // by the caller.
          final ArrayList<TimeSheetRoom> _tmpRelation = _map.get(_tmpKey);
          // A row is added only when its project id is a key in this map, so each chunk fills only
          // its own lists.
          if (_tmpRelation != null) {
            final TimeSheetRoom _item_1;
            _item_1 = new TimeSheetRoom();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item_1.setId(_tmpId);
            final Long _tmpTimeSheetId;
            if (_cursor.isNull(_cursorIndexOfTimeSheetId)) {
              _tmpTimeSheetId = null;
            } else {
              _tmpTimeSheetId = _cursor.getLong(_cursorIndexOfTimeSheetId);
            }
            _item_1.setTimeSheetId(_tmpTimeSheetId);
            final String _tmpCustomerId;
            _tmpCustomerId = _cursor.getString(_cursorIndexOfCustomerId);
            _item_1.setCustomerId(_tmpCustomerId);
            final Long _tmpProjectId;
            if (_cursor.isNull(_cursorIndexOfProjectId)) {
              _tmpProjectId = null;
            } else {
              _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
            }
            _item_1.setProjectId(_tmpProjectId);
            final Double _tmpRatePerHour;
            if (_cursor.isNull(_cursorIndexOfRatePerHour)) {
              _tmpRatePerHour = null;
            } else {
              _tmpRatePerHour = _cursor.getDouble(_cursorIndexOfRatePerHour);
            }
            _item_1.setRatePerHour(_tmpRatePerHour);
            final String _tmpStartDate;
            _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
            _item_1.setStartDate(_tmpStartDate);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item_1.setDescription(_tmpDescription);
            final String _tmpFinishDate;
            _tmpFinishDate = _cursor.getString(_cursorIndexOfFinishDate);
            _item_1.setFinishDate(_tmpFinishDate);
            final String _tmpUpdated;
            _tmpUpdated = _cursor.getString(_cursorIndexOfUpdated);
            _item_1.setUpdated(_tmpUpdated);
            final Double _tmpTotalMoney;
            if (_cursor.isNull(_cursorIndexOfTotalMoney)) {
              _tmpTotalMoney = null;
            } else {
              _tmpTotalMoney = _cursor.getDouble(_cursorIndexOfTotalMoney);
            }
            _item_1.setTotalMoney(_tmpTotalMoney);
            final Integer _tmpTotalMinutes;
            if (_cursor.isNull(_cursorIndexOfTotalMinutes)) {
              _tmpTotalMinutes = null;
            } else {
              _tmpTotalMinutes = _cursor.getInt(_cursorIndexOfTotalMinutes);
            }
            _item_1.setTotalMinutes(_tmpTotalMinutes);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item_1.setStatus(_tmpStatus);
            // The timesheet's customer column is decoded with the project converter
            // stringToCustomer, the same one the projects table uses for its customer column.
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfCustomer);
            _item_1.setCustomer(ProjectTypeConverters.stringToCustomer(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUser);
            _item_1.setUser(TimeSheetTypeConverters.stringToUserProfile(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfCurrency);
            _item_1.setCurrency(TimeSheetTypeConverters.stringToCurrency(_tmp_2));
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfProject);
            _item_1.setProject(TimeSheetTypeConverters.stringToProject(_tmp_3));
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfWaypoints);
            _item_1.setWaypoints(TimeSheetTypeConverters.stringToWayPoints(_tmp_4));
            final Integer _tmpBreaks;
            if (_cursor.isNull(_cursorIndexOfBreaks)) {
              _tmpBreaks = null;
            } else {
              _tmpBreaks = _cursor.getInt(_cursorIndexOfBreaks);
            }
            _item_1.setBreaks(_tmpBreaks);
            final Integer _tmpBreakMinutes;
            if (_cursor.isNull(_cursorIndexOfBreakMinutes)) {
              _tmpBreakMinutes = null;
            } else {
              _tmpBreakMinutes = _cursor.getInt(_cursorIndexOfBreakMinutes);
            }
            _item_1.setBreakMinutes(_tmpBreakMinutes);
            final String _tmpBreakTime;
            _tmpBreakTime = _cursor.getString(_cursorIndexOfBreakTime);
            _item_1.setBreakTime(_tmpBreakTime);
            final String _tmpCostCodeId;
            _tmpCostCodeId = _cursor.getString(_cursorIndexOfCostCodeId);
            _item_1.setCostCodeId(_tmpCostCodeId);
            final Integer _tmpTimeZoneOffset;
            if (_cursor.isNull(_cursorIndexOfTimeZoneOffset)) {
              _tmpTimeZoneOffset = null;
            } else {
              _tmpTimeZoneOffset = _cursor.getInt(_cursorIndexOfTimeZoneOffset);
            }
            _item_1.setTimeZoneOffset(_tmpTimeZoneOffset);
            final Boolean _tmpSynced;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfSynced)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfSynced);
            }
            if (_tmp_5 == null) {
              _tmpSynced = null;
            } else {
              _tmpSynced = _tmp_5 != 0;
            }
            _item_1.setSynced(_tmpSynced);
            final Boolean _tmpDeleted;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfDeleted)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfDeleted);
            }
            if (_tmp_6 == null) {
              _tmpDeleted = null;
            } else {
              _tmpDeleted = _tmp_6 != 0;
            }
            _item_1.setDeleted(_tmpDeleted);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfCostCode);
            // The costCode column is rebuilt with stringToJob, while the neighbouring costCodeId
            // is read as plain text.
            _item_1.setCostCode(TimeSheetTypeConverters.stringToJob(_tmp_7));
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item_1.setType(_tmpType);
            // Appending to the shared list makes this timesheet visible through every result item
            // that holds this project's list.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // Closes the timesheet cursor whether the loop finishes or a converter throws.
      _cursor.close();
    }
  }
}
