/*
 * Deletes a schedule through the inherited Schedules service. Only the id of the stored Schedule
 * is sent; its other fields are never used.
 */
package com.tortavik.timesheet.network.request.schedules

import com.tortavik.timesheet.network.model.schedule.Schedule
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient

import retrofit2.Callback

/**
 * Request for deleting Schedule
 */
class DeleteScheduleRetrofitRequest(private val mAuth: String, private val mSchedule: Schedule)
    : RetrofitAbstractClient<Array<Schedule>, Schedules>(
        Array<Schedule>::class.java, Schedules::class.java
) {

    /**
     * toString turns the id into the {schedule_id} segment; for example, 7 gives
     * /api/v7/schedule-calendar/7/.
     */
    fun loadDataFromNetwork(callback: Callback<Void>) {
        this.service.deleteSchedule(mAuth, mSchedule.scheduleId.toString()).enqueue(callback)
    }
}
