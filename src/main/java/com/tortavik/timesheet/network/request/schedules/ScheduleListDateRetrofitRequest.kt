/*
 * Downloads schedules by start date. The start_date value comes from
 * DateHelper.getTodayServerFormat() at the moment loadDataFromNetwork runs, not when the request
 * object is built.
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
class ScheduleListDateRetrofitRequest(private val mAuth: String) : RetrofitAbstractClient<Array<Schedule>, Schedules>(
        Array<Schedule>::class.java, Schedules::class.java
) {

    /**
     * Unlike ScheduleListRetrofitRequest, this request sends no tz_offset.
     */
    fun loadDataFromNetwork(callback: Callback<ScheduleListResponse>) {
        this.service.getSchedulesDate(mAuth, DateHelper.getTodayServerFormat()).enqueue(callback)
    }
}
