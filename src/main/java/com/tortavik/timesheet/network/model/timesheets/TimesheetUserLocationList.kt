/*
 * Gson wrapper for an array of UserLocation under the key user_locations.
 */
package com.tortavik.timesheet.network.model.timesheets

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class TimesheetUserLocationList : Serializable {

  @SerializedName("user_locations")
  var userLocations: Array<UserLocation>? = null
}
