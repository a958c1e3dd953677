/*
 * Keeps schedules in a local Room table in step with a remote service, choosing per call between
 * the network and the database by checking connectivity. Writes that succeed on the server are
 * stored with a synced flag of true, while writes made offline are stored with false. Server
 * callbacks arrive on listeners, database work runs inside doAsync background blocks, and results
 * reach the caller's listener through uiThread. Lists fetched from the server are first merged
 * into the table by saveSchedulesOnLocal and then rebuilt from the database, so callers see the
 * local table filtered by getSchedulesDataBase rather than the raw response.
 */
package com.tortavik.timesheet.datasource.repository.schedules

import android.content.Context

import com.crashlytics.android.Crashlytics
import com.tortavik.timesheet.datasource.preferences.timer.TimerDataPersistence
import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.datasource.room.dao.ScheduleDao
import com.tortavik.timesheet.datasource.room.model.ScheduleRoom
import com.tortavik.timesheet.network.model.schedule.Schedule
import com.tortavik.timesheet.network.model.schedule.ScheduleListResponse
import com.tortavik.timesheet.network.request.schedules.CreateScheduleRetrofitRequest
import com.tortavik.timesheet.network.request.schedules.DeleteScheduleRetrofitRequest
import com.tortavik.timesheet.network.request.schedules.ScheduleListDateRetrofitRequest
import com.tortavik.timesheet.network.request.schedules.ScheduleListUpdatedRetrofitRequest
import com.tortavik.timesheet.network.request.schedules.UpdateScheduleRetrofitRequest
import com.tortavik.timesheet.network.retrofit.BaseNetworkRetrofitRequestListener
import com.tortavik.timesheet.utils.helpers.ConnectivityHelper
import com.tortavik.timesheet.utils.helpers.DateHelper

import java.util.Calendar

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import retrofit2.Call
import retrofit2.Response

/**
 * The context is used only for the connectivity check. userAccountDataPersistence supplies the
 * header sent with every request, and timerDataPersistence supplies the last schedule sync time
 * for incremental fetches.
 */
