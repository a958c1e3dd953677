/*
 * Two nullable integer settings, sku and reminders, that only Gson or the class can assign.
 */
package com.tortavik.timesheet.network.model.subscription

import com.google.gson.annotations.SerializedName

class Receipts {
    @SerializedName("sku")
    var sku: Int? = null
        private set

    @SerializedName("reminders")
    var reminders: Int? = null
        private set
}
