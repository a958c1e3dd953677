/*
 * Adapts the Retrofit callback for a single TimeSheet request to a RepositoryInteractionListener.
 * A successful response delivers its parsed body, while transport errors and HTTP error responses
 * become failure strings.
 */
package com.tortavik.timesheet.datasource.repository.timesheets

import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.network.model.timesheets.TimeSheet
import com.tortavik.timesheet.network.retrofit.BaseNetworkRetrofitRequestListener
import retrofit2.Call
import retrofit2.Response

class GetTimeSheetDataListener internal constructor(
    private val interactionListener: RepositoryInteractionListener<TimeSheet>
) : BaseNetworkRetrofitRequestListener<TimeSheet>() {

    override fun onFailure(call: Call<TimeSheet>, t: Throwable) {
        interactionListener.onRequestFailure(t.message ?: "")
    }

    override fun onResponse(call: Call<TimeSheet>, response: Response<TimeSheet>) {
        if (response.isSuccessful) {
            // A successful response with no body throws here instead of reaching the listener.
            interactionListener.onRequestSuccess(response.body()!!)
        } else {
            // A missing error body is reported as an empty string, not null.
            interactionListener.onRequestFailure(response.errorBody()?.string() ?: "")
        }
    }
}
