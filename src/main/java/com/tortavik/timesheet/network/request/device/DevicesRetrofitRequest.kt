/*
 * Registers a device, identified by a uuid and a GCM token, through the Devices service that the
 * base client supplies.
 */
package com.tortavik.timesheet.network.request.device

import com.tortavik.timesheet.network.model.devices.DevicesNetworkRequest
import com.tortavik.timesheet.network.model.devices.DevicesNetworkResponse
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient
import com.tortavik.timesheet.utils.helpers.HeaderHelper
import retrofit2.Callback

class DevicesRetrofitRequest(private val mUuid: String,
                             private val mGcmToken: String) : RetrofitAbstractClient<DevicesNetworkResponse, Devices>(DevicesNetworkResponse::class.java, Devices::class.java) {
    fun loadDataFromNetwork(callback: Callback<Void>) {
        // The AUTHORIZATION header comes from the same uuid that goes into the body.
        val call = service.registerDevice(HeaderHelper.getHeaderForUuid(mUuid), DevicesNetworkRequest(mUuid, mGcmToken))
        // Sent asynchronously; the callback only sees the status.
        call.enqueue(callback)
    }
}
