/*
 * Declares the Retrofit endpoints for user locations, which RetrofitAbstractClient subclasses turn
 * into a service proxy. One GET reads a timesheet's locations, and a POST and a PATCH on one path
 * store either a single location or a list. Each method sends the authorization value as a header
 * and returns an unstarted Call.
 */
package com.tortavik.timesheet.network.request.userlocations

import com.tortavik.timesheet.network.model.timesheets.TimesheetUserLocationList
import com.tortavik.timesheet.network.model.timesheets.UserLocation
import com.tortavik.timesheet.network.model.timesheets.UserLocationList

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Rest API requests for user locations
 */
interface UserLocations {

    /**
     * The leading slash makes each path relative to the host root of the base URL, so any path in
     * the base URL is dropped.
     */
    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    @GET("/api/v7/time-sheets/{timesheetId}/user-locations/")
    fun getTimesheetLocations(@Header("AUTHORIZATION") auth : String,
                              @Path("timesheetId") timesheetId : String)
            : Call<TimesheetUserLocationList>

    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    @POST("/api/v7/user-locations/")
    fun saveUserLocation(@Header("AUTHORIZATION") auth : String,
                         @Body request : UserLocation)
            : Call<UserLocation>

    /**
     * This is the same path as the POST; only the HTTP method tells a list save from a single one.
     */
    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    @PATCH("/api/v7/user-locations/")
    fun saveUserLocations(@Header("AUTHORIZATION") auth : String,
                          @Body request : UserLocationList)
            : Call<UserLocationList>
}
