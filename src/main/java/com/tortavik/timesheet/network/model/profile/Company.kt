/*
 * Company profile mapped by Gson: contact and address details, plan info, and numeric company-wide
 * settings such as category and tag creation rights, billable tracking and a trip rate. Every
 * field is nullable, so keys missing from the JSON leave nulls. Serializable lets it travel as a
 * Java-serialized object.
 */
package com.tortavik.timesheet.network.model.profile

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Company : Serializable  {
    @SerializedName("address")
    var address: String? = null

    @SerializedName("city")
    var city: String? = null

    @SerializedName("country")
    var country: String? = null

    @SerializedName("email")
    var email: String? = null

    /**
     * Long here, while the customer id in this package is an Int.
     */
    @SerializedName("id")
    var id: Long? = null

    @SerializedName("industry")
    var industry: String? = null

    @SerializedName("logo_url")
    var logoUrl: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("phone")
    var phone: String? = null

    @SerializedName("plan_code")
    var planCode: String? = null

    @SerializedName("plan_name")
    var planName: String? = null

    @SerializedName("postal_code")
    var postalCode: String? = null

    @SerializedName("size")
    var size: String? = null

    @SerializedName("state")
    var state: String? = null

    /**
     * These settings are Long rather than Boolean, so the JSON must carry numbers; a true or false
     * value makes Gson fail.
     */
    @SerializedName("allow_employee_create_category")
    var allowEmployeeCreateCategory: Long? = null

    @SerializedName("allow_employee_create_tag")
    var allowEmployeeCreateTag: Long? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("website_url")
    var websiteUrl: String? = null

    @SerializedName("share_tags")
    var shareTags: Long? = null

    /**
     * Double keeps the fraction of a per-unit rate.
     */
    @SerializedName("trip_rate_per_unit")
    var tripRatePerUnit: Double? = null

    @SerializedName("track_billable")
    var trackBillable: Long? = null

    @SerializedName("paying_for_clients")
    var payingForClients: Long? = null

    @SerializedName("billable_by_default")
    var billableByDefault: Long? = null
}
