/*
 * Response with nullable message and status strings; each stays null when the JSON lacks its key.
 */
package com.tortavik.timesheet.network.model.security

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MFAVerifyCodeResponse : Serializable {
    @SerializedName("message")
    var message: String? = null

    @SerializedName("status")
    var status: String? = null
}
