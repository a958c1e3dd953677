/*
 * Device registration reply; Gson fills both fields, and id stays 0 when absent.
 */
package com.tortavik.timesheet.network.model.devices

import com.google.gson.annotations.SerializedName

class DevicesNetworkResponse {
    @SerializedName(value = "id")
    val id:Int =0

    @SerializedName(value = "uuid")
    val uuid:String? = null
}
