/*
 * Loads the currency list as a start-up chain stage on top of LoadingStep, taking the currencies
 * array out of a wrapper response. Stored currencies for the logged-in user name are applied
 * straight away and re-fetched in the background. Otherwise the first fetch gates the next stage.
 * Unlike the accounts and apps steps, processing posts no event and only hands the array to
 * PriceHelper.
 */
package com.tortavik.timesheet.screens.startactivity.tasks

import android.app.Application

import com.tortavik.timesheet.datasource.ormlite.DatabaseProvider
import com.tortavik.timesheet.datasource.preferences.general.LoginHolder
import com.tortavik.timesheet.network.model.currency.CurrenciesResponse
import com.tortavik.timesheet.network.model.currency.Currency
import com.tortavik.timesheet.network.request.currency.GetCurrenciesRetrofitRequest
import com.tortavik.timesheet.network.retrofit.BaseNetworkRetrofitRequestListener
import com.tortavik.timesheet.utils.helpers.HeaderHelper
import com.tortavik.timesheet.utils.helpers.PriceHelper

import retrofit2.Call
import retrofit2.Response

class CurrenciesStep(application: Application, nextStep: Startable) : LoadingStep<Array<Currency>>(application, nextStep) {
    private val setBaseNetworkRetrofitRequestListener = object : BaseNetworkRetrofitRequestListener<CurrenciesResponse>() {
        override fun onFailure(call: Call<CurrenciesResponse>, t: Throwable) {
            super.onFailure(call, t)
            onSetFailure()
        }

        override fun onResponse(call: Call<CurrenciesResponse>, response: Response<CurrenciesResponse>) {
            super.onResponse(call, response)
            // Both the body and its currencies field must be non-null before the data is saved and
            // applied and the chain moves on.
            if (response.isSuccessful && response.body() != null && response.body()!!.currencies != null)
                onSetRequestSuccess(response.body()!!.currencies!!)
        }
    }

    /**
     * Background refresh. Success rewrites the stored currencies and passes them to PriceHelper
     * again without starting the next step.
     */
    private val updateBaseNetworkRetrofitRequestListener = object : BaseNetworkRetrofitRequestListener<CurrenciesResponse>() {
        override fun onResponse(call: Call<CurrenciesResponse>, response: Response<CurrenciesResponse>) {
            super.onResponse(call, response)
            if (response.isSuccessful && response.body() != null && response.body()!!.currencies != null)
                onUpdateRequestSuccess(response.body()!!.currencies!!)
        }
    }

    override fun getFatalExceptionText(): String {
        return "Can't get currency info."
    }

    override fun getFromDb(): Array<Currency> {
        return DatabaseProvider.instance.userProfileService.getSavedCurrency(LoginHolder(application).userName
                ?: "") ?: emptyArray()
    }

    override fun hasDbData(): Boolean {
        return DatabaseProvider.instance.userProfileService.hasCurrenciesInfo(LoginHolder(application).userName ?: "")
    }

    override fun loadSetDataFromNetwork() {
        GetCurrenciesRetrofitRequest(HeaderHelper.getHeaderForUserOrDevice(application)).loadDataFromNetwork(setBaseNetworkRetrofitRequestListener)
    }

    override fun loadUpdateDataFromNetwork() {
        GetCurrenciesRetrofitRequest(HeaderHelper.getHeaderForUserOrDevice(application)).loadDataFromNetwork(updateBaseNetworkRetrofitRequestListener)
    }

    override fun processValue(newValues: Array<Currency>) {
        // Called with stored data at start and with each successful network result, so it can run
        // twice in one start-up.
        PriceHelper.setCurrency(newValues)
    }

    override fun updateCachedInDb(response: Array<Currency>) {
        DatabaseProvider.instance.userProfileService.saveCurrencies(LoginHolder(application).userName ?: "", response)
    }
}
