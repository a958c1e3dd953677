/*
 * Forwards every ScheduleDao call to the Room-generated DAO obtained from TimeSheetDataBase, so
 * callers can hold the interface. It keeps no state besides the database reference, and each
 * overload maps to the method of the same signature.
 */
package com.tortavik.timesheet.datasource.room.dao

import com.tortavik.timesheet.datasource.room.TimeSheetDataBase
import com.tortavik.timesheet.datasource.room.model.ScheduleRoom

class ScheduleDaoImpl(private val database: TimeSheetDataBase) : ScheduleDao {
    /**
     * Matches the scheduleId column, not the primary key; deleteScheduleWithPrimaryKey below
     * matches id, so pick the one for the value in hand.
     */
    override fun deleteSchedule(scheduleId: Long) {
        database.scheduleDao().deleteSchedule(scheduleId)
    }

    override fun deleteScheduleWithPrimaryKey(id: Long) {
        database.scheduleDao().deleteScheduleWithPrimaryKey(id)
    }

    /**
     * Skips rows flagged deleted, while getMissingSyncSchedules filters only on synced, so a
     * deleted but unsynced schedule appears there and not here.
     */
    override fun getAllSchedules(): Array<ScheduleRoom> {
        return database.scheduleDao().getAllSchedules()
    }

    override fun getMissingSyncSchedules(): Array<ScheduleRoom> {
        return database.scheduleDao().getMissingSyncSchedules()
    }

    /**
     * The query is limited to one row, so the array holds zero or one element; empty means no
     * match.
     */
    override fun getSchedule(scheduleId: Long): Array<ScheduleRoom> {
        return database.scheduleDao().getSchedule(scheduleId)
    }

    override fun insertSchedule(vararg scheduleRooms: ScheduleRoom) {
        database.scheduleDao().insertSchedule(*scheduleRooms)
    }

    override fun insertSchedule(scheduleRoom: ScheduleRoom) {
        database.scheduleDao().insertSchedule(scheduleRoom)
    }

    override fun updateSchedule(scheduleRoom: ScheduleRoom) {
        database.scheduleDao().updateSchedule(scheduleRoom)
    }

    override fun deleteSchedule(scheduleRoom: ScheduleRoom) {
        database.scheduleDao().deleteSchedule(scheduleRoom)
    }

}
