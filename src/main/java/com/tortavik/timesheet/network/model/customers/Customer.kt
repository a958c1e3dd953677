/*
 * Gson-mapped customer record from the contacts API that also carries list-selection state for the
 * UI. It can be built empty so Gson can fill it, from the projects package's Customer, or from
 * four contact strings typed in for a new entry. Serializable lets instances travel as
 * Java-serialized objects.
 */
package com.tortavik.timesheet.network.model.customers

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Customer : Serializable {
    @SerializedName("created")
    var created: String? = null

    @SerializedName("external_id")
    var externalId: String? = null

    @SerializedName("external_source")
    var externalSource: String? = null

    @SerializedName("receipts_count")
    var receiptsCount: Int? = null

    @SerializedName("total_received")
    var totalReceived: Float? = null

    @SerializedName("total_spent")
    var totalSpent: Float? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("updated")
    var updated: String? = null

    @SerializedName("website_url")
    var webSite: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("id")
    var id: Int? = null

    @SerializedName("address")
    var address: String? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("phone")
    var phone: String? = null

    @SerializedName("total")
    var total: Float? = null

    /**
     * Neither field has SerializedName, so Gson reads and writes them under their own field names.
     */
    var customerId: Int? = null
    var isSelected: Boolean = false

    constructor() {
        // Empty constructor
    }

    /**
     * Only name and id are copied; every other field stays null.
     */
    constructor(customer: com.tortavik.timesheet.network.model.projects.Customer) {
        this.name = customer.name
        this.id = customer.id
    }

    constructor(mName: String, mAddress: String, mEmail: String, mPhone: String) {
        this.name = mName
        this.address = mAddress
        this.email = mEmail
        this.phone = mPhone
    }
}
