package com.tortavik.timesheet.network.request.accounts

import com.tortavik.timesheet.network.model.accounts.CreateAccountNetworkRequest
import com.tortavik.timesheet.network.model.accounts.SignInNetworkResponse
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient
import com.tortavik.timesheet.utils.helpers.HeaderHelper
import retrofit2.Callback

/**
 * Sign-up request. Only email, password, first and last name and mAdvertisingId reach the body;
 * the build and platform fields are stored but never read.
 */
class CreateAccountRetrofitRequest(
    private val mUuid: String,
    private val mEmail: String,
    private val mPassword: String,
    private val mFirstName: String,
    private val mLastName: String,
    // Other params - not sent by this endpoint, except mAdvertisingId
    private val mBuildVersion: String,
    private val mVersionName: String,
    private val mPlatform: String,
    private val mPlatformString: String,
    private val mSystemVersion: String,
    private val mAdvertisingId: String
) : RetrofitAbstractClient<SignInNetworkResponse, Accounts>(
    SignInNetworkResponse::class.java, Accounts::class.java
) {

    /**
     * Makes create account request to the server and then returns it`s response on main thread.
     *
     * @param callback callback which receives sing in network response.
     */
    fun loadDataFromNetwork(callback: Callback<SignInNetworkResponse>) {
        // Argument order must match the CreateAccountNetworkRequest constructor. All the fields
        // are Strings, so a swap still compiles.
        service.createAccount(
            HeaderHelper.getHeaderForUuid(mUuid),
            CreateAccountNetworkRequest(mEmail, mPassword, mFirstName, mLastName, mAdvertisingId)
        ).enqueue(callback)
    }
}
