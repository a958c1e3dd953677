/*
 * Creates an account by POSTing the stored NewAccount with the caller's authorization value. The
 * server's UserProfile reply goes to the given callback.
 */
package com.tortavik.timesheet.network.request.accounts

import com.tortavik.timesheet.network.model.accounts.NewAccount
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient
import retrofit2.Callback

class AddNewAccountRetrofitRequest(
    private val mAuth: String,
    private val mNewAccount: NewAccount
) : RetrofitAbstractClient<Void, Accounts>(
    Void::class.java, Accounts::class.java
) {

    /**
     * Creates a new account on the server.
     */
    fun loadDataFromNetwork(callback: Callback<UserProfile>) {
        // A new Call is built on each invocation, so calling this twice sends two create requests.
        service.createNewAccount(
            mAuth, mNewAccount
        ).enqueue(callback)
    }

}
