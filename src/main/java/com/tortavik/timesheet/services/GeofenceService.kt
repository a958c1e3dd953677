/*
 * Runs as an Android service that follows the device's location and barometer to drive a project
 * time clock. It notices arrival at the nearest project's polygon and floor, offers or performs
 * clock-in, break, resume and clock-out, and records waypoints and logs. Fused location fixes
 * arrive in onNewLocation, which refreshes the nearest project, uploads periodic user locations
 * and calls checkTimer. checkTimer dispatches on the persisted timer status to the running, paused
 * or stopped checks, which pick a notification or a local broadcast. Notification actions come
 * back through onStartCommand, and while clocked in a one-second executor feeds onNextSec, which
 * keeps a ten-second elevation window and moves the floor baseline after 30 quiet seconds. The
 * ignore flags, floor fields and mLastNotificationType are shared by all these paths, while the
 * timer state lives in timerDataPersistence.
 */
package com.tortavik.timesheet.services

import android.Manifest
import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.os.BatteryManager
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.preference.PreferenceManager
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.util.Log

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.maps.android.SphericalUtil
import com.tortavik.timesheet.R
import com.tortavik.timesheet.datasource.preferences.device.DeviceDataPersistence
import com.tortavik.timesheet.datasource.preferences.timer.TimerDataPersistence
import com.tortavik.timesheet.datasource.preferences.timer.TimerDataSharedPreferencesPersistenceImpl
import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import com.tortavik.timesheet.datasource.repository.timesheets.TimeSheetRepository
import com.tortavik.timesheet.datasource.room.dao.GeoWayPointDao
import com.tortavik.timesheet.datasource.room.dao.WayPointDao
import com.tortavik.timesheet.datasource.room.model.GeoWayPointRoom
import com.tortavik.timesheet.datasource.room.model.WayPointRoom
import com.tortavik.timesheet.network.model.currency.Currency
import com.tortavik.timesheet.network.model.notifications.NotificationParams
import com.tortavik.timesheet.network.model.notifications.PushNotification
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.network.model.projects.Customer
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.network.model.timesheets.Job
import com.tortavik.timesheet.network.model.timesheets.TimeSheet
import com.tortavik.timesheet.network.model.timesheets.UserLocation
import com.tortavik.timesheet.network.model.timesheets.WayPoint
import com.tortavik.timesheet.network.request.notifications.NotificationsRetrofitRequest
import com.tortavik.timesheet.network.retrofit.BaseNetworkRetrofitRequestListener
import com.tortavik.timesheet.utils.helpers.DateHelper
import com.tortavik.timesheet.utils.helpers.NotificationHelper
import com.tortavik.timesheet.utils.helpers.NotificationTypes
import com.tortavik.timesheet.utils.helpers.PolygonHelper

import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

import org.jetbrains.anko.doAsync
import org.koin.android.ext.android.inject

import retrofit2.Call
import retrofit2.Response

/**
 * Implements OnCompleteListener<Void> to log geofence add or remove results, and
 * SensorEventListener to receive pressure readings, in addition to being the service that clients
 * bind to through LocalBinder.
 */
class GeofenceService : Service(), OnCompleteListener<Void>, SensorEventListener {

    companion object {
        private val TAG = GeofenceService::class.java.simpleName

        private const val PACKAGE_NAME = "com.tortavik.timesheets"

        /**
         * Type tags written into WayPoint.type: plain logs and auto-calibrate marks go through
         * createTimeLog, barometer samples through createBarometerLog.
         */
        private const val TYPE_LOGS = "logs"
        private const val TYPE_LOGS_BAROMETER = "logs_barometer"
        private const val TYPE_LOGS_AUTO_CALIBRATE = "logs_auto_calibrate"

        /**
         * Event tags for timesheet waypoints; saveWayPointEvent records one only when it differs
         * from the previous tag, so each recorded tag marks a transition.
         */
        private const val TYPE_ON_CLOCK = "on_clock"
        private const val TYPE_TRACKING = "tracking"
        private const val TYPE_INSIDE_FLOOR = "inside_floor"
        private const val TYPE_OUTSIDE_FLOOR = "outside_floor"
        private const val TYPE_INSIDE_PROJECT = "inside_project"
        private const val TYPE_OUTSIDE_PROJECT = "outside_project"
        private const val TYPE_WORK_LONG_HOURS = "work_long_hours"

        /**
         * Floor geometry in metres, the unit SensorManager.getAltitude returns: floor n (1-based)
         * starts (n - 1) * 3 m above the baseline.
         */
        private const val FLOOR_HEIGHT = 3
        /**
         * Seconds outside the project polygon before the leave notice; checkTimeOutFromPolygon
         * compares whole seconds against it.
         */
        private const val TIME_OUT_SIDE_POLYGON = 90
        /**
         * Metres of change allowed across about ten seconds, and metres per second between samples
         * about one second apart, before onNextSec cancels calibration.
         */
        private const val MAX_ALLOWED_ELEVATION_VARIANCE = 1.0
        private const val MAX_ELEVATION_SPEED = 2
        private const val FLOOR_OFFSET = 0.6f
        private const val LEAVE_FLOOR_MIN_HEIGHT = 1.2f
        private const val CALIBRATE_MIN_HEIGHT = 1.5f
        /**
         * Milliseconds, used both as the minimum gap between calibration attempts and as the quiet
         * period required since the last cancel.
         */
        private const val CALIBRATION_INTERVAL = 30 * 1000
        /**
         * Sentinel stored in lastWayPointTime and lastUserLocationTime meaning no sample yet;
         * sendEndTimeSheetRequest writes it back for the waypoint time.
         */
        private const val DEFAULT_TIME_WAYPOINT = -999L

        /**
         * Minutes: 720 (12 h) of running time triggers the long-hours notice, 120 (2 h) of pause
         * the long-break notice.
         */
        private const val LONG_HOURS_TIME = 60 * 12
        private const val LONG_BREAK_TIME = 60 * 2

        /**
         * saveUserLocation compares these with elapsed whole seconds: more than 300 s between
         * uploads, stretched to more than 390 s for an outside upload that follows an inside one.
         */
        private const val TIME_MINUTES_BETWEEN_LOCATION_TIME_INSIDE = 60 * 5L
        private const val TIME_MINUTES_BETWEEN_LOCATION_TIME_OUTSIDE = 390L

        /**
         * Minutes between tracking waypoints while inside (more than 5) or outside (more than 15)
         * the project polygon.
         */
        private const val TIME_MINUTES_BETWEEN_WAYPOINTS_INSIDE = 5L
        private const val TIME_MINUTES_BETWEEN_WAYPOINTS_OUTSIDE = 15L

        /**
         * Minutes within which a clock-in keeps the first arrive-notice time as its start; a later
         * clock-in starts at the current time.
         */
        private const val TIME_OUT_FIRST_NOTIFICATION = 60

        /**
         * The action of the local broadcasts sent by this service.
         */
        const val ACTION_BROADCAST = "$PACKAGE_NAME.broadcast"

        /**
         * The Intent extra key for the client request update time card event.
         */
        const val EXTRA_UPDATE_TIMECARD = "$PACKAGE_NAME.update_time_card"

        /**
         * The Intent extra key for the client request geofence event.
         */
        const val EXTRA_STARTED_FROM_GEOFENCE = "$PACKAGE_NAME.started_from_geofence"

        /**
         * The Intent extra key for locations that have been received.
         */
        const val EXTRA_LOCATION = "$PACKAGE_NAME.location"

        /**
         * The Intent extra key from a notification requiring one of the activity's attention.
         */
        const val EXTRA_NOTIFICATION_TYPE = "$PACKAGE_NAME.notification_type"

        /**
         * The Intent.extra key that gets sent during an ACTION_BROADCAST to provide the project
         * associated with the notification.
         */
        const val EXTRA_PROJECT = "$PACKAGE_NAME.project"

        /**
         * The Intent.extra key that gets sent during an ACTION_BROADCAST to provide the floor
         * associated with the notification.
         */
        const val EXTRA_FLOOR = "$PACKAGE_NAME.floor"

        /**
         * The Intent extra key from a notification requiring one of the activity's attention.
         */
        const val EXTRA_NAME = "$PACKAGE_NAME.name"

        /**
         * The Intent extra key from a time log requiring one of the activity's attention.
         */
        const val EXTRA_LOG = "$PACKAGE_NAME.log"

        /**
         * The Intent extra key for the client request yes notification event.
         */
        const val EXTRA_STARTED_FROM_YES = "$PACKAGE_NAME.started_from_yes"

        /**
         * The Intent extra key for the client request yes notification event.
         */
        const val EXTRA_STARTED_FROM_YES_REMEMBER = "$PACKAGE_NAME.started_from_yes_remember"

        /**
         * The Intent extra key for the client request not notification event.
         */
        const val EXTRA_STARTED_FROM_NOT = "$PACKAGE_NAME.started_from_not"

        /**
         * The Intent extra key for the client request clock notification event.
         */
        const val EXTRA_STARTED_FROM_CLOCK = "$PACKAGE_NAME.started_from_clock"

        /**
         * The Intent extra key for the client request break notification event.
         */
        const val EXTRA_STARTED_FROM_BREAK = "$PACKAGE_NAME.started_from_break"

        /**
         * The Intent extra key for the client request resume notification event.
         */
        const val EXTRA_STARTED_FROM_RESUME = "$PACKAGE_NAME.started_from_resume"

        /**
         * The Intent extra key for the client request clock out notification event.
         */
        const val EXTRA_STARTED_FROM_CLOCK_OUT = "$PACKAGE_NAME.started_from_clock_out"

        /**
         * The Intent extra key for the client request ignore project notification event.
         */
        const val EXTRA_STARTED_FROM_IGNORE_PROJECT = "$PACKAGE_NAME.started_from_ignore_project"

        /**
         * The Intent extra key for the client request ignore floor notification event.
         */
        const val EXTRA_STARTED_FROM_IGNORE_FLOOR = "$PACKAGE_NAME.started_from_ignore_floor"

        /**
         * The Intent extra key for the client request arrive notification event.
         */
        const val EXTRA_STARTED_FROM_ARRIVE_NOTIFICATION = "$PACKAGE_NAME.started_from_arrive_notification"

        /**
         * The Intent extra key for the client request leave notification event.
         */
        const val EXTRA_STARTED_FROM_LEAVE_NOTIFICATION = "$PACKAGE_NAME.started_from_leave_notification"

        /**
         * The Intent extra key for the client request work long hours notification event.
         */
        const val EXTRA_STARTED_FROM_WORK_LONG_HOURS = "$PACKAGE_NAME.started_from_long_hours"

        /**
         * The Intent extra key for the client request barometer calibration event.
         */
        const val EXTRA_STARTED_FROM_CALIBRATE = "$PACKAGE_NAME.started_from_calibrate"

        /**
         * Automatic Clock In broadcast event.
         */
        const val EXTRA_STARTED_FROM_AUTO_CLOCK_IN = "$PACKAGE_NAME.started_from_auto_clock_in"

        /**
         * Automatic Clock Out broadcast event.
         */
        const val EXTRA_STARTED_FROM_AUTO_CLOCK_OUT = "$PACKAGE_NAME.started_from_auto_clock_out"

        /**
         * The Intent extra key for the client request near notification event.
         */
        const val EXTRA_STARTED_FROM_NEAR_NOTIFICATION = "$PACKAGE_NAME.started_from_near_notification"

        /**
         * The Intent extra key for the client request not floor notification event.
         */
        const val EXTRA_STARTED_FROM_NOT_FLOOR = "$PACKAGE_NAME.started_from_not_floor"


        /**
         * The Intent extra key for the client request ignore long hours notifications.
         */
        const val EXTRA_STARTED_FROM_IGNORE_WORK_LONG_HOURS = "$PACKAGE_NAME.started_from_ignore_long_hours"

        /**
         * The Intent extra key for the client request ignore long break notifications.
         */
        const val EXTRA_STARTED_FROM_IGNORE_LONG_BREAK = "$PACKAGE_NAME.started_from_ignore_long_break"

        /**
         * The Intent extra key for the client request clock in from server notification event.
         */
        const val EXTRA_STARTED_FROM_SERVER_NOTIFICATION = "$PACKAGE_NAME.started_from_server_notification"

        /**
         * Server Notification stop event
         */
        const val EXTRA_STARTED_FROM_STOP_NOTIFICATION = "$PACKAGE_NAME.started_from_stop_notification"

        /**
         * Green Button Action
         */
        const val EXTRA_STARTED_FROM_GREEN_BUTTON = "$PACKAGE_NAME.started_from_green_button"
        /**
         * Key of the yellow-button action, which clocks out a running or paused timer and does
         * nothing when stopped.
         */
        const val EXTRA_STARTED_FROM_YELLOW_BUTTON = "$PACKAGE_NAME.started_from_yellow_button"

        /**
         * Notification ID.
         */
        private const val NOTIFICATION_ID = 31383931

        /**
         * Channel Notification Id.
         */
        const val CHANNEL_ID = "channel_01"

        /**
         * Channel Near Notification Id
         */
        const val CHANNEL_NEAR_ID = "channel_02"

        /**
         * The desired interval for location updates. Inexact. Updates may be more or less frequent.
         */
        private const val UPDATE_INTERVAL_IN_MILLISECONDS = 10000L

        /**
         * Update intervals for high accuracy
         */
        private const val HIGH_UPDATE_INTERVAL_IN_MILLISECONDS = 2000L
        /**
         * Paired with the 2 s high-accuracy interval; setUpLocationRequest always sets the two
         * together.
         */
        private const val HIGH_FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 1000L

        /**
         * The fastest rate for active location updates. Updates will never be more frequent
         * than this value.
         */
        private const val FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2

        // Notification Types
        private const val TYPE_NOTIFICATION_ARRIVE_PROJECT = "showOnProjectNotification"
        /**
         * Values of mLastNotificationType. The checks compare the current situation against it so
         * a notice already shown is not posted again on every fix.
         */
        private const val TYPE_NOTIFICATION_NEAR_PROJECT = "showOnNearNotification"
        private const val TYPE_NOTIFICATION_LEAVE_PROJECT = "showLeaveProjectNotification"
        private const val TYPE_NOTIFICATION_LEAVE_FLOOR = "showLeaveProjectFloorNotification"
        private const val TYPE_NOTIFICATION_PAUSE = "showOnPauseNotification"
        private const val TYPE_NOTIFICATION_WORK_LONG_HOURS = "showWorkLongHoursNotification"
        private const val TYPE_NOTIFICATION_LONG_BREAK = "showLongBreakNotification"
        /**
         * Read only as a guard in showNotGeofencesNotification, which returns early when this is
         * already the last type.
         */
        private const val TYPE_NOTIFICATION_NOT_GEOFENCES = "showNotGeofencesNotification"
        private const val TYPE_NOTIFICATION_CLOCK = "showOnClockNotification"
        private const val TYPE_NOTIFICATION_NOT_FLOOR = "showOnNotFloorProjectNotification"

    }

