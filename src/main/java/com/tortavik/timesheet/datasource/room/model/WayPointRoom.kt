/*
 * Maps one waypoint reading (timing, calibration, elevation and pressure, position, floor, battery
 * and user-ignore flags) onto a row of the Room table "waypoints". Rows are built either empty
 * through the no-argument constructor, which Room uses when reading rows back, or by copying every
 * field of a network WayPoint through the secondary constructor. Every column is nullable, so a
 * missing source value is stored as NULL and not as a default.
 */
package com.tortavik.timesheet.datasource.room.model

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import com.tortavik.timesheet.network.model.timesheets.WayPoint

/**
 * Room entity model reflects our WayPoint to DB table 'waypoints'
 */
@Entity(tableName = "waypoints")
class WayPointRoom() {
    /**
     * With autoGenerate and a nullable Int, a null id on insert lets Room assign the next key. The
     * WayPoint constructor never sets it, so each converted waypoint is inserted as a new row.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    var id: Int? = null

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
     * The column name and the property name differ here and on the next field, so queries must use
     * the column names.
     */
    @ColumnInfo(name = "first_floor_elevation_over_sea")
    var firstFloorElevation: Float? = null

    @ColumnInfo(name = "relative_elevation")
    var elevation: Float? = null

    /**
     * Stored as Double while the other elevation fields are Float.
     */
    @ColumnInfo(name = "elevation_gps")
    var elevation_gps: Double? = null

    @ColumnInfo(name = "lat")
    var lat: Double? = null

    @ColumnInfo(name = "lng")
    var lng: Double? = null

    /**
     * Kept as text exactly as it comes from WayPoint; no parsing or format check is done here.
     */
    @ColumnInfo(name = "date")
    var date: String? = null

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
     * Copies each field one-to-one, with no conversion or validation, so null values in the
     * WayPoint stay null. A field added to the table must also be assigned here, or it stays null
     * for converted rows.
     */
    constructor(wayPoint: WayPoint) : this() {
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
