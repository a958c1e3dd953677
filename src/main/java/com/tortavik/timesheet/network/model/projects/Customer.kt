/*
 * Gson model for a project's customer, with an id and a name that stay null when absent from the
 * JSON.
 */
package com.tortavik.timesheet.network.model.projects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Customer : Serializable {
    @SerializedName("id")
    var id: Int? = null

    @SerializedName("name")
    var name: String? = null
}
