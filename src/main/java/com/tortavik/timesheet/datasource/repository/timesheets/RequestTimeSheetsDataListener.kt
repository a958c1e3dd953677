/*
 * Handles the Retrofit response for the full time sheet list. On success it saves the received
 * sheets locally on a background thread, then reads the stored sheets back and delivers that copy,
 * not the network body, to the listener on the UI thread. Call failures, HTTP errors and read-back
 * errors all reach the listener's failure callback.
 */
package com.tortavik.timesheet.datasource.repository.timesheets

import com.crashlytics.android.Crashlytics
import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.network.model.timesheets.TimeSheetsListResponse
import com.tortavik.timesheet.network.retrofit.BaseNetworkRetrofitRequestListener
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit2.Call
import retrofit2.Response

class RequestTimeSheetsDataListener internal constructor(
    private val impl: TimeSheetRepositoryImpl,
    private val interactionListener: RepositoryInteractionListener<TimeSheetsListResponse>
) : BaseNetworkRetrofitRequestListener<TimeSheetsListResponse>() {

    override fun onFailure(call: Call<TimeSheetsListResponse>, t: Throwable) {
        super.onFailure(call, t)
        interactionListener.onRequestFailure(t.message ?: "")
    }

    override fun onResponse(
        call: Call<TimeSheetsListResponse>,
        response: Response<TimeSheetsListResponse>
    ) {
        // The base listener's handling runs before any local work or callback.
        super.onResponse(call, response)
        // An HTTP error or a null body is reported as a failure with the HTTP status message.
        if (response.isSuccessful && response.body() != null) {
            // Database work leaves the calling thread, and each listener call inside is posted
            // back with uiThread.
            doAsync {
                impl.saveTimeSheetsOnLocal(response.body()!!)
                try {
                    val timeSheetListResponse = TimeSheetsListResponse()
                    // The list comes from impl.getTimeSheetsDataBase(), read after the save
                    // returns, rather than from the response body.
                    timeSheetListResponse.timeSheets = impl.getTimeSheetsDataBase()
                    uiThread {
                        interactionListener.onRequestSuccess(timeSheetListResponse)
                    }
                } catch (exception: java.lang.Exception) {
                    // Read-back exceptions are recorded with Crashlytics before the failure is
                    // posted to the UI thread.
                    Crashlytics.logException(exception)
                    uiThread {
                        interactionListener.onRequestFailure(exception.message ?: "")
                    }
                }
            }
        } else {
            interactionListener.onRequestFailure(response.message())
        }
    }
}
