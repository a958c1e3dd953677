/*
 * Handles the server's reply to a timesheet status update. On a successful response with a body,
 * it writes the returned sheet into the local table under the existing local id on a background
 * thread, then reports it to the listener on the UI thread. Transport errors, non-success codes
 * and empty bodies each end in onRequestFailure instead, and nothing is stored for them.
 */
package com.tortavik.timesheet.datasource.repository.timesheets

import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.datasource.room.model.TimeSheetRoom
import com.tortavik.timesheet.network.model.timesheets.TimeSheet
import com.tortavik.timesheet.network.retrofit.BaseNetworkRetrofitRequestListener

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import retrofit2.Call
import retrofit2.Response

class UpdateTimeSheetsStatusCallback internal constructor(
    private val repository: TimeSheetRepositoryImpl,
    private val timeSheet: TimeSheet,
    private val interactionListener: RepositoryInteractionListener<TimeSheet>
) :
    BaseNetworkRetrofitRequestListener<TimeSheet>() {

    override fun onFailure(call: Call<TimeSheet>, t: Throwable) {
        super.onFailure(call, t)
        interactionListener.onRequestFailure(t.message ?: "")
    }

    override fun onResponse(call: Call<TimeSheet>, response: Response<TimeSheet>) {
        super.onResponse(call, response)

        if (response.isSuccessful) {
            if (response.body() != null) {

                doAsync {
                    // The null check above ensures the body is present here, so this assertion
                    // does not throw.
                    val responseTimeSheet = response.body()!!
                    // This marks the passed-in sheet as synced. Its localId must be non-null, or
                    // the update throws on the background thread.
                    timeSheet.synced = true

                    repository.timeSheetDao.updateTimeSheet(
                        TimeSheetRoom(
                            timeSheet.localId!!,
                            responseTimeSheet
                        )
                    )
                    uiThread {
                        interactionListener.onRequestSuccess(responseTimeSheet)
                    }

                }
            } else {
                interactionListener.onRequestFailure("Empty response body")
            }
        } else {
            interactionListener.onRequestFailure("Http status code: ${response.code()}")
        }
    }
}
