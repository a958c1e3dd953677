/*
 * Stores and reads TimeSheetRoom records in the SQLite table `timesheets` through Room, as the
 * implementation of TimeSheetDao. The constructor builds five reusable statement holders on one
 * shared RoomDatabase: an insert-or-replace adapter, a delete-by-id adapter, an update-or-replace
 * adapter, and two single-parameter DELETE statements. Each write method opens a transaction on
 * that database, runs one holder, marks success and ends the transaction in a finally block, so a
 * thrown exception rolls the change back. The three read methods run a SELECT and map each row
 * onto a new TimeSheetRoom column by column, turning integer flags back into Booleans and text
 * columns back into objects through the matching stringTo converters. The bind position order in
 * each adapter must keep matching the column list in its SQL text.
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
import com.tortavik.timesheet.datasource.room.model.TimeSheetRoom;
import com.tortavik.timesheet.datasource.room.model.TimeSheetTypeConverters;

/**
 * The adapter fields below are declared with raw types, so calls through them such as
 * insert(sheets) raise unchecked warnings, which this annotation silences for the whole class.
 */
@SuppressWarnings("unchecked")
public class TimeSheetDao_Impl implements TimeSheetDao {
    /**
     * The one database every method works against: it owns the transactions begun in the write
     * methods, runs the SELECT cursors, and is the connection all five statement holders compile
     * on.
     */
    private final RoomDatabase __db;

    /**
     * Writes all 26 columns with INSERT OR REPLACE; both insertTimeSheet overloads go through this
     * one adapter.
     */
    private final EntityInsertionAdapter __insertionAdapterOfTimeSheetRoom;

