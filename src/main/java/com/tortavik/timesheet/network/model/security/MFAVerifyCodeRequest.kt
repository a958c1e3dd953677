/*
 * Request body that pairs a code with its request_id; by default Gson leaves out either one while
 * it is null.
 */
package com.tortavik.timesheet.network.model.security

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MFAVerifyCodeRequest : Serializable {
    @SerializedName("code")
    var code: String? = null

    @SerializedName("request_id")
    var requestId: String? = null
}
