/*
 * Gson target for a list of accounts; accounts stays null when the key is absent.
 */
package com.tortavik.timesheet.network.model.accounts

import com.google.gson.annotations.SerializedName

class AccountsListResponse {

    @SerializedName("accounts")
    var accounts: Array<Account>? = null
        private set
}
