/*
 * Shows a scrolling text log of barometer waypoints and lets the user drive a bound
 * BarometerService through buttons. On start it fills the log from the database, then binds the
 * service. On resume it registers a local broadcast receiver, so each waypoint the service
 * broadcasts is pushed into a queue of at most nine and the text is redrawn. The button handlers
 * dereference mService, so they depend on onServiceConnected having run. Export turns every stored
 * waypoint into JSON, then CSV, writes it to a file and emails it as an attachment, falling back
 * to a plain email on any failure.
 */
package com.tortavik.timesheet.screens.screenexamples

import android.Manifest
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.app.AppCompatActivity
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.google.gson.Gson
import com.jaredrummler.android.device.DeviceName
import com.tortavik.timesheet.R
import com.tortavik.timesheet.datasource.preferences.device.DeviceRegistration
import com.tortavik.timesheet.datasource.room.dao.WayPointDao
import com.tortavik.timesheet.network.model.timesheets.WayPoint
import com.tortavik.timesheet.services.BarometerService
import com.tortavik.timesheet.utils.helpers.DialogsHelper
import com.tortavik.timesheet.utils.helpers.EmailHelper
import com.tortavik.timesheet.utils.helpers.FilesHelper

import java.io.File
import java.io.FileWriter
import java.util.LinkedList
import java.util.Queue

import org.json.CDL
import org.json.JSONArray

import org.koin.android.ext.android.inject

class BarometerActivity : AppCompatActivity() {
    @BindView(R.id.logsTextView)
    lateinit var logsTextView: TextView
    @BindView(R.id.editTextFloor)
    lateinit var editTextFloor: TextView
    @BindView(R.id.editTextSeconds)
    lateinit var editTextSeconds: TextView

