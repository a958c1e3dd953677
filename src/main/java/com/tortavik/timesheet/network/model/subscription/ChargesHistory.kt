/*
 * Single charge entry holding a date string and an amount, which only Gson or the class can
 * assign.
 */
package com.tortavik.timesheet.network.model.subscription

import com.google.gson.annotations.SerializedName

class ChargesHistory {
    @SerializedName("date")
    var date: String? = null
        private set

    @SerializedName("amount")
    var amount: Double? = null
        private set
}
