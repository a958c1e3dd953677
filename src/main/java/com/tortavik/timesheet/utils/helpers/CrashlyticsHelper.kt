package com.tortavik.timesheet.utils.helpers

import android.content.Context
import com.crashlytics.android.Crashlytics
import com.tortavik.timesheet.datasource.ormlite.DatabaseProvider
import com.tortavik.timesheet.datasource.preferences.general.LoginHolder

/**
 * Util class for Crashlytics.
 */
class CrashlyticsHelper {
    companion object {

        /**
         * This method will register in Crashlytics the user name and the e-mail of the saved
         * profile of the logged user.
         *
         * @param [context] for the current activity.
         */
        fun registerUser(context: Context) {
            // A missing user name becomes an empty string, so the profile lookup always receives a
            // non-null value.
            val userNameExist = LoginHolder(context).userName ?: ""
            if (DatabaseProvider.instance.userProfileService.hasProfileInfo(userNameExist)) {
                // The lookup can still give null even after hasProfileInfo passes, hence the check
                // below.
                val userProfile = DatabaseProvider.instance.userProfileService.getSavedUserProfile(userNameExist)
                // Name and email are registered together, and only when the profile carries a user
                // name.
                if (userProfile != null && userProfile.userName != null) {
                    Crashlytics.setUserName(userProfile.userName)
                    Crashlytics.setUserEmail(userProfile.email)
                }
            }
        }
    }
}
