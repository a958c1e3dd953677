/*
 * Adapts the Retrofit callback for a user location list request to a
 * RepositoryInteractionListener. A successful response hands its parsed list to the listener, and
 * any other outcome becomes a failure message.
 */
package com.tortavik.timesheet.datasource.repository.timesheets

import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.network.model.timesheets.TimesheetUserLocationList
import com.tortavik.timesheet.network.retrofit.BaseNetworkRetrofitRequestListener
import retrofit2.Call
import retrofit2.Response

class GetUserLocationDataListener(
    private val interactionListener: RepositoryInteractionListener<TimesheetUserLocationList>
) : BaseNetworkRetrofitRequestListener<TimesheetUserLocationList>() {

    override fun onFailure(
        call: Call<TimesheetUserLocationList>,
        t: Throwable
    ) {
        // A throwable without a message is reported as an empty string, not null.
        interactionListener.onRequestFailure(t.message ?: "")
    }

    override fun onResponse(
        call: Call<TimesheetUserLocationList>,
        response: Response<TimesheetUserLocationList>
    ) {
        if (response.isSuccessful) {
            // A successful response with no body throws here instead of reaching the listener.
            interactionListener.onRequestSuccess(response.body()!!)
        } else {
            // The error body text is read once and passed on as the failure message.
            interactionListener.onRequestFailure(response.errorBody()?.string() ?: "")
        }
    }
}
