/*
 * Keeps the signed-in user's name and auth key in a private SharedPreferences file and builds the
 * request header from them on each read. Values are read fresh from preferences, so changes made
 * through the setters show up on the next access.
 */
package com.tortavik.timesheet.datasource.preferences.useraccount

import android.content.Context
import android.content.SharedPreferences

import com.tortavik.timesheet.network.model.accounts.Account

class UserAccountDataSharedPreferencesPersistenceImpl (
        context: Context): UserAccountDataPersistence {

    override val authKey: String
        get() = mSettings.getString(AUTH_KEY, "")

    override val headerForUser: String
        get() = APIKEY + " " + userName + ":" + authKey

    override val userName: String
        get() = mSettings.getString(USERNAME_KEY, "")

    /**
     * Uses a null default, so a stored empty key still counts as logged in, and only a missing key
     * counts as logged out.
     */
    override val isUserLogged: Boolean
        get() = mSettings.getString(AUTH_KEY, null) != null

    private val mSettings: SharedPreferences = context.getSharedPreferences(
            SHARED_PREF_USER_ACCOUNT_DATA,
            Context.MODE_PRIVATE)

    override fun setAuthKey(key: String) {
        mSettings.edit().putString(AUTH_KEY, key).apply()
    }

    override fun setAccount(account: Account) {
        // Name and key go into one editor and one apply, so they are written together.
        mSettings.edit().putString(USERNAME_KEY, account.username)
                .putString(AUTH_KEY, account.apiKey)
                .apply()
    }

    override fun logOut() {
        // Removes every entry in this preferences file, so isUserLogged becomes false.
        mSettings.edit().clear().apply()
    }

    companion object {

        private const val SHARED_PREF_USER_ACCOUNT_DATA = "timesheets.services.settings.LoginHolder.LOGIN"
        private const val AUTH_KEY = "timesheets.services.settings.LoginHolder.KEY_LOGIN_AUTH_KEY"
        private const val USERNAME_KEY = "timesheets.services.settings.LoginHolder.KEY_LOGIN_USERNAME"
        private const val APIKEY = "apikey"

    }
}
