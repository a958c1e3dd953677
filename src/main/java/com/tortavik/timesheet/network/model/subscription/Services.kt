/*
 * Holds the services block of a subscription: nested Receipts, LimitAndCount, ConnectedApps and
 * Reports objects plus plain integer values, all filled by Gson. The private mMultipleAccounts is
 * read only through hasMultipleAccounts.
 */
package com.tortavik.timesheet.network.model.subscription

import com.google.gson.annotations.SerializedName

class Services {
    @SerializedName("receipts")
    var receipts: Receipts? = null
        private set

    @SerializedName("multiple_accounts")
    private var mMultipleAccounts: Int? = null

    @SerializedName("rules")
    var rules: LimitAndCount? = null
        private set

    @SerializedName("logbook")
    var logbook: Int? = null
        private set

    @SerializedName("linked_accounts")
    var linkedAccounts: LimitAndCount? = null
        private set

    @SerializedName("accountant")
    var accountant: Int? = null
        private set

    @SerializedName("connected_apps")
    var connectedApps: ConnectedApps? = null
        private set

    @SerializedName("cards")
    var cards: Int? = null
        private set

    @SerializedName("reports")
    var reports: Reports? = null
        private set

    // Helpers
    fun hasMultipleAccounts(): Boolean {
        // Returns true only for exactly 1; null, 0, 2 or any other value gives false.
        return mMultipleAccounts != null && mMultipleAccounts != null && mMultipleAccounts == 1
    }
}
