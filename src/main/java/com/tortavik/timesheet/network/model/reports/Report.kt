/*
 * Gson-mapped model of one report entry returned by the reports API, with each JSON key bound to a
 * nullable property through its SerializedName annotation. The companion holds the file format
 * strings that the format field can carry.
 */
package com.tortavik.timesheet.network.model.reports

import com.google.gson.annotations.SerializedName

class Report {
    @SerializedName("id")
    var id: Int? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("subtype")
    var subtype: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("start_date")
    var startDate: String? = null

    @SerializedName("end_date")
    var endDate: String? = null

    @SerializedName("status")
    var status: String? = null

    @SerializedName("report_file")
    var reportFile: String? = null

    @SerializedName("format")
    var format: String? = null

    @SerializedName("for_user_id")
    var forUserId: Int? = null

    @SerializedName("requested_date")
    var requestedDate: String? = null

    @SerializedName("priority")
    var priority: Int? = null

    /**
     * Unlike the other properties, this one is non-null with a false default, so callers can test
     * it without a null check.
     */
    @SerializedName("viewed")
    var isViewed: Boolean = false

    companion object {
        /**
         * These are plain val, not const val, so Kotlin reads them through companion getters
         * rather than inlining them at the call site.
         */
        val FORMAT_CSV = "csv"
        val FORMAT_PDF = "pdf"
        val FORMAT_XLS = "xls"
        val FORMAT_IIF = "iif"
    }
}
