/*
 * Fetches cost codes over the network and turns the Retrofit callbacks into the listener's success
 * or failure calls. Headers are built from the stored context by HeaderHelper, and the request
 * starts as soon as getCostCodes is called. A transport error and a non-2xx HTTP reply both end in
 * onRequestFailure with a text message.
 */
package com.tortavik.timesheet.datasource.repository.costcodes

import android.content.Context

import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.network.model.costocodes.CostCodes
import com.tortavik.timesheet.network.request.costcodes.GetCostCodesRetrofitRequest
import com.tortavik.timesheet.network.retrofit.BaseNetworkRetrofitRequestListener
import com.tortavik.timesheet.utils.helpers.HeaderHelper

import retrofit2.Call
import retrofit2.Response

class CostCodesRepositoryImpl(val context: Context) : CostCodesRepository {

    override fun getCostCodes(interactionListener: RepositoryInteractionListener<CostCodes>) {
        GetCostCodesRetrofitRequest(HeaderHelper.getHeaderForUserOrDevice(context))
                .loadDataFromNetwork(object : BaseNetworkRetrofitRequestListener<CostCodes>() {

                    override fun onFailure(call: Call<CostCodes>, t: Throwable) {
                        // A throwable without a message is reported as an empty string, so the
                        // listener is not given null here.
                        interactionListener.onRequestFailure(t.message ?: "")
                    }

                    override fun onResponse(call: Call<CostCodes>, response: Response<CostCodes>) {
                        // Only 2xx statuses count as success. Any other status becomes failure
                        // text; for example, a 404 reply is reported as "Http status code: 404".
                        if (response.isSuccessful) {
                            interactionListener.onRequestSuccess(response.body()!!)
                        } else {
                            interactionListener.onRequestFailure(
                                    "Http status code: ${response.code()}")
                        }
                    }
                })
    }

}
