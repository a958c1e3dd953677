/*
 * Declares the report endpoints that Retrofit turns into HTTP calls. Every method sends the same
 * fixed CLIENT-ID header plus an AUTHORIZATION header that the caller supplies. The request
 * classes in this package call getReports, addReport and deleteReport, and each enqueues the
 * returned Call.
 */
package com.tortavik.timesheet.network.request.reports

import com.tortavik.timesheet.network.model.reports.ReportRequest
import com.tortavik.timesheet.network.model.reports.ReportsResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit interface for listing, creating and deleting reports
 */
interface Reports {

    /**
     * Uses the same path as getReports but sends no type query, so the server receives no filter.
     */
    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    @GET("/api/v7/reports/")
    fun getAllReports(@Header("AUTHORIZATION") auth: String): Call<ReportsResponse>


    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    @GET("/api/v7/reports/")
    fun getReports(@Header("AUTHORIZATION") auth: String, @Query("type") type: String): Call<ReportsResponse>


    /**
     * The ReportRequest is serialized as the body by the converter set on the Retrofit instance.
     * Void means the response body is ignored.
     */
    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    @POST("/api/v7/reports/")
    fun addReport(@Header("AUTHORIZATION") auth: String, @Body report: ReportRequest): Call<Void>

    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    @DELETE("/api/v7/reports/{report_id}/")
    fun deleteReport(@Header("AUTHORIZATION") auth: String, @Path("report_id") reportId: Int?): Call<Void>
}
