package com.tortavik.timesheet.network.request.timesheets

import com.tortavik.timesheet.network.model.timesheets.TimeSheet
import com.tortavik.timesheet.network.model.timesheets.TimeSheetsListResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Interface containing the methods to communicate with the Time Sheets endpoints on the backend
 */
interface TimeSheets {

    /**
     * Get a list of Time Sheets
     */
    @GET("api/v7/time-sheets/")
    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    fun getTimeSheets(@Header("AUTHORIZATION") auth:String,
                      @Query("tz_offset") timezoneOffset: Float?): Call<TimeSheetsListResponse>

    /**
     * Get a list of Time Sheets updated after a given date
     */
    @GET("api/v7/time-sheets/")
    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    fun getTimeSheetsUpdated(@Header("AUTHORIZATION") auth:String,
                      @Query("updated_date") date: String,
                      @Query("tz_offset") timezoneOffset: Float?): Call<TimeSheetsListResponse>

    /**
     * Get a Time Sheet
     */
    @GET("/api/v7/time-sheets/{time_sheet_id}/")
    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    fun getTimeSheet(@Header("AUTHORIZATION") auth:String,
                     @Path("time_sheet_id") timeSheetId: String): Call<TimeSheet>

    /**
     * Update a Time Sheet
     */
    @PUT("/api/v7/time-sheets/{time_sheet_id}/")
    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    fun updateTimeSheet(@Header("AUTHORIZATION") auth:String,
                        @Path("time_sheet_id") timeSheetId: String,
                        @Body request: TimeSheet): Call<TimeSheet>

    /**
     * Create a Time Sheet
     */
    @POST("/api/v7/time-sheets/")
    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    fun createTimeSheet(@Header("AUTHORIZATION") auth: String,
                        @Body request: TimeSheet): Call<TimeSheet>

    /**
     * Delete the Time Sheet matching the id.
     * @param auth String authorization token
     * @param timeSheetId String Time Sheet id
     */
    @DELETE("/api/v7/time-sheets/{time_sheet_id}/")
    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    fun deleteTimeSheet(@Header("AUTHORIZATION") auth: String,
              @Path("time_sheet_id") timeSheetId: String): Call<Void>
}
