/*
 * Requests the Time Sheet list with an updated_date query parameter, using the same endpoint and
 * headers as TimeSheetListRetrofitRequest; the TimeSheetsListResponse reaches the callback
 * asynchronously.
 */
package com.tortavik.timesheet.network.request.timesheets

import com.tortavik.timesheet.network.model.timesheets.TimeSheet
import com.tortavik.timesheet.network.model.timesheets.TimeSheetsListResponse
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient
import com.tortavik.timesheet.utils.helpers.DateHelper
import retrofit2.Callback

/**
 * Gets a list of TimeSheets updated after a given date.
 * @param mDate String with the date
 */
class TimeSheetListUpdatedRetrofitRequest(private val mAuth: String,
                                          private val mDate:String) : RetrofitAbstractClient<Array<TimeSheet>, TimeSheets>(Array<TimeSheet>::class.java, TimeSheets::class.java) {


    fun loadDataFromNetwork(callback: Callback<TimeSheetsListResponse>) {
        // mDate is sent exactly as given, so callers must pass it in the format the backend
        // expects; tz_offset comes from DateHelper, as in the full list request.
        service.getTimeSheetsUpdated(mAuth, mDate, DateHelper.getTimeZoneOffset()).enqueue(callback)
    }

}
