/*
 * Requests the full Time Sheet list with mAuth as the AUTHORIZATION header and the DateHelper time
 * zone offset as tz_offset; the TimeSheetsListResponse reaches the caller's callback
 * asynchronously.
 */
package com.tortavik.timesheet.network.request.timesheets

import com.tortavik.timesheet.network.model.timesheets.TimeSheet
import com.tortavik.timesheet.network.model.timesheets.TimeSheetsListResponse
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient
import com.tortavik.timesheet.utils.helpers.DateHelper
import retrofit2.Callback

/**
 * Gets the list of Time Sheets from the backend.
 */
class TimeSheetListRetrofitRequest(private val mAuth: String) : RetrofitAbstractClient<Array<TimeSheet>, TimeSheets>(Array<TimeSheet>::class.java, TimeSheets::class.java) {


    fun loadDataFromNetwork(callback: Callback<TimeSheetsListResponse>) {
        // Retrofit leaves a null @Query value out of the URL, so a null offset sends the request
        // without tz_offset.
        service.getTimeSheets(mAuth, DateHelper.getTimeZoneOffset()).enqueue(callback)
    }

}
