/*
 * Gson wrapper for the "reports" array in a reports list reply.
 */
package com.tortavik.timesheet.network.model.reports

import com.google.gson.annotations.SerializedName

class ReportsResponse {
    @SerializedName("reports")
    var reports: Array<Report>? = null
        private set
}
