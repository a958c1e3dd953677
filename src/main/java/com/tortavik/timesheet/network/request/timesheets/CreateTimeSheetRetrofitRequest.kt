package com.tortavik.timesheet.network.request.timesheets

import com.tortavik.timesheet.network.model.timesheets.TimeSheet
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient
import retrofit2.Callback

/**
 * Create a new Time Sheet.
 *
 * @param mTimeSheet The request timeSheet object to the Time Sheet creation endpoint.
 */
class CreateTimeSheetRetrofitRequest(private val mAuth: String,
                                     private val mTimeSheet: TimeSheet) : RetrofitAbstractClient<Array<TimeSheet>, TimeSheets>(Array<TimeSheet>::class.java, TimeSheets::class.java) {


    /**
     * The callback receives the single TimeSheet the backend returns, not an array.
     */
    fun loadDataFromNetwork(callback: Callback<TimeSheet>) {
        // POSTs mTimeSheet as the body; each call sends another POST.
        service.createTimeSheet(mAuth, mTimeSheet).enqueue(callback)
    }

}
