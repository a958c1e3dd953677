/*
 * Holds one waypoint sample (time, barometric elevation readings, GPS position, floor, battery,
 * accuracy and user-ignore flags) as a Gson-mapped object whose JSON keys come from each
 * SerializedName annotation rather than the Kotlin property names. The no-arg constructor leaves
 * every field null, while the other two constructors copy values field by field out of a
 * GeoWayPointRoom or a WayPointRoom record. Implementing Serializable lets instances go through
 * Java serialization as well as JSON.
 */
package com.tortavik.timesheet.network.model.timesheets

import com.google.gson.annotations.SerializedName
import com.tortavik.timesheet.datasource.room.model.GeoWayPointRoom
import com.tortavik.timesheet.datasource.room.model.WayPointRoom
import java.io.Serializable

class WayPoint : Serializable {
    /**
     * Every property is nullable with a null default, so when Gson reads JSON that lacks a key,
     * that property simply stays null.
     */
    @SerializedName("time")
    var time: Long? = null

    @SerializedName("last_calibration_cancel_time")
    var lastCalibrationCancelTime: Long? = null

    @SerializedName("last_calibration_interval_time")
    var lastCalibrationIntervalTime: Long? = null

    @SerializedName("abs_elevation_1s_ago")
    var absElevation1sAgo: Float? = null

    @SerializedName("abs_elevation_10s_ago")
    var absElevation10sAgo: Float? = null

    @SerializedName("abs_elevation")
    var absElevation: Float? = null

    @SerializedName("elevation_avg")
    var elevationAvg: Float? = null

    @SerializedName("pressure")
    var pressure: Float? = null

    /**
     * The JSON key and the property name differ here, so renaming the property is harmless but
     * changing the annotation changes the wire format.
     */
    @SerializedName("first_floor_elevation_over_sea")
    var firstFloorElevation: Float? = null

    /**
     * The key "relative_elevation" is stored in a property named elevation, not relativeElevation,
     * so search by key when tracing this value.
     */
    @SerializedName("relative_elevation")
    var elevation: Float? = null

    /**
     * This is Double, unlike the Float barometric elevations above, matching the Double lat and
     * lng.
     */
    @SerializedName("elevation_gps")
    var elevation_gps: Double? = null

    @SerializedName("lat")
    var lat: Double? = null

    @SerializedName("lng")
    var lng: Double? = null

    @SerializedName("date")
    var date: String? = null

    @SerializedName("barometer_sensor_accuracy")
    var sensorAccuracy: String? = null

    @SerializedName("floor")
    var floor: Int? = null

    @SerializedName("reported_floor")
    var reportedFloor: Int? = null

    @SerializedName("battery_level")
    var batteryLevel: Float? = null

    @SerializedName("horizontal_accuracy")
    var horizontalAccuracy: Float? = null

    @SerializedName("provider")
    var provider: String? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("user_ignore_project")
    var userIgnoreProject: Boolean? = null

    @SerializedName("user_ignore_floor")
    var userIgnoreFloor: Boolean? = null

    @SerializedName("user_ignore_arrive")
    var userIgnoreArrive: Boolean? = null

    @SerializedName("user_ignore_work_long_hours")
    var userIgnoreWorkLongHours: Boolean? = null

    @SerializedName("user_ignore_long_break")
    var userIgnoreLongBreak: Boolean? = null

    @SerializedName("platform")
    var platform: String? = null

    @SerializedName("was_started_from_location")
    var wasStartedFromLocation: Boolean? = null

    /**
     * Without a SerializedName, Gson uses the property name itself as the key, and neither
     * room-based constructor assigns it, so it stays null unless set afterwards.
     */
    var timerStatus: String? = null

