/*
 * Shows recent way-point logs to a view and exports the stored way points as CSV files for
 * emailing. Both export methods run on an Anko background thread: they read every way point from a
 * DAO, turn it into JSON with Gson and then into CSV with org.json CDL, write it to the pictures
 * directory and expose it as a content URI. Results go back to the view on the UI thread. The view
 * must be assigned before start, loadLogs or either export runs, because each of them calls it.
 */
package com.tortavik.timesheet.screens.logsfragment

import android.content.Context
import android.support.v4.content.FileProvider
import android.util.Log
import com.google.gson.Gson
import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import com.tortavik.timesheet.datasource.room.dao.GeoWayPointDao
import com.tortavik.timesheet.datasource.room.dao.WayPointDao
import com.tortavik.timesheet.network.model.subscription.Subscription
import com.tortavik.timesheet.network.model.timesheets.WayPoint
import com.tortavik.timesheet.utils.helpers.FilesHelper
import java.io.File
import java.io.FileWriter
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.CDL
import org.json.JSONArray

class LogsPresenter(
      private val userProfileDataPersistence: UserProfileDataPersistence,
      private val userAccountDataPersistence: UserAccountDataPersistence,
      private val wayPointDao: WayPointDao,
      private val geoWayPointDao: GeoWayPointDao
) : LogsContract.Presenter {

    /**
     * Lateinit, so reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    override lateinit var view: LogsContract.View

    /**
     * Looked up again on every read, using the current user name; nothing is cached.
     */
    override val subscription: Subscription?
        get() = userProfileDataPersistence.getSubscription(userAccountDataPersistence.userName)

    override fun createBarometerLogFile(context: Context) {
        doAsync {

            // The file name is fixed, so each export replaces the previous barometer file.
            val filePath = FilesHelper.getDirectoryPictures(context) + "/" + BAROMETER_LOG_FILE_NAME

            try {
                val string = Gson().toJson(wayPointDao.getAllWayPoints())
                // CDL takes the header row from the keys of the first JSON object.
                val csv = CDL.toString(JSONArray(string))

                val newFile = File(filePath)
                // Returns false if the file already exists; FileWriter below truncates it anyway.
                newFile.createNewFile()

                val fileWriter = FileWriter(filePath)
                fileWriter.use { it.write(csv) }

                // The authority must match the app's configured FileProvider, otherwise
                // getUriForFile throws and the catch path runs.
                val contentUri = FileProvider.getUriForFile(context, "com.tortavik.timesheet.provider", newFile)
                uiThread {
                    view.hideProgress()
                    view.sendEmailWithFile(contentUri) }

            } catch (e: Exception) {
                // Any failure along the way falls back to an email without an attachment.
                uiThread{
                    view.hideProgress()
                    view.sendEmail() }
            }
        }
    }

    override fun createLogFile(context: Context) {
        doAsync {
            val filePath = FilesHelper.getDirectoryPictures(context) + "/" + LOG_FILE_NAME

            try {
                val allWayPoints = geoWayPointDao.getAllWayPoints()
                val string = Gson().toJson(allWayPoints)
                val csv = CDL.toString(JSONArray(string))

                val newFile = File(filePath)
                newFile.createNewFile()

                val fileWriter = FileWriter(filePath)
                fileWriter.use { it.write(csv) }

                val contentUri = FileProvider.getUriForFile(context, "com.tortavik.timesheet.provider", newFile)
                uiThread {
                    view.hideProgress()
                    view.sendEmailWithFile(contentUri) }

            } catch (e: Exception) {
                // Of the two exports, only this one logs its failure.
                Log.d(TAG, "Failed fileWriter")
                uiThread{
                    view.hideProgress()
                    view.sendEmail() }
            }
        }
    }

    /**
     * Puts each field on its own line using the platform separator and ends the record with a
     * dashed rule, so records can be joined directly.
     */
    override fun getStringFormatLog(log: WayPoint): String {
        val lineSeparator = System.getProperty("line.separator")
        return "Time: ${log.date}$lineSeparator" +
                "Lat: ${log.lat}$lineSeparator" +
                "Lon: ${log.lng}$lineSeparator" +
                "elevation_gps: ${log.elevation_gps}$lineSeparator" +
                "pressure: ${log.pressure}$lineSeparator" +
                "abs_elevation_over_sea: ${log.absElevation}$lineSeparator" +
                "floor0_over_sea: ${log.firstFloorElevation}$lineSeparator" +
                "relative_elevation: ${log.elevation}$lineSeparator" +
                "user_floor: ${log.floor}$lineSeparator" +
                "reported_floor: ${log.reportedFloor}$lineSeparator" +
                "batteryLevel: ${log.batteryLevel}$lineSeparator" +
                "timer_status: ${log.timerStatus}$lineSeparator" +
                "type: ${log.type}$lineSeparator" +
                "-------------------${lineSeparator}"
    }

    override fun loadLogs() {

        var logsStr = ""

        // Runs on the caller's thread and reverses the DAO's order before formatting.
        val logs = geoWayPointDao.getLastWayPoints().reversed()

        for (log in logs) {
            // Each geo way point is wrapped as a WayPoint so the shared formatter can be used.
            logsStr += getStringFormatLog(WayPoint(log))
        }

        view.loadLogs(logsStr)

    }

    override fun start() {
        loadLogs()
    }

    companion object {
        private const val TAG = "LogsPresenter"
        /**
         * The same name is reused on every export, so the previous file is overwritten.
         */
        const val LOG_FILE_NAME = "Logs.csv"
        const val BAROMETER_LOG_FILE_NAME = "BarometerLogs.csv"
    }
}
