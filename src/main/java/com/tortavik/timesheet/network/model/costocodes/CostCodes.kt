/*
 * Wraps the cost_codes JSON array and reuses Job for each entry; the list is null when the key is
 * missing.
 */
package com.tortavik.timesheet.network.model.costocodes

import com.google.gson.annotations.SerializedName
import com.tortavik.timesheet.network.model.timesheets.Job

import java.io.Serializable

class CostCodes : Serializable {

    @SerializedName("cost_codes")
    var listCostCodes: ArrayList<Job>? = null
}
