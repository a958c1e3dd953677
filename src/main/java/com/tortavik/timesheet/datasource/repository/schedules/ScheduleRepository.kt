/*
 * Defines schedule operations: listener-based fetch, create, update and delete calls, and
 * synchronous reads that return Schedule arrays. Saving goes through ScheduleRoom entities
 * instead.
 */
package com.tortavik.timesheet.datasource.repository.schedules

import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.datasource.room.model.ScheduleRoom
import com.tortavik.timesheet.network.model.schedule.Schedule
import com.tortavik.timesheet.network.model.schedule.ScheduleListResponse

interface ScheduleRepository {
    fun getSchedulesNetworkOrLocal(interactionListener: RepositoryInteractionListener<ScheduleListResponse>)
    fun getSchedulesDataBase(): Array<Schedule>
    fun saveSchedulesDataBase(vararg schedulesRooms: ScheduleRoom)
    fun requestSchedulesData(interactionListener: RepositoryInteractionListener<ScheduleListResponse>)
    fun requestSchedulesDateData(interactionListener: RepositoryInteractionListener<ScheduleListResponse>)
    fun createSchedulesData(schedule: Schedule, interactionListener: RepositoryInteractionListener<Schedule>)
    /**
     * Returns directly rather than through a listener, and yields the same Schedule model type as
     * getSchedulesDataBase.
     */
    fun getMissingSyncSchedulesDataBase(): Array<Schedule>
    /**
     * The listener receives a Boolean outcome rather than the deleted Schedule.
     */
    fun deleteScheduleData(schedule: Schedule, interactionListener: RepositoryInteractionListener<Boolean>)
    fun updateSchedulesData(schedule: Schedule, interactionListener: RepositoryInteractionListener<Schedule>)

}
