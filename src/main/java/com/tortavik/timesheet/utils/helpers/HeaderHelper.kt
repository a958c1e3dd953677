/*
 * Builds authorization header values from stored credentials. A logged-in user gets an "apikey"
 * value made from the login data, and otherwise the value falls back to a "uuid" value taken from
 * the device registration.
 */
package com.tortavik.timesheet.utils.helpers

import android.app.Application
import android.content.Context
import com.tortavik.timesheet.datasource.preferences.device.DeviceRegistration
import com.tortavik.timesheet.datasource.preferences.general.LoginHolder

object HeaderHelper {
    const val AUTHORIZATION = "AUTHORIZATION"
    const val CLIENT_ID = "CLIENT-ID:YOUR_CLIENT_ID"

    /**
     * Both overloads build the same format; for example, userName user1 and authKey k1 give
     * "apikey user1:k1".
     */
    fun getHeaderForUser(application: Application): String {
        val loginHolder = LoginHolder(application)
        return "apikey " + loginHolder.userName + ":" + loginHolder.authKey
    }

    fun getHeaderForUser(context: Context): String {
        val loginHolder = LoginHolder(context)
        return "apikey " + loginHolder.userName + ":" + loginHolder.authKey
    }

    /**
     * isLoginDone decides the branch; without a login, a registration uuid of abc yields "uuid
     * abc".
     */
    fun getHeaderForUserOrDevice(context: Context): String {
        val loginHolder = LoginHolder(context)
        if (loginHolder.isLoginDone) {
            return getHeaderForUser(context)
        } else {
            val deviceRegistration = DeviceRegistration(context)
            return getHeaderForUuid(deviceRegistration.getUuid())
        }
    }

    fun getHeaderForUuid(uuid: String): String {
        return "uuid $uuid"
    }
}
