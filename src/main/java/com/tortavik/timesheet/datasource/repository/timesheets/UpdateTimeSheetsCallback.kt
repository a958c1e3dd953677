package com.tortavik.timesheet.datasource.repository.timesheets

import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.datasource.room.model.TimeSheetRoom
import com.tortavik.timesheet.network.model.timesheets.TimeSheet
import com.tortavik.timesheet.network.retrofit.BaseNetworkRetrofitRequestListener

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import retrofit2.Call
import retrofit2.Response

class UpdateTimeSheetsCallback internal constructor(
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

        // Only a successful response with a non-null body is stored. The body is read again inside
        // the background block, and this check is what keeps that non-null assertion from
        // throwing. A refusal (an approved sheet, say) reaches the listener as a failure.
        if (!response.isSuccessful) {
            interactionListener.onRequestFailure("Http status code: ${response.code()}")
        } else if (response.body() != null) {

            doAsync {
                val responseTimeSheet = response.body()!!
                timeSheet.synced = true

                // The sheet must already carry a localId, or this throws on the background thread.
                // The row keeps that local id and takes its data from the server's copy.
                repository.timeSheetDao.updateTimeSheet(
                    TimeSheetRoom(
                        timeSheet.localId!!,
                        responseTimeSheet
                    )
                )
                // The listener hears of success on the UI thread, and only after the DAO write has
                // returned.
                uiThread {
                    interactionListener.onRequestSuccess(responseTimeSheet)
                }

            }
        } else {
            interactionListener.onRequestFailure("Empty response body, http status code: ${response.code()}")
        }
    }
}
