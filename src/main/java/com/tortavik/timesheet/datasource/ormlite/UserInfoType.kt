/*
 * Declares the same five type codes (1 to 5) and IntDef annotation as UserInfoService's companion.
 * Neither set refers to the other, so their values must be kept matching by hand.
 */
package com.tortavik.timesheet.datasource.ormlite

import android.support.annotation.IntDef

import java.lang.annotation.Retention
import java.lang.annotation.RetentionPolicy

class UserInfoType {
    companion object {
        const val PROFILE_WITH_SETTINGS = 1
        const val SUBSCRIPTION = 2
        const val CONNECTED_APPS = 3
        const val CURRENCIES = 4
        const val ACCOUNTS = 5

        @Retention(RetentionPolicy.SOURCE)
        @IntDef(PROFILE_WITH_SETTINGS, SUBSCRIPTION, CONNECTED_APPS, CURRENCIES, ACCOUNTS)
        annotation class UserInfoOptionType
    }
}
