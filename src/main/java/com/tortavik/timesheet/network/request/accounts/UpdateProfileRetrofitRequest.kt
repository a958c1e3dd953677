package com.tortavik.timesheet.network.request.accounts

import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient
import retrofit2.Callback

class UpdateProfileRetrofitRequest(
    private val mAuth: String,
    private val mUsername: String,
    private val mProfile: UserProfile
) : RetrofitAbstractClient<UserProfile, Accounts>(
    UserProfile::class.java, Accounts::class.java
) {

    /**
     * Updates account`s user profile and sends its response on to the main thread.
     *
     * @param callback callback to receive updated account`s user profile.
     */
    fun loadDataFromNetwork(callback: Callback<UserProfile>) {
        // Sends the whole mProfile as the PUT body. The UserProfile the server returns reaches the
        // callback on the main thread.
        service.updateAccountInfo(
            mAuth, mUsername, mProfile
        ).enqueue(callback)
    }

}
