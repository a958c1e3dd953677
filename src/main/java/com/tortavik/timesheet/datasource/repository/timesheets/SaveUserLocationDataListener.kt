/*
 * Handles the response to sending one user location. If the call fails or the server returns an
 * error, the location is stored in the Room table. On success, if the device is online, all stored
 * locations are read back and, when more than two exist, sent as one batch through
 * impl.saveUserLocationsData with impl.userLocationCallback. All database work runs inside
 * doAsync, and the listener is called only on a successful response, on the UI thread.
 */
package com.tortavik.timesheet.datasource.repository.timesheets

import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.datasource.room.model.UserLocationRoom
import com.tortavik.timesheet.network.model.timesheets.UserLocation
import com.tortavik.timesheet.network.model.timesheets.UserLocationList
import com.tortavik.timesheet.network.retrofit.BaseNetworkRetrofitRequestListener
import com.tortavik.timesheet.utils.helpers.ConnectivityHelper
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit2.Call
import retrofit2.Response

class SaveUserLocationDataListener(
    private val impl: TimeSheetRepositoryImpl,
    private val interactionListener: RepositoryInteractionListener<UserLocation>,
    private val userLocation: UserLocation
): BaseNetworkRetrofitRequestListener<UserLocation>() {

    override fun onFailure(call: Call<UserLocation>, t: Throwable) {
        /**
         *  When User LOcation is logged to room we need to send by background when internet is available.
         * **/
        doAsync {
            impl.userLocationDao
                .insertUserLocation(UserLocationRoom(userLocation))
        }
    }

    override fun onResponse(call: Call<UserLocation>, response: Response<UserLocation>) {
        doAsync {
            if (response.isSuccessful) {
                // The stored batch is read and sent only while impl.context reports a connection.
                if (ConnectivityHelper.isConnected(impl.context)) {
                    val locationsData =
                        impl.userLocationDao.getAllUserLocations()
                    if (locationsData.isNotEmpty()) {
                        val locations = arrayListOf<UserLocation>()
                        for (userLocationRoom in locationsData) {
                            locations.add(
                                UserLocation(
                                    userLocationRoom
                                )
                            )
                        }
                        UserLocationList().let {
                            it.locations = locations.toTypedArray()
                            // Example: with two stored locations nothing is sent from here; with
                            // three, all three go in one request.
                            if (it.locations!!.size > 2) {
                                impl.saveUserLocationsData(
                                    it,
                                    impl.userLocationCallback
                                )
                            }
                        }
                    }
                }
                uiThread {
                    // body()!! throws if a successful response carries no body.
                    interactionListener.onRequestSuccess(response.body()!!)
                }
            } else {
                // An HTTP error response stores the location the same way a transport failure
                // does, without calling the listener.
                impl.userLocationDao
                    .insertUserLocation(UserLocationRoom(userLocation))
            }
        }
    }

}
