package com.tortavik.timesheet.network.retrofit

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Base retrofit callback of the app's requests; subclasses override what they handle and call super
 */
open class BaseNetworkRetrofitRequestListener<T> : Callback<T> {

    override fun onResponse(call: Call<T>, response: Response<T>) {
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
    }
}
