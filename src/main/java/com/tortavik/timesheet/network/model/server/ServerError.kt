/*
 * Error payload holding error and status strings; the class is open so other response types can
 * extend it.
 */
package com.tortavik.timesheet.network.model.server

import com.google.gson.annotations.SerializedName

open class ServerError {
    @SerializedName("error")
    var error: String? = null

    @SerializedName("status")
    var status: String? = null

    // Helpers
    fun wasError(): Boolean {
        // Needs status set, or the call throws; "FAIL" and "fail" both return true.
        return status!!.equals("fail", ignoreCase = true)
    }
}
