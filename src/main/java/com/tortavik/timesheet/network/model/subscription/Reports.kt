/*
 * Integer settings for each report kind, each left null when its key is missing from the JSON.
 * Five properties keep public setters and use JvmName to give Java callers the accessor names
 * getmX and setmX. The other four have private setters.
 */
package com.tortavik.timesheet.network.model.subscription

import com.google.gson.annotations.SerializedName

class Reports {
    @SerializedName("logbook")
    var logbook: Int? = null
        private set

    @SerializedName("grouping")
    @get:JvmName("getmGrouping")
    @set:JvmName("setmGrouping")
    var mGrouping: Int? = null

    @SerializedName("filters")
    @get:JvmName("getmFilters")
    @set:JvmName("setmFilters")
    var mFilters: Int? = null

    @SerializedName("csv")
    @get:JvmName("getmCsv")
    @set:JvmName("setmCsv")
    var mCsv: Int? = null

    @SerializedName("pdf")
    @get:JvmName("getmPdf")
    @set:JvmName("setmPdf")
    var mPdf: Int? = null

    @SerializedName("xls")
    @get:JvmName("getmXls")
    @set:JvmName("setmXls")
    var mXls: Int? = null

    @SerializedName("receipts")
    var receipts: Int? = null
        private set

    @SerializedName("ledger")
    var ledger: Int? = null
        private set

    @SerializedName("iif")
    var iif: Int? = null
        private set
}
