/*
 * Extra push payload whose action field can hold the WAKE_UP value.
 */
package com.tortavik.timesheet.network.model.notifications

import com.google.gson.annotations.SerializedName

class NotificationParams {
    @SerializedName("action")
    var action: String? = null

    companion object {
        const val WAKE_UP = "wake_up"
    }
}
