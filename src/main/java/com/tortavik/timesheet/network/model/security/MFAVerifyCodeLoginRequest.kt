/*
 * Request body that sends a code, its request_id and an integer validate_mfa flag.
 */
package com.tortavik.timesheet.network.model.security

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MFAVerifyCodeLoginRequest : Serializable {
    @SerializedName("validate_mfa")
    var validateMFA: Int = 0

    @SerializedName("code")
    var code: String? = null

    @SerializedName("request_id")
    var requestId: String? = null
}
