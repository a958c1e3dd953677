/*
 * Gson-mapped push notification: target token, send time, type and method strings, a timezone
 * offset and a nested NotificationParams payload.
 */
package com.tortavik.timesheet.network.model.notifications

import com.google.gson.annotations.SerializedName

class PushNotification {
    @SerializedName("notification_token")
    var notificationToken: String? = null

    @SerializedName("send_on")
    var sendOn: String? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("method")
    var method: String? = null

    @SerializedName("tz_offset")
    var tzOffset: Float? = null

    @SerializedName("params")
    var params: NotificationParams? = null

    companion object {
        /**
         * Values meant for the type and method fields above.
         */
        const val TYPE_SYSTEM_MESSAGE = "system_message"
        const val METHOD_PUSH_NOTIFICATION = "push_notification"
    }
}
