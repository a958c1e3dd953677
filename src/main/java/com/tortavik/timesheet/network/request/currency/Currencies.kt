/*
 * Declares one authenticated Retrofit GET for the currency list, returned as a single
 * CurrenciesResponse object.
 */
package com.tortavik.timesheet.network.request.currency

import com.tortavik.timesheet.network.model.currency.CurrenciesResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers

interface Currencies {

    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    @GET("/api/v7/currencies/")
    fun getCurrenciesList(
        @Header("AUTHORIZATION")    auth: String,
    ): Call<CurrenciesResponse>

}
