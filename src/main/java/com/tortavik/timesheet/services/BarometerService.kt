package com.tortavik.timesheet.services

import android.Manifest
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.os.BatteryManager
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.util.Log

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.tortavik.timesheet.datasource.room.dao.WayPointDao
import com.tortavik.timesheet.datasource.room.model.WayPointRoom
import com.tortavik.timesheet.network.model.timesheets.WayPoint
import com.tortavik.timesheet.utils.helpers.DateHelper
import com.tortavik.timesheet.utils.helpers.NotificationHelper

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

import org.jetbrains.anko.doAsync
import org.koin.android.ext.android.inject

/**
 * Reads the pressure sensor and works out the floor the way GeofenceService does, for
 * BarometerActivity. While its timer runs it stores a barometer log in the waypoint table every
 * few seconds and local-broadcasts it (ACTION_BROADCAST with EXTRA_LOG). Bound clients use
 * LocalBinder.
 */
class BarometerService : Service(), SensorEventListener {

    companion object {
        private val TAG = BarometerService::class.java.simpleName

        private const val PACKAGE_NAME = "com.tortavik.timesheets"

        private const val TYPE_LOGS_BAROMETER = "logs_barometer"
        private const val TYPE_LOGS_CALIBRATE = "logs_calibrate"

        /**
         * The action of the local broadcasts sent by this service; the same as GeofenceService's.
         */
        const val ACTION_BROADCAST = "$PACKAGE_NAME.broadcast"

        /**
         * The Intent extra key of the barometer log (a WayPoint).
         */
        const val EXTRA_LOG = "$PACKAGE_NAME.log"

        /**
         * Metres per floor in all floor arithmetic, as in GeofenceService.
         */
        private const val FLOOR_HEIGHT = 3
        /**
         * Height above a floor's base at which calibration places the current reading.
         */
        private const val FLOOR_OFFSET = 0.6f

        /**
         * Seconds between logs when startTimer() is given no interval.
         */
        private const val DEFAULT_TIMER_SECONDS = 1L

        private const val NOTIFICATION_ID = 31383932
    }

    private val mBinder = LocalBinder()

    private val wayPointDao: WayPointDao by inject()

    private var mFusedLocationClient: FusedLocationProviderClient? = null
    private var mLocation: Location? = null

    // Sensors
    private var mSensorManager: SensorManager? = null
    private var mSensorPressure: Sensor? = null
    private var mIsSensorRunning: Boolean = false
    private var mBarometerAccuracy: String? = null

    // Battery
    private var mBatteryManager: BatteryManager? = null

    // Schedule task every few seconds
    private var scheduledExecutorService: ScheduledExecutorService? = null

    private var currentPressure: Float = 0.toFloat()
    private var mhPa = 0.toFloat()
    private var mLastElevation: Float = 0F
    /**
     * 0 means no anchor yet, and the next sensor reading becomes the anchor (floor 1).
     */
    private var mFirstFloorElevation: Float = 0F
    /**
     * Height above the floor-1 anchor, in metres.
     */
    private var mElevationDifference: Float = 0F
    /**
     * 1-based, like GeofenceService's mFloor; logs carry it 0-based.
     */
    private var mFloor: Int = 1

    /**
     * Class used for the client Binder. Since this service runs in the same process as its
     * clients, we don't need to deal with IPC.
     */
    inner class LocalBinder : Binder() {
        fun getService(): BarometerService {
            return this@BarometerService
        }
    }

    override fun onCreate() {
        super.onCreate()
        Log.i(TAG, "BarometerService onCreate")

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        mSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        mBatteryManager = getSystemService(Context.BATTERY_SERVICE) as BatteryManager

        mSensorPressure = mSensorManager!!.getDefaultSensor(Sensor.TYPE_PRESSURE)
        mhPa = 1013.25f // nominal

        registerBarometerSensor()
        getLastLocation()
    }

    override fun onBind(intent: Intent): IBinder {
        return mBinder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return Service.START_NOT_STICKY
    }

    override fun onDestroy() {
        Log.i(TAG, "BarometerService onDestroy")
        scheduledExecutorService?.shutdown()
        unregisterBarometerSensor()
        super.onDestroy()
    }

    /**
     * Logs every [seconds] seconds, the first at once. The service is started as well as bound,
     * so it keeps logging in the foreground after the activity unbinds, until stopService().
     */
    fun startTimer(seconds: Long) {
        scheduledExecutorService?.shutdown()

        registerBarometerSensor()
        getLastLocation()

        startService(Intent(applicationContext, BarometerService::class.java))
        startForeground(NOTIFICATION_ID, NotificationHelper.getBarometerNotification(this))

        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
        scheduledExecutorService!!.scheduleAtFixedRate({
            createBarometerLog(TYPE_LOGS_BAROMETER)
        }, 0, seconds, TimeUnit.SECONDS)
    }

    fun startTimer() {
        startTimer(DEFAULT_TIMER_SECONDS)
    }

