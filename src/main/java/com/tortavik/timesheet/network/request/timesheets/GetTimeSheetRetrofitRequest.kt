package com.tortavik.timesheet.network.request.timesheets

import com.tortavik.timesheet.network.model.timesheets.TimeSheet
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient
import retrofit2.Callback

/**
 * Gets the Time Sheet object from the backend.
 *
 * @param mTimeSheetId The id of the Time Sheet to retrieve data from.
 */
class GetTimeSheetRetrofitRequest(private val mAuth: String,
                                  private val mTimeSheetId: String) : RetrofitAbstractClient<Array<TimeSheet>, TimeSheets>(Array<TimeSheet>::class.java, TimeSheets::class.java) {


    /**
     * Retrofit URL-encodes mTimeSheetId before placing it in the path.
     */
    fun loadDataFromNetwork(callback: Callback<TimeSheet>) {
        // "42" requests /api/v7/time-sheets/42/, and the reply is one TimeSheet.
        service.getTimeSheet(mAuth, mTimeSheetId).enqueue(callback)
    }

}
