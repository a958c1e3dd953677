package com.tortavik.timesheet.screens.startactivity.tasks

import android.app.Application

import com.tortavik.timesheet.datasource.cache.Cache
import com.tortavik.timesheet.datasource.preferences.general.LoginHolder
import com.tortavik.timesheet.datasource.preferences.timer.TimerDataPersistence
import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataSharedPreferencesPersistenceImpl
import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.datasource.repository.timesheets.TimeSheetRepository
import com.tortavik.timesheet.datasource.room.dao.TimeSheetDao
import com.tortavik.timesheet.datasource.room.model.TimeSheetRoom
import com.tortavik.timesheet.network.model.timesheets.TimeSheet
import com.tortavik.timesheet.network.model.timesheets.TimeSheetsListResponse
import com.tortavik.timesheet.network.request.timesheets.TimeSheetListRetrofitRequest
import com.tortavik.timesheet.network.retrofit.BaseNetworkRetrofitRequestListener
import com.tortavik.timesheet.utils.helpers.DateHelper

import kotlin.Lazy

import org.koin.android.ext.android.inject

import retrofit2.Call
import retrofit2.Response

/**
 * Loads timesheets from the network only; stored rows are read back for their local ids alone, and
 * the received array goes to Cache.timeSheets.
 */
class TimeSheetsStep(
    private val timeSheetRepository: Lazy<TimeSheetRepository>,
    private val timerDataPersistence: Lazy<TimerDataPersistence>,
    application: Application,
    nextStep: Startable
) : LoadingStep<Array<TimeSheet>>(application, nextStep) {

    private val timeSheetDao: TimeSheetDao by application.inject()

    private val setBaseNetworkRetrofitRequestListener =
        object : BaseNetworkRetrofitRequestListener<TimeSheetsListResponse>() {

            override fun onResponse(
                call: Call<TimeSheetsListResponse>, response: Response<TimeSheetsListResponse>
            ) {
                super.onResponse(call, response)
                if (response.isSuccessful && response.body() != null) {
                    // The sync time is stamped only for a successful response with a body; a
                    // failed call leaves the previous value.
                    timerDataPersistence.value.lastSyncTime = System.currentTimeMillis()
                    onSetRequestSuccess(response.body()!!.timeSheets!!)
                }
            }

            override fun onFailure(call: Call<TimeSheetsListResponse>, t: Throwable) {
                super.onFailure(call, t)
                onSetFailure()
            }
        }

    override fun hasDbData() = false

    override fun getFromDb(): Array<TimeSheet> = emptyArray()

    override fun loadSetDataFromNetwork() {
        UserAccountDataSharedPreferencesPersistenceImpl(application).run {
            TimeSheetListRetrofitRequest(headerForUser)
                .loadDataFromNetwork(setBaseNetworkRetrofitRequestListener)
        }
    }

    override fun loadUpdateDataFromNetwork() {
        //stub
    }

    override fun getFatalExceptionText() = "Can't get projects info."

    override fun processValue(newValues: Array<TimeSheet>) {
        Cache.INSTANCE.timeSheets = newValues
    }

    override fun updateCachedInDb(response: Array<TimeSheet>) {
        response.filter { ts ->
            //timesheets with status 'deleted' are not stored
            ts.status != "deleted"
        }.map { item ->
            // A sheet already on the device keeps its local id, so the insert replaces that row
            // instead of adding a second one.
            item.localId = timeSheetDao.getTimeSheet(item.timeSheetId!!).firstOrNull()?.id
            return@map if (item.status == "in_progress") {
                //an "in progress" timesheet of the current user from the server is set to "completed"
                val userName = LoginHolder(application).userName
                // An in-progress timesheet must carry a user with a userName; either being null
                // throws here. In-progress sheets of other users are stored unchanged.
                if (item.user!!.userName!! == userName) {
                    item.status = "completed"
                    // The finish time is the local clock at load time, formatted with
                    // DateHelper.SERVER_FORMAT.
                    item.finishDate = DateHelper.getFormattedDate(
                        System.currentTimeMillis(), DateHelper.SERVER_FORMAT
                    )
                    // The closed sheet is stored first (a sheet new to the device gets its local id
                    // here), so the update's answer is written to its row.
                    item.localId = timeSheetDao.insertTimeSheet(TimeSheetRoom(item, false))
                    // Both callbacks are empty, so the outcome of this update is ignored. The row
                    // below is built without waiting for it.
                    timeSheetRepository.value.updateTimeSheetsData(
                        item, object : RepositoryInteractionListener<TimeSheet> {

                            override fun onRequestSuccess(result: TimeSheet) {
                                //stub
                            }

                            override fun onRequestFailure(error: String?) {
                                //stub
                            }
                        }
                    )
                    // Only this branch passes false; every other stored timesheet passes true.
                    TimeSheetRoom(item, false)
                } else {
                    TimeSheetRoom(item, true)
                }
            } else {
                TimeSheetRoom(item, true)
            }
        }.reversed().run {
            timeSheetRepository.value.saveTimeSheetsDataBase(*this.toTypedArray())
        }
    }
}