    /**
     * Koin resolves this lazily on first use, which is in getLastLogs during onStart or in
     * createLogFile.
     */
    private val wayPointDao: WayPointDao by inject()
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected, and every button handler
     * below asserts it with !!.
     */
    private var mService: BarometerService? = null
    /**
     * Set from bindService's return value before the connection callback arrives, so it can be
     * true while mService is still null; onStop uses it to decide whether to unbind.
     */
    private var mBound: Boolean = false
    private var barometerServiceReceiver: BarometerServiceReceiver? = null
    /**
     * Holds only waypoints received by broadcast, not those loaded from the database, so the first
     * broadcast replaces the loaded text with a single entry.
     */
    private var mElevations: Queue<WayPoint> = LinkedList<WayPoint>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barometer)
        ButterKnife.bind(this)
        // A single instance is created here, so onResume and onPause register and unregister the
        // same receiver object.
        barometerServiceReceiver = BarometerServiceReceiver()
    }

    /**
     * Defines callbacks for service binding, passed to bindService()
     */
    private val mServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // We've bound to BarometerService, cast the IBinder and get the BarometerService instance
            val binder = service as BarometerService.LocalBinder
            mService = binder.getService()
            mBound = true
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // The binding stays registered after a disconnect and is released in onStop.
            mService = null
        }
    }

    override fun onStart() {
        super.onStart()
        loadLogs()
        // Bind to BarometerService
        val intent = Intent(applicationContext, BarometerService::class.java)
        mBound = bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onResume() {
        super.onResume()
        if (!this.checkPermissions()) {
            requestPermissions()
        }
        // Local broadcasts stay inside this app's process, and this registration is undone in
        // onPause.
        val localBroadcastManager = LocalBroadcastManager.getInstance(applicationContext)
        localBroadcastManager.registerReceiver(barometerServiceReceiver!!,
                IntentFilter("com.tortavik.timesheets.broadcast"))
    }

    override fun onPause() {
        val localBroadcastManager = LocalBroadcastManager.getInstance(applicationContext)
        localBroadcastManager.unregisterReceiver(barometerServiceReceiver!!)
        super.onPause()
    }

    override fun onStop() {
        // Unbind from the service
        if (mBound) {
            unbindService(mServiceConnection)
            mBound = false
        }
        super.onStop()
    }

    private fun checkPermissions(): Boolean {
        val permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        return PackageManager.PERMISSION_GRANTED == permissionState
    }

    private fun requestPermissions() {
        val shouldProvideRationale = (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION))
        // When the system reports that a rationale should be shown, no request is made at all.
        if (!shouldProvideRationale) {
            // Request permission.
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    10)
        }
    }

    private fun loadLogs() {
        val lastLogs = this.getLastLogs()
        this.loadLogs(lastLogs)
    }

    private fun loadLogs(logs: String) {
        logsTextView.text = logs
    }

    private fun getLastLogs(): String {
        var lastLogs = ""
        // A null result leaves the string empty.
        val logs = wayPointDao.getLastWayPoints()
        logs?.let {
            var count = 0
            // Reversing and stopping at nine keeps the last nine items of the DAO list, last item
            // first; for twelve waypoints, items twelve down to four are shown.
            for (log in it.reversed()) {
                lastLogs += this.getStringFormatLog(WayPoint(log))
                count++
                if (count == 9)
                    break
            }
        }
        return lastLogs
    }

    /**
     * Show the log in the TextView and add it to mElevations.
     */
    private fun addLog(wayPoint: WayPoint) {
        mElevations.add(wayPoint)
        // After a tenth add the size is 10, so remove() drops the head, which is the oldest entry,
        // and nine remain. Iterating in reverse then prints the newest first.
        if (mElevations.size > 9) {
            mElevations.remove()
        }
        var logs = ""
        for (log in mElevations.reversed()) {
            logs += getStringFormatLog(log)
        }
        logsTextView.text = logs
    }

    private fun startCollection() {
        // Empty text skips the call, and text that is not a whole number throws
        // NumberFormatException from parseLong.
        if (editTextSeconds.text.toString().isNotEmpty()) {
            this.mService!!.startTimer(java.lang.Long.parseLong(editTextSeconds.text.toString()))
        }
    }

    //************ BUTTON CLICKS ************

    @OnClick(R.id.buttonStart)
    fun startService() {
        this.mService!!.startTimer()
    }

    @OnClick(R.id.clearButton)
    fun clearButton() {
        this.mService!!.clearData()
        logsTextView.text = ""
    }

    @OnClick(R.id.buttonStop)
    fun stopService() {
        this.mService!!.stopService()
        DialogsHelper.showInfo(this, "Stop service", "good!", null)
    }

    @OnClick(R.id.buttonCalibrate)
    fun calibrateService() {
        // An empty field does nothing, and a non-integer throws from parseInt.
        if (editTextFloor.text.toString().isNotEmpty()) {
            this.mService!!.calibrateFloor(Integer.parseInt(editTextFloor.text.toString()))
        }
    }

    @OnClick(R.id.btnExport)
    fun exportLogs() {
        createLogFile(this)
    }

    //************ EMAILS ************

    fun sendEmail() {
        if (EmailHelper.canSendEmail(this)) {
            val subjectAndMsg = getSubjectAndMessage()
            EmailHelper.sendEmail(this, getString(R.string.support_email), subjectAndMsg.first, subjectAndMsg.second)
        }
    }

    fun sendEmailWithFile(uriFile: Uri) {
        val subjectAndMsg = getSubjectAndMessage()
        EmailHelper.sendFile(this, getString(R.string.support_email), subjectAndMsg.first, subjectAndMsg.second, uriFile)
    }

    private fun getSubjectAndMessage(): Pair<String, String> {
        // The second format argument joins the device name, the Android release, a fixed number in
        // parentheses and the uuid from DeviceRegistration.
        val msg = getString(R.string.email_message, "1.0.6",
                DeviceName.getDeviceName() + ", Android "
                        + Build.VERSION.RELEASE + " (" + 126 + "), " + DeviceRegistration(application!!).getUuid(),
                " not registered")
        val subject = getString(R.string.feedback_question)
        return Pair(subject, msg)
    }

    fun createLogFile(context: Context) {
        // The file name is fixed, so each export reuses the same path in the directory that
        // FilesHelper returns.
        val OUTPUT_DIRECTORY = FilesHelper.getDirectoryPictures(context) + "/" + "Logs" + ".csv"

        try {
            // Gson turns the full waypoint list into a JSON array, and CDL builds a header row
            // from the keys of the first object, then one comma-separated row per object.
            val jsonData = Gson().toJson(wayPointDao.getAllWayPoints())

            val csv = CDL.toString(JSONArray(jsonData))

            val file = File(OUTPUT_DIRECTORY)
            // This returns false if the file already exists; FileWriter then truncates it, so old
            // contents are replaced rather than appended.
            file.createNewFile()

            FileWriter(OUTPUT_DIRECTORY).use { writer ->
                writer.write(csv)
            }

            // The authority must match a FileProvider declared for this app whose paths cover this
            // directory; otherwise getUriForFile throws and the catch below sends a plain email.
            val file_uri = FileProvider.getUriForFile(context, "com.tortavik.timesheet.provider", file)

            //show email program
            sendEmailWithFile(file_uri)

        } catch (e: Exception) {
            // Any failure in reading, converting, writing or building the URI ends here, and an
            // email without an attachment is sent only if EmailHelper reports that sending is
            // possible.
            sendEmail()
        }
    }

    fun getStringFormatLog(log: WayPoint): String {
        // Each field sits on its own line using the platform line separator, and a dashed line
        // closes each entry, so getLastLogs and addLog can simply concatenate entries.
        return "Time: " + log.date + System.getProperty("line.separator") +
                "elevation_gps: " + log.elevation_gps + System.getProperty("line.separator") +
                "pressure: " + log.pressure + System.getProperty("line.separator") +
                "floor: " + log.floor + System.getProperty("line.separator") +
                "reported_floor: " + log.reportedFloor + System.getProperty("line.separator") + "-------------------" + System.getProperty("line.separator")
    }

    //************ BROADCASTS RECEIVER ************

    /**
     * Receiver for waypoint log broadcasts.
     */
    private inner class BarometerServiceReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The nullable cast lets a broadcast without this extra be ignored, but an extra of
            // another type would throw ClassCastException.
            val log = intent.getSerializableExtra("com.tortavik.timesheets.log") as WayPoint?
            if (log != null) {
                addLog(log)
            }
        }
    }
}
