/*
 * Holds user data in two layers: "current" values for the running session, and saved copies keyed
 * by login. Profile, subscription, connected apps, accounts and currencies each follow this
 * pattern. Only the profile, subscription and accounts have a clear method.
 */
package com.tortavik.timesheet.datasource.preferences.userprofile

import com.tortavik.timesheet.network.model.accounts.Account
import com.tortavik.timesheet.network.model.connected_apps.ConnectedApp
import com.tortavik.timesheet.network.model.currency.Currency
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.network.model.subscription.Subscription

interface UserProfileDataPersistence {

    /**
     * Session value; null when nothing has been set yet.
     */
    val currentUserProfile: UserProfile?
    fun setCurrentUserProfile(userProfile: UserProfile)
    /**
     * Stored under the given login and separate from the current profile; setting one does not
     * update the other.
     */
    fun saveUserProfile(login: String, userProfile: UserProfile)
    fun getUserProfile(login: String): UserProfile?
    fun clearProfileServices()

    /**
     * Session subscription; clearSubscriptions resets it to null.
     */
    val currentUserSubscription: Subscription?
    fun setCurrentSubscription(subscription: Subscription)
    fun saveUserSubscription(login: String, subscription: Subscription)
    fun getSubscription(login: String): Subscription?
    fun clearSubscriptions()


    /**
     * The connected apps have no clear method, unlike the profile, subscription and accounts.
     */
    val currentUserConnectedApps: Array<ConnectedApp>?
    fun setCurrentConnectedApps(connectedApps: Array<ConnectedApp>)
    fun saveUserConnectedApps(login: String, connectedApps: Array<ConnectedApp>)
    fun getConnectedApps(login: String): Array<ConnectedApp>?

    val currentUserAccounts: Array<Account>?
    fun setCurrentUserAccounts(accounts: Array<Account>)
    fun saveAccounts(login: String, accounts: Array<Account>)
    fun getAccounts(login: String): Array<Account>?
    fun clearAccounts()

    /**
     * The currency list has no clear method either.
     */
    val currentCurrencyList: Array<Currency>?
    fun setCurrentCurrencyList(currencyList: Array<Currency>)
    fun saveCurrencyList(login: String, currencyList: Array<Currency>)
    fun getCurrencyList(login: String): Array<Currency>?
}
