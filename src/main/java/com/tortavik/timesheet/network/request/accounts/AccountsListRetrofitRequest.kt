/*
 * Fetches the accounts list for the stored authorization value by enqueuing getUserAccounts and
 * hands the parsed AccountsListResponse to the caller's callback.
 */
package com.tortavik.timesheet.network.request.accounts

import com.tortavik.timesheet.network.model.accounts.Account
import com.tortavik.timesheet.network.model.accounts.AccountsListResponse
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient
import retrofit2.Callback

class AccountsListRetrofitRequest(
    private val mAuth: String
) : RetrofitAbstractClient<Array<Account>, Accounts>(
    Array<Account>::class.java, Accounts::class.java
) {

    /**
     * Loads user`s accounts list from network.
     */
    fun loadDataFromNetwork(callback: Callback<AccountsListResponse>) {
        // Each call builds a new Call. Retrofit runs it off the calling thread and delivers the
        // result to the callback.
        service.getUserAccounts(
            mAuth
        ).enqueue(callback)
    }

}
