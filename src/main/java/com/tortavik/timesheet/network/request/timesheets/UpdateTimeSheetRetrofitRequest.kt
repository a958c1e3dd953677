package com.tortavik.timesheet.network.request.timesheets

import com.tortavik.timesheet.network.model.timesheets.TimeSheet
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient
import retrofit2.Callback

/**
 * Update an existing Time Sheet.
 *
 * @param mTimeSheet The request timeSheet object to the Time Sheet update endpoint.
 */
class UpdateTimeSheetRetrofitRequest(private val mAuth: String,
                                     private val mTimeSheet: TimeSheet) : RetrofitAbstractClient<Array<TimeSheet>, TimeSheets>(Array<TimeSheet>::class.java, TimeSheets::class.java) {


    /**
     * The PUT targets mTimeSheet's own id, so that id must be set before calling.
     */
    fun loadDataFromNetwork(callback: Callback<TimeSheet>) {
        // The id goes in the path and the whole object in the body; the callback gets the updated
        // sheet.
        service.updateTimeSheet(mAuth,mTimeSheet.timeSheetId.toString(), mTimeSheet).enqueue(callback)
    }

}
