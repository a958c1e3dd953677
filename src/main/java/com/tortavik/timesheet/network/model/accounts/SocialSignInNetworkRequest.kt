/*
 * Holds the JSON body for a social sign-in request, with each field sent under its SerializedName
 * key. The constructor stores the email, token and profile image, and the init block turns the
 * account type into the source string.
 */
package com.tortavik.timesheet.network.model.accounts

import com.google.gson.annotations.SerializedName

class SocialSignInNetworkRequest(type: AccountType, mEmail: String,
                                 mAuthToken: String,
                                 @SerializedName(value = "profile_img")
                                 private val mProfileImage: String) {

    @SerializedName("source")
    private var mSource: String? = null

    @SerializedName("email")
    private val mEmail: String = mEmail

    @SerializedName("auth_token")
    private val mAuthToken: String = mAuthToken

    init {
        // Only FACEBOOK and GOOGLE set a source; any other type leaves mSource null.
        when (type) {
            AccountType.FACEBOOK -> mSource = "facebook"
            AccountType.GOOGLE -> mSource = "google"
            else -> {
            }
        }
    }
}
