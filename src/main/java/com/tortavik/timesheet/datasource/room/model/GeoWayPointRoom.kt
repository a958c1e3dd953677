/*
 * Room entity for the geowaypoints table that stores one WayPoint from the network model per row.
 * It holds time, barometric and GPS elevations, position, floor, accuracy, battery, provider and
 * several user-ignore flags. Rows are built by the copying constructor before insertion, or filled
 * by Room through the empty constructor when read back. Every column is nullable, so missing
 * values are stored as NULL rather than defaults.
 */
package com.tortavik.timesheet.datasource.room.model

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import com.tortavik.timesheet.network.model.timesheets.WayPoint

@Entity(tableName = "geowaypoints")
class GeoWayPointRoom {
    /**
     * Left null by both constructors, which makes SQLite assign the next key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long? = null

    @ColumnInfo(name = "time")
    var time: Long? = null

    @ColumnInfo(name = "last_calibration_cancel_time")
    var lastCalibrationCancelTime: Long? = null

    @ColumnInfo(name = "last_calibration_interval_time")
    var lastCalibrationIntervalTime: Long? = null

    @ColumnInfo(name = "abs_elevation_1s_ago")
    var absElevation1sAgo: Float? = null

    @ColumnInfo(name = "abs_elevation_10s_ago")
    var absElevation10sAgo: Float? = null

    @ColumnInfo(name = "abs_elevation")
    var absElevation: Float? = null

    @ColumnInfo(name = "elevation_avg")
    var elevationAvg: Float? = null

    @ColumnInfo(name = "pressure")
    var pressure: Float? = null

    /**
     * The property name drops the "over_sea" part of its column name.
     */
    @ColumnInfo(name = "first_floor_elevation_over_sea")
    var firstFloorElevation: Float? = null

    /**
     * Stored in the column relative_elevation although the property is just called elevation.
     * Queries must use the column name.
     */
    @ColumnInfo(name = "relative_elevation")
    var elevation: Float? = null

    /**
     * Uses an underscore name to match the WayPoint field it is copied from, unlike the camel-case
     * properties around it.
     */
    @ColumnInfo(name = "elevation_gps")
    var elevation_gps: Double? = null

    @ColumnInfo(name = "lat")
    var lat: Double? = null

    @ColumnInfo(name = "lng")
    var lng: Double? = null

    @ColumnInfo(name = "date")
    var date: String? = null

    /**
     * Stored as text under the column barometer_sensor_accuracy.
     */
    @ColumnInfo(name = "barometer_sensor_accuracy")
    var sensorAccuracy: String? = null

    @ColumnInfo(name = "floor")
    var floor: Int? = null

    @ColumnInfo(name = "reported_floor")
    var reportedFloor: Int? = null

    @ColumnInfo(name = "battery_level")
    var batteryLevel: Float? = null

    @ColumnInfo(name = "horizontal_accuracy")
    var horizontalAccuracy: Float? = null

    @ColumnInfo(name = "provider")
    var provider: String? = null

    @ColumnInfo(name = "type")
    var type: String? = null

    @ColumnInfo(name = "user_ignore_project")
    var userIgnoreProject: Boolean? = null

    @ColumnInfo(name = "user_ignore_floor")
    var userIgnoreFloor: Boolean? = null

    @ColumnInfo(name = "user_ignore_arrive")
    var userIgnoreArrive: Boolean? = null

    @ColumnInfo(name = "user_ignore_work_long_hours")
    var userIgnoreWorkLongHours: Boolean? = null

    @ColumnInfo(name = "user_ignore_long_break")
    var userIgnoreLongBreak: Boolean? = null

    @ColumnInfo(name = "was_started_from_location")
    var wasStartedFromLocation: Boolean? = null

    @ColumnInfo(name = "platform")
    var platform: String? = null

    /**
     * Empty constructor that Room can use to build an object before filling its fields from a
     * query row.
     */
    constructor()

    /**
     * Copies every WayPoint field one to one, including nulls, but leaves id null so each insert
     * creates a new row. Inserting two objects built from the same WayPoint therefore gives two
     * rows. A field added to WayPoint is not stored until it is also added here and as a column.
     */
    constructor(wayPoint: WayPoint) {
        time = wayPoint.time
        lastCalibrationCancelTime = wayPoint.lastCalibrationCancelTime
        lastCalibrationIntervalTime = wayPoint.lastCalibrationIntervalTime
        absElevation1sAgo = wayPoint.absElevation1sAgo
        absElevation10sAgo = wayPoint.absElevation10sAgo
        absElevation = wayPoint.absElevation
        elevationAvg = wayPoint.elevationAvg
        pressure = wayPoint.pressure
        firstFloorElevation = wayPoint.firstFloorElevation
        elevation = wayPoint.elevation
        elevation_gps = wayPoint.elevation_gps
        lat = wayPoint.lat
        lng = wayPoint.lng
        date = wayPoint.date
        sensorAccuracy = wayPoint.sensorAccuracy
        floor = wayPoint.floor
        reportedFloor = wayPoint.reportedFloor
        batteryLevel = wayPoint.batteryLevel
        horizontalAccuracy = wayPoint.horizontalAccuracy
        provider = wayPoint.provider
        type = wayPoint.type
        userIgnoreProject = wayPoint.userIgnoreProject
        userIgnoreFloor = wayPoint.userIgnoreFloor
        userIgnoreArrive = wayPoint.userIgnoreArrive
        userIgnoreWorkLongHours = wayPoint.userIgnoreWorkLongHours
        userIgnoreLongBreak = wayPoint.userIgnoreLongBreak
        wasStartedFromLocation = wayPoint.wasStartedFromLocation
        platform = wayPoint.platform
    }
}
