/*
 * Handles the server's answer to a create-timesheet request and keeps the local Room table in step
 * with it. Each outcome that reaches the listener first writes a row on a background thread via
 * doAsync, then calls the listener on the UI thread. On success it writes the server's copy with
 * flag true; on a network failure or a non-2xx status it writes the caller's original sheet with
 * flag false.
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

class CreateTimeSheetsDataCallback constructor(private val impl: TimeSheetRepositoryImpl,
                                               private val interactionListener: RepositoryInteractionListener<TimeSheet>,
                                               private val timeSheet: TimeSheet
) : BaseNetworkRetrofitRequestListener<TimeSheet>() {

    /**
     * A transport failure still stores the unsent sheet locally before the listener gets the
     * throwable's message, or an empty string if it has none.
     */
    override fun onFailure(call: Call<TimeSheet>, t: Throwable) {
        super.onFailure(call, t)
        doAsync {
            impl.timeSheetDao.insertTimeSheet(TimeSheetRoom(timeSheet, false))
            uiThread {
                interactionListener.onRequestFailure(t.message ?: "")
            }
        }
    }

    override fun onResponse(call: Call<TimeSheet>, response: Response<TimeSheet>) {
        super.onResponse(call, response)
        when {
            response.isSuccessful -> {
                // A 2xx reply with no body returns here, so neither the database nor the listener
                // hears anything.
                response.body() ?: return
                doAsync {
                    impl.timeSheetDao.insertTimeSheet(TimeSheetRoom(response.body()!!, true))

                    // The row is read back after the insert so the listener gets the sheet as the
                    // DAO stores it, keyed by the server's timeSheetId; a null id throws here and
                    // the listener gets no callback.
                    val room = impl.timeSheetDao.getTimeSheet(response.body()!!.timeSheetId!!).first()
                    val sheet = TimeSheet(room)
                    uiThread {
                        interactionListener.onRequestSuccess(sheet)
                    }
                }
            }
            else -> {
                doAsync {
                    impl.timeSheetDao.insertTimeSheet(TimeSheetRoom(timeSheet, false))

                    uiThread {
                        interactionListener.onRequestFailure("Http status code: ${response.code()}")
                    }
                }
            }
        }
    }
}
