/*
 * Holds the customer array that the JSON response puts under the "contacts" key.
 */
package com.tortavik.timesheet.network.model.customers

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CustomersListResponse : Serializable {
    @SerializedName(value = "contacts")
    var customers: Array<Customer>? = null
}
