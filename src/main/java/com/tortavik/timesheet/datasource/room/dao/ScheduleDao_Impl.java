/*
 * Stores and reads ScheduleRoom rows in the schedules table. The constructor builds every
 * statement the DAO uses against one RoomDatabase: an insert adapter, an id-keyed delete adapter,
 * an id-keyed update adapter and two shared single-parameter DELETE statements. Each public write
 * method only wraps one of these in a transaction, so either it commits or it is rolled back. The
 * three read methods run a SELECT and copy each cursor row into a new ScheduleRoom using identical
 * mapping code, so a column change has to be made in every bind method and in all three readers.
 */
package com.tortavik.timesheet.datasource.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.tortavik.timesheet.datasource.room.model.ProjectTypeConverters;
import com.tortavik.timesheet.datasource.room.model.ScheduleRoom;
import com.tortavik.timesheet.datasource.room.model.TimeSheetTypeConverters;

/**
 * Room DAO for the schedules table, in the shape Room 1.1 generates for ScheduleDao. It maps each
 * ScheduleRoom to the 14 columns of the schedules table (TimeSheetDataBase_Impl) on write and back
 * again on read. The customer, users, project and costCode fields are stored as strings through
 * the type converters, and the two Booleans are stored as 0 or 1.
 */
@SuppressWarnings("unchecked")
public class ScheduleDao_Impl implements ScheduleDao {
    /**
     * The database that every adapter and shared statement below was built against; each write
     * method opens and closes its transaction on it.
     */
    private final RoomDatabase __db;

    /**
     * Inserts whole rows; because the SQL uses INSERT OR REPLACE, a row that conflicts on a
     * uniqueness constraint, such as an existing id, is replaced instead of raising an error.
     */
    private final EntityInsertionAdapter __insertionAdapterOfScheduleRoom;