    /**
     * Deletes the stored barometer logs.
     */
    fun clearData() {
        doAsync {
            wayPointDao.deleteAllWayPoints()
        }
    }

    /**
     * Stops the timer, the sensor and the service.
     */
    fun stopService() {
        scheduledExecutorService?.shutdown()
        scheduledExecutorService = null

        unregisterBarometerSensor()
        stopForeground(true)
        stopSelf()
    }

    /**
     * Anchors the barometer so the current reading is on [floor], numbered from 0 like the logs
     * and the project geofences. Example: floor 2 is the service's floor 3 with base 6 m, and the
     * anchor becomes the last reading minus 6.6.
     */
    fun calibrateFloor(floor: Int) {
        val userFloor = floor + 1
        mFirstFloorElevation = mLastElevation - ((userFloor - 1) * FLOOR_HEIGHT) - FLOOR_OFFSET
        calculateFloor()

        createBarometerLog(TYPE_LOGS_CALIBRATE)
    }

    // Barometer
    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor == mSensorPressure) {
            currentPressure = event.values[0]
            // Altitude comes from pressure against the nominal 1013.25 hPa. Floor math only uses
            // differences from the anchor, so the absolute offset cancels out.
            mLastElevation = SensorManager.getAltitude(mhPa, currentPressure)

            // The first reading after registration becomes the floor-1 anchor.
            if (mFirstFloorElevation == 0f) {
                mFirstFloorElevation = mLastElevation
            }

            calculateFloor()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        // Any other accuracy value returns early and keeps the previous label.
        mBarometerAccuracy = when (accuracy) {
            SensorManager.SENSOR_STATUS_UNRELIABLE -> "Unreliable"
            SensorManager.SENSOR_STATUS_ACCURACY_LOW -> "Low"
            SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM -> "Medium"
            SensorManager.SENSOR_STATUS_ACCURACY_HIGH -> "High"
            else -> return
        }
    }

    private fun calculateFloor() {
        mElevationDifference = mLastElevation - mFirstFloorElevation

        // Floors are 1-based, and every full 3 m above the anchor adds one; readings below the
        // anchor are floor 1.
        var floor = ((mLastElevation - mFirstFloorElevation + FLOOR_HEIGHT) / FLOOR_HEIGHT).toInt()

        if (floor < 1) {
            floor = 1
        }

        mFloor = floor
    }

    private fun registerBarometerSensor() {
        // Registers only once. Unregistering also resets the anchor.
        if (!mIsSensorRunning && mSensorPressure != null) {
            mSensorManager!!.registerListener(this, mSensorPressure,
                    SensorManager.SENSOR_DELAY_NORMAL)

            mIsSensorRunning = true
        }
    }

    private fun unregisterBarometerSensor() {
        // Resetting the anchor makes the next registration treat its first reading as floor 1.
        if (mIsSensorRunning) {
            mSensorManager!!.unregisterListener(this)
            mIsSensorRunning = false
            mFirstFloorElevation = 0f
        }
    }

    private fun getLastLocation() {
        try {
            // Either fine or coarse permission is enough. Without both, the logs carry no
            // coordinates.
            if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                mFusedLocationClient!!.lastLocation
                        .addOnCompleteListener { task ->
                            if (task.isSuccessful && task.result != null) {
                                mLocation = task.result
                            } else {
                                Log.w(TAG, "Failed to get location.")
                            }
                        }
            }
        } catch (unlikely: Exception) {
            Log.e(TAG, "Lost location permission.$unlikely")
        }
    }

    /**
     * Creates a barometer log, stores it in the waypoint table and broadcasts it.
     */
    private fun createBarometerLog(type: String): WayPoint {
        val currentTime = System.currentTimeMillis()

        val wayPoint = WayPoint()
        wayPoint.date = DateHelper.getFormattedDate(currentTime, DateHelper.SERVER_FORMAT)
        wayPoint.time = currentTime
        // Logged floors are 0-based, matching the project geofence numbering.
        wayPoint.reportedFloor = mFloor - 1
        wayPoint.floor = mFloor - 1
        wayPoint.absElevation = mLastElevation
        wayPoint.pressure = currentPressure
        wayPoint.elevation = mElevationDifference
        wayPoint.firstFloorElevation = mFirstFloorElevation
        wayPoint.sensorAccuracy = mBarometerAccuracy
        wayPoint.batteryLevel = mBatteryManager!!.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY).toFloat()
        mLocation?.let { location ->
            wayPoint.lat = location.latitude
            wayPoint.lng = location.longitude
            wayPoint.elevation_gps = location.altitude
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                wayPoint.horizontalAccuracy = location.accuracy
            }
            wayPoint.provider = location.provider
        }
        wayPoint.type = type
        wayPoint.platform = "Android"

        val wayPointRoom = WayPointRoom(wayPoint)
        doAsync {
            wayPointDao.insertWayPoint(wayPointRoom)
        }

        val intent = Intent(ACTION_BROADCAST)
        intent.putExtra(EXTRA_LOG, wayPoint)
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)

        return wayPoint
    }
}
