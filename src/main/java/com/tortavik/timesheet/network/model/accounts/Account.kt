/*
 * Gson model of one account: profile names, avatar URLs, email, type, id, API key and company.
 * Most fields can only be written by deserialization, and the primary flag arrives as an integer
 * that isPrimary turns into a Boolean.
 */
package com.tortavik.timesheet.network.model.accounts

import android.support.annotation.StringDef
import com.google.gson.annotations.SerializedName
import com.tortavik.timesheet.network.model.profile.Company
import java.io.Serializable
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class Account : Serializable {

    /**
     * Source-retained, so it only lets lint limit type to the companion constants; nothing is
     * checked when JSON is parsed.
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(TYPE_PERSONAL, TYPE_BUSINESS, TYPE_SELF_EMPLOYED, TYPE_ENTERPRISE, TYPE_ACCOUNTANT)
    annotation class AccountType

    @SerializedName("username")
    var username: String? = null

    @SerializedName("last_name")
    var lastName: String? = null
        private set

    @SerializedName("first_name")
    var firstName: String? = null
        private set

    @SerializedName("avatar")
    var avatar: String? = null
        private set

    @SerializedName("avatar_square")
    var avatarSquare: String? = null
        private set

    @SerializedName("avatar_thumbnail")
    var avatarThumb: String? = null
        private set

    @SerializedName("email")
    var email: String? = null
        private set

    @AccountType
    @SerializedName("type")
    var type: String? = null
        private set

    @SerializedName("id")
    var accountId: Int? = null

    /**
     * Raw server value, kept private so callers read it only through isPrimary.
     */
    @SerializedName("is_primary")
    private var mPrimary: Int? = null

    @SerializedName("api_key")
    var apiKey: String? = null

    @SerializedName("company")
    var company: Company? = null
        private set

    /**
     * True only for the value 1: null gives false, 1 gives true, and 0 or 2 give false.
     */
    val isPrimary: Boolean
        get() = mPrimary != null && mPrimary == 1

    /**
     * String values that the server's "type" field is compared against.
     */
    companion object {
        const val TYPE_PERSONAL = "personal"
        const val TYPE_BUSINESS = "business"
        const val TYPE_SELF_EMPLOYED = "self-employed"
        const val TYPE_ENTERPRISE = "enterprise"
        const val TYPE_ACCOUNTANT = "accountant"
    }
}
