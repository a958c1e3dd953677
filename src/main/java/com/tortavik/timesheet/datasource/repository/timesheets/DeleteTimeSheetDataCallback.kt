/*
 * Finishes a server delete of a timesheet. A network failure goes to the listener with the
 * throwable's message, or an empty string, and the database is not touched. A 2xx reply deletes
 * the local row by the sheet's server timeSheetId on a background thread, then reports true on the
 * UI thread.
 */
package com.tortavik.timesheet.datasource.repository.timesheets

import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.network.model.timesheets.TimeSheet
import com.tortavik.timesheet.network.retrofit.BaseNetworkRetrofitRequestListener
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit2.Call
import retrofit2.Response

class DeleteTimeSheetDataCallback constructor(
    private val impl: TimeSheetRepositoryImpl,
    private val timeSheet: TimeSheet,
    private val interactionListener: RepositoryInteractionListener<Boolean>)
    : BaseNetworkRetrofitRequestListener<Void>() {

    override fun onFailure(call: Call<Void>, t: Throwable) {
        super.onFailure(call, t)
        // Unlike the success path, this failure call is made directly rather than posted with
        // uiThread.
        interactionListener.onRequestFailure(t.message ?: "")
    }

    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        super.onResponse(call, response)
        // The local row is removed only after the server confirms. A non-2xx response leaves it in
        // place and reaches the listener as a failure.
        if (!response.isSuccessful) {
            interactionListener.onRequestFailure("Http status code: ${response.code()}")
        } else {
            doAsync {
                // If timeSheetId is null this throws inside the background block, uiThread is
                // never reached and the listener gets no callback.
                impl.timeSheetDao.deleteTimeSheet(timeSheet.timeSheetId!!)
                uiThread {
                    interactionListener.onRequestSuccess(true)
                }
            }
        }
    }
}
