package com.tortavik.timesheet.datasource.repository.timesheets

import android.content.Context
import android.util.Log

import com.crashlytics.android.Crashlytics
import com.tortavik.timesheet.datasource.preferences.timer.TimerDataPersistence
import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.datasource.room.dao.TimeSheetDao
import com.tortavik.timesheet.datasource.room.dao.UserLocationDao
import com.tortavik.timesheet.datasource.room.model.TimeSheetRoom
import com.tortavik.timesheet.network.model.timesheets.TimeSheet
import com.tortavik.timesheet.network.model.timesheets.TimeSheetsListResponse
import com.tortavik.timesheet.network.model.timesheets.TimesheetUserLocationList
import com.tortavik.timesheet.network.model.timesheets.UserLocation
import com.tortavik.timesheet.network.model.timesheets.UserLocationList
import com.tortavik.timesheet.network.request.timesheets.CreateTimeSheetRetrofitRequest
import com.tortavik.timesheet.network.request.timesheets.DeleteTimeSheetRetrofitRequest
import com.tortavik.timesheet.network.request.timesheets.GetTimeSheetRetrofitRequest
import com.tortavik.timesheet.network.request.timesheets.TimeSheetListUpdatedRetrofitRequest
import com.tortavik.timesheet.network.request.timesheets.UpdateTimeSheetRetrofitRequest
import com.tortavik.timesheet.network.request.userlocations.SaveUserLocationRetrofitRequest
import com.tortavik.timesheet.network.request.userlocations.SaveUserLocationsRetrofitRequest
import com.tortavik.timesheet.network.request.userlocations.TimesheetUserLocationsRetrofitRequest
import com.tortavik.timesheet.network.retrofit.BaseNetworkRetrofitRequestListener
import com.tortavik.timesheet.utils.helpers.ConnectivityHelper
import com.tortavik.timesheet.utils.helpers.DateHelper

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import retrofit2.Call
import retrofit2.Response

/**
 * TimeSheet repository that handles all the logic for timesheets data sync operations
 */
