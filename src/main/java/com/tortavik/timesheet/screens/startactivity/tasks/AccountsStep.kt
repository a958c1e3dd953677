/*
 * Loads the current user's account list as one stage of a chained start-up sequence, using the
 * cache-then-network flow of LoadingStep. Stored accounts are looked up by the login user name.
 * When they are present, they are applied at once and then refreshed through the update listener.
 * Otherwise the set listener fetches them, and its success moves the chain on. Either path ends in
 * processValue, which puts the array into the shared cache and posts an update event.
 */
package com.tortavik.timesheet.screens.startactivity.tasks

import android.app.Application

import com.tortavik.timesheet.datasource.cache.Cache
import com.tortavik.timesheet.datasource.ormlite.DatabaseProvider
import com.tortavik.timesheet.datasource.preferences.general.LoginHolder
import com.tortavik.timesheet.network.model.accounts.Account
import com.tortavik.timesheet.network.model.accounts.AccountsListResponse
import com.tortavik.timesheet.network.request.accounts.AccountsListRetrofitRequest
import com.tortavik.timesheet.network.retrofit.BaseNetworkRetrofitRequestListener
import com.tortavik.timesheet.utils.events.AccountsUpdateEvent
import com.tortavik.timesheet.utils.helpers.HeaderHelper

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Response

class AccountsStep(application: Application, nextStep: Startable) : LoadingStep<Array<Account>>(application, nextStep) {
    /**
     * Used only for the first fetch, when nothing is stored. A transport failure goes to
     * onSetFailure, which either posts a fatal event or runs the callback given to setNotFatal.
     */
    private val setBaseNetworkRetrofitRequestListener = object : BaseNetworkRetrofitRequestListener<AccountsListResponse>() {
        override fun onFailure(call: Call<AccountsListResponse>, t: Throwable) {
            super.onFailure(call, t)
            onSetFailure()
        }

        override fun onResponse(call: Call<AccountsListResponse>, response: Response<AccountsListResponse>) {
            super.onResponse(call, response)
            if (response.isSuccessful && response.body() != null)
                // The accounts field is taken out of the wrapper response. Success saves the list,
                // applies it and starts the next step.
                onSetRequestSuccess(response.body()!!.accounts!!)
        }
    }

    /**
     * Background refresh after cached accounts were already applied. It saves and reapplies the
     * new list but does not start the next step again.
     */
    private val updateBaseNetworkRetrofitRequestListener = object : BaseNetworkRetrofitRequestListener<AccountsListResponse>() {
        override fun onResponse(call: Call<AccountsListResponse>, response: Response<AccountsListResponse>) {
            super.onResponse(call, response)
            if (response.isSuccessful && response.body() != null)
                onUpdateRequestSuccess(response.body()!!.accounts!!)
        }
    }

    override fun getFatalExceptionText(): String {
        return "Can't get accounts info."
    }

    override fun getFromDb(): Array<Account> {
        return DatabaseProvider.instance.userProfileService.getSavedAccount(LoginHolder(application).userName ?: "") ?: emptyArray()
    }

    override fun hasDbData(): Boolean {
        return DatabaseProvider.instance.userProfileService.hasAccountsInfo(LoginHolder(application).userName ?: "")
    }

    override fun loadSetDataFromNetwork() {
        AccountsListRetrofitRequest(HeaderHelper.getHeaderForUserOrDevice(application)).loadDataFromNetwork(setBaseNetworkRetrofitRequestListener)
    }

    override fun loadUpdateDataFromNetwork() {
        AccountsListRetrofitRequest(HeaderHelper.getHeaderForUserOrDevice(application)).loadDataFromNetwork(updateBaseNetworkRetrofitRequestListener)
    }

    override fun processValue(newValues: Array<Account>) {
        // The cache is filled before the event is posted, so subscribers that read the cache on
        // this event find the new accounts.
        Cache.INSTANCE.setAccounts(newValues)
        EventBus.getDefault().post(AccountsUpdateEvent())
    }

    override fun updateCachedInDb(response: Array<Account>) {
        DatabaseProvider.instance.userProfileService.saveAccounts(LoginHolder(application).userName
                ?: "", response)
    }
}
