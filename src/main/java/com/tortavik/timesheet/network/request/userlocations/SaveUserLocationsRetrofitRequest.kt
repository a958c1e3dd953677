/*
 * Saves a whole UserLocationList in one PATCH request authorized by the kept value:
 * loadDataFromNetwork asks the inherited service for the call and enqueues it, so results come
 * only through the given callback.
 */
package com.tortavik.timesheet.network.request.userlocations

import com.tortavik.timesheet.network.model.timesheets.UserLocationList
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient

import retrofit2.Call
import retrofit2.Callback

/**
 * Request that saves a list of user locations
 */
class SaveUserLocationsRetrofitRequest(private val mAuth : String,
                                       private val mUserLocations : UserLocationList)
    : RetrofitAbstractClient<UserLocationList, UserLocations>(UserLocationList::class.java, UserLocations::class.java) {

    /**
     * Sends the user locations to the server
     */
    fun loadDataFromNetwork(callback : Callback<UserLocationList>) {
        // mUserLocations becomes the JSON request body through the Gson converter.
        val call : Call<UserLocationList> = service.saveUserLocations(mAuth, mUserLocations)
        // Returns at once; success or failure reaches callback on the main thread.
        call.enqueue(callback)
    }
}
