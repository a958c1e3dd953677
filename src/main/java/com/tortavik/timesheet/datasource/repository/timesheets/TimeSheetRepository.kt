/*
 * Defines the timesheet contract. It covers listener-based fetch, create, update and delete
 * operations, synchronous reads that return TimeSheet arrays, and saving through TimeSheetRoom
 * entities. It also holds user-location calls keyed by timesheet. Each listener is typed by the
 * payload its operation yields.
 */
package com.tortavik.timesheet.datasource.repository.timesheets

import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.datasource.room.model.TimeSheetRoom
import com.tortavik.timesheet.network.model.timesheets.TimeSheet
import com.tortavik.timesheet.network.model.timesheets.TimeSheetsListResponse
import com.tortavik.timesheet.network.model.timesheets.TimesheetUserLocationList
import com.tortavik.timesheet.network.model.timesheets.UserLocation
import com.tortavik.timesheet.network.model.timesheets.UserLocationList

interface TimeSheetRepository {
    fun getTimeSheetsNetworkOrLocal(interactionListener: RepositoryInteractionListener<TimeSheetsListResponse>)
    fun requestTimeSheetsData(interactionListener: RepositoryInteractionListener<TimeSheetsListResponse>)
    fun getTimeSheetsDataBase(): Array<TimeSheet>
    fun saveTimeSheetsDataBase(vararg timeSheetsRooms: TimeSheetRoom)
    /**
     * This method and createTimeSheetsData have identical signatures, so only the method name
     * tells a caller which of the two it is invoking.
     */
    fun createTimeSheetServer(timeSheet: TimeSheet, interactionListener: RepositoryInteractionListener<TimeSheet>)
    fun createTimeSheetsData(timeSheet: TimeSheet, interactionListener: RepositoryInteractionListener<TimeSheet>)
    fun getMissingSyncTimeSheetsDataBase(): Array<TimeSheet>
    fun deleteTimeSheetData(timeSheet: TimeSheet, interactionListener: RepositoryInteractionListener<Boolean>)
    /**
     * Timesheets are looked up by a String id, the same key type that getUserLocationData takes.
     */
    fun getTimeSheetData(timesheetId: String, interactionListener: RepositoryInteractionListener<TimeSheet>)
    fun updateTimeSheetsData(timeSheet: TimeSheet, interactionListener: RepositoryInteractionListener<TimeSheet>)
    /**
     * Saving a batch reports only a Boolean, while saveUserLocationData for a single UserLocation
     * hands back a UserLocation object.
     */
    fun saveUserLocationsData(userLocations: UserLocationList, interactionListener: RepositoryInteractionListener<Boolean>)
    fun getUserLocationData(timesheetId: String, interactionListener: RepositoryInteractionListener<TimesheetUserLocationList>)
    fun saveUserLocationData(userLocation: UserLocation, interactionListener: RepositoryInteractionListener<UserLocation>)
}
