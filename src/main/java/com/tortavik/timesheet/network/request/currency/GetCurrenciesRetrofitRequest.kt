/*
 * Requests the currency list through Currencies.getCurrenciesList and hands the CurrenciesResponse
 * to the callback asynchronously.
 */
package com.tortavik.timesheet.network.request.currency

import com.tortavik.timesheet.network.model.currency.CurrenciesResponse
import com.tortavik.timesheet.network.model.currency.Currency
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient
import retrofit2.Callback

class GetCurrenciesRetrofitRequest(private val mAuth: String) :
    RetrofitAbstractClient<Array<Currency>, Currencies>(Array<Currency>::class.java, Currencies::class.java) {

    fun loadDataFromNetwork(callback: Callback<CurrenciesResponse>) {
        // Each invocation creates and enqueues a new Call, so calling this method repeatedly
        // issues repeated requests.
        service.getCurrenciesList(mAuth).enqueue(callback)
    }
}
