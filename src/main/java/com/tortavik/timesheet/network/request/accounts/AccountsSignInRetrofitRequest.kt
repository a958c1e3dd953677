package com.tortavik.timesheet.network.request.accounts

import com.tortavik.timesheet.network.model.accounts.SignInNetworkRequest
import com.tortavik.timesheet.network.model.accounts.SignInNetworkResponse
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient
import com.tortavik.timesheet.utils.helpers.HeaderHelper
import retrofit2.Callback

/**
 * Password sign-in. Unlike the signed-in requests, AUTHORIZATION comes from the device uuid
 * through HeaderHelper, since this class takes no auth string.
 */
class AccountsSignInRetrofitRequest(
    private val mUuid: String,
    private val mEmail: String,
    private val mPassword: String
) : RetrofitAbstractClient<SignInNetworkResponse, Accounts>(
    SignInNetworkResponse::class.java, Accounts::class.java
) {

    /**
     * Makes sign in request to the server and then returns it`s response on main thread.
     *
     * @param callback callback which receives sing in network response.
     */
    fun loadDataFromNetwork(callback: Callback<SignInNetworkResponse>) {
        service.singIn(
            HeaderHelper.getHeaderForUuid(mUuid),
            SignInNetworkRequest(mEmail, mPassword)
        ).enqueue(callback)
    }
}
