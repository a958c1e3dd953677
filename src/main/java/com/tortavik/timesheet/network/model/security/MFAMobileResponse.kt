/*
 * Response that Gson maps field by field from JSON: seven nullable strings, each bound to the key
 * in its annotation. Any key missing from the payload leaves its field null.
 */
package com.tortavik.timesheet.network.model.security

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MFAMobileResponse : Serializable {
    @SerializedName("message")
    var message: String? = null

    @SerializedName("response")
    var response: String? = null

    @SerializedName("updated")
    var updated: String? = null

    @SerializedName("action")
    var action: String? = null

    @SerializedName("mobile")
    var mobile: String? = null

    /**
     * Read from the JSON key request_id, not from the Kotlin property name.
     */
    @SerializedName("request_id")
    var requestId: String? = null

    @SerializedName("created")
    var created: String? = null
}
