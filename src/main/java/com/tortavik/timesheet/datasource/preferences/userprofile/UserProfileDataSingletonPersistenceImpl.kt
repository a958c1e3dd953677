package com.tortavik.timesheet.datasource.preferences.userprofile

import com.tortavik.timesheet.datasource.cache.Cache
import com.tortavik.timesheet.datasource.ormlite.DatabaseProvider
import com.tortavik.timesheet.network.model.accounts.Account
import com.tortavik.timesheet.network.model.connected_apps.ConnectedApp
import com.tortavik.timesheet.network.model.currency.Currency
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.network.model.subscription.Subscription
import com.tortavik.timesheet.utils.helpers.PriceHelper

/**
 * Current values live in the in-memory Cache, or in PriceHelper for currencies. Copies saved per
 * login go through the database's userProfileService.
 */
class UserProfileDataSingletonPersistenceImpl: UserProfileDataPersistence {
    override val currentUserProfile: UserProfile?
        get() = Cache.profile

    override fun setCurrentUserProfile(userProfile: UserProfile) {
        Cache.putProfile(userProfile)
    }

    override fun saveUserProfile(login: String, userProfile: UserProfile) {
        // Looks up the database provider on every call instead of keeping a reference.
        DatabaseProvider.getInstance().userProfileService.saveUserProfile(login, userProfile)
    }

    override fun getUserProfile(login: String): UserProfile? {
        return DatabaseProvider.getInstance().userProfileService.getSavedUserProfile(login)
    }

    /**
     * Clears the database service only; the cached current profile stays as it is.
     */
    override fun clearProfileServices() {
        DatabaseProvider.getInstance().userProfileService.clearAll()
    }

    override val currentUserSubscription: Subscription?
        get() = Cache.subscription

    override fun setCurrentSubscription(subscription: Subscription) {
        Cache.subscription = subscription
    }

    override fun saveUserSubscription(login: String, subscription: Subscription) {
        DatabaseProvider.getInstance().userProfileService
                .saveSubscription(login, subscription)
    }

    override fun getSubscription(login: String): Subscription? {
        return DatabaseProvider.getInstance().userProfileService
                .getSavedSubscription(login)
    }

    override fun clearSubscriptions() {
        // Drops only the cached subscription; the copy saved per login stays in the database.
        Cache.subscription = null
    }

    override val currentUserConnectedApps: Array<ConnectedApp>?
        get() = Cache.apps

    override fun setCurrentConnectedApps(connectedApps: Array<ConnectedApp>) {
        Cache.putApps(connectedApps)
    }

    override fun saveUserConnectedApps(login: String, connectedApps: Array<ConnectedApp>) {
        DatabaseProvider.getInstance().userProfileService
                .saveConnectedApps(login, connectedApps)
    }

    override fun getConnectedApps(login: String): Array<ConnectedApp>? {
        return DatabaseProvider.getInstance().userProfileService
                .getSavedConnectedApps(login)
    }

    override val currentUserAccounts: Array<Account>?
        get() = Cache.accounts

    override fun setCurrentUserAccounts(accounts: Array<Account>) {
        Cache.setAccounts(accounts)
    }

    override fun saveAccounts(login: String, accounts: Array<Account>) {
        DatabaseProvider.getInstance().userProfileService.saveAccounts(login, accounts)
    }

    override fun getAccounts(login: String): Array<Account>? {
        return DatabaseProvider.getInstance().userProfileService.getSavedAccount(login)
    }

    override fun clearAccounts() {
        // Passes an empty array to the cache rather than null; accounts saved in the database are
        // untouched.
        Cache.setAccounts(arrayOf())
    }

    /**
     * The current currency list is held by PriceHelper rather than Cache.
     */
    override val currentCurrencyList: Array<Currency>?
        get() = PriceHelper.getCurrencies()

    override fun setCurrentCurrencyList(currencyList: Array<Currency>) {
        PriceHelper.setCurrency(currencyList)
    }

    override fun saveCurrencyList(login: String, currencyList: Array<Currency>) {
        DatabaseProvider.getInstance().userProfileService.saveCurrencies(login, currencyList)
    }

    override fun getCurrencyList(login: String): Array<Currency>? {
        return DatabaseProvider.getInstance().userProfileService.getSavedCurrency(login)
    }

}
