/*
 * Creates a schedule by posting the stored Schedule through the inherited Schedules service; the
 * server's reply is parsed as a Schedule for the callback.
 */
package com.tortavik.timesheet.network.request.schedules

import com.tortavik.timesheet.network.model.schedule.Schedule
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient

import retrofit2.Callback

/**
 * Request for creating Schedule
 */
class CreateScheduleRetrofitRequest(private val mAuth: String, private val mSchedule: Schedule)
    : RetrofitAbstractClient<Array<Schedule>, Schedules>(
        Array<Schedule>::class.java, Schedules::class.java
) {

    /**
     * Each invocation builds a new Call, so repeated calls create duplicate schedules.
     */
    fun loadDataFromNetwork(callback: Callback<Schedule>) {
        this.service.createSchedule(mAuth, mSchedule).enqueue(callback)
    }
}
