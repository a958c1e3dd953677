package com.tortavik.timesheet.network.request.timesheets

import com.tortavik.timesheet.network.model.timesheets.TimeSheet
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient
import retrofit2.Callback

/**
 * Deletes a Time Sheet on the backend.
 *
 * @param mTimeSheet The Time Sheet to delete.
 */
class DeleteTimeSheetRetrofitRequest(private val mAuth: String,
                                     private val mTimeSheet: TimeSheet) : RetrofitAbstractClient<Array<TimeSheet>, TimeSheets>(Array<TimeSheet>::class.java, TimeSheets::class.java) {


    /**
     * Void means only the HTTP status matters; no body is parsed.
     */
    fun loadDataFromNetwork(callback: Callback<Void>) {
        // Only the id is sent; an id of 42 targets /api/v7/time-sheets/42/.
        service.deleteTimeSheet(mAuth, mTimeSheet.timeSheetId.toString()).enqueue(callback)
    }

}
