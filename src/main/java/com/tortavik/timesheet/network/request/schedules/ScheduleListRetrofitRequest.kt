/*
 * Downloads schedules, sending the offset from DateHelper.getTimeZoneOffset() as the tz_offset
 * query. The offset is read at call time.
 */
package com.tortavik.timesheet.network.request.schedules

import com.tortavik.timesheet.network.model.schedule.Schedule
import com.tortavik.timesheet.network.model.schedule.ScheduleListResponse
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient
import com.tortavik.timesheet.utils.helpers.DateHelper

import retrofit2.Callback

/**
 * Request for downloading Schedules
 */
class ScheduleListRetrofitRequest(private val mAuth: String) : RetrofitAbstractClient<Array<Schedule>, Schedules>(
        Array<Schedule>::class.java, Schedules::class.java
) {

    /**
     * The offset is a nullable Float. Retrofit leaves out a null query parameter, so a null offset
     * sends no tz_offset at all.
     */
    fun loadDataFromNetwork(callback: Callback<ScheduleListResponse>) {
        this.service.getSchedules(mAuth, DateHelper.getTimeZoneOffset()).enqueue(callback)
    }
}
