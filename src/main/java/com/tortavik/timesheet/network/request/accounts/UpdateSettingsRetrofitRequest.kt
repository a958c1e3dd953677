/*
 * PUTs the stored UserSettings for a username and keeps the resulting Call so the request can be
 * cancelled later.
 */
package com.tortavik.timesheet.network.request.accounts

import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.network.model.profile.UserSettings
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient
import retrofit2.Call
import retrofit2.Callback

class UpdateSettingsRetrofitRequest(
    private val mAuth: String,
    private val mUsername: String,
    private val mProfile: UserSettings
) : RetrofitAbstractClient<UserProfile, Accounts>(
    UserProfile::class.java, Accounts::class.java
) {

    /**
     * This stays null until loadDataFromNetwork runs.
     */
    private var call: Call<UserSettings>? = null

    /**
     * This must only be called after loadDataFromNetwork, because otherwise call is null and the
     * !! throws a NullPointerException.
     */
    fun cancelCall() {
        call!!.cancel()
    }

    /**
     * Updates account user`s settings.
     *
     * @param callback callback that receives account`s updated settings.
     */
    fun loadDataFromNetwork(callback: Callback<UserSettings>) {
        // Each load replaces the stored Call, so cancelCall only reaches the most recent request.
        call = service.updateAccountSettings(
            mAuth, mUsername,
            mProfile
        )
        call!!.enqueue(callback)
    }
}
