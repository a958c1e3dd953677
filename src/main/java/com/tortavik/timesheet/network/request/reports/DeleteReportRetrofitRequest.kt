/*
 * Deletes one report by id through the inherited Reports service and hands the bodiless result to
 * the callback.
 */
package com.tortavik.timesheet.network.request.reports

import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient

import retrofit2.Callback

/**
 * Request for deleting a report
 */
class DeleteReportRetrofitRequest(private val mAuth: String, private val mReportId: Int?) :
        RetrofitAbstractClient<Void, Reports>(
                Void::class.java, Reports::class.java
        ) {

    /**
     * The id fills the {report_id} path segment, so id 42 targets /api/v7/reports/42/.
     */
    fun loadDataFromNetwork(callback: Callback<Void>) {
        this.service.deleteReport(mAuth, mReportId).enqueue(callback)
    }

}
