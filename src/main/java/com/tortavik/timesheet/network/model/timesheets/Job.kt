/*
 * Gson-mapped job record with a local selection flag and a way to build its display label.
 */
package com.tortavik.timesheet.network.model.timesheets

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Model for the Job
 **/
class Job : Serializable {

  @SerializedName("id")
  var id: Int? = null

  @SerializedName("code")
  var code: String? = null

  @SerializedName("name")
  var name: String? = null

  var isSelected: Boolean? = false

  /**
   * Code "A1" and name "Paint" give "A1 - Paint"; a null or empty code gives only the name.
   */
  fun getJobFormat(): String {
    return if (code.isNullOrEmpty()) {
      "$name"
    } else {
      "$code - $name"
    }
  }
}
