/*
 * Request body with one nullable requestId, which Gson writes under request_id.
 */
package com.tortavik.timesheet.network.model.security

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MFAResendRequest : Serializable {
    @SerializedName("request_id")
    var requestId: String? = null
}
