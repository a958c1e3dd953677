/*
 * Creates a report by sending the stored ReportRequest and auth value through the Reports service
 * inherited from the base client.
 */
package com.tortavik.timesheet.network.request.reports

import com.tortavik.timesheet.network.model.reports.ReportRequest
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient

import retrofit2.Callback

/**
 * Request for creating a report
 */
class CreateReportRetrofitRequest(private val mAuth: String, private val mRequest: ReportRequest) :
        RetrofitAbstractClient<Void, Reports>(
                Void::class.java, Reports::class.java
        ) {

    /**
     * Each invocation builds a new Call, so calling twice posts twice; the callback gets only the
     * status, with no body.
     */
    fun loadDataFromNetwork(callback: Callback<Void>) {
        this.service.addReport(mAuth, mRequest).enqueue(callback)
    }

}
