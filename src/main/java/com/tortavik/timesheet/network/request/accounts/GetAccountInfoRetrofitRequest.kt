package com.tortavik.timesheet.network.request.accounts

import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient
import retrofit2.Callback

class GetAccountInfoRetrofitRequest(
    private val mAuth: String,
    private val mUsername: String
) : RetrofitAbstractClient<UserProfile, Accounts>(
    UserProfile::class.java, Accounts::class.java
) {

    /**
     * Loads account`s data from network and sends a callback back when a response receives;
     *
     * @param callback callback to receive account`s info response.
     */
    fun loadDataFromNetwork(callback: Callback<UserProfile>) {
        // mUsername fills the {username} path segment, and Retrofit URL-encodes it, so names with
        // reserved characters can be passed as they are.
        service.getAccountInfo(mAuth, mUsername)
            .enqueue(callback)
    }
}
