/*
 * Stores one recorded location sample per row in the "userlocations" Room table: time,
 * coordinates, battery level, GPS accuracy, time-zone offset and the nearest project. Rows are
 * built from the network UserLocation model by copying fields, while Room uses the no-arg
 * constructor when reading. Several column names are snake_case and differ from the property
 * names, so raw SQL must use names such as battery_level and nearest_project_id.
 */
package com.tortavik.timesheet.datasource.room.model

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import com.tortavik.timesheet.network.model.timesheets.UserLocation

@Entity(tableName = "userlocations")
class UserLocationRoom {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long? = null

    @ColumnInfo(name = "time")
    var time: String? = null

    @ColumnInfo(name = "lat")
    var lat: Double? = null

    @ColumnInfo(name = "lng")
    var lng: Double? = null

    @ColumnInfo(name = "battery_level")
    var batteryLevel: Float? = null

    @ColumnInfo(name = "gps_accuracy")
    var gpsAccuracy: Float? = null

    /**
     * Stored as a Float here, whereas TimeSheetRoom keeps its offset as an Int.
     */
    @ColumnInfo(name = "tz_offset")
    var timeZoneOffset: Float? = null

    /**
     * Unlike TimeSheetRoom.projectId, this column has no foreign key, so any value, including an
     * id with no matching project, is stored as given.
     */
    @ColumnInfo(name = "nearest_project_id")
    var nearestProjectId: Long? = null

    @ColumnInfo(name = "nearest_project_distance")
    var nearestProjectDistance: Double? = null

    @ColumnInfo(name = "event_type")
    var eventType: String? = null

    @ColumnInfo(name = "device_time")
    var deviceTime: String? = null

    constructor()

    /**
     * Leaves id null, so every insert of a converted sample creates a new row. Converting and
     * inserting the same UserLocation twice yields two rows with different ids.
     */
    constructor(userLocation: UserLocation) {
        time = userLocation.time
        lat = userLocation.lat
        lng = userLocation.lng
        batteryLevel = userLocation.batteryLevel
        gpsAccuracy = userLocation.gpsAccuracy
        timeZoneOffset = userLocation.timeZoneOffset
        nearestProjectId = userLocation.nearestProjectId
        nearestProjectDistance = userLocation.nearestProjectDistance
        eventType = userLocation.eventType
        deviceTime = userLocation.deviceTime
    }
}
