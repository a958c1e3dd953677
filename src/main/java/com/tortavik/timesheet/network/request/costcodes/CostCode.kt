/*
 * Declares a single Retrofit GET that fetches the cost codes, deserialized into one CostCodes
 * object, using the caller's authorization value.
 */
package com.tortavik.timesheet.network.request.costcodes

import com.tortavik.timesheet.network.model.costocodes.CostCodes
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers

interface CostCode {

    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    @GET("/api/v7/cost-codes/")
    fun getCostCodes(
        @Header("AUTHORIZATION")    auth: String
    ): Call<CostCodes>

}
