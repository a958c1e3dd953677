package com.tortavik.timesheet.screens.startactivity.tasks

import android.app.Application

import com.tortavik.timesheet.datasource.preferences.timer.TimerDataPersistence
import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataSharedPreferencesPersistenceImpl
import com.tortavik.timesheet.datasource.repository.schedules.ScheduleRepository
import com.tortavik.timesheet.datasource.room.dao.ScheduleDao
import com.tortavik.timesheet.datasource.room.model.ScheduleRoom
import com.tortavik.timesheet.network.model.schedule.Schedule
import com.tortavik.timesheet.network.model.schedule.ScheduleListResponse
import com.tortavik.timesheet.network.request.schedules.ScheduleListDateRetrofitRequest
import com.tortavik.timesheet.network.retrofit.BaseNetworkRetrofitRequestListener

import kotlin.Lazy

import org.koin.android.ext.android.inject

import retrofit2.Call
import retrofit2.Response

/**
 * Loads schedules from the network only; stored rows are read back for their local ids alone, and
 * processValue leaves them out of Cache.
 */
class SchedulesStep(
    private val scheduleRepository: Lazy<ScheduleRepository>,
    private val timerDataPersistence: Lazy<TimerDataPersistence>,
    application: Application,
    nextStep: Startable
) : LoadingStep<Array<Schedule>>(application, nextStep) {

    private val scheduleDao: ScheduleDao by application.inject()

    private val setBaseNetworkRetrofitRequestListener =
        object : BaseNetworkRetrofitRequestListener<ScheduleListResponse>() {

            override fun onResponse(
                call: Call<ScheduleListResponse>, response: Response<ScheduleListResponse>
            ) {
                super.onResponse(call, response)
                if (response.isSuccessful && response.body() != null) {
                    // The sync time is stamped only for a successful response with a body, before
                    // the data is handed on. A failed call leaves the previous value.
                    timerDataPersistence.value.lastSyncSchedule = System.currentTimeMillis()
                    // A successful body must carry a schedules list; the !! throws on null.
                    onSetRequestSuccess(response.body()!!.schedules!!)
                }
            }

            override fun onFailure(call: Call<ScheduleListResponse>, t: Throwable) {
                super.onFailure(call, t)
                onSetFailure()
            }
        }

    override fun hasDbData() = false

    override fun getFromDb(): Array<Schedule> = emptyArray()

    override fun loadSetDataFromNetwork() {
        UserAccountDataSharedPreferencesPersistenceImpl(application).run {
            ScheduleListDateRetrofitRequest(headerForUser)
                .loadDataFromNetwork(setBaseNetworkRetrofitRequestListener)
        }
    }

    override fun loadUpdateDataFromNetwork() {
        //stub
    }

    override fun getFatalExceptionText() = "Can't get projects info."

    override fun processValue(newValues: Array<Schedule>) {}

    override fun updateCachedInDb(response: Array<Schedule>) {
        // Schedules marked "deleted" are dropped, and the rest are saved in reverse of the server
        // order. For example, [A, B(deleted), C] is saved as [C, A]. A schedule already on the
        // device keeps its local id, so the insert replaces that row instead of adding another.
        response.filter { schedule ->
            schedule.status != "deleted"
        }.map { item ->
            item.localId = scheduleDao.getSchedule(item.scheduleId!!).firstOrNull()?.id
            ScheduleRoom(item, true)
        }.reversed().run {
            scheduleRepository.value.saveSchedulesDataBase(*this.toTypedArray())
        }
    }
}
