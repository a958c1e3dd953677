/*
 * Caches network model data for each login as JSON strings in UserInfo rows, keyed by login and an
 * integer type code. Save methods serialize with one shared Gson and call setData, which updates a
 * matching row or creates one. Get methods read the first matching row's JSON and deserialize it,
 * returning null when no row matches. Has methods count the matching rows. Private helpers replace
 * a null login with NO_USER. SQL errors are swallowed, so reads return null or false and failed
 * writes change nothing.
 */
package com.tortavik.timesheet.datasource.ormlite

import android.support.annotation.IntDef
import com.google.gson.Gson
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.table.TableUtils
import com.tortavik.timesheet.network.model.accounts.Account
import com.tortavik.timesheet.network.model.connected_apps.ConnectedApp
import com.tortavik.timesheet.network.model.currency.Currency
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.network.model.subscription.Subscription

import java.lang.annotation.Retention
import java.lang.annotation.RetentionPolicy
import java.sql.SQLException

class UserInfoService(private val mUserInfoDao: Dao<UserInfo, Long>) {
    /**
     * Deletes every row for this login and type. An SQL error is ignored silently, with no stack
     * trace.
     */
    private fun clearByType(login: String, @UserInfoOptionType type: Int) {
        try {
            val builder = mUserInfoDao.deleteBuilder()
            builder
                    .where()
                    .eq(UserInfo.LOGIN, login)
                    .and()
                    .eq(UserInfo.TYPE, type)
            builder.delete()
        } catch (ignore: SQLException) {
        }

    }

    /**
     * Returns the valueJson of the first matching row. It returns null when no row matches or when
     * the query throws.
     */
    private fun getData(login: String?, @UserInfoOptionType type: Int): String? {
        var login = login
        if (login == null)
            login = NO_USER
        try {
            return mUserInfoDao.queryBuilder().where().eq(UserInfo.LOGIN, login).and()
                    .eq(UserInfo.TYPE, type).queryForFirst()?.valueJson
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        return null
    }

    private fun hasData(login: String?, @UserInfoOptionType type: Int): Boolean {
        var login = login
        if (login == null)
            login = NO_USER
        try {
            return mUserInfoDao.queryBuilder().where().eq(UserInfo.LOGIN, login).and()
                    .eq(UserInfo.TYPE, type)
                    .countOf() > 0
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Works as an upsert: if hasData finds a row, the VALUE column is updated, and otherwise a row
     * is created. If the count query throws, hasData reports false, so a create is attempted.
     */
    private fun setData(login: String?, value: String, @UserInfoOptionType type: Int) {
        var login = login
        if (login == null)
            login = NO_USER
        try {
            if (hasData(login, type)) {
                val builder = mUserInfoDao.updateBuilder()
                builder
                        .where()
                        .eq(UserInfo.LOGIN, login)
                        .and()
                        .eq(UserInfo.TYPE, type)
                // Only VALUE is rewritten. The update applies to every row matching the login and
                // type, while getData reads just the first.
                builder.updateColumnValue(UserInfo.VALUE, value)
                builder.update()
            } else {
                val userInfo = UserInfo(login, type, value)
                mUserInfoDao.create(userInfo)
            }
        } catch (e: SQLException) {
            e.printStackTrace()
        }

    }

    fun clearAccounts(login: String) {
        clearByType(login, ACCOUNTS)
    }

    /**
     * Empties the whole table for every login and type, unlike clearAccounts, which removes one
     * login's accounts.
     */
    fun clearAll() {
        try {
            TableUtils.clearTable(mUserInfoDao.connectionSource, UserInfo::class.java)
        } catch (e: SQLException) {
            e.printStackTrace()
        }

    }

    fun getSavedAccount(login: String): Array<Account>? {
        val data = getData(login, ACCOUNTS)

        if (data == null) {
            return null
        }

        // Gson parses the stored JSON array into a typed array. Malformed JSON makes Gson throw,
        // because only SQLException is caught, and that only inside getData.
        return sGson.fromJson<Array<Account>>(data, Array<Account>::class.java)
    }

    fun getSavedConnectedApps(login: String): Array<ConnectedApp>? {
        val data = getData(login, CONNECTED_APPS)

        if (data == null) {
            return null
        }

        return sGson.fromJson<Array<ConnectedApp>>(data, Array<ConnectedApp>::class.java)
    }

    fun getSavedCurrency(login: String): Array<Currency>? {
        val data = getData(login, CURRENCIES)

        if (data == null) {
            return null
        }

        return sGson.fromJson<Array<Currency>>(data, Array<Currency>::class.java)
    }


    fun getSavedSubscription(login: String): Subscription? {
        val data = getData(login, SUBSCRIPTION)

        if (data == null) {
            return null
        }

        return sGson.fromJson(data, Subscription::class.java)
    }

    fun getSavedUserProfile(login: String): UserProfile? {
        val data = getData(login, PROFILE_WITH_SETTINGS)

        if (data == null) {
            return null
        }

        return sGson.fromJson(data, UserProfile::class.java)
    }

    /**
     * Returns true whenever at least one row exists, even if the stored JSON is an empty array
     * such as "[]".
     */
    fun hasAccountsInfo(login: String): Boolean {
        return hasData(login, ACCOUNTS)
    }

    fun hasApplicationsInfo(login: String): Boolean {
        return hasData(login, CONNECTED_APPS)
    }

    fun hasCurrenciesInfo(login: String): Boolean {
        return hasData(login, CURRENCIES)
    }

    fun hasProfileInfo(login: String): Boolean {
        return hasData(login, PROFILE_WITH_SETTINGS)
    }

    fun hasSubscriptionInfo(login: String): Boolean {
        return hasData(login, SUBSCRIPTION)
    }

    /**
     * An empty array is saved as "[]". getSavedAccounts then returns an empty array, not null.
     */
    fun saveAccounts(login: String, accounts: Array<Account>) {
        val json = sGson.toJson(accounts)
        setData(login, json, ACCOUNTS)
    }

    fun saveConnectedApps(login: String, connectedApps: Array<ConnectedApp>) {
        val json = sGson.toJson(connectedApps)
        setData(login, json, CONNECTED_APPS)
    }

    fun saveCurrencies(login: String, currencies: Array<Currency>) {
        val json = sGson.toJson(currencies)
        setData(login, json, CURRENCIES)
    }

    fun saveSubscription(login: String, subscription: Subscription) {
        val json = sGson.toJson(subscription)
        setData(login, json, SUBSCRIPTION)
    }

    fun saveUserProfile(login: String, userProfile: UserProfile) {
        val json = sGson.toJson(userProfile)
        setData(login, json, PROFILE_WITH_SETTINGS)
    }

    companion object {
        /**
         * These codes are written to the TYPE column. If a value is changed, rows already stored
         * under the old number no longer match any lookup.
         */
        const val PROFILE_WITH_SETTINGS = 1
        const val SUBSCRIPTION = 2
        const val CONNECTED_APPS = 3
        const val CURRENCIES = 4
        const val ACCOUNTS = 5

        /**
         * This login is stored and queried in place of a null login, so all calls with no user
         * share one set of rows.
         */
        private var NO_USER = "---no-user---"
        private val sGson = Gson()

        /**
         * With SOURCE retention this annotation only guides lint checks. Any Int is still accepted
         * when the code runs.
         */
        @Retention(RetentionPolicy.SOURCE)
        @IntDef(PROFILE_WITH_SETTINGS, SUBSCRIPTION, CONNECTED_APPS, CURRENCIES, ACCOUNTS)
        annotation class UserInfoOptionType
    }
}
