/*
 * Downloads schedules filtered by updated_date, which is set to the caller-given mDate string,
 * along with the current tz_offset from DateHelper.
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
class ScheduleListUpdatedRetrofitRequest(private val mAuth: String, private val mDate: String)
    : RetrofitAbstractClient<Array<Schedule>, Schedules>(
        Array<Schedule>::class.java, Schedules::class.java
) {

    /**
     * mDate is sent as given with no format check, so callers must pass the form the server
     * expects; a null offset drops tz_offset.
     */
    fun loadDataFromNetwork(callback: Callback<ScheduleListResponse>) {
        this.service.getSchedulesUpdated(mAuth, mDate, DateHelper.getTimeZoneOffset()).enqueue(callback)
    }
}
