/*
 * Serves session values from the shared Cache singleton, or from PriceHelper for currencies.
 * Login-keyed copies go to and come from DatabaseProvider's userProfileService. The two stores are
 * never linked here: saving a value does not make it current, and setting a current value does not
 * persist it. Callers that want both must call the set method and the save method.
 */
package com.tortavik.timesheet.datasource.preferences.userprofile

import com.tortavik.timesheet.datasource.cache.Cache
import com.tortavik.timesheet.datasource.ormlite.DatabaseProvider
import com.tortavik.timesheet.network.model.accounts.Account
import com.tortavik.timesheet.network.model.connected_apps.ConnectedApp
import com.tortavik.timesheet.network.model.currency.Currency
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.network.model.subscription.Subscription
import com.tortavik.timesheet.utils.helpers.PriceHelper

class UserProfileDataSingletonPersistenceImpl: UserProfileDataPersistence {
    /**
     * Reads the in-memory cache, not the database, so it is empty in a new process until
     * setCurrentUserProfile is called.
     */
    override val currentUserProfile: UserProfile?
        get() = Cache.INSTANCE.profile

    override fun setCurrentUserProfile(userProfile: UserProfile) {
        Cache.INSTANCE.putProfile(userProfile)
    }

    /**
     * Each call goes through DatabaseProvider.instance, so no database handle is kept in this
     * class.
     */
    override fun saveUserProfile(login: String, userProfile: UserProfile) {
        DatabaseProvider.instance.userProfileService.saveUserProfile(login, userProfile)
    }

    override fun getUserProfile(login: String): UserProfile? {
        return DatabaseProvider.instance.userProfileService.getSavedUserProfile(login)
    }

    /**
     * Clears only the database store; the cached current profile stays in place.
     */
    override fun clearProfileServices() {
        DatabaseProvider.instance.userProfileService.clearAll()
    }

    override val currentUserSubscription: Subscription?
        get() = Cache.INSTANCE.subscription

    override fun setCurrentSubscription(subscription: Subscription) {
        // Assigned directly as a Cache property, while profile and apps use put methods.
        Cache.INSTANCE.subscription = subscription
    }

    override fun saveUserSubscription(login: String, subscription: Subscription) {
        DatabaseProvider.instance.userProfileService
                .saveSubscription(login, subscription)
    }

    override fun getSubscription(login: String): Subscription? {
        return DatabaseProvider.instance.userProfileService
                .getSavedSubscription(login)
    }

    /**
     * Only the cached value is reset. Subscriptions saved per login in the database are not
     * removed.
     */
    override fun clearSubscriptions() {
        Cache.INSTANCE.subscription = null
    }

    override val currentUserConnectedApps: Array<ConnectedApp>?
        get() = Cache.INSTANCE.apps

    override fun setCurrentConnectedApps(connectedApps: Array<ConnectedApp>) {
        Cache.INSTANCE.putApps(connectedApps)
    }

    override fun saveUserConnectedApps(login: String, connectedApps: Array<ConnectedApp>) {
        DatabaseProvider.instance.userProfileService
                .saveConnectedApps(login, connectedApps)
    }

    override fun getConnectedApps(login: String): Array<ConnectedApp>? {
        return DatabaseProvider.instance.userProfileService
                .getSavedConnectedApps(login)
    }

    override val currentUserAccounts: Array<Account>?
        get() = Cache.INSTANCE.accounts

    override fun setCurrentUserAccounts(accounts: Array<Account>) {
        // Unlike the other current values, accounts go through a setter method on Cache.
        Cache.INSTANCE.setAccounts(accounts)
    }

    override fun saveAccounts(login: String, accounts: Array<Account>) {
        DatabaseProvider.instance.userProfileService.saveAccounts(login, accounts)
    }

    override fun getAccounts(login: String): Array<Account>? {
        return DatabaseProvider.instance.userProfileService.getSavedAccount(login)
    }

    override fun clearAccounts() {
        // Passes an empty array instead of null. Saved database accounts are not affected.
        Cache.INSTANCE.setAccounts(arrayOf())
    }

    override val currentCurrencyList: Array<Currency>?
        get() = PriceHelper.currencies

    override fun setCurrentCurrencyList(currencyList: Array<Currency>) {
        PriceHelper.setCurrency(currencyList)
    }

    override fun saveCurrencyList(login: String, currencyList: Array<Currency>) {
        DatabaseProvider.instance.userProfileService.saveCurrencies(login, currencyList)
    }

    override fun getCurrencyList(login: String): Array<Currency>? {
        return DatabaseProvider.instance.userProfileService.getSavedCurrency(login)
    }

}
