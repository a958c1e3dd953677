/*
 * Saves one UserLocation by POST: the constructor keeps the authorization value and the location,
 * and loadDataFromNetwork builds the call through the inherited UserLocations service and enqueues
 * it, so the callback receives the UserLocation the server returns.
 */
package com.tortavik.timesheet.network.request.userlocations

import com.tortavik.timesheet.network.model.timesheets.UserLocation
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient

import retrofit2.Call
import retrofit2.Callback

/**
 * Request that saves a single user location
 */
class SaveUserLocationRetrofitRequest(private val mAuth : String,
                                      private val mUserLocation : UserLocation)
    : RetrofitAbstractClient<UserLocation, UserLocations>(UserLocation::class.java, UserLocations::class.java) {

    /**
     * Sends the user location to the server
     */
    fun loadDataFromNetwork(callback : Callback<UserLocation>) {
        // service gives the service set through setService if there is one, or else a new proxy
        // from the shared Retrofit instance.
        val call : Call<UserLocation> = service.saveUserLocation(mAuth, mUserLocation)
        call.enqueue(callback)
    }
}