    /**
     * Deletes by the entity's id only; the other fields of the passed ScheduleRoom are ignored.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfScheduleRoom;

    /**
     * Rewrites all 14 columns of the row whose id matches the entity's id.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfScheduleRoom;

    /**
     * Reusable compiled statement, acquired and released around each use, that removes rows by
     * scheduleId rather than by primary key.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteSchedule;

    /**
     * Reusable compiled statement that removes at most one row, the one whose primary key equals
     * the given id.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteScheduleWithPrimaryKey;

    public ScheduleDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Insertion adapter: createQuery gives the SQL once and bind fills its 14 positional
        // parameters from one entity.
        this.__insertionAdapterOfScheduleRoom = new EntityInsertionAdapter<ScheduleRoom>(__db) {
            @Override
            public String createQuery() {
                // The column list fixes parameter order, so parameter n in bind must be the n-th
                // column here; reordering one side without the other stores values in the wrong
                // columns.
                return "INSERT OR REPLACE INTO `schedules`(`id`,`scheduleId`,`startDate`,`description`,`finishDate`,`updated`,`status`,`customer`,`users`,`project`,`timeZoneOffset`,`synced`,`deleted`,`costCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ScheduleRoom value) {
                // Each nullable field is bound as SQL NULL rather than a default value, so a
                // missing value comes back as null from the readers instead of 0 or an empty
                // string.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getScheduleId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getScheduleId());
                }
                if (value.getStartDate() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getStartDate());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDescription());
                }
                if (value.getFinishDate() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getFinishDate());
                }
                if (value.getUpdated() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getUpdated());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getStatus());
                }
                final String _tmp;
                // The converter turns the customer object into a string; if it returns null the
                // column is stored as NULL.
                _tmp = ProjectTypeConverters.customerToString(value.getCustomer());
                if (_tmp == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, _tmp);
                }
                final String _tmp_1;
                // Users and project go through TimeSheetTypeConverters while customer uses
                // ProjectTypeConverters; the readers must use the matching string-to-object
                // methods of the same classes.
                _tmp_1 = TimeSheetTypeConverters.usersToString(value.getUsers());
                if (_tmp_1 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp_1);
                }
                final String _tmp_2;
                _tmp_2 = TimeSheetTypeConverters.projectToString(value.getProject());
                if (_tmp_2 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, _tmp_2);
                }
                if (value.getTimeZoneOffset() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, value.getTimeZoneOffset());
                }
                // Boolean to Integer keeps three states: true becomes 1, false becomes 0, and null
                // stays null so it is stored as NULL rather than being folded into false.
                final Integer _tmp_3;
                if (value.getSynced() == null) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = value.getSynced() ? 1 : 0;
                }
                if (_tmp_3 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, _tmp_3);
                }
                final Integer _tmp_4;
                if (value.getDeleted() == null) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = value.getDeleted() ? 1 : 0;
                }
                if (_tmp_4 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, _tmp_4);
                }
                final String _tmp_5;
                // costCode is converted with the job converter, and getAllSchedules and the other
                // readers restore it with stringToJob.
                _tmp_5 = TimeSheetTypeConverters.jobToString(value.getCostCode());
                if (_tmp_5 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmp_5);
                }
            }
        };
        // Deletion adapter: it binds only the id, and a null id matches no row because `id = NULL`
        // is never true in SQL, so deleting an entity without an id changes nothing.
        this.__deletionAdapterOfScheduleRoom = new EntityDeletionOrUpdateAdapter<ScheduleRoom>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `schedules` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ScheduleRoom value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
            }
        };
        // Update adapter: it binds the 14 column values and then the id again for the WHERE
        // clause.
        this.__updateAdapterOfScheduleRoom = new EntityDeletionOrUpdateAdapter<ScheduleRoom>(__db) {
            @Override
            public String createQuery() {
                // 15 parameters: 14 SET values followed by the WHERE id; UPDATE OR REPLACE
                // replaces a conflicting row instead of failing on a uniqueness conflict.
                return "UPDATE OR REPLACE `schedules` SET `id` = ?,`scheduleId` = ?,`startDate` = ?,`description` = ?,`finishDate` = ?,`updated` = ?,`status` = ?,`customer` = ?,`users` = ?,`project` = ?,`timeZoneOffset` = ?,`synced` = ?,`deleted` = ?,`costCode` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ScheduleRoom value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getScheduleId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getScheduleId());
                }
                if (value.getStartDate() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getStartDate());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDescription());
                }
                if (value.getFinishDate() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getFinishDate());
                }
                if (value.getUpdated() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getUpdated());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getStatus());
                }
                final String _tmp;
                _tmp = ProjectTypeConverters.customerToString(value.getCustomer());
                if (_tmp == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, _tmp);
                }
                final String _tmp_1;
                _tmp_1 = TimeSheetTypeConverters.usersToString(value.getUsers());
                if (_tmp_1 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp_1);
                }
                final String _tmp_2;
                _tmp_2 = TimeSheetTypeConverters.projectToString(value.getProject());
                if (_tmp_2 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, _tmp_2);
                }
                if (value.getTimeZoneOffset() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, value.getTimeZoneOffset());
                }
                final Integer _tmp_3;
                if (value.getSynced() == null) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = value.getSynced() ? 1 : 0;
                }
                if (_tmp_3 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, _tmp_3);
                }
                final Integer _tmp_4;
                if (value.getDeleted() == null) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = value.getDeleted() ? 1 : 0;
                }
                if (_tmp_4 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, _tmp_4);
                }
                final String _tmp_5;
                _tmp_5 = TimeSheetTypeConverters.jobToString(value.getCostCode());
                if (_tmp_5 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmp_5);
                }
                // Parameter 15 selects the row and receives the same value as parameter 1, so the
                // row keeps its id; with a null id the WHERE clause matches nothing and no row is
                // updated.
                if (value.getId() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, value.getId());
                }
            }
        };
        // Removes every row that carries the given scheduleId, so more than one row can be deleted
        // if several share it.
        this.__preparedStmtOfDeleteSchedule = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM schedules where scheduleId = ?";
                return _query;
            }
        };
        // Deletes by the local primary key, the value bound by the adapters as id.
        this.__preparedStmtOfDeleteScheduleWithPrimaryKey = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM schedules where id = ?";
                return _query;
            }
        };
    }

    @Override
    public void insertSchedule(ScheduleRoom... scheduleRooms) {
        // setTransactionSuccessful is reached only if every insert returns normally;
        // endTransaction in finally then commits, or rolls back if an insert threw, so a batch is
        // kept whole or not at all.
        __db.beginTransaction();
        try {
            // An empty varargs array runs an empty transaction and inserts nothing.
            __insertionAdapterOfScheduleRoom.insert(scheduleRooms);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertSchedule(ScheduleRoom scheduleRoom) {
        // Single-entity variant of the batch insert, with the same commit-or-rollback handling.
        __db.beginTransaction();
        try {
            __insertionAdapterOfScheduleRoom.insert(scheduleRoom);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteSchedule(ScheduleRoom scheduleRoom) {
        // Runs the id-keyed DELETE for the given entity; if no row has that id, the transaction
        // still commits with no change.
        __db.beginTransaction();
        try {
            __deletionAdapterOfScheduleRoom.handle(scheduleRoom);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateSchedule(ScheduleRoom scheduleRoom) {
        // Runs the id-keyed UPDATE inside a transaction; it does not insert a row when none
        // matches.
        __db.beginTransaction();
        try {
            __updateAdapterOfScheduleRoom.handle(scheduleRoom);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteSchedule(long scheduleId) {
        // Acquiring hands out the shared compiled statement; it is bound before the transaction
        // starts and always released in finally, even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSchedule.acquire();
        int _argIndex = 1;
        // The single placeholder is index 1, matching the one `?` in the shared DELETE.
        _stmt.bindLong(_argIndex, scheduleId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released only after endTransaction, so the statement is not handed out again while
            // this delete is still in its transaction.
            __preparedStmtOfDeleteSchedule.release(_stmt);
        }
    }

    @Override
    public void deleteScheduleWithPrimaryKey(long id) {
        // Same acquire, bind, execute and release sequence as deleteSchedule(long), keyed on the
        // primary key instead of scheduleId.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteScheduleWithPrimaryKey.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteScheduleWithPrimaryKey.release(_stmt);
        }
    }

    @Override
    public ScheduleRoom[] getAllSchedules() {
        // Rows whose deleted column is NULL are left out as well as those set to 1, because `NULL
        // = 0` is not true in SQL; only rows stored with deleted = 0 come back.
        final String _sql = "SELECT * FROM schedules where deleted = 0";
        // The query object is pooled and has no arguments here; it is released in finally together
        // with the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Each column index is looked up by name once, before the row loop;
            // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks the column.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfScheduleId = _cursor.getColumnIndexOrThrow("scheduleId");
            final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfFinishDate = _cursor.getColumnIndexOrThrow("finishDate");
            final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfCustomer = _cursor.getColumnIndexOrThrow("customer");
            final int _cursorIndexOfUsers = _cursor.getColumnIndexOrThrow("users");
            final int _cursorIndexOfProject = _cursor.getColumnIndexOrThrow("project");
            final int _cursorIndexOfTimeZoneOffset = _cursor.getColumnIndexOrThrow("timeZoneOffset");
            final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
            final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
            final int _cursorIndexOfCostCode = _cursor.getColumnIndexOrThrow("costCode");
            // The array is sized from the row count before iteration and filled in cursor order,
            // so an empty table gives a zero-length array, never null.
            final ScheduleRoom[] _result = new ScheduleRoom[_cursor.getCount()];
            int _index = 0;
            while (_cursor.moveToNext()) {
                final ScheduleRoom _item;
                _item = new ScheduleRoom();
                final Long _tmpId;
                // Cursor.getLong on a NULL value is implementation-defined, so the isNull check is
                // what turns a NULL id back into null instead of a number such as 0.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final Long _tmpScheduleId;
                if (_cursor.isNull(_cursorIndexOfScheduleId)) {
                    _tmpScheduleId = null;
                } else {
                    _tmpScheduleId = _cursor.getLong(_cursorIndexOfScheduleId);
                }
                _item.setScheduleId(_tmpScheduleId);
                final String _tmpStartDate;
                _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
                _item.setStartDate(_tmpStartDate);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                _item.setDescription(_tmpDescription);
                final String _tmpFinishDate;
                _tmpFinishDate = _cursor.getString(_cursorIndexOfFinishDate);
                _item.setFinishDate(_tmpFinishDate);
                final String _tmpUpdated;
                _tmpUpdated = _cursor.getString(_cursorIndexOfUpdated);
                _item.setUpdated(_tmpUpdated);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                // The string columns are turned back into objects with the same converter classes
                // the bind methods used, so each pair must stay inverse for values to survive a
                // write and read.
                _item.setCustomer(ProjectTypeConverters.stringToCustomer(_cursor.getString(_cursorIndexOfCustomer)));
                _item.setUsers(TimeSheetTypeConverters.stringToUsers(_cursor.getString(_cursorIndexOfUsers)));
                _item.setProject(TimeSheetTypeConverters.stringToProject(_cursor.getString(_cursorIndexOfProject)));
                final Integer _tmpTimeZoneOffset;
                // The timezone offset is read as an int, matching the bindLong used on write, and
                // a NULL stays null.
                if (_cursor.isNull(_cursorIndexOfTimeZoneOffset)) {
                    _tmpTimeZoneOffset = null;
                } else {
                    _tmpTimeZoneOffset = _cursor.getInt(_cursorIndexOfTimeZoneOffset);
                }
                _item.setTimeZoneOffset(_tmpTimeZoneOffset);
                // Integer to Boolean: 0 becomes false, any other value becomes true (1 or 2 both
                // give true) and NULL becomes null, the reverse of the 1/0/null mapping in bind.
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfSynced)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfSynced);
                }
                final Boolean _tmpSynced;
                if (_tmp == null) {
                    _tmpSynced = null;
                } else {
                    _tmpSynced = _tmp != 0;
                }
                _item.setSynced(_tmpSynced);
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfDeleted)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                }
                final Boolean _tmpDeleted;
                if (_tmp_1 == null) {
                    _tmpDeleted = null;
                } else {
                    _tmpDeleted = _tmp_1 != 0;
                }
                _item.setDeleted(_tmpDeleted);
                _item.setCostCode(TimeSheetTypeConverters.stringToJob(_cursor.getString(_cursorIndexOfCostCode)));
                // Each cursor row fills exactly one slot, so _index ends equal to the count used
                // to size the array.
                _result[_index] = _item;
                _index ++;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query happen in finally, so they run
            // whether mapping succeeds or throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ScheduleRoom[] getMissingSyncSchedules() {
        // Only rows stored with synced = 0 are returned; rows whose synced is NULL are not, and
        // rows marked deleted are included, unlike getAllSchedules.
        final String _sql = "SELECT * FROM schedules where synced = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        // The same column lookups as in getAllSchedules, done once before the loop.
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfScheduleId = _cursor.getColumnIndexOrThrow("scheduleId");
            final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfFinishDate = _cursor.getColumnIndexOrThrow("finishDate");
            final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfCustomer = _cursor.getColumnIndexOrThrow("customer");
            final int _cursorIndexOfUsers = _cursor.getColumnIndexOrThrow("users");
            final int _cursorIndexOfProject = _cursor.getColumnIndexOrThrow("project");
            final int _cursorIndexOfTimeZoneOffset = _cursor.getColumnIndexOrThrow("timeZoneOffset");
            final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
            final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
            final int _cursorIndexOfCostCode = _cursor.getColumnIndexOrThrow("costCode");
            // A zero-length array means no row has synced = 0.
            final ScheduleRoom[] _result = new ScheduleRoom[_cursor.getCount()];
            int _index = 0;
            // The row mapping is the same as in getAllSchedules; changes to columns or converters
            // must be repeated here.
            while (_cursor.moveToNext()) {
                final ScheduleRoom _item;
                _item = new ScheduleRoom();
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final Long _tmpScheduleId;
                if (_cursor.isNull(_cursorIndexOfScheduleId)) {
                    _tmpScheduleId = null;
                } else {
                    _tmpScheduleId = _cursor.getLong(_cursorIndexOfScheduleId);
                }
                _item.setScheduleId(_tmpScheduleId);
                final String _tmpStartDate;
                _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
                _item.setStartDate(_tmpStartDate);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                _item.setDescription(_tmpDescription);
                final String _tmpFinishDate;
                _tmpFinishDate = _cursor.getString(_cursorIndexOfFinishDate);
                _item.setFinishDate(_tmpFinishDate);
                final String _tmpUpdated;
                _tmpUpdated = _cursor.getString(_cursorIndexOfUpdated);
                _item.setUpdated(_tmpUpdated);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                _item.setCustomer(ProjectTypeConverters.stringToCustomer(_cursor.getString(_cursorIndexOfCustomer)));
                _item.setUsers(TimeSheetTypeConverters.stringToUsers(_cursor.getString(_cursorIndexOfUsers)));
                _item.setProject(TimeSheetTypeConverters.stringToProject(_cursor.getString(_cursorIndexOfProject)));
                final Integer _tmpTimeZoneOffset;
                if (_cursor.isNull(_cursorIndexOfTimeZoneOffset)) {
                    _tmpTimeZoneOffset = null;
                } else {
                    _tmpTimeZoneOffset = _cursor.getInt(_cursorIndexOfTimeZoneOffset);
                }
                _item.setTimeZoneOffset(_tmpTimeZoneOffset);
                // synced is read back with the same three-state rule, so for every row returned
                // here it comes out false.
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfSynced)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfSynced);
                }
                final Boolean _tmpSynced;
                if (_tmp == null) {
                    _tmpSynced = null;
                } else {
                    _tmpSynced = _tmp != 0;
                }
                _item.setSynced(_tmpSynced);
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfDeleted)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                }
                final Boolean _tmpDeleted;
                if (_tmp_1 == null) {
                    _tmpDeleted = null;
                } else {
                    _tmpDeleted = _tmp_1 != 0;
                }
                _item.setDeleted(_tmpDeleted);
                _item.setCostCode(TimeSheetTypeConverters.stringToJob(_cursor.getString(_cursorIndexOfCostCode)));
                _result[_index] = _item;
                _index ++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ScheduleRoom[] getSchedule(long scheduleId) {
        // `limit 1` caps the result at one row; with no ORDER BY, which row comes back is not
        // defined when several rows share a scheduleId.
        final String _sql = "SELECT * FROM schedules where scheduleId = ? limit 1";
        // The pooled query is acquired with room for one argument, the scheduleId bound next at
        // index 1.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, scheduleId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfScheduleId = _cursor.getColumnIndexOrThrow("scheduleId");
            final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfFinishDate = _cursor.getColumnIndexOrThrow("finishDate");
            final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfCustomer = _cursor.getColumnIndexOrThrow("customer");
            final int _cursorIndexOfUsers = _cursor.getColumnIndexOrThrow("users");
            final int _cursorIndexOfProject = _cursor.getColumnIndexOrThrow("project");
            final int _cursorIndexOfTimeZoneOffset = _cursor.getColumnIndexOrThrow("timeZoneOffset");
            final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
            final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
            final int _cursorIndexOfCostCode = _cursor.getColumnIndexOrThrow("costCode");
            // Because of the limit the array length is 0 or 1; callers get an empty array, not
            // null, when the scheduleId is absent.
            final ScheduleRoom[] _result = new ScheduleRoom[_cursor.getCount()];
            int _index = 0;
            // The mapping is the same as in the other two readers, so the returned entity has the
            // same null and Boolean rules.
            while (_cursor.moveToNext()) {
                final ScheduleRoom _item;
                _item = new ScheduleRoom();
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final Long _tmpScheduleId;
                if (_cursor.isNull(_cursorIndexOfScheduleId)) {
                    _tmpScheduleId = null;
                } else {
                    _tmpScheduleId = _cursor.getLong(_cursorIndexOfScheduleId);
                }
                _item.setScheduleId(_tmpScheduleId);
                final String _tmpStartDate;
                _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
                _item.setStartDate(_tmpStartDate);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                _item.setDescription(_tmpDescription);
                final String _tmpFinishDate;
                _tmpFinishDate = _cursor.getString(_cursorIndexOfFinishDate);
                _item.setFinishDate(_tmpFinishDate);
                final String _tmpUpdated;
                _tmpUpdated = _cursor.getString(_cursorIndexOfUpdated);
                _item.setUpdated(_tmpUpdated);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                _item.setCustomer(ProjectTypeConverters.stringToCustomer(_cursor.getString(_cursorIndexOfCustomer)));
                _item.setUsers(TimeSheetTypeConverters.stringToUsers(_cursor.getString(_cursorIndexOfUsers)));
                _item.setProject(TimeSheetTypeConverters.stringToProject(_cursor.getString(_cursorIndexOfProject)));
                final Integer _tmpTimeZoneOffset;
                if (_cursor.isNull(_cursorIndexOfTimeZoneOffset)) {
                    _tmpTimeZoneOffset = null;
                } else {
                    _tmpTimeZoneOffset = _cursor.getInt(_cursorIndexOfTimeZoneOffset);
                }
                _item.setTimeZoneOffset(_tmpTimeZoneOffset);
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfSynced)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfSynced);
                }
                final Boolean _tmpSynced;
                if (_tmp == null) {
                    _tmpSynced = null;
                } else {
                    _tmpSynced = _tmp != 0;
                }
                _item.setSynced(_tmpSynced);
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfDeleted)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                }
                final Boolean _tmpDeleted;
                if (_tmp_1 == null) {
                    _tmpDeleted = null;
                } else {
                    _tmpDeleted = _tmp_1 != 0;
                }
                _item.setDeleted(_tmpDeleted);
                _item.setCostCode(TimeSheetTypeConverters.stringToJob(_cursor.getString(_cursorIndexOfCostCode)));
                _result[_index] = _item;
                _index ++;
            }
            return _result;
        } finally {
            // The cursor and the query are released even when the mapping throws, as in the other
            // readers.
            _cursor.close();
            _statement.release();
        }
    }
}
