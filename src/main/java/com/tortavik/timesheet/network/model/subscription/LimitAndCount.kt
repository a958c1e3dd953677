/*
 * Pair of nullable integers; count is read from the JSON key mCount, not count.
 */
package com.tortavik.timesheet.network.model.subscription

import com.google.gson.annotations.SerializedName

class LimitAndCount {
    @SerializedName("limit")
    var limit: Int? = null
        private set

    @SerializedName("mCount")
    var count: Int? = null
        private set
}
