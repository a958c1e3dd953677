/*
 * Declares the schedule-calendar endpoints: three GET list variants that differ only in their
 * query parameters, plus PUT, POST and DELETE for a single schedule. Each method carries the fixed
 * CLIENT-ID header and the caller's AUTHORIZATION value. Each request class in this package wraps
 * one method and enqueues its Call.
 */
package com.tortavik.timesheet.network.request.schedules

import com.tortavik.timesheet.network.model.schedule.Schedule
import com.tortavik.timesheet.network.model.schedule.ScheduleListResponse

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
 * Retrofit interface for the schedule calendar endpoints
 */
interface Schedules {

    /**
     * These GET paths have no leading slash, so Retrofit resolves them against the base URL's
     * path. The write endpoints start with a slash and resolve from the host root instead.
     */
    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    @GET("api/v7/schedule-calendar/")
    fun getSchedules(@Header("AUTHORIZATION") auth: String, @Query("tz_offset") timezoneOffset: Float?): Call<ScheduleListResponse>

    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    @GET("api/v7/schedule-calendar/")
    fun getSchedulesDate(@Header("AUTHORIZATION") auth: String, @Query("start_date") date: String): Call<ScheduleListResponse>


    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    @GET("api/v7/schedule-calendar/")
    fun getSchedulesUpdated(@Header("AUTHORIZATION") auth: String,
                            @Query("updated_date") date: String, @Query("tz_offset") timezoneOffset: Float?): Call<ScheduleListResponse>

    /**
     * The id string fills {schedule_id} and the full Schedule is sent as the body; the server
     * replies with a Schedule.
     */
    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    @PUT("/api/v7/schedule-calendar/{schedule_id}/")
    fun updateSchedule(@Header("AUTHORIZATION") auth: String, @Path("schedule_id") timeSheetId: String, @Body request: Schedule): Call<Schedule>

    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    @POST("/api/v7/schedule-calendar/")
    fun createSchedule(@Header("AUTHORIZATION") auth: String, @Body request: Schedule): Call<Schedule>

    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    @DELETE("/api/v7/schedule-calendar/{schedule_id}/")
    fun deleteSchedule(@Header("AUTHORIZATION") auth: String, @Path("schedule_id") timeSheetId: String): Call<Void>
}
