/*
 * Request body that carries a single nullable mobile value, which Gson writes under the JSON key
 * mobile.
 */
package com.tortavik.timesheet.network.model.security

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MFAMobileRequest : Serializable {
    @SerializedName("mobile")
    var mobile: String? = null
}
