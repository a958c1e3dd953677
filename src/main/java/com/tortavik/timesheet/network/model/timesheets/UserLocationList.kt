/*
 * Gson wrapper for an array of UserLocation under the key locations.
 */
package com.tortavik.timesheet.network.model.timesheets

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class UserLocationList : Serializable {

  @SerializedName("locations")
  var locations: Array<UserLocation>? = null
}
