/*
 * Holds a user's profile that Gson fills from server JSON, binding each field to its JSON key
 * through SerializedName, alongside whatever members ServerError contributes. Nested objects are
 * parsed into Company and UserSettings. Every mapped field starts null and stays null when its key
 * is absent, so readers must null-check each one. Three flags at the end carry no SerializedName
 * and start as false rather than null.
 */
package com.tortavik.timesheet.network.model.profile

import com.google.gson.annotations.SerializedName
import com.tortavik.timesheet.network.model.server.ServerError

import java.io.Serializable

/**
 * Serializable lets the whole profile go through Java serialization; the nested UserSettings is
 * Serializable as well.
 */
class UserProfile : ServerError(), Serializable {
    @SerializedName("api_key")
    var apiKey: String? = null

    @SerializedName("billing_amount")
    var billingAmount: String? = null

    @SerializedName("billing_owner")
    var billingOwner: String? = null

    @SerializedName("company")
    var company: Company? = null

    /**
     * Read from "company_admin" as a Boolean, while the separate "is_company_admin" key below is
     * read as a Long; this class does not keep the two in step.
     */
    @SerializedName("company_admin")
    var companyAdmin: Boolean? = null

    @SerializedName("company_name")
    var companyName: String? = null

    @SerializedName("created")
    var created: String? = null

    @SerializedName("dob")
    var dob: String? = null

    @SerializedName("email")
    var email: String? = null

    /**
     * Several yes/no-looking keys, this one included, are typed Long, so Gson expects a JSON
     * number here and fails the parse on a JSON true or false.
     */
    @SerializedName("email_verified")
    var emailVerified: Long? = null

    @SerializedName("facebook_id")
    var facebookId: String? = null

    @SerializedName("first_name")
    var firstName: String? = null

    @SerializedName("found_us_via")
    var foundUsVia: String? = null

    @SerializedName("google_id")
    var googleId: String? = null

    @SerializedName("has_access_to_clients_portal")
    var hasAccessToClientsPortal: Long? = null

    @SerializedName("id")
    var id: Int? = null

    @SerializedName("industry")
    var industry: String? = null

    @SerializedName("is_company_admin")
    var isCompanyAdmin: Long? = null

    @SerializedName("is_fingerprint_auth_on")
    var isFingerPrintOn: Long? = null

    @SerializedName("is_mfa_on")
    var isMFAOn: Long? = null

    @SerializedName("is_primary")
    var isPrimary: Long? = null

    @SerializedName("last_name")
    var lastName: String? = null

    @SerializedName("mobile")
    var mobile: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("reg_latlng")
    var regLatlng: String? = null

    @SerializedName("reg_user_agent")
    var regUserAgent: String? = null

    @SerializedName("send_monthly_reports")
    var sendMonthlyReports: Boolean? = null

    @SerializedName("settings")
    var settings: UserSettings? = null

    @SerializedName("signup_coupon")
    var signupCoupon: String? = null

    /**
     * Filled from the JSON key "url", which differs from the property name.
     */
    @SerializedName("url")
    var subscriptionUrl: String? = null

    @SerializedName("type")
    var type: String? = null

    // Set through setUsername, which takes a non-null value
    @SerializedName("username")
    var userName: String? = null
        /**
         * Kotlin callers cannot assign this property directly, but Gson writes the backing field
         * by reflection, so parsing still fills it.
         */
        private set

    @SerializedName("utm_campaign")
    var utmCampaign: String? = null

    @SerializedName("utm_medium")
    var utmMedium: String? = null

    @SerializedName("utm_source")
    var utmSource: String? = null

    @SerializedName("welcome_logbook_sent")
    var welcomeLogbookSent: Long? = null

    @SerializedName("welcome_sent")
    var welcomeSent: Long? = null

    @SerializedName("advertising_id")
    var advertisingId: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("invite_accountant_code")
    var inviteAccountantCode: String? = null

    @SerializedName("twitter_id")
    var twitterId: String? = null

    @SerializedName("color")
    var color: String? = null

    @SerializedName("avatar")
    var avatar: String? = null

    @SerializedName("avatar_square")
    var avatarSquare: String? = null

    @SerializedName("avatar_thumbnail")
    var avatarThumbnail: String? = null

    @SerializedName("avatar_orig")
    var avatarOrig: String? = null


    @SerializedName("referral_code")
    var referralCode: String? = null


    /**
     * Gson matches this field by its own name, since it has no SerializedName. The class's
     * no-argument constructor runs this initializer, so the value reads false, not null, when the
     * key is missing.
     */
    var isSelected: Boolean? = false

    var isLeadSelected: Boolean? = false
    var isBlocked: Boolean? = false

    /**
     * Its JVM name differs from the generated private setter setUserName, so the two exist side by
     * side without a signature clash.
     */
    fun setUsername(username: String) {
        userName = username
    }
}