    /**
     * Returned by onBind and onRebind; bound clients call the public methods directly through
     * LocalBinder.service.
     */
    private val mBinder = LocalBinder()

    private var mFusedLocationClient: FusedLocationProviderClient? = null
    private var mSettingsClient: SettingsClient? = null
    private var mLocationRequest: LocationRequest? = null
    private var mLocationSettingsRequest: LocationSettingsRequest? = null
    private var mLocationCallback: LocationCallback? = null
    /**
     * Looper of a HandlerThread started in onCreate; onDestroy clears its messages and quits that
     * looper.
     */
    private var mServiceHandler: Handler? = null

    private var mNotificationManager: NotificationManager? = null

    /**
     * Last known fix, set by getLastLocation, onNewLocation and geofence intents. Most action
     * handlers dereference it with !!, so they need a fix before they run.
     */
    private var mLocation: Location? = null
    /**
     * Polygon of the running timesheet's project, rebuilt by getCurrentProjectPoints.
     */
    private var mCurrentProjectPoints: MutableList<LatLng>? = null
    /**
     * Nearest project, its polygon and its centre distance in metres, chosen by findNearProject;
     * all three keep their earlier values when no project has a polygon.
     */
    private var mCurrentNearProjectPoints: MutableList<LatLng>? = null
    private var mCurrentNearProject: Project? = null
    private var mCurrentNearDistance: Double? = null
    private var mCurrentTimeSheet: TimeSheet? = null
    /**
     * Set by onConfigurationChanged and cleared on bind, so an unbind caused by a configuration
     * change does not promote the service to the foreground.
     */
    private var mChangingConfiguration = false
    /**
     * Whether the last running check found the fix inside the project polygon; gates the
     * INSIDE_PROJECT event and selects the waypoint interval.
     */
    private var mIsInsidePolygon: Boolean? = false
    /**
     * Start of the current stretch outside the polygon: set when OUTSIDE_PROJECT is first
     * recorded, cleared on stop.
     */
    private var mTimeOutOfPolygon: Long? = null
    private var mExistProjects: Boolean? = false
    /**
     * Set true once any active project with a polygon is seen; no code in this class sets it back
     * to false.
     */
    private var mExistGeofences: Boolean? = false
    /**
     * When the arrive notice was last shown. 0 means never, which checkTimeOutFirstNotification
     * turns into a start at the current time because 0 lies far more than 60 minutes back.
     */
    private var mTimeFirstNotification: Long? = 0
    /**
     * User choices to silence notices: project leave, wrong floor, arrive, long hours, long break.
     * Every clock-out path resets all five, while bind and rebind reset only the first three.
     */
    private var mIgnoreProject: Boolean? = false
    private var mIgnoreFloor: Boolean? = false
    private var mIgnoreArrive: Boolean? = false
    private var mIgnoreLongHours: Boolean? = false
    private var mIgnoreLongBreak: Boolean? = false
    /**
     * Greeting name for notifications: the profile's first name, or the user name when that is
     * null.
     */
    private var mName: String? = null
    /**
     * Metres above mFirstFloorElevation, recomputed on every pressure reading and overwritten by
     * calibration.
     */
    private var mElevationDifference: Float? = 0F
    /**
     * Latest barometric altitude in metres.
     */
    private var mLastElevation: Float = 0F
    /**
     * mFloor is the 1-based floor from the latest reading; mReportedFloor follows it with
     * hysteresis through checkFloorChange and drives the floor checks; mUserFloor is the floor a
     * manual calibration assumes.
     */
    private var mFloor: Int? = 1
    private var mUserFloor: Int? = 1
    private var mReportedFloor: Int? = 1
    /**
     * Samples used by the motion checks in onNextSec; the 1 s and 10 s samples are null when no
     * queued sample has that age.
     */
    private var absElevationNow: Float? = 0F
    private var absElevation1sAgo: WayPoint? = null
    private var absElevation10sAgo: WayPoint? = null
    /**
     * Times of the last calibration attempt and of the last sign of movement, both null until
     * first set.
     */
    private var mLastCalibrationIntervalTime: Long? = null
    private var mLastCalibrationCancelTime: Long? = null
    /**
     * Set when vertical speed exceeds the limit, so checkFloorChange is skipped until
     * calibrateBarometer clears it.
     */
    private var mIgnoreFloorChanged: Boolean = false
    private var elevationAvg: Float? = 0F
    /**
     * Barometer samples in time order, oldest at the head; trimmed to the last ten seconds by
     * getAbsElevation10sAgo and calibrateBarometer.
     */
    private var mElevations: Queue<WayPoint> = LinkedList()
    /**
     * Altitude of the ground floor. 0 means unset, and the next reading becomes the baseline.
     */
    private var mFirstFloorElevation: Float = 0F
    /**
     * Last tag recorded by saveWayPointEvent, used to skip repeated events.
     */
    private var mLastWayPointEvent: String? = TYPE_TRACKING
    /**
     * Tag of the last uploaded user location, which lets saveUserLocation allow a longer gap
     * before the first outside upload.
     */
    private var mLastUserLocationEvent: String? = "outside_geofence"
    /**
     * Type of the last notice or broadcast; every show method sets it, and the checks read it to
     * avoid repeats.
     */
    private var mLastNotificationType: String? = TYPE_NOTIFICATION_NEAR_PROJECT

    // Sensors
    private var mSensorManager: SensorManager? = null
    private var mSensorPressure: Sensor? = null
    /**
     * Guards register and unregister so each runs only on a change of state.
     */
    private var mIsSensorRunning: Boolean? = false

    // Battery
    private var mBatteryManager: BatteryManager? = null

    // Accuracy
    private var mBarometerAccuracy: String? = null

    // Schedule task every second
    private var scheduledExecutorService: ScheduledExecutorService? = null
    /**
     * Calibration ticks are posted here so onNextSec reads and writes the elevation fields on the
     * main thread, where sensor events registered without a handler also arrive.
     */
    private val mMainHandler = Handler(Looper.getMainLooper())

    private var currentPressure: Float = 0.toFloat()
    /**
     * Reference sea-level pressure in hPa for getAltitude, set to the standard 1013.25 in
     * onCreate; the floor logic works on altitude differences, so the reference largely cancels
     * out.
     */
    private var mhPa = 0.toFloat()

    // Injects
    private val projectRepository: ProjectRepository by inject()
    private val timeSheetRepository: TimeSheetRepository by inject()
    private val userAccountDataPersistence: UserAccountDataPersistence by inject()
    private val userProfileDataPersistence: UserProfileDataPersistence by inject()
    private val timerDataPersistence: TimerDataPersistence by inject()
    private val deviceDataPersistence: DeviceDataPersistence by inject()

    /**
     * Room tables: barometer samples go through wayPointDao, location and calibration logs through
     * geoWayPointDao.
     */
    private val wayPointDao: WayPointDao by inject()
    private val geoWayPointDao: GeoWayPointDao by inject()

    // Calibration
    fun startFloorAutoCalibration() {
        // Replaces any earlier executor so only one ticker runs. It fires every second from time
        // zero and posts onNextSec to the main thread, skipping ticks until a fix exists because
        // each sample needs a location.
        scheduledExecutorService?.shutdown()
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

        scheduledExecutorService!!.scheduleAtFixedRate({
            mMainHandler.post {
                if (mLocation != null) {
                    onNextSec()
                }
            }
        }, 0, 1, TimeUnit.SECONDS)
    }

    /**
     * Shuts down the ticker and clears the stored barometer samples in the background; the
     * in-memory queue is left as it is.
     */
    fun stopFloorAutoCalibration() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService!!.shutdown()

