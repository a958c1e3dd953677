/*
 * Holds the login state: auth key, user name, whether login is done, whether the account is
 * primary, and a set of profile actions already performed. The constructor loads these once from a
 * private preferences file into fields, and all reads come from the fields. Every mutator changes
 * the fields and then calls saveValues, which rewrites all five values in one apply, so storage
 * mirrors the fields after each change. Fields are never reloaded, so two instances can drift
 * apart.
 */
package com.tortavik.timesheet.datasource.preferences.general

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import java.util.HashSet

class LoginHolder(context: Context) {

    private val mPreferences: SharedPreferences
    private var mLoginDone: Boolean
    private var mPrimary: Boolean
    private var mAuthKey: String?
    private var mUserName: String?
    private val mProfileActionsDone: MutableSet<String>

    init {
        mPreferences = context.getSharedPreferences(LOGIN, Context.MODE_PRIVATE)
        mLoginDone = mPreferences.getBoolean(KEY_LOGIN_DONE, false)
        mAuthKey = mPreferences.getString(KEY_LOGIN_AUTH_KEY, null)
        mUserName = mPreferences.getString(KEY_LOGIN_USERNAME, null)
        // A missing key counts as a primary account.
        mPrimary = mPreferences.getBoolean(KEY_PRIMARY_ACCOUNT, true)
        // The empty-set default means a missing key yields an empty set rather than null.
        val profileActionsDone = mPreferences.getStringSet(KEY_PROFILE_ACTIONS, emptySet<String>())

        // Guards the platform's nullable return; it fires only if the lookup yields null despite
        // the default.
        if (null == profileActionsDone) {
            throw NullPointerException()
        }
        // Copied because the set returned by SharedPreferences must not be modified; adds and
        // clears change this copy and reach storage through saveValues.
        mProfileActionsDone = HashSet(profileActionsDone)
    }


    @SuppressLint("CommitPrefEdits")
    private fun saveValues() {
        mPreferences.edit()
                .putString(KEY_LOGIN_USERNAME, mUserName)
                .putString(KEY_LOGIN_AUTH_KEY, mAuthKey)
                .putBoolean(KEY_LOGIN_DONE, mLoginDone)
                .putBoolean(KEY_PRIMARY_ACCOUNT, mPrimary)
                .putStringSet(KEY_PROFILE_ACTIONS, mProfileActionsDone).apply()
    }


    /**
     * Return globally configured Auth Key
     *
     * @return authKey if configure of null in case of not configured
     */
    val authKey: String?
        get() = mAuthKey


    /**
     * Return Configured User name if login is done, else it return NULL
     *
     * @return UserName if Login Done, null if no
     */
    val userName: String?
        get() = if (mLoginDone) mUserName else null

    fun isActionDone(action: String): Boolean {
        return mProfileActionsDone.contains(action)
    }

    val isLoginDone: Boolean
        get() = mLoginDone

    val isPrimary: Boolean
        get() = mPrimary

    /**
     * Clears only the done flag, so auth key, user name and actions stay stored: userName returns
     * null while authKey still returns the old key.
     */
    fun markLogout() {
        mLoginDone = false
        saveValues()
    }

    fun setActionDone(action: String) {
        mProfileActionsDone.add(action)
        saveValues()
    }

    /**
     * Does nothing when authKey is null. If the user name differs from the stored one, the
     * recorded actions are cleared first, so ACTION_VIEW_EMAIL done by one user is not reported as
     * done for the next; the same name keeps them.
     */
    fun setAuthKey(authKey: String?, username: String, isPrimary: Boolean) {
        if (null != authKey) {
            if (username != mUserName) {
                mProfileActionsDone.clear()
            }
            mAuthKey = authKey
            mUserName = username
            mLoginDone = true
            mPrimary = isPrimary
            saveValues()
        }
    }

    companion object {
        /**
         * Public action name for use with setActionDone and isActionDone.
         */
        val ACTION_VIEW_EMAIL = "viewEmail"
        private val LOGIN = "timesheets.services.settings.LoginHolder.LOGIN"
        private val KEY_LOGIN_DONE = "timesheets.services.settings.LoginHolder.KEY_LOGIN_DONE"
        private val KEY_PRIMARY_ACCOUNT = "timesheets.services.settings.LoginHolder.KEY_PRIMARY_ACCOUNT"
        private val KEY_LOGIN_AUTH_KEY = "timesheets.services.settings.LoginHolder.KEY_LOGIN_AUTH_KEY"
        private val KEY_LOGIN_USERNAME = "timesheets.services.settings.LoginHolder.KEY_LOGIN_USERNAME"
        private val KEY_PROFILE_ACTIONS = "timesheets.services.settings.LoginHolder.KEY_PROFILE_ACTIONS"
    }

}
