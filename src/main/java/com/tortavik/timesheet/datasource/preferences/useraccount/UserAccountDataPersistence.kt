/*
 * Read and write contract for the signed-in user's auth key, name and request header.
 */
package com.tortavik.timesheet.datasource.preferences.useraccount

import com.tortavik.timesheet.network.model.accounts.Account

interface UserAccountDataPersistence {

    val authKey: String
    fun setAuthKey(key: String)

    val headerForUser: String

    val isUserLogged: Boolean

    val userName: String

    fun setAccount(account: Account)

    fun logOut()
}