    /**
     * Deletes by the id column alone; every other field of the sheet passed in is ignored.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTimeSheetRoom;

    /**
     * Rewrites all 26 columns of the row whose id equals the sheet's id, binding 27 values in
     * total.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfTimeSheetRoom;

    /**
     * Reusable DELETE keyed on timeSheetId; each acquire must be matched by a release so the
     * compiled statement can be handed out again to the next caller.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteTimeSheet;

    /**
     * Reusable DELETE keyed on the id column; same acquire and release pairing as the statement
     * above.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteTimeSheetWithPrimaryKey;

    /**
     * Only builds the holders; no SQL runs here, and each statement is compiled when a holder is
     * first acquired or used, not at construction.
     */
    public TimeSheetDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTimeSheetRoom = new EntityInsertionAdapter<TimeSheetRoom>(__db) {
            @Override
            public String createQuery() {
                // Placeholders 1 to 26 follow this column list exactly, so bind below must use the
                // same order. OR REPLACE means that when a new row collides with an existing one
                // on a primary or unique key, SQLite deletes the old row and writes this one, so a
                // colliding insert overwrites instead of failing.
                return "INSERT OR REPLACE INTO `timesheets`(`id`,`timeSheetId`,`customerId`,`projectId`,`ratePerHour`,`startDate`,`description`,`finishDate`,`updated`,`totalMoney`,`totalMinutes`,`status`,`customer`,`user`,`currency`,`project`,`waypoints`,`breaks`,`breakMinutes`,`breakTime`,`costCodeId`,`timeZoneOffset`,`synced`,`deleted`,`costCode`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TimeSheetRoom value) {
                // Each nullable wrapper is checked before binding because bindLong and bindDouble
                // take primitives, so unboxing a null would throw a NullPointerException; a null
                // field is stored as SQL NULL instead.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getTimeSheetId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getTimeSheetId());
                }
                // customerId is bound as text while projectId at position 4 is bound as an
                // integer; the read methods use getString and getLong for these two columns to
                // match.
                if (value.getCustomerId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCustomerId());
                }
                if (value.getProjectId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getProjectId());
                }
                // ratePerHour here and totalMoney at position 10 are stored through bindDouble and
                // read back with getDouble.
                if (value.getRatePerHour() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindDouble(5, value.getRatePerHour());
                }
                if (value.getStartDate() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getStartDate());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getDescription());
                }
                if (value.getFinishDate() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getFinishDate());
                }
                if (value.getUpdated() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getUpdated());
                }
                if (value.getTotalMoney() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindDouble(10, value.getTotalMoney());
                }
                // Integer fields widen to long for bindLong; since the value started within int
                // range, getInt in the read methods returns the same number, for example 480
                // minutes stays 480.
                if (value.getTotalMinutes() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, value.getTotalMinutes());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getStatus());
                }
                // Object-valued fields are first turned into text by a converter, and it is the
                // converter's result, not the field, that decides between NULL and a string.
                // Customer goes through ProjectTypeConverters while user, currency, project,
                // waypoints and costCode go through TimeSheetTypeConverters; the read methods call
                // the stringTo method of the same class, so each pair has to stay inverse for a
                // row to round-trip.
                final String _tmp;
                _tmp = ProjectTypeConverters.customerToString(value.getCustomer());
                if (_tmp == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp);
                }
                final String _tmp_1;
                _tmp_1 = TimeSheetTypeConverters.userProfileToString(value.getUser());
                if (_tmp_1 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmp_1);
                }
                final String _tmp_2;
                _tmp_2 = TimeSheetTypeConverters.currencyToString(value.getCurrency());
                if (_tmp_2 == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, _tmp_2);
                }
                final String _tmp_3;
                _tmp_3 = TimeSheetTypeConverters.projectToString(value.getProject());
                if (_tmp_3 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, _tmp_3);
                }
                final String _tmp_4;
                // Waypoints are kept in one text column produced by the converter, not in separate
                // rows or a separate table.
                _tmp_4 = TimeSheetTypeConverters.wayPointToString(value.getWaypoints());
                if (_tmp_4 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, _tmp_4);
                }
                // breaks and breakMinutes are Integer counts stored as integers; the read side
                // uses getInt for both.
                if (value.getBreaks() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, value.getBreaks());
                }
                if (value.getBreakMinutes() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindLong(19, value.getBreakMinutes());
                }
                if (value.getBreakTime() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getBreakTime());
                }
                if (value.getCostCodeId() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getCostCodeId());
                }
                // timeZoneOffset is bound as an integer at position 22 and read back with getInt.
                if (value.getTimeZoneOffset() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindLong(22, value.getTimeZoneOffset());
                }
                // Boolean flags are stored as 1 for true, 0 for false and NULL for null. For
                // example synced=false binds 0, which is exactly what getMissingSyncTimeSheets
                // matches with synced = 0; synced=null binds NULL and such a row is not matched
                // there.
                final Integer _tmp_5;
                if (value.getSynced() == null) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = value.getSynced() ? 1 : 0;
                }
                if (_tmp_5 == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindLong(23, _tmp_5);
                }
                final Integer _tmp_6;
                // deleted=true binds 1, which keeps the row out of getAllTimeSheets; deleted=null
                // binds NULL, which also keeps it out, since NULL = 0 is not true in SQL. Only
                // deleted=false rows are listed there.
                if (value.getDeleted() == null) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = value.getDeleted() ? 1 : 0;
                }
                if (_tmp_6 == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindLong(24, _tmp_6);
                }
                final String _tmp_7;
                // costCode uses jobToString here and stringToJob on read, a pair that differs in
                // name from the field.
                _tmp_7 = TimeSheetTypeConverters.jobToString(value.getCostCode());
                if (_tmp_7 == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, _tmp_7);
                }
                // type is the last of the 26 insert positions; a new column would have to be added
                // to both the SQL list and this sequence in the same place.
                if (value.getType() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getType());
                }
            }
        };
        // Built on the same database as the other holders; handle binds the sheet and runs this
        // DELETE once per call.
        this.__deletionAdapterOfTimeSheetRoom = new EntityDeletionOrUpdateAdapter<TimeSheetRoom>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `timesheets` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TimeSheetRoom value) {
                // If the sheet's id is null, NULL is bound and `id = NULL` is never true in SQL,
                // so the delete removes no row and reports no error.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
            }
        };
        // Update adapter: writes every column from the sheet, not just changed ones, so a null
        // field in the sheet overwrites the stored value with NULL.
        this.__updateAdapterOfTimeSheetRoom = new EntityDeletionOrUpdateAdapter<TimeSheetRoom>(__db) {
            @Override
            public String createQuery() {
                // The first 26 placeholders set every column, id included, and the 27th selects
                // the row. Example: a sheet with id 5 binds 5 at positions 1 and 27, so the row
                // keeps id 5 and all its other columns are replaced. OR REPLACE means an update
                // that would collide with another row on a unique constraint removes that other
                // row rather than failing.
                return "UPDATE OR REPLACE `timesheets` SET `id` = ?,`timeSheetId` = ?,`customerId` = ?,`projectId` = ?,`ratePerHour` = ?,`startDate` = ?,`description` = ?,`finishDate` = ?,`updated` = ?,`totalMoney` = ?,`totalMinutes` = ?,`status` = ?,`customer` = ?,`user` = ?,`currency` = ?,`project` = ?,`waypoints` = ?,`breaks` = ?,`breakMinutes` = ?,`breakTime` = ?,`costCodeId` = ?,`timeZoneOffset` = ?,`synced` = ?,`deleted` = ?,`costCode` = ?,`type` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TimeSheetRoom value) {
                // Positions 1 to 26 are bound in the same order and with the same conversions as
                // the insert adapter, so a change to one bind must be mirrored in the other.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getTimeSheetId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getTimeSheetId());
                }
                if (value.getCustomerId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCustomerId());
                }
                if (value.getProjectId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getProjectId());
                }
                if (value.getRatePerHour() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindDouble(5, value.getRatePerHour());
                }
                if (value.getStartDate() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getStartDate());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getDescription());
                }
                if (value.getFinishDate() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getFinishDate());
                }
                if (value.getUpdated() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getUpdated());
                }
                if (value.getTotalMoney() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindDouble(10, value.getTotalMoney());
                }
                if (value.getTotalMinutes() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, value.getTotalMinutes());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getStatus());
                }
                final String _tmp;
                _tmp = ProjectTypeConverters.customerToString(value.getCustomer());
                if (_tmp == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp);
                }
                final String _tmp_1;
                _tmp_1 = TimeSheetTypeConverters.userProfileToString(value.getUser());
                if (_tmp_1 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmp_1);
                }
                final String _tmp_2;
                _tmp_2 = TimeSheetTypeConverters.currencyToString(value.getCurrency());
                if (_tmp_2 == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, _tmp_2);
                }
                final String _tmp_3;
                _tmp_3 = TimeSheetTypeConverters.projectToString(value.getProject());
                if (_tmp_3 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, _tmp_3);
                }
                final String _tmp_4;
                _tmp_4 = TimeSheetTypeConverters.wayPointToString(value.getWaypoints());
                if (_tmp_4 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, _tmp_4);
                }
                if (value.getBreaks() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, value.getBreaks());
                }
                if (value.getBreakMinutes() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindLong(19, value.getBreakMinutes());
                }
                if (value.getBreakTime() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getBreakTime());
                }
                if (value.getCostCodeId() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getCostCodeId());
                }
                if (value.getTimeZoneOffset() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindLong(22, value.getTimeZoneOffset());
                }
                final Integer _tmp_5;
                if (value.getSynced() == null) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = value.getSynced() ? 1 : 0;
                }
                if (_tmp_5 == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindLong(23, _tmp_5);
                }
                final Integer _tmp_6;
                if (value.getDeleted() == null) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = value.getDeleted() ? 1 : 0;
                }
                if (_tmp_6 == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindLong(24, _tmp_6);
                }
                final String _tmp_7;
                _tmp_7 = TimeSheetTypeConverters.jobToString(value.getCostCode());
                if (_tmp_7 == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, _tmp_7);
                }
                if (value.getType() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getType());
                }
                // Position 27 feeds the WHERE clause; a null id binds NULL, which matches no row,
                // so the update then changes nothing.
                if (value.getId() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindLong(27, value.getId());
                }
            }
        };
        this.__preparedStmtOfDeleteTimeSheet = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Matches timeSheetId, not id, so every row sharing that timeSheetId is removed by
                // one call, not just the first.
                final String _query = "DELETE FROM timesheets where timeSheetId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteTimeSheetWithPrimaryKey = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Matches the id column, the same key the deletion adapter uses, but takes a bare
                // long instead of a sheet.
                final String _query = "DELETE FROM timesheets where id = ?";
                return _query;
            }
        };
    }

    /**
     * Binds the argument before the transaction starts, runs the delete, then in finally ends the
     * transaction and releases the statement, so the shared statement goes back to its holder even
     * when the delete throws. The row count from executeUpdateDelete is discarded; zero matches is
     * not an error.
     */
    @Override
    public void deleteTimeSheet(long timeSheetId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTimeSheet.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, timeSheetId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteTimeSheet.release(_stmt);
        }
    }

    /**
     * Unlike the long overload, which matches timeSheetId, this one deletes by the sheet's id
     * through the adapter. The row count that handle returns is not used, so a missing row goes
     * unnoticed by the caller.
     */
    @Override
    public void deleteTimeSheet(TimeSheetRoom sheet) {
        __db.beginTransaction();
        try {
            __deletionAdapterOfTimeSheetRoom.handle(sheet);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Same effect as deleteTimeSheet(sheet) but keyed on a primitive long, so a value is always
     * bound and NULL can never reach the WHERE clause.
     */
    @Override
    public void deleteTimeSheetWithPrimaryKey(long id) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTimeSheetWithPrimaryKey.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteTimeSheetWithPrimaryKey.release(_stmt);
        }
    }

    @Override
    public TimeSheetRoom[] getAllTimeSheets() {
        // Lists only rows whose deleted column equals 0; rows with deleted 1 or NULL are left out,
        // and synced is not checked. There is no ORDER BY, so the array order is whatever SQLite
        // returns.
        final String _sql = "SELECT * FROM timesheets where deleted = 0";
        // Takes a pooled query object with zero argument slots; it must be released in the finally
        // block below to go back to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once per query, not once per row.
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing from
            // the result, before any row is read.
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
            // The array is sized from getCount before iteration and filled in cursor order through
            // _index, so its length equals the number of matching rows; an empty result gives a
            // zero-length array, not null.
            final TimeSheetRoom[] _result = new TimeSheetRoom[_cursor.getCount()];
            int _index = 0;
            while (_cursor.moveToNext()) {
                final TimeSheetRoom _item;
                _item = new TimeSheetRoom();
                final Long _tmpId;
                // isNull is checked first so a NULL column becomes a null Long rather than
                // whatever number getLong would give for it.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final Long _tmpTimeSheetId;
                if (_cursor.isNull(_cursorIndexOfTimeSheetId)) {
                    _tmpTimeSheetId = null;
                } else {
                    _tmpTimeSheetId = _cursor.getLong(_cursorIndexOfTimeSheetId);
                }
                _item.setTimeSheetId(_tmpTimeSheetId);
                final String _tmpCustomerId;
                // Text columns are read with getString without an isNull check and passed straight
                // to the setter.
                _tmpCustomerId = _cursor.getString(_cursorIndexOfCustomerId);
                _item.setCustomerId(_tmpCustomerId);
                final Long _tmpProjectId;
                if (_cursor.isNull(_cursorIndexOfProjectId)) {
                    _tmpProjectId = null;
                } else {
                    _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
                }
                _item.setProjectId(_tmpProjectId);
                final Double _tmpRatePerHour;
                if (_cursor.isNull(_cursorIndexOfRatePerHour)) {
                    _tmpRatePerHour = null;
                } else {
                    _tmpRatePerHour = _cursor.getDouble(_cursorIndexOfRatePerHour);
                }
                _item.setRatePerHour(_tmpRatePerHour);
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
                final Double _tmpTotalMoney;
                if (_cursor.isNull(_cursorIndexOfTotalMoney)) {
                    _tmpTotalMoney = null;
                } else {
                    _tmpTotalMoney = _cursor.getDouble(_cursorIndexOfTotalMoney);
                }
                _item.setTotalMoney(_tmpTotalMoney);
                final Integer _tmpTotalMinutes;
                if (_cursor.isNull(_cursorIndexOfTotalMinutes)) {
                    _tmpTotalMinutes = null;
                } else {
                    _tmpTotalMinutes = _cursor.getInt(_cursorIndexOfTotalMinutes);
                }
                _item.setTotalMinutes(_tmpTotalMinutes);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                // Each object column is decoded by the stringTo counterpart of the converter used
                // when binding; whatever the converter returns for the stored text goes directly
                // into the setter.
                _item.setCustomer(ProjectTypeConverters.stringToCustomer(_cursor.getString(_cursorIndexOfCustomer)));
                _item.setUser(TimeSheetTypeConverters.stringToUserProfile(_cursor.getString(_cursorIndexOfUser)));
                _item.setCurrency(TimeSheetTypeConverters.stringToCurrency(_cursor.getString(_cursorIndexOfCurrency)));
                _item.setProject(TimeSheetTypeConverters.stringToProject(_cursor.getString(_cursorIndexOfProject)));
                _item.setWaypoints(TimeSheetTypeConverters.stringToWayPoints(_cursor.getString(_cursorIndexOfWaypoints)));
                final Integer _tmpBreaks;
                if (_cursor.isNull(_cursorIndexOfBreaks)) {
                    _tmpBreaks = null;
                } else {
                    _tmpBreaks = _cursor.getInt(_cursorIndexOfBreaks);
                }
                _item.setBreaks(_tmpBreaks);
                final Integer _tmpBreakMinutes;
                if (_cursor.isNull(_cursorIndexOfBreakMinutes)) {
                    _tmpBreakMinutes = null;
                } else {
                    _tmpBreakMinutes = _cursor.getInt(_cursorIndexOfBreakMinutes);
                }
                _item.setBreakMinutes(_tmpBreakMinutes);
                final String _tmpBreakTime;
                _tmpBreakTime = _cursor.getString(_cursorIndexOfBreakTime);
                _item.setBreakTime(_tmpBreakTime);
                final String _tmpCostCodeId;
                _tmpCostCodeId = _cursor.getString(_cursorIndexOfCostCodeId);
                _item.setCostCodeId(_tmpCostCodeId);
                final Integer _tmpTimeZoneOffset;
                if (_cursor.isNull(_cursorIndexOfTimeZoneOffset)) {
                    _tmpTimeZoneOffset = null;
                } else {
                    _tmpTimeZoneOffset = _cursor.getInt(_cursorIndexOfTimeZoneOffset);
                }
                _item.setTimeZoneOffset(_tmpTimeZoneOffset);
                // Flags are read as Integer first so NULL survives, then any non-zero value maps
                // to true and 0 to false. For example a stored 1 gives true, 0 gives false, and
                // NULL gives null.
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
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _item.setType(_tmpType);
                // _index never passes the array length because each moveToNext matches one of the
                // rows counted by getCount.
                _result[_index] = _item;
                _index ++;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released in finally, so an exception
            // thrown by a converter or a column lookup still frees both.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public TimeSheetRoom[] getMissingSyncTimeSheets() {
        // Lists rows whose synced column equals 0; rows with synced NULL are not returned, and
        // deleted is not checked, so rows flagged deleted but not yet synced are included.
        final String _sql = "SELECT * FROM timesheets where synced = 0";
        // Zero argument slots, because the filter value is part of the SQL text; released in the
        // finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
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
            // Sized from getCount as in getAllTimeSheets, so when nothing is waiting the result is
            // an empty array rather than null.
            final TimeSheetRoom[] _result = new TimeSheetRoom[_cursor.getCount()];
            int _index = 0;
            while (_cursor.moveToNext()) {
                final TimeSheetRoom _item;
                _item = new TimeSheetRoom();
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final Long _tmpTimeSheetId;
                if (_cursor.isNull(_cursorIndexOfTimeSheetId)) {
                    _tmpTimeSheetId = null;
                } else {
                    _tmpTimeSheetId = _cursor.getLong(_cursorIndexOfTimeSheetId);
                }
                _item.setTimeSheetId(_tmpTimeSheetId);
                final String _tmpCustomerId;
                _tmpCustomerId = _cursor.getString(_cursorIndexOfCustomerId);
                _item.setCustomerId(_tmpCustomerId);
                final Long _tmpProjectId;
                if (_cursor.isNull(_cursorIndexOfProjectId)) {
                    _tmpProjectId = null;
                } else {
                    _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
                }
                _item.setProjectId(_tmpProjectId);
                final Double _tmpRatePerHour;
                if (_cursor.isNull(_cursorIndexOfRatePerHour)) {
                    _tmpRatePerHour = null;
                } else {
                    _tmpRatePerHour = _cursor.getDouble(_cursorIndexOfRatePerHour);
                }
                _item.setRatePerHour(_tmpRatePerHour);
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
                final Double _tmpTotalMoney;
                if (_cursor.isNull(_cursorIndexOfTotalMoney)) {
                    _tmpTotalMoney = null;
                } else {
                    _tmpTotalMoney = _cursor.getDouble(_cursorIndexOfTotalMoney);
                }
                _item.setTotalMoney(_tmpTotalMoney);
                final Integer _tmpTotalMinutes;
                if (_cursor.isNull(_cursorIndexOfTotalMinutes)) {
                    _tmpTotalMinutes = null;
                } else {
                    _tmpTotalMinutes = _cursor.getInt(_cursorIndexOfTotalMinutes);
                }
                _item.setTotalMinutes(_tmpTotalMinutes);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                // The same converter pairs as in getAllTimeSheets decode the object columns, so
                // rows come back shaped the same as from the other reads.
                _item.setCustomer(ProjectTypeConverters.stringToCustomer(_cursor.getString(_cursorIndexOfCustomer)));
                _item.setUser(TimeSheetTypeConverters.stringToUserProfile(_cursor.getString(_cursorIndexOfUser)));
                _item.setCurrency(TimeSheetTypeConverters.stringToCurrency(_cursor.getString(_cursorIndexOfCurrency)));
                _item.setProject(TimeSheetTypeConverters.stringToProject(_cursor.getString(_cursorIndexOfProject)));
                _item.setWaypoints(TimeSheetTypeConverters.stringToWayPoints(_cursor.getString(_cursorIndexOfWaypoints)));
                final Integer _tmpBreaks;
                if (_cursor.isNull(_cursorIndexOfBreaks)) {
                    _tmpBreaks = null;
                } else {
                    _tmpBreaks = _cursor.getInt(_cursorIndexOfBreaks);
                }
                _item.setBreaks(_tmpBreaks);
                final Integer _tmpBreakMinutes;
                if (_cursor.isNull(_cursorIndexOfBreakMinutes)) {
                    _tmpBreakMinutes = null;
                } else {
                    _tmpBreakMinutes = _cursor.getInt(_cursorIndexOfBreakMinutes);
                }
                _item.setBreakMinutes(_tmpBreakMinutes);
                final String _tmpBreakTime;
                _tmpBreakTime = _cursor.getString(_cursorIndexOfBreakTime);
                _item.setBreakTime(_tmpBreakTime);
                final String _tmpCostCodeId;
                _tmpCostCodeId = _cursor.getString(_cursorIndexOfCostCodeId);
                _item.setCostCodeId(_tmpCostCodeId);
                final Integer _tmpTimeZoneOffset;
                if (_cursor.isNull(_cursorIndexOfTimeZoneOffset)) {
                    _tmpTimeZoneOffset = null;
                } else {
                    _tmpTimeZoneOffset = _cursor.getInt(_cursorIndexOfTimeZoneOffset);
                }
                _item.setTimeZoneOffset(_tmpTimeZoneOffset);
                // A row returned here normally reads synced as false, since the query only matched
                // 0; the mapping is still done column by column like the other reads.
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
                // deleted is decoded the same way: 1 gives true, 0 gives false, NULL gives null,
                // so callers can tell soft-deleted rows apart in this result.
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
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _item.setType(_tmpType);
                _result[_index] = _item;
                _index ++;
            }
            return _result;
        } finally {
            // The same cleanup as the other reads: the cursor closes and the query returns to the
            // pool even if mapping fails midway.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public TimeSheetRoom[] getTimeSheet(long timeSheetId) {
        // limit 1 caps the result at one row, so the array has length 0 or 1. If several rows
        // share the timeSheetId, which one is returned is not fixed, since there is no ORDER BY.
        final String _sql = "SELECT * FROM timesheets where timeSheetId = ? limit 1";
        // One argument slot is requested, and bindLong fills slot 1 with timeSheetId before the
        // query runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, timeSheetId);
        final Cursor _cursor = __db.query(_statement);
        try {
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
            // With limit 1 this array is either empty, when no row matches, or holds a single
            // sheet; callers must check the length before reading index 0.
            final TimeSheetRoom[] _result = new TimeSheetRoom[_cursor.getCount()];
            int _index = 0;
            while (_cursor.moveToNext()) {
                final TimeSheetRoom _item;
                _item = new TimeSheetRoom();
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final Long _tmpTimeSheetId;
                if (_cursor.isNull(_cursorIndexOfTimeSheetId)) {
                    _tmpTimeSheetId = null;
                } else {
                    _tmpTimeSheetId = _cursor.getLong(_cursorIndexOfTimeSheetId);
                }
                _item.setTimeSheetId(_tmpTimeSheetId);
                final String _tmpCustomerId;
                _tmpCustomerId = _cursor.getString(_cursorIndexOfCustomerId);
                _item.setCustomerId(_tmpCustomerId);
                final Long _tmpProjectId;
                if (_cursor.isNull(_cursorIndexOfProjectId)) {
                    _tmpProjectId = null;
                } else {
                    _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
                }
                _item.setProjectId(_tmpProjectId);
                final Double _tmpRatePerHour;
                if (_cursor.isNull(_cursorIndexOfRatePerHour)) {
                    _tmpRatePerHour = null;
                } else {
                    _tmpRatePerHour = _cursor.getDouble(_cursorIndexOfRatePerHour);
                }
                _item.setRatePerHour(_tmpRatePerHour);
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
                final Double _tmpTotalMoney;
                if (_cursor.isNull(_cursorIndexOfTotalMoney)) {
                    _tmpTotalMoney = null;
                } else {
                    _tmpTotalMoney = _cursor.getDouble(_cursorIndexOfTotalMoney);
                }
                _item.setTotalMoney(_tmpTotalMoney);
                final Integer _tmpTotalMinutes;
                if (_cursor.isNull(_cursorIndexOfTotalMinutes)) {
                    _tmpTotalMinutes = null;
                } else {
                    _tmpTotalMinutes = _cursor.getInt(_cursorIndexOfTotalMinutes);
                }
                _item.setTotalMinutes(_tmpTotalMinutes);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                // Object columns are decoded through the same converter pairs as in the list
                // queries, so one stored sheet reads back identically from all three reads.
                _item.setCustomer(ProjectTypeConverters.stringToCustomer(_cursor.getString(_cursorIndexOfCustomer)));
                _item.setUser(TimeSheetTypeConverters.stringToUserProfile(_cursor.getString(_cursorIndexOfUser)));
                _item.setCurrency(TimeSheetTypeConverters.stringToCurrency(_cursor.getString(_cursorIndexOfCurrency)));
                _item.setProject(TimeSheetTypeConverters.stringToProject(_cursor.getString(_cursorIndexOfProject)));
                _item.setWaypoints(TimeSheetTypeConverters.stringToWayPoints(_cursor.getString(_cursorIndexOfWaypoints)));
                final Integer _tmpBreaks;
                if (_cursor.isNull(_cursorIndexOfBreaks)) {
                    _tmpBreaks = null;
                } else {
                    _tmpBreaks = _cursor.getInt(_cursorIndexOfBreaks);
                }
                _item.setBreaks(_tmpBreaks);
                final Integer _tmpBreakMinutes;
                if (_cursor.isNull(_cursorIndexOfBreakMinutes)) {
                    _tmpBreakMinutes = null;
                } else {
                    _tmpBreakMinutes = _cursor.getInt(_cursorIndexOfBreakMinutes);
                }
                _item.setBreakMinutes(_tmpBreakMinutes);
                final String _tmpBreakTime;
                _tmpBreakTime = _cursor.getString(_cursorIndexOfBreakTime);
                _item.setBreakTime(_tmpBreakTime);
                final String _tmpCostCodeId;
                _tmpCostCodeId = _cursor.getString(_cursorIndexOfCostCodeId);
                _item.setCostCodeId(_tmpCostCodeId);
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
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _item.setType(_tmpType);
                _result[_index] = _item;
                _index ++;
            }
            return _result;
        } finally {
            // Cleanup matches the other reads; the bound argument is dropped along with the query
            // when it goes back to the pool.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the SQLite row ID that insertAndReturnId reports for the written row. The return
     * value is computed inside try, and the finally block ends the transaction before the method
     * actually returns, committing because success was marked first.
     */
    @Override
    public long insertTimeSheet(TimeSheetRoom sheet) {
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfTimeSheetRoom.insertAndReturnId(sheet);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * All sheets are written in one transaction, so if any insert throws, ending without success
     * rolls back those already written. An empty call inserts nothing, and no row IDs are
     * returned.
     */
    @Override
    public void insertTimeSheet(TimeSheetRoom... sheets) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfTimeSheetRoom.insert(sheets);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Runs the update adapter once in its own transaction; the count of changed rows is discarded,
     * so updating a sheet whose id is null or absent changes nothing without any signal to the
     * caller.
     */
    @Override
    public void updateTimeSheet(TimeSheetRoom sheet) {
        __db.beginTransaction();
        try {
            __updateAdapterOfTimeSheetRoom.handle(sheet);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
