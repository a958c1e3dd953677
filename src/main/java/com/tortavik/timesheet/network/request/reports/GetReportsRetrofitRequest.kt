/*
 * Downloads the time-sheet reports list by calling getReports with the auth value and a fixed
 * type, then passes the parsed ReportsResponse to the caller's callback.
 */
package com.tortavik.timesheet.network.request.reports

import com.tortavik.timesheet.network.model.reports.Report
import com.tortavik.timesheet.network.model.reports.ReportsResponse
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient

import retrofit2.Callback

/**
 * Request for downloading reports
 */
class GetReportsRetrofitRequest(private val mAuth: String)
    : RetrofitAbstractClient<Array<Report>, Reports>(
        Array<Report>::class.java, Reports::class.java
) {
    fun loadDataFromNetwork(callback: Callback<ReportsResponse>) {
        this.service.getReports(mAuth, TYPE_TIME_SHEETS).enqueue(callback)
    }

    /**
     * Sent as the type query parameter, which gives /api/v7/reports/?type=timesheets.
     */
    companion object {
        const val TYPE_TIME_SHEETS = "timesheets"
    }
}
