package com.tortavik.timesheet.network.retrofit

import com.tortavik.timesheet.utils.events.LogOutEvent
import com.tortavik.timesheet.utils.helpers.HeaderHelper

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Base retrofit callback of the app's requests; subclasses override what they handle and call super
 */
open class BaseNetworkRetrofitRequestListener<T> : Callback<T> {

    /**
     * A signed-in request (one carrying the user's "apikey" header) answered 401 means the backend
     * refused the stored key, so the user is logged out (MainPresenter listens for LogOutEvent).
     */
    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (response.code() == 401 && call.request().header(HeaderHelper.AUTHORIZATION).orEmpty().startsWith("apikey ")) {
            EventBus.getDefault().post(LogOutEvent())
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
    }
}
