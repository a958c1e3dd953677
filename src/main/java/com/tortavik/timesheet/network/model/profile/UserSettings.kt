/*
 * Holds per-user settings that Gson fills from the "settings" object of a UserProfile, mapping
 * each JSON key through SerializedName. Currency, three tax slots, notification switches,
 * timezone, budget and several counts are kept as nullable values that stay null when a key is
 * missing.
 */
package com.tortavik.timesheet.network.model.profile

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class UserSettings : Serializable {
    @SerializedName("currency_code")
    var currencyCode: String? = null

    @SerializedName("currency_symbol")
    var currencySymbol: String? = null
        /**
         * This class has no setter method for it, so only Gson's reflective write or code inside
         * the class can change it; other callers can only read it.
         */
        private set

    @SerializedName("track_billable")
    var trackBillable: Int? = null

    @SerializedName("general_notifications")
    var generalNotifications: Int? = null

    @SerializedName("processed_emails_notifications")
    var processedEmailsNotifications: Int? = null

    @SerializedName("linked_account_activity_notifications")
    var linkedAccountActivityNotifications: Int? = null

    @SerializedName("sales_tax")
    var salesTax: Float? = null

    /**
     * Switches such as this one are Int rather than Boolean, so Gson needs a JSON number here.
     */
    @SerializedName("tax2_on")
    var tax2On: Int? = null

    @SerializedName("tax2_label")
    var salesTax2Label: String? = null

    @SerializedName("tax2_rate")
    var tax2Rate: Float? = null

    @SerializedName("tax3_on")
    var salesTax3On: Int? = null

    @SerializedName("tax3_label")
    var salesTax3Label: String? = null

    @SerializedName("tax3_rate")
    var tax3Rate: Float? = null

    @SerializedName("track_reimbursable")
    var trackReimbursable: Int? = null

    @SerializedName("tax_auto_calculate")
    var taxAutoCalculate: Int? = null

    @SerializedName("country")
    var countryCode: String? = null

    @SerializedName("timezone")
    var timezone: String? = null

    /**
     * Typed Float, so a fractional offset such as 5.5 parses without loss.
     */
    @SerializedName("timezone_offset")
    var timezoneOffset: Float? = null

    @SerializedName("monthly_budget")
    var monthlyBudget: Float? = null

    // Set through setRulesCount, which takes a non-null value
    @SerializedName("rules_count")
    var rulesCount: Int? = null
        private set

    /**
     * Like currencySymbol, this is read-only outside the class and is set only by parsing.
     */
    @SerializedName("linked_accounts_count")
    var linkedAccountsCount: Int? = null
        private set

    @SerializedName("connected_apps_count")
    var connectedAppsCount: Int? = null

    /**
     * This is the only way outside the class to change rulesCount, and its Int parameter means
     * callers cannot set null through it.
     */
    fun setRulesCount(rulesCount: Int) {
        this.rulesCount = rulesCount
    }
}
