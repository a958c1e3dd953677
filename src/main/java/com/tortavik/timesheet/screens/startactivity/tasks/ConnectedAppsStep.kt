/*
 * Fetches the user's connected apps as a start-up chain stage built on LoadingStep; here the
 * endpoint returns a bare array rather than a wrapper object. Stored apps, keyed by login user
 * name, are used first and refreshed in the background. Without them, the first fetch must succeed
 * before the next stage starts. Processing stores the apps in the shared cache, posts a
 * list-changed event, then posts a count of active apps.
 */
package com.tortavik.timesheet.screens.startactivity.tasks

import android.app.Application

import com.tortavik.timesheet.datasource.cache.Cache
import com.tortavik.timesheet.datasource.ormlite.DatabaseProvider
import com.tortavik.timesheet.datasource.preferences.general.LoginHolder
import com.tortavik.timesheet.network.model.connected_apps.ConnectedApp
import com.tortavik.timesheet.network.request.connectedApps.ConnectedAppsRetrofitRequest
import com.tortavik.timesheet.network.retrofit.BaseNetworkRetrofitRequestListener
import com.tortavik.timesheet.utils.events.AppsCountUpdatedEvent
import com.tortavik.timesheet.utils.events.ConnectedAppsUpdatesEvent
import com.tortavik.timesheet.utils.helpers.HeaderHelper

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Response

class ConnectedAppsStep(application: Application, nextStep: Startable) : LoadingStep<Array<ConnectedApp>>(application, nextStep) {
    /**
     * First-fetch listener. A failure is routed to onSetFailure, and a successful non-null body is
     * saved, processed and followed by the next step.
     */
    private val setBaseNetworkRetrofitRequestListener = object : BaseNetworkRetrofitRequestListener<Array<ConnectedApp>>() {
        override fun onFailure(call: Call<Array<ConnectedApp>>, t: Throwable) {
            super.onFailure(call, t)
            onSetFailure()
        }

        override fun onResponse(call: Call<Array<ConnectedApp>>, response: Response<Array<ConnectedApp>>) {
            super.onResponse(call, response)
            if (response.isSuccessful && response.body() != null)
                onSetRequestSuccess(response.body()!!)
        }
    }

    /**
     * Refresh listener used after cached apps were applied. Success updates storage and the cache
     * again but never moves the chain forward a second time.
     */
    private val updateBaseNetworkRetrofitRequestListener = object : BaseNetworkRetrofitRequestListener<Array<ConnectedApp>>() {
        override fun onResponse(call: Call<Array<ConnectedApp>>, response: Response<Array<ConnectedApp>>) {
            super.onResponse(call, response)
            if (response.isSuccessful && response.body() != null)
                onUpdateRequestSuccess(response.body()!!)
        }
    }

    override fun getFatalExceptionText(): String {
        return "Can't get connected apps info."
    }

    override fun getFromDb(): Array<ConnectedApp> {
        return DatabaseProvider.instance.userProfileService.getSavedConnectedApps(LoginHolder(application).userName
                ?: "") ?: emptyArray()
    }

    override fun hasDbData(): Boolean {
        return DatabaseProvider.instance.userProfileService.hasApplicationsInfo(LoginHolder(application).userName ?: "")
    }

    override fun loadSetDataFromNetwork() {
        ConnectedAppsRetrofitRequest(HeaderHelper.getHeaderForUserOrDevice(application)).loadDataFromNetwork(setBaseNetworkRetrofitRequestListener)
    }

    override fun loadUpdateDataFromNetwork() {
        ConnectedAppsRetrofitRequest(HeaderHelper.getHeaderForUserOrDevice(application)).loadDataFromNetwork(updateBaseNetworkRetrofitRequestListener)
    }

    override fun processValue(newValues: Array<ConnectedApp>) {
        Cache.INSTANCE.putApps(newValues)
        EventBus.getDefault().post(ConnectedAppsUpdatesEvent())

        // Counts only apps whose isActive() is true; for example, three apps with two active post
        // a count of 2. Both events are posted again on every refresh, so listeners get the new
        // count whenever the list is reprocessed.
        var counter = 0
        for (item in newValues)
            if (item.isActive()) counter++
        EventBus.getDefault().post(AppsCountUpdatedEvent(counter))
    }

    override fun updateCachedInDb(response: Array<ConnectedApp>) {
        DatabaseProvider.instance.userProfileService.saveConnectedApps(LoginHolder(application).userName ?: "", response)
    }
}
