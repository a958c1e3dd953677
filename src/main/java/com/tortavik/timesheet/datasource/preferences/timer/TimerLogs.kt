/*
 * Holds device and app-version details and a list of waypoints. The timerLogs property stores it
 * as JSON, and the private setters leave these fields to be filled when Gson reads it back.
 */
package com.tortavik.timesheet.datasource.preferences.timer

import com.tortavik.timesheet.network.model.timesheets.WayPoint

import java.io.Serializable
import java.util.ArrayList

class TimerLogs : Serializable {
    var deviceName: String? = null
        private set
    var versionName: String? = null
        private set
    var versionCode: String? = null
        private set
    var deviceOrientation: String? = null
        private set
    var waypoints: ArrayList<WayPoint>? = null
}
