package com.tortavik.timesheet.datasource.room.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

import com.tortavik.timesheet.datasource.room.model.TimeSheetRoom

/**
 * Rows are keyed by id, and timeSheetId is a separate column; getTimeSheet returns an empty array
 * when nothing matches. getAllTimeSheets hides rows marked deleted, but getMissingSyncTimeSheets
 * includes them, so unsynced deletions are still returned. Only the single-row insertTimeSheet
 * returns the row id. With REPLACE, a row with the same key is removed before the new row is
 * written.
 */
@Dao
interface TimeSheetDao {

    /**
     * Load all TimeSheets.
     *
     * @return all TimeSheets.
     */
    @Query("SELECT * FROM timesheets where deleted = 0")
    fun getAllTimeSheets(): Array<TimeSheetRoom>

    /**
     * Load all TimeSheets that has not been synced.
     *
     * @return all TimeSheets.
     */
    @Query("SELECT * FROM timesheets where synced = 0")
    fun getMissingSyncTimeSheets(): Array<TimeSheetRoom>

    /**
     * Load timesheet with Id.
     *
     * @return the timesheet with this id.
     */
    @Query("SELECT * FROM timesheets where timeSheetId = :timeSheetId limit 1")
    fun getTimeSheet(timeSheetId: Long): Array<TimeSheetRoom>

    /**
     * Insert Array of timesheets in the database. If the timesheet already exists, replace it.
     *
     * @param timeSheetRooms the timesheets to be inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTimeSheet(vararg timeSheetRooms: TimeSheetRoom)

    /**
     * Insert a timesheet in the database. If the timesheet already exists, replace it.
     *
     * @param timeSheetRoom the timesheet to be inserted.
     * @return the row id of the inserted timesheet.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTimeSheet(timeSheetRoom: TimeSheetRoom): Long

    /**
     * Update a timesheet.
     *
     * @param timeSheetRoom timesheet to be updated.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateTimeSheet(timeSheetRoom: TimeSheetRoom)

    /**
     * Delete a timesheet.
     *
     * @param timeSheetRoom the timesheet to be deleted.
     */
    @Delete
    fun deleteTimeSheet(timeSheetRoom: TimeSheetRoom)

    /**
     * Delete a timesheet by timesheet timeSheetId.
     *
     * @param timeSheetId the timesheets to be deleted.
     */
    @Query("DELETE FROM timesheets where timeSheetId = :timeSheetId")
    fun deleteTimeSheet(timeSheetId: Long)

    /**
     * Delete a timesheet by timesheet PrimaryKey.
     *
     * @param id the primary key of the timesheet to be deleted.
     */
    @Query("DELETE FROM timesheets where id = :id")
    fun deleteTimeSheetWithPrimaryKey(id: Long)
}
