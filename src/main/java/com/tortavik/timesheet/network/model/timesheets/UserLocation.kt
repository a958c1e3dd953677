/*
 * GPS fix with battery level, accuracy, nearest project and an event type, mapped by Gson. It is
 * built empty or copied from a stored UserLocationRoom row before being sent, and both paths give
 * source the same fixed value.
 */
package com.tortavik.timesheet.network.model.timesheets

import com.google.gson.annotations.SerializedName
import com.tortavik.timesheet.datasource.room.model.UserLocationRoom
import com.tortavik.timesheet.utils.helpers.DateHelper

import java.io.Serializable

/**
 * Model of a GPS Location synced
 **/
class UserLocation : Serializable {

  /**
   * The declared default covers the empty constructor and any JSON without this key; the Room
   * constructor sets it again.
   */
  @SerializedName("source")
  var source: String? = "and_timesheets"

  @SerializedName("time")
  var time: String? = null

  @SerializedName("tz_offset")
  var timeZoneOffset: Float? = null

  @SerializedName("battery_level")
  var batteryLevel: Float? = null

  @SerializedName("lat")
  var lat: Double? = null

  @SerializedName("lng")
  var lng: Double? = null

  @SerializedName("gps_accuracy")
  var gpsAccuracy: Float? = null

  @SerializedName("nearest_project_id")
  var nearestProjectId: Long? = null

  @SerializedName("nearest_project_distance")
  var nearestProjectDistance: Double? = null

  @SerializedName("event_type")
  var eventType: String? = null

  @SerializedName("device_time")
  var deviceTime: String? = null

  constructor()

  constructor(userLocationRoom: UserLocationRoom) {
    source = "and_timesheets"
    time = userLocationRoom.time
    timeZoneOffset = userLocationRoom.timeZoneOffset
    batteryLevel = userLocationRoom.batteryLevel
    lat = userLocationRoom.lat
    lng = userLocationRoom.lng
    gpsAccuracy = userLocationRoom.gpsAccuracy
    nearestProjectId = userLocationRoom.nearestProjectId
    nearestProjectDistance = userLocationRoom.nearestProjectDistance
    eventType = userLocationRoom.eventType
    // Unlike time, which comes from the stored row, deviceTime is stamped when the object is
    // built, so a row converted later gets a later device time.
    deviceTime = DateHelper.getTodayServerFormat()
  }

  companion object {
    /**
     * Plain strings; nothing here limits eventType to them.
     */
    const val OUTSIDE_GEOFENCE = "outside_geofence"
    const val INSIDE_GEOFENCE = "inside_geofence"
  }
}
