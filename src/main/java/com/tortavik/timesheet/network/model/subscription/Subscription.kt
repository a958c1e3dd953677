/*
 * Root of the subscription JSON: a plan and a services block, each null when absent.
 */
package com.tortavik.timesheet.network.model.subscription

import com.google.gson.annotations.SerializedName

class Subscription {
    @SerializedName("plan")
    var plan: Plan? = null
        private set

    @SerializedName("services")
    var services: Services? = null
        private set
}
