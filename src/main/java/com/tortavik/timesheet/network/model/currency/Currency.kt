/*
 * Holds one currency read from JSON, with setters private so only Gson fills them, and orders
 * currencies for sorting.
 */
package com.tortavik.timesheet.network.model.currency

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Currency : Serializable, Comparable<com.tortavik.timesheet.network.model.currency.Currency> {

    @SerializedName("recent")
    var recent: Boolean? = null
        private set

    @SerializedName("symbol")
    var symbol: String? = null
        private set

    @SerializedName("code")
    var code: String? = null
        private set

    @SerializedName("name")
    var name: String? = null
        private set

    /**
     * Recent currencies sort first, and null recent counts as not recent; otherwise names decide,
     * so a recent "Yen" comes before a non-recent "Euro". A null name on either side throws
     * NullPointerException.
     */
    override fun compareTo(o: com.tortavik.timesheet.network.model.currency.Currency): Int {
        if (recent != null && recent!!) {
            if (o.recent == null || !o.recent!!) return -1
        } else if (o.recent != null && o.recent!!) return 1

        return name!!.compareTo(o.name!!)
    }
}