class ScheduleRepositoryImpl(private val context: Context,
                             private val userAccountDataPersistence: UserAccountDataPersistence,
                             private val scheduleDao: ScheduleDao,
                             private val timerDataPersistence: TimerDataPersistence) : ScheduleRepository {

    /**
     * When online, posts the schedule and stores the server's copy as synced; when offline, stores
     * the caller's schedule unsynced and returns it unchanged, so the offline result has no server
     * round trip behind it.
     */
    override fun createSchedulesData(schedule: Schedule, interactionListener: RepositoryInteractionListener<in Schedule>) {
        if (ConnectivityHelper.isConnected(context)) {
            CreateScheduleRetrofitRequest(userAccountDataPersistence.headerForUser, schedule).loadDataFromNetwork(object : BaseNetworkRetrofitRequestListener<Schedule>() {
                override fun onResponse(call: Call<Schedule>, response: Response<Schedule>) {
                    super.onResponse(call, response)
                    if (response.isSuccessful && response.body() != null) {
                        doAsync {
                            scheduleDao.insertSchedule(ScheduleRoom(response.body()!!, true))
                            // The row is read back by its server id so the listener receives the
                            // stored form built from ScheduleRoom rather than the raw response
                            // body; getSchedule returns a list, and first() takes the row just
                            // inserted.
                            val schedule = Schedule(scheduleDao.getSchedule(response.body()!!.scheduleId!!).first())
                            uiThread {
                                interactionListener.onRequestSuccess(schedule)
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<Schedule>, t: Throwable) {
                    super.onFailure(call, t)
                    // A throwable without a message is reported as an empty string; the same
                    // fallback is used by every failure path below.
                    interactionListener.onRequestFailure(t.message?:"")
                }
            })
        } else {
            doAsync {
                scheduleDao.insertSchedule(ScheduleRoom(schedule,false))
                uiThread {
                    interactionListener.onRequestSuccess(schedule)
                }
            }
        }
    }

    /**
     * Online calls delegate entirely to the incremental fetch in requestSchedulesData. The offline
     * branch reads the database synchronously on the calling thread, and any exception from the
     * read or from date parsing is logged to Crashlytics and turned into a failure callback.
     */
    override fun getSchedulesNetworkOrLocal(interactionListener: RepositoryInteractionListener<in ScheduleListResponse>) {
        if (ConnectivityHelper.isConnected(context)) {
            requestSchedulesData(object : RepositoryInteractionListener<ScheduleListResponse> {
                override fun onRequestSuccess(result: ScheduleListResponse) {
                    interactionListener.onRequestSuccess(result)
                }

                override fun onRequestFailure(error: String?) {
                    interactionListener.onRequestFailure(error)
                }
            })
        } else {
            try {
                val scheduleListResponse = ScheduleListResponse()
                scheduleListResponse.schedules = getSchedulesDataBase()
                interactionListener.onRequestSuccess(scheduleListResponse)
            } catch (e: Exception) {
                Crashlytics.logException(e)
                interactionListener.onRequestFailure(e.message?:"")
            }
        }
    }

    /**
     * Converts each row returned by the DAO's getMissingSyncSchedules query into a Schedule,
     * keeping the DAO's order; unlike getSchedulesDataBase, no date filter is applied.
     */
    override fun getMissingSyncSchedulesDataBase(): Array<Schedule> {
        val scheduleRooms = scheduleDao.getMissingSyncSchedules()
        val schedules = ArrayList<Schedule>()
        for (schedule in scheduleRooms) {
            schedules.add(Schedule(schedule))
        }
        return schedules.toTypedArray()
    }

    override fun getSchedulesDataBase(): Array<Schedule> {
        val entries = scheduleDao.getAllSchedules()
        val schedules = ArrayList<Schedule>()
        for (schedule in entries) {
            // A schedule with a null finishDate is dropped. Otherwise its finish time is compared
            // with the current time in milliseconds, and equality counts as not finished: with a
            // finish time of 1000 and a current time of 999 or 1000 it is kept, but at 1001 it is
            // dropped. Parsing errors propagate to the caller, which is why every caller wraps
            // this method in a try.
            val scheduleModel = Schedule(schedule)
            // Only schedules that have not finished yet are returned
            if (scheduleModel.finishDate != null && java.lang.Long.valueOf(DateHelper.getTimeStampFromFormatDate(scheduleModel.finishDate!!, DateHelper.SERVER_FORMAT))!! >= ((Calendar.getInstance()).timeInMillis)) {
                schedules.add(scheduleModel)
            }
        }
        return schedules.toTypedArray()
    }

    /**
     * Asks the server only for schedules changed since lastSyncSchedule, formatted in the server
     * date format, then merges them and returns the filtered local table.
     */
    override fun requestSchedulesData(interactionListener: RepositoryInteractionListener<in ScheduleListResponse>) {
        ScheduleListUpdatedRetrofitRequest(userAccountDataPersistence.headerForUser,
                DateHelper.getFormattedDate(timerDataPersistence.lastSyncSchedule, DateHelper.SERVER_FORMAT))
                .loadDataFromNetwork(object : BaseNetworkRetrofitRequestListener<ScheduleListResponse>() {
                    override fun onResponse(call: Call<ScheduleListResponse>, response: Response<ScheduleListResponse>) {
                        super.onResponse(call, response)
                        if (response.isSuccessful&& response.body() != null) {
                            // Merging and reading back both touch the database, so they run in the
                            // background; only the listener calls are moved to the UI thread.
                            doAsync {
                                saveSchedulesOnLocal(response.body()!!)
                                // Only the read-back is inside the try, so an exception from
                                // getSchedulesDataBase becomes a failure callback after the merge
                                // has already been written.
                                try {
                                    val scheduleListResponse = ScheduleListResponse()
                                    scheduleListResponse.schedules = getSchedulesDataBase()
                                    uiThread {
                                        interactionListener.onRequestSuccess(scheduleListResponse)
                                    }
                                } catch (e: Exception) {
                                    Crashlytics.logException(e)
                                    uiThread {
                                        interactionListener.onRequestFailure(e.message?:"")
                                    }
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<ScheduleListResponse>, t: Throwable) {
                        super.onFailure(call, t)
                        interactionListener.onRequestFailure(t.message?:"")
                    }
                })
    }

    /**
     * Requests the schedule list without a since time and handles the response the same way as
     * requestSchedulesData: merge into the table, reload, filter and deliver.
     */
    override fun requestSchedulesDateData(interactionListener: RepositoryInteractionListener<in ScheduleListResponse>) {
        ScheduleListDateRetrofitRequest(userAccountDataPersistence.headerForUser)
            .loadDataFromNetwork(object : BaseNetworkRetrofitRequestListener<ScheduleListResponse>() {
                override fun onResponse(call: Call<ScheduleListResponse>, response: Response<ScheduleListResponse>) {
                    super.onResponse(call, response)
                    if (response.isSuccessful && response.body() != null) {
                        doAsync {
                            saveSchedulesOnLocal(response.body()!!)
                            try {
                                val scheduleListResponse = ScheduleListResponse()
                                scheduleListResponse.schedules = getSchedulesDataBase()
                                uiThread {
                                    interactionListener.onRequestSuccess(scheduleListResponse)
                                }
                            } catch (e: Exception) {
                                Crashlytics.logException(e)
                                uiThread {
                                    interactionListener.onRequestFailure(e.message?:"")
                                }
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<ScheduleListResponse>, t: Throwable) {
                    super.onFailure(call, t)
                    interactionListener.onRequestFailure(t.message?:"")
                }
            })
    }


    /**
     * Passes the rows straight to the DAO's insert in one call; how existing primary keys are
     * treated is decided by that DAO method.
     */
    override fun saveSchedulesDataBase(vararg schedulesRooms: ScheduleRoom) {
        return scheduleDao.insertSchedule(*schedulesRooms)
    }

    /**
     * Online updates store the server's response under the caller's localId and hand that response
     * back. Offline updates store the caller's schedule with synced false and return it as given.
     */
    override fun updateSchedulesData(schedule: Schedule, interactionListener: RepositoryInteractionListener<in Schedule>) {
        if (ConnectivityHelper.isConnected(context)) {
            UpdateScheduleRetrofitRequest(userAccountDataPersistence.headerForUser, schedule).loadDataFromNetwork(object : BaseNetworkRetrofitRequestListener<Schedule>() {
                override fun onResponse(call: Call<Schedule>, response: Response<Schedule>) {
                    super.onResponse(call, response)
                    if (response.isSuccessful && response.body() != null) {
                        doAsync {
                            val scheduleResult: Schedule = response.body()!!
                            schedule.synced = true
                            // Using schedule.localId as the primary key makes the server version
                            // overwrite the existing local row. The schedule must already have a
                            // localId, or the !! throws inside the background block.
                            scheduleDao.updateSchedule(ScheduleRoom(schedule.localId!!, scheduleResult))
                            uiThread {
                                interactionListener.onRequestSuccess(scheduleResult)
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<Schedule>, t: Throwable) {
                    super.onFailure(call, t)
                    interactionListener.onRequestFailure(t.message?:"")
                }
            })
        } else {
            doAsync {
                scheduleDao.updateSchedule(ScheduleRoom(schedule,false))
                uiThread {
                    interactionListener.onRequestSuccess(schedule)
                }
            }
        }
    }

    /**
     * There are three cases. A schedule with a server id while online is deleted on the server and
     * then locally by that id. A schedule with a server id while offline is kept and flagged
     * instead. A schedule without a server id was never sent to the server, so its row is removed
     * by primary key with no network call.
     */
    override fun deleteScheduleData(schedule: Schedule, interactionListener: RepositoryInteractionListener<in Boolean>) {
        if (schedule.scheduleId != null) {
            if (ConnectivityHelper.isConnected(context)) {
                DeleteScheduleRetrofitRequest(userAccountDataPersistence.headerForUser, schedule).loadDataFromNetwork(object : BaseNetworkRetrofitRequestListener<Void>() {
                    override fun onResponse(call: Call<Void>, response: Response<Void>) {
                        super.onResponse(call, response)
                        if (response.isSuccessful) {
                            doAsync {
                                scheduleDao.deleteSchedule(schedule.scheduleId!!)
                                uiThread {
                                    interactionListener.onRequestSuccess(true)
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<Void>, t: Throwable) {
                        super.onFailure(call, t)
                        interactionListener.onRequestFailure(t.message?:"")
                    }
                })
            } else {
                // Offline: mark as deleted locally so it can be synced later
                schedule.deleted = true
                schedule.synced = false
                // The flags are set before the ScheduleRoom is built, so the updated row carries
                // deleted true and synced false under the same localId.
                doAsync {
                    scheduleDao.updateSchedule(ScheduleRoom(schedule.localId!!, schedule))
                    uiThread {
                        interactionListener.onRequestSuccess(true)
                    }
                }
            }
        } else {
            // Requires a localId; a schedule that has neither a server id nor a localId makes the
            // !! throw.
            doAsync {
                scheduleDao.deleteScheduleWithPrimaryKey(schedule.localId!!)
                uiThread {
                    interactionListener.onRequestSuccess(true)
                }
            }
        }
    }

    /**
     * Deletions are applied immediately, one DAO call each, while inserts and updates are
     * collected and written together at the end. For example, if the server returns A with status
     * "deleted", B which already has local row 7, and new C, then A's row is removed, B is written
     * under id 7, and C is inserted as synced. The response's schedules list and each schedule's
     * scheduleId must be non-null.
     */
    private fun saveSchedulesOnLocal(scheduleList: ScheduleListResponse) {
        val scheduleRoomArray = ArrayList<ScheduleRoom>()
        for (schedule in scheduleList.schedules!!) {
            if (schedule.status == "deleted") {
                scheduleDao.deleteSchedule(schedule.scheduleId!!)
            } else {
                val scheduleResult = scheduleDao.getSchedule(schedule.scheduleId!!)
                if(scheduleResult.size>0) {
                    val scheduleRoomRetrieved = scheduleResult.first()
                    scheduleRoomRetrieved.synced = true
                    // The existing primary key is reused so the server data lands on the row
                    // already stored for that schedule rather than on a new one.
                    scheduleRoomArray.add(ScheduleRoom(scheduleRoomRetrieved.id!!, schedule))
                }else{
                    // Schedules with no local row yet are added as new synced rows built from the
                    // server data.
                    scheduleRoomArray.add(ScheduleRoom(schedule,true))
                }
            }
        }
        // A single batch write for every non-deleted schedule in the response; an empty batch
        // still reaches the DAO with no rows.
        saveSchedulesDataBase(*scheduleRoomArray.toTypedArray())
    }
}
