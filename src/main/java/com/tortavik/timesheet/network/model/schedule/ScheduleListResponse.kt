/*
 * Gson wrapper for the "schedules" array; the array stays null when the key is absent.
 */
package com.tortavik.timesheet.network.model.schedule

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ScheduleListResponse : Serializable {
    @SerializedName("schedules")
    var schedules: Array<Schedule>? = null
}
