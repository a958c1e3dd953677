/*
 * Forwards every TimeSheetDao call to the Room-generated DAO from TimeSheetDataBase, keeping only
 * the database reference. Reads, the two delete-by-id forms and both insert overloads map one to
 * one, so query filters and conflict rules are those of TimeSheetDao.
 */
package com.tortavik.timesheet.datasource.room.dao

import com.tortavik.timesheet.datasource.room.TimeSheetDataBase
import com.tortavik.timesheet.datasource.room.model.TimeSheetRoom

class TimeSheetDaoImpl(private val database: TimeSheetDataBase) : TimeSheetDao{
    /**
     * Matches the timeSheetId column; deleteTimeSheetWithPrimaryKey matches the id primary key
     * instead.
     */
    override fun deleteTimeSheet(timeSheetId: Long) {
        database.timeSheetDao().deleteTimeSheet(timeSheetId)
    }

    override fun deleteTimeSheetWithPrimaryKey(id: Long) {
        database.timeSheetDao().deleteTimeSheetWithPrimaryKey(id)
    }

    override fun getAllTimeSheets(): Array<TimeSheetRoom> {
        return database.timeSheetDao().getAllTimeSheets()
    }

    /**
     * Filters only on synced, so soft-deleted but unsynced timesheets are returned here though
     * getAllTimeSheets hides them.
     */
    override fun getMissingSyncTimeSheets(): Array<TimeSheetRoom> {
        return database.timeSheetDao().getMissingSyncTimeSheets()
    }

    override fun getTimeSheet(timeSheetId: Long): Array<TimeSheetRoom> {
        return database.timeSheetDao().getTimeSheet(timeSheetId)
    }

    override fun insertTimeSheet(vararg timeSheetRooms: TimeSheetRoom) {
        database.timeSheetDao().insertTimeSheet(*timeSheetRooms)
    }

    /**
     * Only this single-row overload returns the SQLite row id; with REPLACE a conflicting row is
     * removed first, so the id belongs to the newly written row.
     */
    override fun insertTimeSheet(timeSheetRoom: TimeSheetRoom): Long {
        return database.timeSheetDao().insertTimeSheet(timeSheetRoom)
    }

    override fun updateTimeSheet(timeSheetRoom: TimeSheetRoom) {
        database.timeSheetDao().updateTimeSheet(timeSheetRoom)
    }

    override fun deleteTimeSheet(timeSheetRoom: TimeSheetRoom) {
        database.timeSheetDao().deleteTimeSheet(timeSheetRoom)
    }
}
