package com.tortavik.timesheet.datasource.room.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

import com.tortavik.timesheet.datasource.room.model.ScheduleRoom

/**
 * A schedule has two identifying columns: id is the primary key and scheduleId is matched
 * separately. Deleting by scheduleId removes every row with that value. getAllSchedules skips rows
 * marked deleted, but getMissingSyncSchedules does not, so unsynced deleted schedules are still
 * returned. The entity-based update and delete match by primary key only.
 */
@Dao
interface ScheduleDao {

    /**
     * Load all Schedules.
     *
     * @return all Schedules.
     */
    @Query("SELECT * FROM schedules where deleted = 0")
    fun getAllSchedules(): Array<ScheduleRoom>

    /**
     * Load all Schedules that has not been synced.
     *
     * @return all Schedules.
     */
    @Query("SELECT * FROM schedules where synced = 0")
    fun getMissingSyncSchedules(): Array<ScheduleRoom>

    /**
     * Load schedule with Id.
     *
     * @return the schedule with this id.
     */
    @Query("SELECT * FROM schedules where scheduleId = :scheduleId limit 1")
    fun getSchedule(scheduleId: Long): Array<ScheduleRoom>

    /**
     * Insert Array of schedules in the database. If the schedule already exists, replace it.
     *
     * @param scheduleRooms the schedules to be inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSchedule(vararg scheduleRooms: ScheduleRoom)

    /**
     * Update a schedule.
     *
     * @param scheduleRoom schedule to be updated.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateSchedule(scheduleRoom: ScheduleRoom)

    /**
     * Delete a schedule.
     *
     * @param scheduleRoom the schedule to be deleted.
     */
    @Delete
    fun deleteSchedule(scheduleRoom: ScheduleRoom)

    /**
     * Insert a schedule in the database. If the schedule already exists, replace it.
     *
     * @param scheduleRoom schedule to be inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSchedule(scheduleRoom: ScheduleRoom)

    /**
     * Delete a schedule by schedule scheduleId.
     *
     * @param scheduleId the schedules to be deleted.
     */
    @Query("DELETE FROM schedules where scheduleId = :scheduleId")
    fun deleteSchedule(scheduleId: Long)

    /**
     * Delete a schedule by Schedule PrimaryKey.
     *
     * @param id the primary key of the schedule to be deleted.
     */
    @Query("DELETE FROM schedules where id = :id")
    fun deleteScheduleWithPrimaryKey(id: Long)
}
