package com.tortavik.timesheet.network.request.userlocations

import com.tortavik.timesheet.network.model.timesheets.TimesheetUserLocationList
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient

import retrofit2.Call
import retrofit2.Callback

/**
 * Request for the user locations of a timesheet
 */
class TimesheetUserLocationsRetrofitRequest(private val mAuth : String,
                                            private val mTimesheetId : String)
    : RetrofitAbstractClient<TimesheetUserLocationList, UserLocations>(TimesheetUserLocationList::class.java, UserLocations::class.java) {

    /**
     * Loads the user locations of the timesheet from the server
     */
    fun loadDataFromNetwork(callback : Callback<TimesheetUserLocationList>) {
        // The timesheet id fills the {timesheetId} path segment, which Retrofit URL-encodes, so
        // ids with slashes cannot reach another path.
        val call : Call<TimesheetUserLocationList> = service.getTimesheetLocations(mAuth, mTimesheetId)
        // Returns at once; the callback receives the list.
        call.enqueue(callback)
    }
}