            doAsync {
                wayPointDao.deleteAllWayPoints()
            }
        }
    }

    /**
     * Runs once per second on the main looper, posted by the calibration executor. Each tick
     * samples the barometer. Any sign of movement stamps mLastCalibrationCancelTime: vertical
     * speed, spread over about 10 s, missing history or a floor change. A calibration needs 30 s
     * with no such stamp.
     */
    private fun onNextSec() {
        // Both lookups run before the new sample is queued, so the 1 s and 10 s samples are always
        // older ones.
        absElevationNow = calculateCurrentAbsElevation()
        absElevation1sAgo = getAbsElevation1sAgo()
        absElevation10sAgo = getAbsElevation10sAgo()

        val wayPoint = createBarometerLog(mLocation!!, now(), TYPE_LOGS_BAROMETER, true)

        mElevations.add(wayPoint)

        // Vertical speed is metres between samples over their gap in seconds. Example: 2.5 m over
        // 1.2 s is about 2.1 m/s, above 2, so calibration is cancelled and floor changes are
        // ignored until the next calibration. A missing sample aged 0.9 to 2 s also cancels.
        absElevation1sAgo?.run {
            val timeDiff = (now() - this.time!!) / 1000.0
            val elevationDiff = absElevationNow!! - this.absElevation!!
            if (Math.abs(elevationDiff).toDouble() / timeDiff > MAX_ELEVATION_SPEED) {
                mLastCalibrationCancelTime = now()
                mIgnoreFloorChanged = true
            }
        } ?: run {
            mLastCalibrationCancelTime = now()
        }

        // Spread over about ten seconds: a 1.3 m difference exceeds the 1.0 m limit and cancels.
        // Having no sample at least 9 s old, as in the first seconds after start, also cancels.
        absElevation10sAgo?.run {
            val elevationDiff = absElevationNow!! - this.absElevation!!

            if (Math.abs(elevationDiff) > MAX_ALLOWED_ELEVATION_VARIANCE) {
                mLastCalibrationCancelTime = now()
            }
        } ?: run {
            mLastCalibrationCancelTime = now()
        }

        // An accepted floor change counts as movement too, so it restarts the quiet period.
        if (!mIgnoreFloorChanged && checkFloorChange()) {
            mLastCalibrationCancelTime = now()
        }

        // run is inline, so this return leaves onNextSec and keeps the interval time. The first
        // tick only sets it. Attempts come at least 30 s apart and each needs 30 s since the last
        // cancel. Example: attempt at t=30 s after a cancel at t=20 s does nothing; the attempt at
        // t=60 s calibrates if nothing cancelled after t=30 s.
        mLastCalibrationIntervalTime?.run {
            if (now() - this < CALIBRATION_INTERVAL) {
                return
            } else {
                mLastCalibrationCancelTime?.run {
                    // 30 seconds without cancellation
                    if (now() - this >= CALIBRATION_INTERVAL) {
                        calibrateBarometer()
                    }
                } ?: run {
                    calibrateBarometer()
                }

            }
        }

        mLastCalibrationIntervalTime = now()
    }

    private fun now(): Long {
        return System.currentTimeMillis()
    }

    /**
     * Accepts mFloor as the reported floor. A higher floor is accepted at once; a lower one only
     * when the height is at least 1.2 m below the bottom of the reported floor. Example: reported
     * 3 (bottom 6 m) at 5.5 m gives 0.5, so it stays 3; at 4.7 m gives 1.3, so floor 2 is
     * accepted. Returns true only on a change.
     */
    private fun checkFloorChange(): Boolean {

        if (mFloor != mReportedFloor) {
            if (mReportedFloor!! >= mFloor!!) {
                if (((mReportedFloor!! - 1) * FLOOR_HEIGHT) - mElevationDifference!! < LEAVE_FLOOR_MIN_HEIGHT) {
                    return false
                }
            }

            mReportedFloor = mFloor
            return true
        }

        return false
    }

    /**
     * Averages the last ten seconds of samples, adding the current one if none remain, and
     * measures the average against the baseline. If it sits less than 1.5 m above the reported
     * floor's bottom, the baseline moves so the average lands 0.6 m into that floor. Example:
     * reported 2 (bottom 3 m), average 4.0 m: below 4.5, so the difference becomes 3.6 and the
     * baseline rises 0.4 m. At 1.5 m or more above the bottom nothing moves.
     */
    private fun calibrateBarometer() {
        var size = mElevations.size

        // The queue is in time order, so the first sample that is recent enough ends the scan.
        while (size > 0) {
            if (mElevations.elementAt(0).time!! >= getTime10sAgo()) {
                break
            } else {
                mElevations.remove()
            }

            size--
        }

        if (mElevations.size == 0) {
            absElevationNow = calculateCurrentAbsElevation()
            mElevations.add(createBarometerLog(mLocation!!, now(), TYPE_LOGS_BAROMETER, true))
        }

        var sumElevations = 0.0f
        for (item in mElevations) {
            sumElevations += item.absElevation!!
        }
        elevationAvg = sumElevations / mElevations.size

        mElevationDifference = elevationAvg!! - mFirstFloorElevation

        if (mElevationDifference!! < (mReportedFloor!! - 1) * FLOOR_HEIGHT + CALIBRATE_MIN_HEIGHT) {
            mElevationDifference = ((mReportedFloor!! - 1) * FLOOR_HEIGHT) + FLOOR_OFFSET
            mFirstFloorElevation = elevationAvg!! - ((mReportedFloor!! - 1) * FLOOR_HEIGHT) - FLOOR_OFFSET
            mFloor = mReportedFloor

            createTimeLog(mLocation!!, now(), TYPE_LOGS_AUTO_CALIBRATE)
        }

        // Re-enables floor-change detection after fast movement, whether or not the baseline
        // moved.
        mIgnoreFloorChanged = false
    }

    /**
     * Scans from newest to oldest for the newest sample aged 900 to 1999 ms, which with one-second
     * ticks is the previous tick's sample when ticks are on time. Returns null when there is none.
     */
    private fun getAbsElevation1sAgo(): WayPoint? {
        var sample: WayPoint? = null

        var size = mElevations.size

        while (size > 0) {
            size--
            if (now() - mElevations.elementAt(size).time!! >= 900 && now() - mElevations.elementAt(size).time!! < 2000) {
                sample = mElevations.elementAt(size)
                break
            }
        }

        return sample
    }

    /**
     * Drops samples older than ten seconds, then returns the oldest remaining one if it is at
     * least nine seconds old, else null. This trimming also keeps the queue bounded while ticks
     * run.
     */
    private fun getAbsElevation10sAgo(): WayPoint? {
        var sample: WayPoint? = null

        if (mElevations.size > 0) {
            var size = mElevations.size

            while (size > 0) {
                if (mElevations.elementAt(0).time!! >= getTime10sAgo()) {
                    break
                } else {
                    mElevations.remove()
                }

                size--
            }

            if (mElevations.size > 0 && mElevations.elementAt(0).time!! <= getTime9sAgo()) {
                sample = mElevations.elementAt(0)
            }
        }

        return sample
    }

    /**
     * Wall-clock instants nine and ten seconds back, compared with the millisecond times stored on
     * samples.
     */
    private fun getTime9sAgo(): Long {
        val nowCal = Calendar.getInstance()
        nowCal.add(Calendar.SECOND, -9)

        return nowCal.timeInMillis
    }

    private fun getTime10sAgo(): Long {
        val nowCal = Calendar.getInstance()
        nowCal.add(Calendar.SECOND, -10)

        return nowCal.timeInMillis
    }

    /**
     * Returns the last sensor altitude as it is, with no smoothing.
     */
    private fun calculateCurrentAbsElevation(): Float {
        return mLastElevation
    }

    // Barometer
    override fun onSensorChanged(event: SensorEvent) {
        // Each pressure reading updates the altitude, takes it as the baseline when none is set
        // and recomputes the floor; unregistering zeroes the baseline, so each registration starts
        // from its first reading.
        if (event.sensor == mSensorPressure) {
            currentPressure = event.values[0]
            mLastElevation = SensorManager.getAltitude(mhPa, currentPressure)

            if (mFirstFloorElevation == 0f) {
                mFirstFloorElevation = mLastElevation
            }

            calculateFloor()
        }
    }

    /**
     * Keeps a text label of barometer accuracy for the logs; an unknown code returns early and
     * keeps the previous label.
     */
    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        mBarometerAccuracy = when (accuracy) {
            SensorManager.SENSOR_STATUS_UNRELIABLE -> "Unreliable"
            SensorManager.SENSOR_STATUS_ACCURACY_LOW -> "Low"
            SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM -> "Medium"
            SensorManager.SENSOR_STATUS_ACCURACY_HIGH -> "High"
            else -> return
        }
    }

    /**
     * Takes the near project's lowest floor as the current one and derives the baseline from the
     * current altitude. The stored difference omits FLOOR_OFFSET, but the next reading recomputes
     * it from the new baseline. Example: floor 3 stores 6 now and gives 6.6 after the next
     * reading.
     */
    fun calibrateBarometerFromFragment() {
        setUserFloorNearProject()
        mElevationDifference = ((mUserFloor!! - 1) * FLOOR_HEIGHT).toFloat()
        mFirstFloorElevation = mLastElevation - ((mUserFloor!! - 1) * FLOOR_HEIGHT) - FLOOR_OFFSET
        mFloor = mUserFloor
        mReportedFloor = mFloor
    }

    /**
     * Maps height above the baseline to a 1-based floor, truncating and clamping at 1. Example:
     * 4.0 m gives (4 + 3) / 3 = 2.33, floor 2; 6.6 m gives 3; -1 m gives 0.67, truncated to 0,
     * clamped to 1.
     */
    private fun calculateFloor() {
        mElevationDifference = mLastElevation - mFirstFloorElevation

        var floor = ((mLastElevation - mFirstFloorElevation + FLOOR_HEIGHT) / FLOOR_HEIGHT).toInt()

        if (floor < 1) {
            floor = 1
        }

        mFloor = floor
    }

    /**
     * True once more than 90 whole seconds have passed since mTimeOutOfPolygon; if that is unset,
     * this call starts it and so returns false.
     */
    private fun checkTimeOutFromPolygon(): Boolean {
        val currentTime = System.currentTimeMillis()

        if (mTimeOutOfPolygon == null) {
            mTimeOutOfPolygon = System.currentTimeMillis()
        }

        val timeBetween = currentTime - mTimeOutOfPolygon!!
        return TimeUnit.MILLISECONDS.toSeconds(timeBetween) > TIME_OUT_SIDE_POLYGON
    }

    /**
     * Zeroing the baseline makes the next registration take a fresh baseline from its first
     * reading.
     */
    private fun unregisterBarometerSensor() {

        if (mIsSensorRunning!!) {
            mSensorManager!!.unregisterListener(this)
            mIsSensorRunning = false
            mFirstFloorElevation = 0f
        }
    }

    /**
     * Registered with SENSOR_DELAY_NORMAL and no handler, so readings arrive on the main thread.
     */
    private fun registerBarometerSensor() {
        if (!mIsSensorRunning!!) {
            mSensorManager!!.registerListener(this, mSensorPressure,
                    SensorManager.SENSOR_DELAY_NORMAL)

            mIsSensorRunning = true
        }
    }

    /**
     * Project floors are zero-based and service floors one-based, hence + 1. Any missing link in
     * the chain, or no current project, falls back to floor 1.
     */
    private fun setUserFloor() {

        try {
            mUserFloor = getCurrentTimeSheetProject().geofence!!.elevation!!.floorFrom!! + 1
        } catch (exception: Exception) {
            Log.e(TAG, exception.toString())
            mUserFloor = 1
        }
    }

    private fun setUserFloorNearProject() {

        try {
            mUserFloor = mCurrentNearProject!!.geofence!!.elevation!!.floorFrom!! + 1
        } catch (exception: Exception) {
            Log.e(TAG, exception.toString())
            mUserFloor = 1
        }
    }

    /**
     * Compares the reported floor with the project's zero-based range shifted to one-based:
     * floorFrom 0 and floorTo 2 accept floors 1 to 3. Missing elevation data counts as inside.
     */
    private fun isInsideFloor(project: Project): Boolean {
        return try {
            mReportedFloor!! >= (project.geofence!!.elevation!!.floorFrom!! + 1) &&
                    mReportedFloor!! <= (project.geofence!!.elevation!!.floorTo!! + 1)
        } catch (exception: Exception) {
            true
        }
    }

    /**
     * A missing near project also counts as inside.
     */
    fun isInsideFloorNearProject(): Boolean {
        return try {
            isInsideFloor(mCurrentNearProject!!)
        } catch (exception: Exception) {
            true
        }
    }

    /**
     * Also true when no current timesheet project exists, since getCurrentTimeSheetProject throws.
     */
    fun isInsideCurrentFloor(): Boolean {
        return try {
            isInsideFloor(getCurrentTimeSheetProject())
        } catch (exception: Exception) {
            true
        }
    }

    /**
     * Class used for the client Binder.  Since this service runs in the same process as its
     * clients, we don't need to deal with IPC.
     */
    inner class LocalBinder : Binder() {
        /**
         * Gives clients in the same process this service instance.
         */
        val service: GeofenceService
            get() = this@GeofenceService
    }

    /**
     * Channels and the stored timesheet load first, then the location clients and sensors.
     * Location setup and the handler thread run only when a stored profile exists; without one the
     * service stops itself.
     */
    override fun onCreate() {
        Log.i(TAG, "GeofenceService onCreate")

        loadNotificationManager()
        loadCurrentTimeSheet()

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        mSettingsClient = LocationServices.getSettingsClient(this)

        mSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        mBatteryManager = getSystemService(Context.BATTERY_SERVICE) as BatteryManager

        mSensorPressure = mSensorManager!!.getDefaultSensor(Sensor.TYPE_PRESSURE)
        mhPa = 1013.25f // nominal

        val username = userAccountDataPersistence.userName
        val profile = userProfileDataPersistence.getUserProfile(username)
        profile?.run {
            mName = if (firstName != null) {
                firstName
            } else {
                username
            }

            // The callback and request must exist before any requestLocationUpdates call, and
            // setUpLocationSettingsRequest reads mLocationRequest, so it follows
            // setUpLocationRequest.
            setUpLocationUpdatesCallback()
            setUpLocationRequest()
            setUpLocationSettingsRequest()
            getLastLocation()

            val handlerThread = HandlerThread(TAG)
            handlerThread.start()
            mServiceHandler = Handler(handlerThread.looper)
        } ?: run {
            stopService()
        }
    }

    /**
     * Loads the Notification Manager and creates the notification channels.
     */
    private fun loadNotificationManager() {
        // Channels exist only on API 26 and later; the near channel has low importance and its
        // sound removed.
        mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.app_name)

            val channel = NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT)
            val channelNear = NotificationChannel(CHANNEL_NEAR_ID, name, NotificationManager.IMPORTANCE_LOW)

            channelNear.setSound(null, null)

            mNotificationManager!!.createNotificationChannel(channel)
            mNotificationManager!!.createNotificationChannel(channelNear)
        }
    }

    /**
     * Loads the CurrentTimeSheet from Preferences.
     */
    private fun loadCurrentTimeSheet() {
        mCurrentTimeSheet = timerDataPersistence.currentTimeSheet
    }

    /**
     * Needs fine or coarse permission. A successful non-null result becomes mLocation and seeds
     * the nearest project; any failure is only logged.
     */
    private fun getLastLocation() {
        try {
            if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                mFusedLocationClient!!.lastLocation
                        .addOnCompleteListener(object : OnCompleteListener<android.location.Location> {
                            override fun onComplete(task: Task<android.location.Location>) {
                                if (task.isSuccessful && task.result != null) {
                                    mLocation = task.result

                                    getNearProject(LatLng(mLocation!!.latitude, mLocation!!.longitude))
                                } else {
                                    Log.w(TAG, "Failed to get location.")
                                }
                            }
                        })
            }
        } catch (unlikely: Exception) {
            Log.e(TAG, "Lost location permission.$unlikely")
        }

    }

    /**
     * Marks that active projects exist before findNearProject, which reads the list again itself.
     */
    private fun getNearProject(currentLocation: LatLng) {
        var projects = projectRepository.getProjectsActiveDataBase().toList()

        if (projects.isNotEmpty()) {
            mExistProjects = true
            findNearProject(currentLocation)
        }
    }

    /**
     * Picks the project whose polygon centre, from PolygonHelper, is closest to the fix by
     * spherical distance in metres. Projects without a polygon are skipped, and a point with a
     * null coordinate throws. Example: centres 120 m and 80 m away select the 80 m project.
     */
    private fun findNearProject(currentLocation: LatLng) {
        var projects = projectRepository.getProjectsActiveDataBase().toList()
        var currentDistanceLocal: Double? = null

        for (project in projects) {
            if (project.geofence?.polygon != null) {
                mExistGeofences = true
                val points = project.geofence!!.polygon!!.toList()

                val validPoints = arrayListOf<LatLng>()
                for (point in points) {
                    validPoints.add(LatLng(point.lat!!, point.lng!!))
                }

                if (validPoints.isNotEmpty()) {
                    val center = PolygonHelper.getPolygonCenterPoint(validPoints)
                    val distance = SphericalUtil.computeDistanceBetween(center, currentLocation)

                    // Strict less-than keeps the earlier project on a tie.
                    if (currentDistanceLocal == null || distance < currentDistanceLocal) {
                        currentDistanceLocal = distance

                        mCurrentNearProject = project
                        mCurrentNearProjectPoints = validPoints
                        mCurrentNearDistance = currentDistanceLocal
                    }

                }
            }
        }
    }

    /**
     * Sets the location request parameters.
     */
    private fun setUpLocationRequest() {
        // The first-time flag is consumed on the first call: one manufacturer string gets the 2 s
        // and 1 s rates, others 10 s and 5 s. Later calls follow the highAccuracy preference.
        // Priority is high accuracy in every branch.
        mLocationRequest = LocationRequest()

        if (timerDataPersistence.highAccuracyFirstTime) {
            timerDataPersistence.highAccuracyFirstTime = false
            if ("Sonimtech" == Build.MANUFACTURER) {
                mLocationRequest!!.interval = HIGH_UPDATE_INTERVAL_IN_MILLISECONDS
                mLocationRequest!!.fastestInterval = HIGH_FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS
            } else {
                mLocationRequest!!.interval = UPDATE_INTERVAL_IN_MILLISECONDS
                mLocationRequest!!.fastestInterval = FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS
            }

        } else if (timerDataPersistence.highAccuracy) {
            mLocationRequest!!.interval = HIGH_UPDATE_INTERVAL_IN_MILLISECONDS
            mLocationRequest!!.fastestInterval = HIGH_FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS
        } else {
            mLocationRequest!!.interval = UPDATE_INTERVAL_IN_MILLISECONDS
            mLocationRequest!!.fastestInterval = FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS
        }

        mLocationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }

    /**
     * Sets the location settings parameters.
     */
    private fun setUpLocationSettingsRequest() {
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(mLocationRequest!!)
        mLocationSettingsRequest = builder.build()
    }

    /**
     * Sets the location updates callback parameters.
     */
    private fun setUpLocationUpdatesCallback() {
        // Each batch forwards only its most recent fix; a null result throws.
        mLocationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                super.onLocationResult(locationResult)
                onNewLocation(locationResult!!.lastLocation)
            }
        }
    }

    /**
     * Rebuilds request and settings from the current preferences and requests updates again with
     * the same callback.
     */
    fun updateLocationUpdatesAccuracy() {
        setUpLocationRequest()
        setUpLocationSettingsRequest()
        requestLocationUpdates()

    }

    /**
     * Marks geofence updates as active through Utils, starts location updates and then starts this
     * service, so it keeps running as a started service after clients unbind.
     */
    fun requestGeofencesUpdates() {
        Utils.updateGeofencesAdded(this, true)

        requestLocationUpdates()

        val intent = Intent(applicationContext, GeofenceService::class.java)
        startService(intent)
    }

    /**
     * Makes a request for location updates. A [SecurityException] is only logged.
     */
    private fun requestLocationUpdates() {
        // Callbacks arrive on the calling thread's looper; the requesting flag stored through
        // Utils follows the outcome.
        try {
            mFusedLocationClient!!.requestLocationUpdates(mLocationRequest,
                    mLocationCallback!!, Looper.myLooper())

            Utils.setRequestingLocationUpdates(this, true)

        } catch (unlikely: SecurityException) {
            Utils.setRequestingLocationUpdates(this, false)
            Log.e(TAG, "Lost location permission. Could not request updates. $unlikely")
        }

    }

    /**
     * removeLocationUpdates already calls stopSelf, and this path calls it once more.
     */
    fun removeGeofencesUpdates() {
        Log.i(TAG, "Removing geofence location updates")
        try {
            Utils.updateGeofencesAdded(this, false)
            removeLocationUpdates()
            stopSelf()
        } catch (unlikely: SecurityException) {
            Log.e(TAG, "Lost location permission. Could not remove updates. $unlikely")
        }

    }

    /**
     * Removes location updates. A [SecurityException] is only logged.
     */
    private fun removeLocationUpdates() {
        Log.i(TAG, "Removing location updates")
        try {
            // Skipped when onCreate returned early without a callback; the flag and stopSelf still
            // run.
            if (mFusedLocationClient != null && mLocationCallback != null) {
                mFusedLocationClient!!.removeLocationUpdates(mLocationCallback!!)
            }

            Utils.setRequestingLocationUpdates(this, false)
            stopSelf()
        } catch (unlikely: SecurityException) {
            Utils.setRequestingLocationUpdates(this, true)
            Log.e(TAG, "Lost location permission. Could not remove updates. $unlikely")
        }

    }

    /**
     * Stops the scheduled calibration, the location updates and the service.
     */
    fun stopService() {
        // onCreate can call this before any executor exists, hence the null check.
        if (scheduledExecutorService != null) {
            scheduledExecutorService!!.shutdown()
        }

        stopForeground(true)
        removeLocationUpdates()
        stopSelf()
    }

    /**
     * Nearest project from the last lookup, or null before any lookup found one.
     */
    fun getNearProject(): Project? {
        return mCurrentNearProject
    }

    /**
     * One handler runs per intent: the first extra found in this order wins, so an intent with two
     * keys reaches only the earlier one. A null intent does nothing. START_NOT_STICKY keeps the
     * system from recreating the service after killing it unless start intents are pending.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.i(TAG, "GeofenceService onStartCommand $startId")

        intent?.run {
            when {
            hasExtra(EXTRA_STARTED_FROM_STOP_NOTIFICATION) -> starterFromStopNotification(intent)
            hasExtra(EXTRA_STARTED_FROM_GEOFENCE) -> startedFromGeofence(intent)
            hasExtra(EXTRA_STARTED_FROM_YES) -> startedFromYes(intent)
            hasExtra(EXTRA_STARTED_FROM_AUTO_CLOCK_IN) -> startedFromAutoClockIn(intent)
            hasExtra(EXTRA_STARTED_FROM_AUTO_CLOCK_OUT) -> startedFromAutoClockOut(intent)
            hasExtra(EXTRA_STARTED_FROM_YES_REMEMBER) -> startedFromYesRemember(intent)
            hasExtra(EXTRA_STARTED_FROM_NOT) -> startedFromNot(intent)
            hasExtra(EXTRA_STARTED_FROM_BREAK) -> startedFromBreak(intent)
            hasExtra(EXTRA_STARTED_FROM_RESUME) -> startedFromResume(intent)
            hasExtra(EXTRA_STARTED_FROM_CLOCK_OUT) -> startedFromClockOut(intent)
            hasExtra(EXTRA_STARTED_FROM_IGNORE_PROJECT) -> startedFromIgnoreProject(intent)
            hasExtra(EXTRA_STARTED_FROM_IGNORE_FLOOR) -> startedFromIgnoreFloor(intent)
            hasExtra(EXTRA_STARTED_FROM_CALIBRATE) -> startedFromCalibrate(intent)
            hasExtra(EXTRA_STARTED_FROM_IGNORE_WORK_LONG_HOURS) -> startedFromIgnoreLongHours(intent)
            hasExtra(EXTRA_STARTED_FROM_IGNORE_LONG_BREAK) -> startedFromIgnoreLongBreak(intent)
            hasExtra(EXTRA_STARTED_FROM_GREEN_BUTTON) -> startedFromGreenButton(intent)
            hasExtra(EXTRA_STARTED_FROM_YELLOW_BUTTON) -> startedFromYellowButton(intent)
            hasExtra(EXTRA_STARTED_FROM_SERVER_NOTIFICATION) -> startedFromServerNotification(intent)
        }
        }

        return Service.START_NOT_STICKY
    }

    /**
     * Starts the timer backdated to the first arrive notice, or now if none was shown, and turns
     * on auto start, so later departures clock out and arrivals after an automatic clock-out clock
     * in without asking. newStartTime must run before createTimeSheetObject, which reads
     * startTime.
     */
    private fun startedFromYesRemember(intent: Intent) {
        if (intent.getBooleanExtra(EXTRA_STARTED_FROM_YES_REMEMBER, false)) {
            newStartTime(if (mTimeFirstNotification == 0L) System.currentTimeMillis() else mTimeFirstNotification!!)
            timerDataPersistence.autoStartTimeSheet = true

            createTimeSheetObject()

            checkTimer(LatLng(mLocation!!.latitude, mLocation!!.longitude))

            updateTimeCard()
        }
    }

    /**
     * Sends the wake-up push request, then stops the service.
     */
    private fun starterFromStopNotification(intent: Intent) {
        if (intent.getBooleanExtra(EXTRA_STARTED_FROM_STOP_NOTIFICATION, false)) {
            scheduleWakeUpNotification()
        }
    }

    /**
     * Takes the fix from GeofenceHandleHelper, broadcasts it to clients and posts the helper's
     * notification under the shared ID when already in the foreground.
     */
    private fun startedFromGeofence(intent: Intent) {
        if (intent.getBooleanExtra(EXTRA_STARTED_FROM_GEOFENCE, false)) {
            val helper = GeofenceHandleHelper(this, intent)
            val eventBroadcast = Intent(ACTION_BROADCAST)
            mLocation = helper.location
            eventBroadcast.putExtra(EXTRA_LOCATION, mLocation)
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(eventBroadcast)

            if (serviceIsRunningInForeground(this)) {
                mNotificationManager!!.notify(NOTIFICATION_ID, helper.notification)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Started with startForegroundService, which needs startForeground within 5 s; the
                // service then leaves the foreground as before.
                startForeground(NOTIFICATION_ID, helper.notification)
                stopForeground(true)
            }
        }
    }

    /**
     * Clock-in from the arrive notice: start time from checkTimeOutFirstNotification, then a new
     * timesheet for the near project, the running check and a time-card broadcast.
     */
    private fun startedFromYes(intent: Intent) {
        if (intent.getBooleanExtra(EXTRA_STARTED_FROM_YES, false)) {
            checkTimeOutFirstNotification(mTimeFirstNotification!!)
            createTimeSheetObject()

            checkTimer(LatLng(mLocation!!.latitude, mLocation!!.longitude))

            updateTimeCard()
        }
    }

    /**
     * Same steps as the yes path, without the time-card broadcast.
     */
    private fun startIntoNearestProjectGreenButton() {
        checkTimeOutFirstNotification(mTimeFirstNotification!!)
        createTimeSheetObject()

        checkTimer(LatLng(mLocation!!.latitude, mLocation!!.longitude))
    }

    private fun goOnBreakGreenButton() {
        setPausedStatus()
        checkTimer(LatLng(mLocation!!.latitude, mLocation!!.longitude))
    }

    private fun resumeTimerGreenButton() {
        setResumeStatus()

        // Resetting the last type to CLOCK keeps checkRunningInsidePolygon from returning early on
        // a stale leave, floor or long-hours type, so those notices can show again.
        mLastNotificationType = TYPE_NOTIFICATION_CLOCK

        checkTimer(LatLng(mLocation!!.latitude, mLocation!!.longitude))
    }

    /**
     * Clears every ignore flag and the inside state, stops the timer and sends the end request.
     * Unlike startedFromClockOut it leaves lastTimeSheetWasAutoClockOut untouched and sends no
     * time-card broadcast.
     */
    private fun clockOutYellowButton() {
        mIgnoreArrive = false
        mIgnoreLongBreak = false
        mIgnoreProject = false
        mIgnoreFloor = false
        mIgnoreLongHours = false
        mIsInsidePolygon = false

        mLastNotificationType = TYPE_NOTIFICATION_CLOCK

        // setStoppedStatus writes endTime, which sendEndTimeSheetRequest reads, so this order is
        // required.
        setStoppedStatus()
        sendEndTimeSheetRequest()

        checkTimer(LatLng(mLocation!!.latitude, mLocation!!.longitude))
    }

    /**
     * Sent by the service to itself when auto start applies; same steps as the yes path.
     */
    private fun startedFromAutoClockIn(intent: Intent) {
        if (intent.getBooleanExtra(EXTRA_STARTED_FROM_AUTO_CLOCK_IN, false)) {
            checkTimeOutFirstNotification(mTimeFirstNotification!!)
            createTimeSheetObject()

            checkTimer(LatLng(mLocation!!.latitude, mLocation!!.longitude))

            updateTimeCard()
        }
    }

    /**
     * Automatic clock-out marks the stop as automatic, so later arrivals can clock in again on
     * their own while auto start is on.
     */
    private fun startedFromAutoClockOut(intent: Intent) {
        if (intent.getBooleanExtra(EXTRA_STARTED_FROM_AUTO_CLOCK_OUT, false)) {
            mIgnoreArrive = false
            mIgnoreProject = false
            mIgnoreFloor = false
            mIgnoreLongHours = false
            mIgnoreLongBreak = false
            mIsInsidePolygon = false

            mLastNotificationType = TYPE_NOTIFICATION_CLOCK

            timerDataPersistence.lastTimeSheetWasAutoClockOut = true

            setStoppedStatus()
            sendEndTimeSheetRequest()

            checkTimer(LatLng(mLocation!!.latitude, mLocation!!.longitude))

            updateTimeCard()
        }
    }

    /**
     * Yellow clocks out a running or paused timer; a stopped timer is left alone.
     */
    private fun startedFromYellowButton(intent: Intent) {
        if (intent.getBooleanExtra(EXTRA_STARTED_FROM_YELLOW_BUTTON, false)) {
            when (timerDataPersistence.timerStatus) {
                TimerDataSharedPreferencesPersistenceImpl.TimerStatus.RUNNING -> {
                    clockOutYellowButton()
                }
                TimerDataSharedPreferencesPersistenceImpl.TimerStatus.PAUSED -> {
                    clockOutYellowButton()
                }
                TimerDataSharedPreferencesPersistenceImpl.TimerStatus.STOPPED -> {
                    // Do nothing
                }
            }
        }
    }

    /**
     * Green cycles the timer: running goes on break, paused resumes, stopped clocks in at the
     * nearest project.
     */
    private fun startedFromGreenButton(intent: Intent) {
        if (intent.getBooleanExtra(EXTRA_STARTED_FROM_GREEN_BUTTON, false)) {
            when (timerDataPersistence.timerStatus) {
                TimerDataSharedPreferencesPersistenceImpl.TimerStatus.RUNNING -> {
                    goOnBreakGreenButton()
                }
                TimerDataSharedPreferencesPersistenceImpl.TimerStatus.PAUSED -> {
                    resumeTimerGreenButton()
                }
                TimerDataSharedPreferencesPersistenceImpl.TimerStatus.STOPPED -> {
                    startIntoNearestProjectGreenButton()
                }
            }
        }
    }

    /**
     * Silences the long-hours notice until clock-out; the running check then falls through to the
     * on-clock notice.
     */
    private fun startedFromIgnoreLongHours(intent: Intent) {
        if (intent.getBooleanExtra(EXTRA_STARTED_FROM_IGNORE_WORK_LONG_HOURS, false)) {
            mIgnoreLongHours = true

            mLastNotificationType = TYPE_NOTIFICATION_CLOCK

            checkTimer(LatLng(mLocation!!.latitude, mLocation!!.longitude))
        }
    }

    private fun startedFromIgnoreLongBreak(intent: Intent) {
        if (intent.getBooleanExtra(EXTRA_STARTED_FROM_IGNORE_LONG_BREAK, false)) {
            mIgnoreLongBreak = true

            mLastNotificationType = TYPE_NOTIFICATION_CLOCK

            checkTimer(LatLng(mLocation!!.latitude, mLocation!!.longitude))
        }
    }

    /**
     * Manual calibration to mUserFloor puts the difference 0.6 m into that floor and derives the
     * baseline from the current altitude. Example: floor 3 gives difference 6.6, so calculateFloor
     * yields (6.6 + 3) / 3 = 3.2, floor 3. Both floor fields are set, so no change is pending.
     */
    private fun startedFromCalibrate(intent: Intent) {
        if (intent.getBooleanExtra(EXTRA_STARTED_FROM_CALIBRATE, false)) {
            mElevationDifference = ((mUserFloor!! - 1) * FLOOR_HEIGHT) + FLOOR_OFFSET
            mFirstFloorElevation = mLastElevation - ((mUserFloor!! - 1) * FLOOR_HEIGHT) - FLOOR_OFFSET
            mFloor = mUserFloor
            mReportedFloor = mFloor

            checkTimer(LatLng(mLocation!!.latitude, mLocation!!.longitude))
        }
    }

    /**
     * Silences the arrive notice until bind or clock-out; checkNearProject then falls through to
     * the near notice.
     */
    private fun startedFromNot(intent: Intent) {
        if (intent.getBooleanExtra(EXTRA_STARTED_FROM_NOT, false)) {
            mIgnoreArrive = true

            mLastNotificationType = TYPE_NOTIFICATION_CLOCK

            checkTimer(LatLng(mLocation!!.latitude, mLocation!!.longitude))
        }
    }

    /**
     * Manual clock-out clears ignore state and marks the stop as manual, so a later arrival with
     * auto start on shows the arrive notice instead of clocking in.
     */
    private fun startedFromClockOut(intent: Intent) {
        if (intent.getBooleanExtra(EXTRA_STARTED_FROM_CLOCK_OUT, false)) {
            mIgnoreArrive = false
            mIgnoreProject = false
            mIgnoreFloor = false
            mIgnoreLongHours = false
            mIgnoreLongBreak = false
            mIsInsidePolygon = false

            mLastNotificationType = TYPE_NOTIFICATION_CLOCK

            timerDataPersistence.lastTimeSheetWasAutoClockOut = false

            setStoppedStatus()
            sendEndTimeSheetRequest()

            checkTimer(LatLng(mLocation!!.latitude, mLocation!!.longitude))

            updateTimeCard()
        }
    }

    /**
     * Break records the pause values; the paused check then shows the pause or long-break notice.
     */
    private fun startedFromBreak(intent: Intent) {
        if (intent.getBooleanExtra(EXTRA_STARTED_FROM_BREAK, false)) {
            setPausedStatus()
            checkTimer(LatLng(mLocation!!.latitude, mLocation!!.longitude))

            updateTimeCard()
        }
    }

    private fun startedFromResume(intent: Intent) {
        if (intent.getBooleanExtra(EXTRA_STARTED_FROM_RESUME, false)) {
            setResumeStatus()

            mLastNotificationType = TYPE_NOTIFICATION_CLOCK

            checkTimer(LatLng(mLocation!!.latitude, mLocation!!.longitude))

            updateTimeCard()
        }
    }

    private fun startedFromIgnoreProject(intent: Intent) {
        if (intent.getBooleanExtra(EXTRA_STARTED_FROM_IGNORE_PROJECT, false)) {
            // Suppresses the leave notification in the outside branches of
            // checkRunningInsidePolygon until clock-out or the next bind.
            mIgnoreProject = true

            mLastNotificationType = TYPE_NOTIFICATION_CLOCK

            checkTimer(LatLng(mLocation!!.latitude, mLocation!!.longitude))
        }
    }

    /**
     * Silences the wrong-floor notice while running, until bind or clock-out.
     */
    private fun startedFromIgnoreFloor(intent: Intent) {
        if (intent.getBooleanExtra(EXTRA_STARTED_FROM_IGNORE_FLOOR, false)) {
            mIgnoreFloor = true

            mLastNotificationType = TYPE_NOTIFICATION_CLOCK

            checkTimer(LatLng(mLocation!!.latitude, mLocation!!.longitude))
        }
    }

    /**
     * Shows the no-geofence foreground notice unless it is already the last type.
     */
    private fun startedFromServerNotification(intent: Intent) {
        if (intent.getBooleanExtra(EXTRA_STARTED_FROM_SERVER_NOTIFICATION, false)) {
            showNotGeofencesNotification()
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        Log.i(TAG, "GeofenceService onBind")
        // Called when a client comes to the foreground and binds with this service.
        // The service should cease to be a foreground service when that happens.
        stopForeground(true)
        mChangingConfiguration = false

        // Binding re-enables the arrive, project and floor notices; long-hours and long-break
        // choices last until clock-out.
        mIgnoreArrive = false
        mIgnoreProject = false
        mIgnoreFloor = false

        return mBinder
    }

    override fun onRebind(intent: Intent) {
        // Called when a client returns to the foreground and binds once again with this
        // service. The service should cease to be a foreground service when that happens.
        Log.i(TAG, "in onRebind()")
        stopForeground(true)
        mChangingConfiguration = false

        mIgnoreArrive = false
        mIgnoreProject = false
        mIgnoreFloor = false

        super.onRebind(intent)
    }

    override fun onUnbind(intent: Intent): Boolean {
        Log.i(TAG, "Last client unbound from service")

        // Called when the last client unbinds from this service. If this method is called due
        // to a configuration change, we do nothing. Otherwise, we make this service a
        // foreground service.
        if (!mChangingConfiguration && Utils.requestingGeofencesUpdates(this)) {
            Log.i(TAG, "Starting foreground service")

            // Reloads the stored timesheet first so the foreground notice names the current
            // project.
            loadCurrentTimeSheet()

            when (timerDataPersistence.timerStatus) {
                TimerDataSharedPreferencesPersistenceImpl.TimerStatus.RUNNING -> {
                    showForegroundOnClockNotification()
                }
                TimerDataSharedPreferencesPersistenceImpl.TimerStatus.PAUSED -> {
                    showForegroundOnPauseNotification()
                }
                TimerDataSharedPreferencesPersistenceImpl.TimerStatus.STOPPED -> {
                    checkLocationOnUnbind()
                }
            }
        }
        return true // Ensures onRebind() is called when a client re-binds.
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mChangingConfiguration = true
    }

    /**
     * Does nothing without a near polygon or a fix, so no foreground notice is posted then. Inside
     * on a project floor it shows the arrive notice; on another floor the wrong-floor notice, and
     * mUserFloor is set for a later calibration; outside it shows the near notice.
     */
    private fun checkLocationOnUnbind() {
        mCurrentNearProjectPoints?.run {
            mLocation?.run {
                val inside = PolygonHelper.isInsidePolygon(LatLng(mLocation!!.latitude, mLocation!!.longitude), mCurrentNearProjectPoints!!)
                if (inside) {
                    if (isInsideFloor(mCurrentNearProject!!)) {
                        showForegroundOnProjectNotification()
                    } else {
                        showForegroundNotFloorProjectNotification()
                        setUserFloorNearProject()
                    }
                } else {
                    showForegroundNearNotification()
                }
            }
        }
    }

    /**
     * Stops the handler thread, the calibration ticker and any posted ticks, then unregisters the
     * sensor, which also zeroes the baseline.
     */
    override fun onDestroy() {
        Log.i(TAG, "GeofenceService onDestroy")
        mServiceHandler?.removeCallbacksAndMessages(null)
        mServiceHandler?.looper?.quit()
        scheduledExecutorService?.shutdown()
        mMainHandler.removeCallbacksAndMessages(null)
        unregisterBarometerSensor()
    }

    /**
     * Checks whether this service is running in the foreground.
     */
    private fun serviceIsRunningInForeground(context: Context): Boolean {
        // Finds this class among the running services by name and reports its foreground flag.
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (javaClass.name == service.service.className) {
                if (service.foreground) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Updates the [Notification] while the service is in the foreground.
     */
    private fun showOnClockNotification() {
        // Replaces the notice only while in the foreground; otherwise nothing is posted, but the
        // last type is still recorded.
        if (serviceIsRunningInForeground(this)) {
            val notification = NotificationHelper.getOnClockNotification(this,
                    getCurrentTimeSheetProject(), mName!!, timerDataPersistence.startTime)
            mNotificationManager!!.notify(NOTIFICATION_ID, notification)
        }

        mLastNotificationType = TYPE_NOTIFICATION_CLOCK
    }

    /**
     * Updates the [Notification], or broadcasts the event when the service isn't in the foreground.
     */
    private fun showOnProjectNotification() {
        // In the foreground with auto start on after an automatic clock-out, it sends itself the
        // auto clock-in intent instead of a notice. Otherwise it posts the arrive notice, or
        // outside the foreground broadcasts it for a bound client.
        if (serviceIsRunningInForeground(this)) {
            if (timerDataPersistence.autoStartTimeSheet) {
                if (timerDataPersistence.lastTimeSheetWasAutoClockOut) {
                    val intent = Intent(this, GeofenceService::class.java)
                    intent.putExtra(EXTRA_STARTED_FROM_AUTO_CLOCK_IN, true)

                    startService(intent)
                } else {
                    val notification = NotificationHelper.getProjectNotification(this,
                            mCurrentNearProject!!, mName!!)
                    mNotificationManager!!.notify(NOTIFICATION_ID, notification)
                }
            } else {
                val notification = NotificationHelper.getProjectNotification(this,
                        mCurrentNearProject!!, mName!!)
                mNotificationManager!!.notify(NOTIFICATION_ID, notification)
            }
        } else {
            val eventBroadcast = Intent(ACTION_BROADCAST)
            eventBroadcast.putExtra(EXTRA_NOTIFICATION_TYPE, NotificationTypes.ARRIVE_PROJECT)
            eventBroadcast.putExtra(EXTRA_PROJECT, mCurrentNearProject!!)
            eventBroadcast.putExtra(EXTRA_NAME, mName!!)
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(eventBroadcast)
        }

        mLastNotificationType = TYPE_NOTIFICATION_ARRIVE_PROJECT
    }

    /**
     * Updates the [Notification], or broadcasts the event when the service isn't in the foreground.
     */
    private fun showOnNotFloorProjectNotification() {
        // The wrong-floor notice carries the measured floor, not the reported one.
        if (serviceIsRunningInForeground(this)) {
            val notification = NotificationHelper.getNotFloorProjectNotification(this,
                    mCurrentNearProject!!, mName!!, mFloor!!)
            mNotificationManager!!.notify(NOTIFICATION_ID, notification)
        } else {
            val eventBroadcast = Intent(ACTION_BROADCAST)
            eventBroadcast.putExtra(EXTRA_NOTIFICATION_TYPE, NotificationTypes.ARRIVE_DIFFERENT_FLOOR)
            eventBroadcast.putExtra(EXTRA_PROJECT, mCurrentNearProject!!)
            eventBroadcast.putExtra(EXTRA_FLOOR, mFloor!!)
            eventBroadcast.putExtra(EXTRA_NAME, mName!!)
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(eventBroadcast)
        }

        mLastNotificationType = TYPE_NOTIFICATION_NOT_FLOOR
    }

    /**
     * Updates the [Notification] while the service is in the foreground.
     */
    private fun showOnNearNotification() {
        if (serviceIsRunningInForeground(this)) {
            val notification = NotificationHelper.getNearNotification(this,
                    mCurrentNearProject!!, mName!!)
            mNotificationManager!!.notify(NOTIFICATION_ID, notification)
        }

        mLastNotificationType = TYPE_NOTIFICATION_NEAR_PROJECT
    }

    /**
     * These startForeground variants post a notice and make the service foreground at once;
     * onUnbind and checkLocationOnUnbind use them.
     */
    private fun showForegroundNearNotification() {
        val notification = NotificationHelper.getNearNotification(this,
                mCurrentNearProject!!, mName!!)
        startForeground(NOTIFICATION_ID, notification)

        mLastNotificationType = TYPE_NOTIFICATION_NEAR_PROJECT
    }

    private fun showForegroundNotFloorProjectNotification() {
        mLastNotificationType = TYPE_NOTIFICATION_NOT_FLOOR

        val notification = NotificationHelper.getNotFloorProjectNotification(this,
                mCurrentNearProject!!, mName!!, mFloor!!)
        startForeground(NOTIFICATION_ID, notification)
    }

    private fun showForegroundOnProjectNotification() {
        mLastNotificationType = TYPE_NOTIFICATION_ARRIVE_PROJECT

        val notification = NotificationHelper.getProjectNotification(this,
                mCurrentNearProject!!, mName!!)
        startForeground(NOTIFICATION_ID, notification)

        // As in showOnProjectNotification, auto start after an automatic clock-out also clocks in
        // again.
        if (timerDataPersistence.autoStartTimeSheet && timerDataPersistence.lastTimeSheetWasAutoClockOut) {
            val intent = Intent(this, GeofenceService::class.java)
            intent.putExtra(EXTRA_STARTED_FROM_AUTO_CLOCK_IN, true)
            startService(intent)
        }
    }

    private fun showForegroundOnPauseNotification() {
        val notification = NotificationHelper.getOnPauseNotification(this,
                getCurrentTimeSheetProject(), timerDataPersistence.lastBreakTime)
        startForeground(NOTIFICATION_ID, notification)

        mLastNotificationType = TYPE_NOTIFICATION_PAUSE
    }

    private fun showForegroundOnClockNotification() {
        val notification = NotificationHelper.getOnClockNotification(this,
                getCurrentTimeSheetProject(), mName!!, timerDataPersistence.startTime)
        startForeground(NOTIFICATION_ID, notification)

        mLastNotificationType = TYPE_NOTIFICATION_CLOCK
    }

    /**
     * Updates the [Notification], or broadcasts the event when the service isn't in the foreground.
     */
    private fun showLeaveProjectNotification() {
        // In the foreground with auto start on, it clocks out by sending itself the auto clock-out
        // intent; otherwise it posts the leave notice. Outside the foreground only a broadcast
        // goes out, with no automatic clock-out.
        if (serviceIsRunningInForeground(this)) {
            if (timerDataPersistence.autoStartTimeSheet) {
                val intent = Intent(this, GeofenceService::class.java)
                intent.putExtra(EXTRA_STARTED_FROM_AUTO_CLOCK_OUT, true)

                startService(intent)
            } else {
                val notification = NotificationHelper
                        .getLeaveProjectNotification(this, getCurrentTimeSheetProject(), mName!!)
                mNotificationManager!!.notify(NOTIFICATION_ID, notification)
            }
        } else {
            val eventBroadcast = Intent(ACTION_BROADCAST)
            eventBroadcast.putExtra(EXTRA_NOTIFICATION_TYPE, NotificationTypes.LEAVE_PROJECT)
            eventBroadcast.putExtra(EXTRA_PROJECT, getCurrentTimeSheetProject())
            eventBroadcast.putExtra(EXTRA_NAME, mName!!)
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(eventBroadcast)
        }

        mLastNotificationType = TYPE_NOTIFICATION_LEAVE_PROJECT
    }

    /**
     * Updates the [Notification], or broadcasts the event when the service isn't in the foreground.
     */
    private fun showLeaveProjectFloorNotification() {
        if (serviceIsRunningInForeground(this)) {
            val notification = NotificationHelper.getLeaveProjectFloorCustomNotification(this,
                    getCurrentTimeSheetProject(), mName!!, mFloor!!)
            mNotificationManager!!.notify(NOTIFICATION_ID, notification)
        } else {
            val eventBroadcast = Intent(ACTION_BROADCAST)
            eventBroadcast.putExtra(EXTRA_NOTIFICATION_TYPE, NotificationTypes.LEAVE_PROJECT_FLOOR)
            eventBroadcast.putExtra(EXTRA_PROJECT, getCurrentTimeSheetProject())
            eventBroadcast.putExtra(EXTRA_FLOOR, mFloor!!)
            eventBroadcast.putExtra(EXTRA_NAME, mName!!)
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(eventBroadcast)
        }

        mLastNotificationType = TYPE_NOTIFICATION_LEAVE_FLOOR
    }

    /**
     * Updates the [Notification] while the service is in the foreground.
     */
    private fun showOnPauseNotification() {
        if (serviceIsRunningInForeground(this)) {
            val notification = NotificationHelper.getOnPauseNotification(this, getCurrentTimeSheetProject(),
                    timerDataPersistence.lastBreakTime)
            mNotificationManager!!.notify(NOTIFICATION_ID, notification)
        }

        mLastNotificationType = TYPE_NOTIFICATION_PAUSE
    }

    /**
     * Updates the [Notification], or broadcasts the event when the service isn't in the foreground.
     */
    private fun showOnLongBreakNotification() {
        if (serviceIsRunningInForeground(this)) {
            val notification = NotificationHelper.getOnLongBreakNotification(this, getCurrentTimeSheetProject())
            mNotificationManager!!.notify(NOTIFICATION_ID, notification)
        } else {
            val eventBroadcast = Intent(ACTION_BROADCAST)
            eventBroadcast.putExtra(EXTRA_NOTIFICATION_TYPE, NotificationTypes.LONG_BREAK)
            eventBroadcast.putExtra(EXTRA_PROJECT, getCurrentTimeSheetProject())
            eventBroadcast.putExtra(EXTRA_NAME, mName!!)
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(eventBroadcast)
        }

        mLastNotificationType = TYPE_NOTIFICATION_LONG_BREAK
    }

    /**
     * Updates the [Notification], or broadcasts the event when the service isn't in the foreground.
     */
    private fun showWorkLongHoursNotification() {
        if (serviceIsRunningInForeground(this)) {
            val notification = NotificationHelper.getOnLongHoursNotification(
                    this, getCurrentTimeSheetProject(), mName!!)
            mNotificationManager!!.notify(NOTIFICATION_ID, notification)
        } else {
            val eventBroadcast = Intent(ACTION_BROADCAST)
            eventBroadcast.putExtra(EXTRA_NOTIFICATION_TYPE, NotificationTypes.LONG_HOURS)
            eventBroadcast.putExtra(EXTRA_PROJECT, getCurrentTimeSheetProject())
            eventBroadcast.putExtra(EXTRA_NAME, mName!!)
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(eventBroadcast)
        }

        mLastNotificationType = TYPE_NOTIFICATION_WORK_LONG_HOURS
    }

    /**
     * Shows a [Notification] and puts the service in the foreground.
     */
    private fun showNotGeofencesNotification() {
        // Returning early avoids calling startForeground again on every fix.
        if (mLastNotificationType == TYPE_NOTIFICATION_NOT_GEOFENCES) {
            return
        }

        val notification = NotificationHelper.getNotGeofenceNotification(this)
        startForeground(NOTIFICATION_ID, notification)

        mLastNotificationType = TYPE_NOTIFICATION_NOT_GEOFENCES
    }

    /**
     * Callback that fires when the location changes.
     */
    private fun onNewLocation(location: Location) {
        // Order: broadcast the fix, log it, refresh the nearest project, upload a user location if
        // due, then run the timer check, which therefore sees the refreshed near project.
        Log.i(TAG, "New location: $location")

        mLocation = location

        // Notify anyone listening for broadcasts about the new location.
        val intent = Intent(ACTION_BROADCAST)
        intent.putExtra(EXTRA_LOCATION, location)
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)

        saveTodayLogs(location, TYPE_LOGS)

        val currentLocation = LatLng(location.latitude, location.longitude)
        getNearProject(currentLocation)
        saveUserLocation()

        checkTimer(currentLocation)
    }

    /**
     * Dispatches on the persisted status, so handlers that change the status beforehand get the
     * matching check.
     */
    private fun checkTimer(currentLocation: LatLng) {
        when (timerDataPersistence.timerStatus) {
            TimerDataSharedPreferencesPersistenceImpl.TimerStatus.RUNNING -> {
                checkRunningProject(currentLocation)
            }
            TimerDataSharedPreferencesPersistenceImpl.TimerStatus.PAUSED -> {
                checkPausedProject()
            }
            TimerDataSharedPreferencesPersistenceImpl.TimerStatus.STOPPED -> {
                checkStoppedProject(currentLocation)
            }
        }
    }

    /**
     * A waypoint is considered before any polygon test; without a current project polygon only the
     * on-clock notice shows.
     */
    private fun checkRunningProject(currentLocation: LatLng) {
        saveWayPoint(currentLocation)
        if (mExistGeofences!! && hasCurrentProjectGeofence()) {
            checkRunningInsidePolygon(currentLocation)
        } else {
            showOnClockNotification()
        }
    }

    /**
     * Outside: a sheet started from location always records OUTSIDE_PROJECT, a manual sheet only
     * after having been inside, else ON_CLOCK. Recording first starts the outside timer, and the
     * leave notice follows after 90 s unless ignored or already shown. Inside: entry records
     * INSIDE_PROJECT, then on project floors the long-hours notice may show, off them the
     * leave-floor notice. Cases that do not return end with the on-clock notice.
     */
    private fun checkRunningInsidePolygon(currentLocation: LatLng) {
        val isInsideOfPolygon = PolygonHelper.isInsidePolygon(currentLocation, getCurrentProjectPoints())

        if (!isInsideOfPolygon) {
            // Needs the flag on the current sheet; a null value throws.
            if (mCurrentTimeSheet!!.wasStartedFromLocation!!) {
                saveWayPointEvent(TYPE_OUTSIDE_PROJECT, currentLocation)

                mIsInsidePolygon = false

                if (mLastNotificationType == TYPE_NOTIFICATION_LEAVE_PROJECT) {
                    return
                } else if (!mIgnoreProject!! && checkTimeOutFromPolygon()) {
                    showLeaveProjectNotification()
                    return
                }
            } else {
                if (mIsInsidePolygon!!) {
                    saveWayPointEvent(TYPE_OUTSIDE_PROJECT, currentLocation)

                    mIsInsidePolygon = false

                    if (mLastNotificationType == TYPE_NOTIFICATION_LEAVE_PROJECT) {
                        return
                    } else if (!mIgnoreProject!! && checkTimeOutFromPolygon()) {
                        showLeaveProjectNotification()
                        return
                    }
                } else {
                    saveWayPointEvent(TYPE_ON_CLOCK, currentLocation)

                    if (mLastNotificationType == TYPE_NOTIFICATION_LEAVE_PROJECT) {
                        return
                    } else if (!mIgnoreProject!! && checkTimeOutFromPolygon()) {
                        showLeaveProjectNotification()
                        return
                    }
                }
            }
        } else {
            // Comparing with false records the entry event only on a change from outside.
            if (mIsInsidePolygon == false) {
                saveWayPointEvent(TYPE_INSIDE_PROJECT, currentLocation)
            }

            mIsInsidePolygon = true

            if (isInsideFloor(getCurrentTimeSheetProject())) {
                saveWayPointEvent(TYPE_INSIDE_FLOOR, currentLocation)

                if (mLastNotificationType == TYPE_NOTIFICATION_WORK_LONG_HOURS) {
                    return
                } else if (!mIgnoreLongHours!! && checkWorkLongHours()) {
                    saveWayPointEvent(TYPE_WORK_LONG_HOURS, currentLocation)

                    showWorkLongHoursNotification()
                    return
                }
            } else {
                saveWayPointEvent(TYPE_OUTSIDE_FLOOR, currentLocation)

                if (mLastNotificationType == TYPE_NOTIFICATION_LEAVE_FLOOR) {
                    return
                } else if (!mIgnoreFloor!!) {
                    showLeaveProjectFloorNotification()
                    // Remembers the project's lowest floor so a calibrate action from this notice
                    // sets that floor.
                    setUserFloor()
                    return
                }
            }
        }

        showOnClockNotification()
    }

    /**
     * Shows the long-break notice once after two hours of pause unless ignored; otherwise keeps
     * the pause notice current.
     */
    private fun checkPausedProject() {
        if (checkLongBreak()) {
            if (mLastNotificationType == TYPE_NOTIFICATION_LONG_BREAK) {
                //Do nothing
            } else {
                showOnLongBreakNotification()
            }
        } else {
            showOnPauseNotification()
        }
    }

    /**
     * Whole minutes since pausedTime must exceed 120: 120 min 59 s is not enough, 121 min is.
     */
    private fun checkLongBreak(): Boolean {
        if (mIgnoreLongBreak!!) {
            return false
        }

        val currentTime = System.currentTimeMillis()
        val pausedTime = timerDataPersistence.pausedTime
        val timeBetween = currentTime - pausedTime
        return TimeUnit.MILLISECONDS.toMinutes(timeBetween) > LONG_BREAK_TIME
    }

    /**
     * Whole minutes since startTime must exceed 720, for example 12 h 1 min; breaks are not
     * subtracted.
     */
    private fun checkWorkLongHours(): Boolean {
        val startTime = timerDataPersistence.startTime
        val currentTime = System.currentTimeMillis() - startTime
        return TimeUnit.MILLISECONDS.toMinutes(currentTime) > LONG_HOURS_TIME
    }

    /**
     * Without a near project polygon the stopped state can show only the no-geofence notice.
     */
    private fun checkStoppedProject(currentLocation: LatLng) {
        if (mExistGeofences!! && hasNearProjectGeofence()) {
            checkNearProject(currentLocation)
        } else {
            showNotGeofencesNotification()
        }
    }

    /**
     * The barometer runs only while the fix is inside the near polygon; leaving unregisters it and
     * drops the baseline. Inside on the wrong floor the notice shows once and mUserFloor becomes
     * the lowest project floor. On a right floor the arrive notice shows once, unless ignored, and
     * its time becomes the backdating point for clock-in. Ignored arrivals and outside fixes fall
     * through to the near notice.
     */
    private fun checkNearProject(currentLocation: LatLng) {
        val insidePolygon = PolygonHelper.isInsidePolygon(currentLocation, mCurrentNearProjectPoints!!)

        if (insidePolygon) {
            registerBarometerSensor()

            if (!isInsideFloor(mCurrentNearProject!!)) {
                if (mLastNotificationType == TYPE_NOTIFICATION_NOT_FLOOR) {
                    return
                } else {
                    showOnNotFloorProjectNotification()
                    // No fallback is needed here: isInsideFloor returned false, which requires all
                    // these values to be present.
                    mUserFloor = mCurrentNearProject!!.geofence!!.elevation!!.floorFrom!! + 1
                    return
                }
            } else {
                if (mLastNotificationType == TYPE_NOTIFICATION_ARRIVE_PROJECT) {
                    return
                } else if (!mIgnoreArrive!!) {
                    showOnProjectNotification()

                    mTimeFirstNotification = System.currentTimeMillis()
                    return
                }
            }
        } else {
            unregisterBarometerSensor()
        }

        showOnNearNotification()
    }

    /**
     * Logs the fix only when the previous log time falls today. The first fix of a new day clears
     * the log table and stamps the time without being logged; the next fix is.
     */
    private fun saveTodayLogs(location: Location, type: String) {
        val lastLogsTime = timerDataPersistence.lastLogsTime
        if (DateHelper.isToday(lastLogsTime)) {
            timerDataPersistence.lastLogsTime = System.currentTimeMillis()

            createTimeLog(location, System.currentTimeMillis(), type)
        } else {
            doAsync {
                geoWayPointDao.deleteAllWayPoints()
            }

            timerDataPersistence.lastLogsTime = System.currentTimeMillis()
        }
    }

    /**
     * Uploads at most one user location per gap, measured in whole seconds; the first call only
     * stamps the time. After more than 300 s an inside fix uploads at once, while an outside fix
     * after an inside upload waits for more than 390 s. Example: inside upload at 0 s, outside at
     * 350 s is skipped, at 400 s uploaded. Missing near data counts as inside.
     */
    private fun saveUserLocation() {
        val currentTime = System.currentTimeMillis()

        val lastLocationTime = timerDataPersistence.lastUserLocationTime

        if (lastLocationTime == DEFAULT_TIME_WAYPOINT) {
            timerDataPersistence.lastUserLocationTime = currentTime
        } else {
            val timeBetween = currentTime - timerDataPersistence.lastUserLocationTime

            val minutes = TimeUnit.MILLISECONDS.toSeconds(timeBetween)

            if (minutes > TIME_MINUTES_BETWEEN_LOCATION_TIME_INSIDE) {
                if (isInsideGeofenceNearProject()) {
                    timerDataPersistence.lastUserLocationTime = currentTime
                    createUserLocation(currentTime, "inside_geofence")

                    mLastUserLocationEvent = "inside_geofence"
                } else {
                    if (mLastUserLocationEvent == "inside_geofence" &&
                            minutes <= TIME_MINUTES_BETWEEN_LOCATION_TIME_OUTSIDE) {
                        // Do nothing
                    } else {
                        timerDataPersistence.lastUserLocationTime = currentTime
                        mLastUserLocationEvent = "outside_geofence"
                        createUserLocation(currentTime, "outside_geofence")
                    }
                }
            }
        }
    }

    /**
     * Sends battery percent, server-format times, fix accuracy and position, plus the nearest
     * project when known; the result is only logged.
     */
    private fun createUserLocation(time: Long, eventType: String) {
        val userLocation = UserLocation()
        userLocation.eventType = eventType
        userLocation.batteryLevel = mBatteryManager!!.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY).toFloat()
        userLocation.deviceTime = DateHelper.getTodayServerFormat()
        userLocation.time = DateHelper.getFormattedDate(time, DateHelper.SERVER_FORMAT)
        userLocation.gpsAccuracy = mLocation!!.accuracy
        userLocation.lat = mLocation!!.latitude
        userLocation.lng = mLocation!!.longitude

        if (mCurrentNearDistance != null) {
            userLocation.nearestProjectDistance = mCurrentNearDistance!!
        }

        if (mCurrentNearProject != null) {
            userLocation.nearestProjectId = mCurrentNearProject!!.id
        }

        userLocation.timeZoneOffset = DateHelper.getTimeZoneOffset()

        timeSheetRepository.saveUserLocationData(userLocation, object: RepositoryInteractionListener<UserLocation> {
            override fun onRequestSuccess(result: UserLocation) {
                Log.d(TAG, result.toString())
            }

            override fun onRequestFailure(error: String?) {
                Log.e(TAG, error)
            }
        })
    }

    /**
     * The sentinel means no waypoint since the last clock-out: the first one is recorded at once
     * and also stamps lastCalibrationTime. After that a tracking waypoint needs more than 5 whole
     * minutes inside or 15 outside; 5 min 59 s truncates to 5, so inside waypoints are at least 6
     * minutes apart.
     */
    private fun saveWayPoint(currentLocation: LatLng) {
        val currentTime = System.currentTimeMillis()

        val lastWayPointTime = timerDataPersistence.lastWayPointTime

        if (lastWayPointTime == DEFAULT_TIME_WAYPOINT) {
            timerDataPersistence.lastWayPointTime = currentTime
            timerDataPersistence.lastCalibrationTime = currentTime

            createWayPointObject(currentLocation, currentTime, TYPE_TRACKING)

            if (getCurrentTimeSheet().timeSheetId != null) {
                sendWayPointsRequest()
            }
        } else {
            val timeBetween = currentTime - timerDataPersistence.lastWayPointTime

            val minutes = TimeUnit.MILLISECONDS.toMinutes(timeBetween)

            if (if (mIsInsidePolygon!!) minutes > TIME_MINUTES_BETWEEN_WAYPOINTS_INSIDE else
                    minutes > TIME_MINUTES_BETWEEN_WAYPOINTS_OUTSIDE) {
                timerDataPersistence.lastWayPointTime = currentTime

                createWayPointObject(currentLocation, currentTime, TYPE_TRACKING)
            }
        }
    }

    /**
     * Records an event only when it differs from the last recorded one of any kind. Entering
     * OUTSIDE_PROJECT from another event restarts the outside timer.
     */
    private fun saveWayPointEvent(event: String, currentLocation: LatLng) {
        if (event == TYPE_OUTSIDE_PROJECT && !mLastWayPointEvent.equals(TYPE_OUTSIDE_PROJECT)) {
            mTimeOutOfPolygon = System.currentTimeMillis()
        }

        if (!mLastWayPointEvent.equals(event)) {
            createWayPointObject(currentLocation, System.currentTimeMillis(), event)
            mLastWayPointEvent = event
        }
    }

    /**
     * True when the fix or the polygon is missing.
     */
    fun isInsideCurrentProject(): Boolean {
        return try {
            PolygonHelper.isInsidePolygon(LatLng(mLocation!!.latitude, mLocation!!.longitude), mCurrentProjectPoints!!)
        } catch (exception: Exception) {
            true
        }
    }

    /**
     * True when the fix or the polygon is missing, which makes saveUserLocation tag such fixes as
     * inside.
     */
    fun isInsideGeofenceNearProject(): Boolean {
        return try {
            PolygonHelper.isInsidePolygon(LatLng(mLocation!!.latitude, mLocation!!.longitude), mCurrentNearProjectPoints!!)
        } catch (exception: Exception) {
            true
        }
    }

    /**
     * Creates a barometer log, stores it and optionally broadcasts it.
     */
    private fun createBarometerLog(location: Location, currentTime: Long, type: String, sendBroadcast: Boolean): WayPoint {
        // Snapshot of barometer, calibration and ignore state. Floors are stored zero-based by
        // subtracting 1, matching the project floor numbering, and the row is inserted off the
        // main thread.
        val wayPoint = WayPoint()
        wayPoint.date = DateHelper.getFormattedDate(currentTime, DateHelper.SERVER_FORMAT)
        wayPoint.time = currentTime
        wayPoint.lastCalibrationCancelTime = mLastCalibrationCancelTime
        wayPoint.lastCalibrationIntervalTime = mLastCalibrationIntervalTime
        wayPoint.reportedFloor = mReportedFloor!! - 1
        wayPoint.absElevation = mLastElevation
        wayPoint.absElevation1sAgo = if (absElevation1sAgo == null) 0f else absElevation1sAgo!!.absElevation!!
        wayPoint.absElevation10sAgo = if (absElevation10sAgo == null) 0f else absElevation10sAgo!!.absElevation!!
        wayPoint.elevationAvg = elevationAvg
        wayPoint.lat = location.latitude
        wayPoint.lng = location.longitude
        wayPoint.elevation_gps = location.altitude
        wayPoint.pressure = currentPressure
        wayPoint.elevation = mElevationDifference
        wayPoint.firstFloorElevation = mFirstFloorElevation
        wayPoint.sensorAccuracy = mBarometerAccuracy
        wayPoint.floor = mFloor!! - 1
        wayPoint.batteryLevel = mBatteryManager!!.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY).toFloat()
        // Horizontal accuracy is written only on API 26 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wayPoint.horizontalAccuracy = location.accuracy
        }
        wayPoint.provider = location.provider
        wayPoint.type = type
        wayPoint.userIgnoreArrive = mIgnoreArrive!!
        wayPoint.userIgnoreFloor = mIgnoreFloor!!
        wayPoint.userIgnoreProject = mIgnoreProject!!
        wayPoint.userIgnoreWorkLongHours = mIgnoreLongHours!!
        wayPoint.userIgnoreLongBreak = mIgnoreLongBreak!!
        wayPoint.wasStartedFromLocation = if (mCurrentTimeSheet == null) false else mCurrentTimeSheet!!.wasStartedFromLocation
        wayPoint.platform = "Android"
        wayPoint.timerStatus = timerDataPersistence.timerStatus.name

        val wayPointRoom = WayPointRoom(wayPoint)
        doAsync {
            wayPointDao.insertWayPoint(wayPointRoom)
        }

        if (sendBroadcast) {
            val intent = Intent(ACTION_BROADCAST)
            intent.putExtra(EXTRA_LOG, wayPoint)
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
        }

        return wayPoint
    }

    /**
     * Same fields as createBarometerLog, but stored in the geo log table and always broadcast.
     */
    private fun createTimeLog(location: Location, currentTime: Long, type: String) {
        val wayPoint = WayPoint()
        wayPoint.date = DateHelper.getFormattedDate(currentTime, DateHelper.SERVER_FORMAT)
        wayPoint.time = currentTime
        wayPoint.lastCalibrationCancelTime = mLastCalibrationCancelTime
        wayPoint.lastCalibrationIntervalTime = mLastCalibrationIntervalTime
        wayPoint.reportedFloor = mReportedFloor!! - 1
        wayPoint.absElevation = mLastElevation
        wayPoint.absElevation1sAgo = if (absElevation1sAgo == null) 0f else absElevation1sAgo!!.absElevation!!
        wayPoint.absElevation10sAgo = if (absElevation10sAgo == null) 0f else absElevation10sAgo!!.absElevation!!
        wayPoint.elevationAvg = elevationAvg
        wayPoint.lat = location.latitude
        wayPoint.lng = location.longitude
        wayPoint.elevation_gps = location.altitude
        wayPoint.pressure = currentPressure
        wayPoint.elevation = mElevationDifference
        wayPoint.firstFloorElevation = mFirstFloorElevation
        wayPoint.sensorAccuracy = mBarometerAccuracy
        wayPoint.floor = mFloor!! - 1
        wayPoint.batteryLevel = mBatteryManager!!.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY).toFloat()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wayPoint.horizontalAccuracy = location.accuracy
        }
        wayPoint.provider = location.provider
        wayPoint.type = type
        wayPoint.userIgnoreArrive = mIgnoreArrive!!
        wayPoint.userIgnoreFloor = mIgnoreFloor!!
        wayPoint.userIgnoreProject = mIgnoreProject!!
        wayPoint.userIgnoreWorkLongHours = mIgnoreLongHours!!
        wayPoint.userIgnoreLongBreak = mIgnoreLongBreak!!
        wayPoint.wasStartedFromLocation = if (mCurrentTimeSheet == null) false else mCurrentTimeSheet!!.wasStartedFromLocation
        wayPoint.platform = "Android"
        wayPoint.timerStatus = timerDataPersistence.timerStatus.name

        val geoWayPointRoom = GeoWayPointRoom(wayPoint)
        doAsync {
            geoWayPointDao.insertWayPoint(geoWayPointRoom)
        }

        val intent = Intent(ACTION_BROADCAST)
        intent.putExtra(EXTRA_LOG, wayPoint)
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
    }

    /**
     * Appends to the stored timesheet's waypoint list, saves the sheet back, uploads it once the
     * server has assigned an ID and writes a time log of the same type. Needs a stored timesheet
     * with a waypoint list.
     */
    private fun createWayPointObject(currentLocation: LatLng, currentTime: Long, type: String) {
        val wayPoint = WayPoint()
        wayPoint.date = DateHelper.getFormattedDate(currentTime, DateHelper.SERVER_FORMAT)
        wayPoint.lat = currentLocation.latitude
        wayPoint.lng = currentLocation.longitude
        wayPoint.elevation_gps = mLocation!!.altitude
        wayPoint.elevation = mElevationDifference
        wayPoint.firstFloorElevation = mFirstFloorElevation
        wayPoint.pressure = currentPressure
        wayPoint.sensorAccuracy = mBarometerAccuracy
        wayPoint.floor = mFloor!! - 1
        wayPoint.batteryLevel = mBatteryManager!!.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY).toFloat()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wayPoint.horizontalAccuracy = mLocation!!.accuracy
        }
        wayPoint.provider = mLocation!!.provider
        wayPoint.type = type
        wayPoint.userIgnoreArrive = mIgnoreArrive!!
        wayPoint.userIgnoreFloor = mIgnoreFloor!!
        wayPoint.userIgnoreProject = mIgnoreProject!!
        wayPoint.userIgnoreWorkLongHours = mIgnoreLongHours!!
        wayPoint.userIgnoreLongBreak = mIgnoreLongBreak!!
        wayPoint.platform = "Android"

        // getCurrentTimeSheet reloads mCurrentTimeSheet from storage, and the next line saves that
        // object back.
        getCurrentTimeSheet().waypoints!!.add(wayPoint)

        timerDataPersistence.currentTimeSheet = mCurrentTimeSheet!!

        if (getCurrentTimeSheet().timeSheetId != null) {
            sendWayPointsRequest()
        }

        saveTodayLogs(mLocation!!, type)
    }

    /**
     * Example: notified 20 minutes ago gives a start 20 minutes back; 75 minutes ago, or never
     * (0), gives now.
     */
    private fun checkTimeOutFirstNotification(firstTimeNotification: Long) {
        val currentTime = System.currentTimeMillis()
        val timeBetween = currentTime - firstTimeNotification
        val minutes = TimeUnit.MILLISECONDS.toMinutes(timeBetween)

        newStartTime(if (minutes > TIME_OUT_FIRST_NOTIFICATION) System.currentTimeMillis() else firstTimeNotification)
    }

    /**
     * Every clock-in path in this class passes through here, which starts the calibration ticker.
     */
    private fun newStartTime(timeStamp: Long) {
        timerDataPersistence.startTime = timeStamp
        timerDataPersistence.timerStatus = TimerDataSharedPreferencesPersistenceImpl.TimerStatus.RUNNING

        startFloorAutoCalibration()
    }

    private fun setResumeStatus() {
        timerDataPersistence.resumeTime = System.currentTimeMillis()
        timerDataPersistence.timerStatus = TimerDataSharedPreferencesPersistenceImpl.TimerStatus.RUNNING
    }

    private fun setPausedStatus() {
        // lastBreakTime is the start time minus now, so it is negative. Example: start 2 h ago
        // gives lastBreakTime -7,200,000.
        val lastBreakTime = timerDataPersistence.startTime - System.currentTimeMillis()
        timerDataPersistence.lastBreakTime = lastBreakTime
        timerDataPersistence.pausedTime = System.currentTimeMillis()
        timerDataPersistence.timerStatus = TimerDataSharedPreferencesPersistenceImpl.TimerStatus.PAUSED
    }

    private fun setStoppedStatus() {
        timerDataPersistence.endTime = System.currentTimeMillis()
        timerDataPersistence.timerStatus = TimerDataSharedPreferencesPersistenceImpl.TimerStatus.STOPPED
        // The next sheet counts its time outside from its own start, not from this one's leaving.
        mTimeOutOfPolygon = null

        // Stops the ticker and clears the stored barometer samples.
        stopFloorAutoCalibration()
    }

    /**
     * Logs the result of adding or removing the geofences.
     */
    override fun onComplete(task: Task<Void>) {
        // The logged message follows the stored added flag, not the task itself.
        if (task.isSuccessful) {
            Log.i(TAG, getString(if (getGeofencesAdded()) R.string.geofences_added else
                R.string.geofences_removed))
        } else {
            // Get the status code for the error and log it using a user-friendly message.
            val errorMessage = GeofenceErrorMessages.getErrorString(this, task.exception!!)
            Log.w(TAG, errorMessage)
        }
    }

    /**
     * Retrieves whether the Geofences were added or removed.
     */
    private fun getGeofencesAdded(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("GeofenceService.GEOFENCES_ADDED_KEY", false)
    }

    /**
     * Gets the current Project points from the current TimeSheet.
     */
    private fun getCurrentProjectPoints(): MutableList<LatLng> {
        // Rebuilds the polygon from the stored sheet's project on each call when one exists;
        // otherwise returns the cached list, which throws if none was ever built.
        if (mExistGeofences!! && hasCurrentProjectGeofence()) {
            loadCurrentTimeSheet()

            val points = getCurrentTimeSheetProject().geofence!!.polygon!!.toList()

            mCurrentProjectPoints = mutableListOf()
            for (point in points) {
                mCurrentProjectPoints!!.add(LatLng(point.lat!!, point.lng!!))
            }
        }

        return mCurrentProjectPoints!!
    }

    // Requests
    private fun getCurrentTimeSheetProject(): Project {
        // Prefers the in-memory sheet, then the stored one, and throws when neither has a project;
        // callers wrapped in try turn that into their default.
        if (mCurrentTimeSheet != null && mCurrentTimeSheet!!.project != null) {
            return mCurrentTimeSheet!!.project!!
        } else if (timerDataPersistence.currentTimeSheet.project != null) {
            return timerDataPersistence.currentTimeSheet.project!!
        }

        throw NullPointerException()
    }

    /**
     * Replaces the in-memory sheet with the stored one on every call.
     */
    private fun getCurrentTimeSheet(): TimeSheet {
        mCurrentTimeSheet = timerDataPersistence.currentTimeSheet
        return mCurrentTimeSheet!!
    }

    private fun hasCurrentProjectGeofence(): Boolean {
        return try {
            getCurrentTimeSheetProject().geofence!!.polygon != null
        } catch (exception: Exception) {
            false
        }
    }

    private fun hasNearProjectGeofence(): Boolean {
        return try {
            mCurrentNearProject!!.geofence!!.polygon != null
        } catch (exception: Exception) {
            false
        }
    }

    /**
     * Builds a new tracked sheet for the nearest project, stores it and asks the server to create
     * it. startTime must already be set, since startDate is formatted from it.
     */
    private fun createTimeSheetObject() {
        mCurrentTimeSheet = TimeSheet()
        mCurrentTimeSheet!!.waypoints = ArrayList()
        mCurrentTimeSheet!!.wasStartedFromLocation = true
        // The near project must be set. A missing customer leaves customerId unset, like the
        // fallback below.
        mCurrentTimeSheet!!.customerId = mCurrentNearProject!!.customer?.id?.toString()
        mCurrentTimeSheet!!.projectId = mCurrentNearProject!!.id.toString()
        mCurrentTimeSheet!!.project = mCurrentNearProject
        mCurrentTimeSheet!!.type = "tracked"
        mCurrentTimeSheet!!.deviceId = deviceDataPersistence.getUuid()
        mCurrentTimeSheet!!.startDate = DateHelper.getFormattedDate(timerDataPersistence.startTime, DateHelper.SERVER_FORMAT)
        mCurrentTimeSheet!!.customer = mCurrentNearProject!!.customer ?: Customer()
        mCurrentTimeSheet!!.currency = Currency()
        mCurrentTimeSheet!!.user = UserProfile()
        mCurrentTimeSheet!!.costCode = Job()

        timerDataPersistence.currentTimeSheet = mCurrentTimeSheet!!

        serverCreateRequest()
    }

    /**
     * Sends the whole stored sheet, waypoints included; the result is only logged.
     */
    private fun sendWayPointsRequest() {
        val currentTimeSheet = getCurrentTimeSheet()
        timeSheetRepository.updateTimeSheetsData(currentTimeSheet, object: RepositoryInteractionListener<TimeSheet> {
            override fun onRequestSuccess(result: TimeSheet) {
                Log.d(TAG, result.toString())
            }

            override fun onRequestFailure(error: String?) {
                Log.e(TAG, error)
            }
        })
    }

    /**
     * Completes the stored sheet with endTime, break count and, when breaks exist, the break time.
     * Type is tracked when the fix is inside the current project or data is missing, manual
     * otherwise. Resetting lastWayPointTime makes the next sheet record its first waypoint at
     * once. Success clears the in-memory sheet.
     */
    private fun sendEndTimeSheetRequest() {
        mCurrentTimeSheet = timerDataPersistence.currentTimeSheet

        mCurrentTimeSheet!!.finishDate = DateHelper.getFormattedDate(timerDataPersistence.endTime, DateHelper.SERVER_FORMAT)
        mCurrentTimeSheet!!.breaks = timerDataPersistence.numberBreakTimes
        mCurrentTimeSheet!!.status = "completed"
        mCurrentTimeSheet!!.deviceId = deviceDataPersistence.getUuid()
        mCurrentTimeSheet!!.type = if (isInsideCurrentProject()) "tracked" else "manual"

        if (timerDataPersistence.numberBreakTimes > 0) {
            mCurrentTimeSheet!!.breakTime = DateHelper.getTimerValue(timerDataPersistence.breakTime)
        }

        timerDataPersistence.lastWayPointTime = DEFAULT_TIME_WAYPOINT

        timeSheetRepository.updateTimeSheetsData(mCurrentTimeSheet!!, object: RepositoryInteractionListener<TimeSheet> {
            override fun onRequestSuccess(result: TimeSheet) {
                Log.d(TAG, result.toString())

                mCurrentTimeSheet = null
            }

            override fun onRequestFailure(error: String?) {
                Log.e(TAG, error)
            }
        })
    }

    /**
     * On success the server's sheet replaces the local one, taking project, waypoints and the
     * location flag from the local copy if it still exists, so waypoints added before the reply
     * are kept.
     */
    private fun serverCreateRequest() {
        timeSheetRepository.createTimeSheetsData(mCurrentTimeSheet!!, object: RepositoryInteractionListener<TimeSheet> {
            override fun onRequestSuccess(result: TimeSheet) {
                if (mCurrentTimeSheet != null) {
                    result.project = mCurrentTimeSheet!!.project
                    result.waypoints = mCurrentTimeSheet!!.waypoints
                    result.wasStartedFromLocation = mCurrentTimeSheet!!.wasStartedFromLocation
                }

                mCurrentTimeSheet = result
                timerDataPersistence.currentTimeSheet = result
            }

            override fun onRequestFailure(error: String?) {
                Log.e(TAG, error)
            }
        })

    }

    /**
     * Tells clients to refresh the time card.
     */
    private fun updateTimeCard() {
        val eventBroadcast = Intent(ACTION_BROADCAST)
        eventBroadcast.putExtra(EXTRA_UPDATE_TIMECARD, true)
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(eventBroadcast)
    }

    /**
     * Broadcasts the last known fix without storing it in mLocation or running any checks.
     */
    fun getLastLocationUpdate() {
        try {
            mFusedLocationClient!!.lastLocation
                    .addOnCompleteListener(object : OnCompleteListener<android.location.Location> {
                        override fun onComplete(task: Task<android.location.Location>) {
                            if (task.isSuccessful && task.result != null) {
                                val eventBroadcast = Intent(ACTION_BROADCAST)
                                eventBroadcast.putExtra(EXTRA_LOCATION, task.result)
                                LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(eventBroadcast)
                            } else {
                                Log.w(TAG, "Failed to get location.")
                            }
                        }
                    })
        } catch (unlikely: SecurityException) {
            Log.e(TAG, "Lost location permission.$unlikely")
        }
    }

    /**
     * Schedules a Wake Up Notification for tomorrow morning and stops the service.
     */
    private fun scheduleWakeUpNotification() {
        // Builds a system push for tomorrow morning in the device time zone, addressed by this
        // instance's token, and sends it with the user's auth header. The flag reset and
        // stopService run at once, without waiting for the response.
        val instanceID = FirebaseInstanceId.getInstance()
        if (instanceID != null) {
            val token = instanceID.token

            val notificationParams = NotificationParams()
            notificationParams.action = "wake_up"

            val pushNotification = PushNotification()
            pushNotification.method = "push_notification"
            pushNotification.type = "system_message"
            pushNotification.notificationToken = token
            pushNotification.params = notificationParams
            pushNotification.sendOn = DateHelper.getTomorrowMorning()
            pushNotification.tzOffset = DateHelper.getTimeZoneOffset()

            NotificationsRetrofitRequest(userAccountDataPersistence.headerForUser, pushNotification)
                    .loadDataFromNetwork(object: BaseNetworkRetrofitRequestListener<Void>() {
                        override fun onResponse(call: Call<Void>, response: Response<Void>) {
                            super.onResponse(call, response)
                            Log.d(TAG, response.toString())
                        }

                        override fun onFailure(call: Call<Void>, t: Throwable) {
                            super.onFailure(call, t)
                            Log.e(TAG, t.toString())
                        }
                    })

            timerDataPersistence.ignoreServerNotification = false
            stopService()
        }
    }

}
