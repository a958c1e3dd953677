package com.tortavik.timesheet.network.request.accounts

import com.tortavik.timesheet.network.model.accounts.AccountType
import com.tortavik.timesheet.network.model.accounts.SignInNetworkResponse
import com.tortavik.timesheet.network.model.accounts.SocialSignInNetworkRequest
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient
import com.tortavik.timesheet.utils.helpers.HeaderHelper
import retrofit2.Callback

/**
 * Links a social account. The AUTHORIZATION header is built from the device uuid by HeaderHelper,
 * rather than passed in ready-made like the mAuth of the signed-in requests.
 */
class AccountConnectRetrofitRequest(
    private val mUuid: String,
    private val mType: AccountType,
    private val mToken: String,
    private val mEmail: String,
    private val mPathToProfileImage: String
) : RetrofitAbstractClient<SignInNetworkResponse, Accounts>(
    SignInNetworkResponse::class.java, Accounts::class.java
) {

    /**
     * Makes sign in request to the server and then returns it`s response on main thread.
     *
     * @param callback callback which receives sing in network response.
     */
    fun loadDataFromNetwork(callback: Callback<SignInNetworkResponse>) {
        // The body takes type, email, token and image path in that order.
        service.accountConnect(
            HeaderHelper.getHeaderForUuid(
                mUuid
            ), SocialSignInNetworkRequest(mType, mEmail, mToken, mPathToProfileImage)
        ).enqueue(callback)
    }
}
