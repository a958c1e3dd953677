/*
 * Gson-mapped request body for asking the server to generate a report. Callers fill the public
 * properties directly. The "for", "archived", "reimbursable", "categories" and "project_ids" keys
 * can only be written through the setter methods below.
 */
package com.tortavik.timesheet.network.model.reports

import com.google.gson.annotations.SerializedName

class ReportRequest {
    @SerializedName("type")
    var type: String? = null

    @SerializedName("subtype")
    var subtype: String? = null

    @SerializedName("format")
    var format: String? = null

    @SerializedName("start_date")
    var startDate: String? = null

    @SerializedName("end_date")
    var endDate: String? = null

    /**
     * Starts as "0" rather than null, so the "for" key is present in the request unless setFor
     * replaces it.
     */
    @SerializedName("for")
    private var mFor: String? = "0"

    @SerializedName("cc_email")
    var ccEmail: String? = null

    /**
     * Archived and reimbursable are nullable Ints with no public getter, so they stay null until
     * setArchived or setReimbursable is called.
     */
    @SerializedName("archived")
    private var mArchived: Int? = null

    @SerializedName("reimbursable")
    private var mReimbursable: Int? = null

    /**
     * The setter is private, so callers assign this only through setmCategories.
     */
    @SerializedName("categories")
    var categories: String? = null
        private set

    @SerializedName("tags")
    var tags: String? = null

    /**
     * Only setProjects writes this value; the JSON key is "project_ids" even though the property
     * is named projectsIds.
     */
    @SerializedName("project_ids")
    var projectsIds: String? = null
        private set


    /**
     * String templates print null as "null", so if only startDate is set to "a", the result is "a
     * to null".
     */
    fun getBetween(): String {
        return "$startDate to $endDate"
    }

    fun setArchived(archived: Int?) {
        mArchived = archived
    }

    fun setReimbursable(reimbursable: Int?) {
        mReimbursable = reimbursable
    }

    fun setFor(aFor: String) {
        this@ReportRequest.mFor = aFor
    }

    fun setProjects(mProjects: String) {
        this@ReportRequest.projectsIds = mProjects
    }

    fun setmCategories(mCategories: String) {
        this@ReportRequest.categories = mCategories
    }
}
