/*
 * Four maps from string keys to integers, one per app category. Callers can read them, but because
 * the setters are private only Gson or the class itself assigns them.
 */
package com.tortavik.timesheet.network.model.subscription

import com.google.gson.annotations.SerializedName

class ConnectedApps {
    @SerializedName("import")
    var import: kotlin.collections.Map<String, Int>? = null
        private set

    @SerializedName("accounting")
    var accounting: kotlin.collections.Map<String, Int>? = null
        private set

    @SerializedName("productivity")
    var productivity: kotlin.collections.Map<String, Int>? = null
        private set

    @SerializedName("storage")
    var storage: kotlin.collections.Map<String, Int>? = null
        private set
}
