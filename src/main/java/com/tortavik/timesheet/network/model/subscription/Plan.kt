/*
 * Describes a subscription plan; Gson fills its fields, and outside code can only read the
 * privately set ones.
 */
package com.tortavik.timesheet.network.model.subscription

import com.google.gson.annotations.SerializedName

class Plan {
    @SerializedName("name")
    var name: String? = null
        private set

    @SerializedName("status")
    var status: String? = null
        private set

    @SerializedName("type")
    var type: String? = null
        private set

    @SerializedName("available")
    val available: MutableList<String> = ArrayList()

    @SerializedName("url")
    var url: String? = null
        private set
}
