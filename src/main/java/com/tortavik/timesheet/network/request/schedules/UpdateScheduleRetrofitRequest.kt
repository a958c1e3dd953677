/*
 * Updates a schedule with a PUT. The path carries the stored Schedule's id, the body is the whole
 * Schedule, and the server's Schedule is returned to the callback.
 */
package com.tortavik.timesheet.network.request.schedules

import com.tortavik.timesheet.network.model.schedule.Schedule
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient

import retrofit2.Callback

/**
 * Request for updating Schedule
 */
class UpdateScheduleRetrofitRequest(private val mAuth: String, private val mSchedule: Schedule)
    : RetrofitAbstractClient<Array<Schedule>, Schedules>(
        Array<Schedule>::class.java, Schedules::class.java
) {

    /**
     * The path id and the body come from the same object, so they cannot disagree.
     */
    fun loadDataFromNetwork(callback: Callback<Schedule>) {
        this.service.updateSchedule(mAuth, mSchedule.scheduleId.toString(), mSchedule).enqueue(callback)
    }
}