    /**
     * Leaves all properties at their null defaults, for callers that fill fields themselves.
     */
    constructor()
    /**
     * Copies each value straight across with no conversion, so nulls in the room record stay null
     * here, and wasStartedFromLocation and timerStatus are not assigned by this path.
     */
    constructor(geoWayPointRoom: GeoWayPointRoom) {
        time = geoWayPointRoom.time
        lastCalibrationCancelTime = geoWayPointRoom.lastCalibrationCancelTime
        lastCalibrationIntervalTime = geoWayPointRoom.lastCalibrationIntervalTime
        absElevation1sAgo = geoWayPointRoom.absElevation1sAgo
        absElevation10sAgo = geoWayPointRoom.absElevation10sAgo
        absElevation = geoWayPointRoom.absElevation
        elevationAvg = geoWayPointRoom.elevationAvg
        pressure = geoWayPointRoom.pressure
        firstFloorElevation = geoWayPointRoom.firstFloorElevation
        elevation = geoWayPointRoom.elevation
        elevation_gps = geoWayPointRoom.elevation_gps
        lat = geoWayPointRoom.lat
        lng = geoWayPointRoom.lng
        date = geoWayPointRoom.date
        sensorAccuracy = geoWayPointRoom.sensorAccuracy
        floor = geoWayPointRoom.floor
        reportedFloor = geoWayPointRoom.reportedFloor
        batteryLevel = geoWayPointRoom.batteryLevel
        horizontalAccuracy = geoWayPointRoom.horizontalAccuracy
        provider = geoWayPointRoom.provider
        type = geoWayPointRoom.type
        userIgnoreProject = geoWayPointRoom.userIgnoreProject
        userIgnoreFloor = geoWayPointRoom.userIgnoreFloor
        userIgnoreArrive = geoWayPointRoom.userIgnoreArrive
        userIgnoreWorkLongHours = geoWayPointRoom.userIgnoreWorkLongHours
        userIgnoreLongBreak = geoWayPointRoom.userIgnoreLongBreak

        platform = geoWayPointRoom.platform
    }

    /**
     * Copies the same properties as the GeoWayPointRoom constructor plus wasStartedFromLocation,
     * and leaves timerStatus null. Any property added to the class must be added here and above to
     * be filled from storage.
     */
    constructor(wayPointRoom: WayPointRoom) {
        time = wayPointRoom.time
        lastCalibrationCancelTime = wayPointRoom.lastCalibrationCancelTime
        lastCalibrationIntervalTime = wayPointRoom.lastCalibrationIntervalTime
        absElevation1sAgo = wayPointRoom.absElevation1sAgo
        absElevation10sAgo = wayPointRoom.absElevation10sAgo
        absElevation = wayPointRoom.absElevation
        elevationAvg = wayPointRoom.elevationAvg
        pressure = wayPointRoom.pressure
        firstFloorElevation = wayPointRoom.firstFloorElevation
        elevation = wayPointRoom.elevation
        elevation_gps = wayPointRoom.elevation_gps
        lat = wayPointRoom.lat
        lng = wayPointRoom.lng
        date = wayPointRoom.date
        sensorAccuracy = wayPointRoom.sensorAccuracy
        floor = wayPointRoom.floor
        reportedFloor = wayPointRoom.reportedFloor
        batteryLevel = wayPointRoom.batteryLevel
        horizontalAccuracy = wayPointRoom.horizontalAccuracy
        provider = wayPointRoom.provider
        type = wayPointRoom.type
        userIgnoreProject = wayPointRoom.userIgnoreProject
        userIgnoreFloor = wayPointRoom.userIgnoreFloor
        userIgnoreArrive = wayPointRoom.userIgnoreArrive
        userIgnoreWorkLongHours = wayPointRoom.userIgnoreWorkLongHours
        userIgnoreLongBreak = wayPointRoom.userIgnoreLongBreak
        wasStartedFromLocation = wayPointRoom.wasStartedFromLocation

        platform = wayPointRoom.platform
    }

    companion object {
        /**
         * Declared as a compile-time constant in the companion, so callers read it as
         * WayPoint.ANDROID without needing an instance.
         */
        const val ANDROID = "Android"
    }
}