class TimeSheetRepositoryImpl(
        internal val context: Context,
        private val userAccountDataPersistence: UserAccountDataPersistence,
        internal val timeSheetDao: TimeSheetDao,
        internal val userLocationDao: UserLocationDao,
        private val timerDataPersistence: TimerDataPersistence) : TimeSheetRepository {

    internal val userLocationCallback = UserLocationCallback()

    /**
     * Sends a new [timeSheet] to the remote server when the internet connection is available,
     * otherwise saves it locally.
     *
     * [interactionListener] Callback to handle the data once its retrieve from the server or for an error.
     */
    override fun createTimeSheetsData(timeSheet: TimeSheet, interactionListener:
    RepositoryInteractionListener<in TimeSheet>) {

        // Connectivity is checked once, when the call is made; a connection dropping later
        // surfaces as a request failure.
        if (ConnectivityHelper.isConnected(context)) {
            CreateTimeSheetRetrofitRequest(userAccountDataPersistence.headerForUser,
                    timeSheet).loadDataFromNetwork(CreateTimeSheetsDataCallback(this,
                    interactionListener, timeSheet))
        } else {
            // Offline creates are handed to a local task on a background thread instead of the
            // network.
            doAsync(task = CreateTimeSheetsDataTask(this, timeSheet, interactionListener))
        }
    }

    /**
     * Deletes a [timeSheet] both locally and remotely and returns via [interactionListener] the
     * result.
     */
    override fun deleteTimeSheetData(timeSheet: TimeSheet, interactionListener: RepositoryInteractionListener<in Boolean>) {

        if (timeSheet.timeSheetId != null) {
            if (ConnectivityHelper.isConnected(context)) {
                DeleteTimeSheetRetrofitRequest(userAccountDataPersistence.headerForUser,
                        timeSheet).loadDataFromNetwork(DeleteTimeSheetDataCallback(this, timeSheet,
                        interactionListener))
            } else {
                // Both flags are set before the task is queued so the local task receives the
                // timesheet already marked as deleted and unsynced.
                timeSheet.deleted = true
                timeSheet.synced = false
                doAsync(task = DeleteTimeSheetDataTask(this, timeSheet, interactionListener))
            }
        } else {
            // Without a timeSheetId the timesheet was never created on the server, so it is
            // handled locally whatever the connectivity.
            doAsync(task = DeleteMissingIdTask(this, timeSheet, interactionListener))
        }
    }

    /**
     * Returns an Array<TimeSheet> containing all the timesheets that have modifications locally, and returns them
     */
    override fun getMissingSyncTimeSheetsDataBase(): Array<TimeSheet> {

        // Converts the locally modified rows to network models. The array is empty when nothing is
        // waiting to sync.
        val timeSheetsRoom = timeSheetDao.getMissingSyncTimeSheets()
        val timeSheets: ArrayList<TimeSheet> = arrayListOf()
        timeSheetsRoom.forEach { timeSheetRoom ->
            timeSheets.add(TimeSheet(timeSheetRoom))
        }
        return timeSheets.toTypedArray()
    }

    /**
     * Requests from a remote server a timeSheet using its [timesheetId]
     */
    override fun getTimeSheetData(timesheetId: String, interactionListener: RepositoryInteractionListener<in TimeSheet>) {

        // No connectivity check or local fallback here; offline failures arrive through the
        // request callback.
        GetTimeSheetRetrofitRequest(userAccountDataPersistence.headerForUser, timesheetId).
                loadDataFromNetwork(GetTimeSheetDataListener(interactionListener = interactionListener))
    }

    /**
     * Returns all the timesheets stored locally
     */
    override fun getTimeSheetsDataBase(): Array<TimeSheet> {
        val timeSheetsRoom = timeSheetDao.getAllTimeSheets()
        val timeSheets: ArrayList<TimeSheet> = arrayListOf()
        timeSheetsRoom.forEach { timeSheetRoom ->
            timeSheets.add(TimeSheet(timeSheetRoom))
        }
        return timeSheets.toTypedArray()
    }

    /**
     * Gives the option to the clients to request internally if the network is available network data or retrieving locale (database) info
     * [interactionListener] Callback to handle the data once its retrieve from the server or for an error.
     */
    override fun getTimeSheetsNetworkOrLocal(interactionListener: RepositoryInteractionListener<in TimeSheetsListResponse>) {

        if (ConnectivityHelper.isConnected(context)) {
            requestTimeSheetsData(GetTimeSheetsNetworkOrLocalListener(interactionListener = interactionListener))
        } else {
            // The offline path reads the database and calls the listener on the caller's thread.
            // An exception from the read, or from onRequestSuccess itself, is reported through
            // onRequestFailure.
            try {
                val timeSheetsResponse = TimeSheetsListResponse()
                timeSheetsResponse.timeSheets = getTimeSheetsDataBase()

                interactionListener.onRequestSuccess(timeSheetsResponse)
            } catch (exception: Exception) {
                Crashlytics.logException(exception)

                // Exception.message can be null, so the full stack trace is used as the failure
                // text instead.
                val errorMessage = exception.message ?: "Exception: " + Log.getStackTraceString(exception)
                interactionListener.onRequestFailure(errorMessage)
            }
        }
    }

    /**
     * Called to get the user locations of a specific timesheet
     *
     * [interactionListener] Callback to handle the result of the call
     */
    override fun getUserLocationData(timesheetId: String, interactionListener: RepositoryInteractionListener<in TimesheetUserLocationList>) {

        // Network only; there is no local fallback for user locations.
        TimesheetUserLocationsRetrofitRequest(userAccountDataPersistence.headerForUser, timesheetId).loadDataFromNetwork(GetUserLocationDataListener(interactionListener))
    }

    /**
     * Sends request to remote server to retrieve timeSheets that match the last sync's timestamp.
     *
     * [interactionListener] Callback to handle the data once its retrieve from the server or for an error.
     */
    override fun requestTimeSheetsData(interactionListener: RepositoryInteractionListener<in TimeSheetsListResponse>) {

        // Only timesheets changed since lastSyncTime are requested, with the time formatted in the
        // server's date format.
        TimeSheetListUpdatedRetrofitRequest(userAccountDataPersistence.headerForUser,
                DateHelper.getFormattedDate(timerDataPersistence.lastSyncTime, DateHelper.SERVER_FORMAT)).
                loadDataFromNetwork(RequestTimeSheetsDataListener(this, interactionListener))
    }

    /**
     * To save locally a set of timesheets received from a request
     */
    override fun saveTimeSheetsDataBase(vararg timeSheetsRooms: TimeSheetRoom) {
        // The array is spread into the vararg so all rows go to the DAO in a single call.
        timeSheetDao.insertTimeSheet(*timeSheetsRooms)
    }

    /**
     * Called to save user location data
     */
    override fun saveUserLocationData(userLocation: UserLocation, interactionListener: RepositoryInteractionListener<in UserLocation>) {

        SaveUserLocationRetrofitRequest(userAccountDataPersistence.headerForUser, userLocation).
                loadDataFromNetwork(SaveUserLocationDataListener(this, interactionListener, userLocation))
    }

    /**
     * Called to save a chain of user locations data
     */
    override fun saveUserLocationsData(userLocations: UserLocationList, interactionListener: RepositoryInteractionListener<in Boolean>) {

        SaveUserLocationsRetrofitRequest(userAccountDataPersistence.headerForUser, userLocations).
                loadDataFromNetwork(object : BaseNetworkRetrofitRequestListener<UserLocationList>() {

                    override fun onFailure(call: Call<UserLocationList>, t: Throwable) {
                        // The stored user locations are cleared only once the server accepts them,
                        // so a batch that fails stays in the local table.
                        interactionListener.onRequestFailure(t.message ?: "")
                    }

                    override fun onResponse(call: Call<UserLocationList>, response: Response<UserLocationList>) {
                        if (response.isSuccessful) {
                            userLocationDao.deleteAllUserLocations()

                            interactionListener.onRequestSuccess(true)
                        } else {
                            interactionListener.onRequestFailure(response.errorBody()?.string() ?: "")
                        }
                    }
                })
    }

    /**
     * Updated a [timeSheet] both locally and remotely and returns via [interactionListener] the result.
     */
    override fun updateTimeSheetsData(timeSheet: TimeSheet, interactionListener: RepositoryInteractionListener<in TimeSheet>) {

        if (ConnectivityHelper.isConnected(context)) {
            //If there is timeSheetId, it means that's an object already created in the server so we're updating the info
            if (timeSheet.timeSheetId != null) {
                UpdateTimeSheetRetrofitRequest(userAccountDataPersistence.headerForUser, timeSheet).
                        loadDataFromNetwork(UpdateTimeSheetsCallback(this, timeSheet, interactionListener))
            } else {
                // With no timeSheetId the server has no copy yet, so an online update is sent as a
                // create.
                CreateTimeSheetRetrofitRequest(userAccountDataPersistence.headerForUser, timeSheet).
                        loadDataFromNetwork(UpdateTimeSheetsStatusCallback(this, timeSheet, interactionListener))
            }
        } else {
            // Offline updates are handed to a local task on a background thread; nothing is sent
            // to the server here.
            doAsync(task = UpdateTimeSheetsLocalTask(this, timeSheet, interactionListener))
        }
    }

    /**
     * Runs blocking DAO queries and writes, so call it off the main thread. Server entries with
     * status "deleted" are removed locally, and all others are collected and written in one batch
     * at the end.
     */
    internal fun saveTimeSheetsOnLocal(timeSheetList: TimeSheetsListResponse) {

        val timeSheetsRoom: ArrayList<TimeSheetRoom> = arrayListOf()

        timeSheetList.timeSheets!!.forEach {
            //If there is information is marked as deleted, we need to remove it from local DB
            if (it.status == "deleted") {
                // Every server entry must carry a timeSheetId. A null one throws here, after
                // earlier deletes have already run but before the batch insert, so none of the
                // collected rows are saved.
                timeSheetDao.deleteTimeSheet(it.timeSheetId!!)
            } else {
                //Let's query to find out if the object already lived locally
                val listRoomObjects = timeSheetDao.getTimeSheet(it.timeSheetId!!)

                //If there is an local object for this timesheet we have to replace it with the new one
                if (listRoomObjects.isNotEmpty()) {

                    val localObject = listRoomObjects.first()
                    localObject.synced = true

                    // Keeps the existing local id so the saved row matches the stored one instead
                    // of being added as a second copy. If several rows share the server id, only
                    // the first one's id is used.
                    timeSheetsRoom.add(TimeSheetRoom(localObject.id!!, it))
                } else {
                    // Rows that exist only on the server are stored as already synced, since their
                    // content came from the server.
                    timeSheetsRoom.add(TimeSheetRoom(timeSheet = it, synced = true))
                }
            }
        }

        //Let's save locally all the found timesheets in one chunk
        saveTimeSheetsDataBase(*timeSheetsRoom.toTypedArray())
    }

    /**
     * When offline, nothing is sent and the listener is never called.
     */
    override fun createTimeSheetServer(timeSheet: TimeSheet, interactionListener: RepositoryInteractionListener<in TimeSheet>) {
        if (ConnectivityHelper.isConnected(context)) {
            CreateTimeSheetRetrofitRequest(userAccountDataPersistence.headerForUser, timeSheet).
                    loadDataFromNetwork(object : BaseNetworkRetrofitRequestListener<TimeSheet>() {

                        override fun onFailure(call: Call<TimeSheet>, t: Throwable) {
                            super.onFailure(call, t)

                            interactionListener.onRequestFailure(t.message ?: "")
                        }

                        override fun onResponse(call: Call<TimeSheet>, response: Response<TimeSheet>) {
                            super.onResponse(call, response)

                            if (response.isSuccessful) {
                                // A successful response with an empty body is reported as a
                                // failure.
                                if (response.body() != null) {
                                    // The DAO update runs on a background thread, and the result
                                    // is posted back through uiThread.
                                    doAsync {
                                        val serverTimeSheet = response.body()!!
                                        timeSheet.synced = true
                                        // localId must be set on the passed timesheet. A null one
                                        // throws inside the background task, so the success
                                        // callback is never posted.
                                        timeSheetDao.updateTimeSheet(TimeSheetRoom(timeSheet.localId!!, serverTimeSheet))

                                        uiThread {
                                            interactionListener.onRequestSuccess(serverTimeSheet)
                                        }
                                    }
                                } else {
                                    interactionListener.onRequestFailure("Empty response body")
                                }
                            } else {
                                interactionListener.onRequestFailure("Http status code: " + response.code())
                            }
                        }
                    })
        }
    }
}
