/*
 * Declares the Retrofit device endpoints. Both send a DevicesNetworkRequest body to one path and
 * return no body, with a fixed CLIENT-ID header and the caller's AUTHORIZATION value.
 */
package com.tortavik.timesheet.network.request.device

import com.tortavik.timesheet.network.model.devices.DevicesNetworkRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT

interface Devices {
    @Headers("CLIENT-ID:CLIENT_ID_PLACEHOLDER")
    @POST("/api/v7/devices/")
    fun registerDevice(@Header("AUTHORIZATION") auth: String,
                       @Body devicesRequest: DevicesNetworkRequest): Call<Void>

    /**
     * Differs from registerDevice only in using PUT.
     */
    @Headers("CLIENT-ID:CLIENT_ID_PLACEHOLDER")
    @PUT("/api/v7/devices/")
    fun updateDevice(@Header("AUTHORIZATION") auth: String,
                       @Body devicesRequest: DevicesNetworkRequest): Call<Void>

}
