/*
 * Stores the timer's state in one private SharedPreferences file, one key per property, with
 * objects kept as Gson JSON strings. Every setter writes through with apply and every getter reads
 * the file again, so the object caches nothing and each read of an object property builds a new
 * instance. Most unset timestamps read as the current time, while the location and waypoint ones
 * read as DEFAULT_TIME_WAYPOINT. The break bookkeeping spans several setters: pausedTime and the
 * status change feed breakTime, lastBreakTime raises the count, and startTime resets both. logOut
 * wipes every key back to these defaults.
 */
package com.tortavik.timesheet.datasource.preferences.timer

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.network.model.timesheets.TimeSheet

class TimerDataSharedPreferencesPersistenceImpl(context: Context) : TimerDataPersistence {
    private var mSharedPreferences: SharedPreferences

    init {
        // Every instance opened with this name works on the same preferences file, so one instance
        // sees another's writes.
        mSharedPreferences = context.getSharedPreferences(SHARED_PREF_TIMER_DATA, Context.MODE_PRIVATE)
    }

    /**
     * Stored by enum name, so renaming a constant makes valueOf throw on values saved earlier.
     * Unset reads as STOPPED. Leaving PAUSED ends a break: its length, from pausedTime to now,
     * is added to breakTime.
     */
    override var timerStatus: TimerStatus
        get() {
            // The fallback is STOPPED's own name, so a missing key still yields a non-null string
            // and the !! holds.
            val statusTimer = mSharedPreferences.getString(TIMER_STATUS_KEY, TimerStatus.STOPPED.name)!!
            return TimerStatus.valueOf(statusTimer)
        }
        set(timerStatus) {
            // The old status must be read before the write below; swapping the two steps would
            // lose PAUSED and no break would be counted. Example: paused at 100000 and resumed at
            // 160000, so 60000 is added to breakTime. If pausedTime was never stored it reads as
            // now, which adds about 0.
            if (this.timerStatus == TimerStatus.PAUSED && timerStatus != TimerStatus.PAUSED)
                breakTime = System.currentTimeMillis() - pausedTime
            mSharedPreferences.edit().putString(TIMER_STATUS_KEY, timerStatus.name).apply()
        }

    override var currentTimeSheet: TimeSheet
        get() {
            // A missing key falls back to the JSON of a fresh TimeSheet, so unset data gives a
            // default TimeSheet rather than null. Changes made to the returned object are lost
            // until it is assigned back.
            val gson = mSharedPreferences.getString(TIMESHEET_KEY, Gson().toJson(TimeSheet()))
            return Gson().fromJson(gson, TimeSheet::class.java)
        }
        set(value) {
            val timeSheet = Gson().toJson(value)
            mSharedPreferences.edit().putString(TIMESHEET_KEY, timeSheet).apply()
        }

    override val lastProject: Project?
        get() {
            // A missing key gives a null string, which Gson turns into a null Project. The catch
            // swallows malformed JSON, which also yields null.
            val gson = mSharedPreferences.getString(LAST_PROJECT_KEY, null)
            var lastProject: Project? = null
            try {
                lastProject =  Gson().fromJson(gson, Project::class.java)
            } catch (e: Exception){}
            return lastProject
        }

    /**
     * Serialized with Gson under the key that lastProject reads back. Of the code here, only
     * logOut removes it.
     */
    override fun setLastProject(project: Project) {
        val timeSheet = Gson().toJson(project)
        mSharedPreferences.edit().putString(LAST_PROJECT_KEY, timeSheet).apply()
    }

    /**
     * An unset value reads as the time of the call, so a sync that never happened looks as if it
     * just did and its elapsed time comes out near 0. The same holds for lastSyncProject and
     * lastSyncTime.
     */
    override var lastSyncSchedule: Long
        get() = mSharedPreferences.getLong(LAST_SYNC_SCHEDULE_KEY, System.currentTimeMillis())
        set(value) {
            mSharedPreferences.edit().putLong(LAST_SYNC_SCHEDULE_KEY, value).apply()
        }
    override var lastSyncProject: Long
        get() = mSharedPreferences.getLong(LAST_SYNC_PROJECT_KEY, System.currentTimeMillis())
        set(value) {
            mSharedPreferences.edit().putLong(LAST_SYNC_PROJECT_KEY, value).apply()
        }
    override var lastSyncTime: Long
        get() = mSharedPreferences.getLong(LAST_SYNC_TIME_KEY, System.currentTimeMillis())
        set(value) {
            mSharedPreferences.edit().putLong(LAST_SYNC_TIME_KEY, value).apply()

        }

    override var startTime: Long
        get() = mSharedPreferences.getLong(START_TIME_KEY, System.currentTimeMillis())
        set(value) { mSharedPreferences.edit().putLong(START_TIME_KEY, value).apply()
            // A new start time resets the break count and the break total to 0.
            mSharedPreferences.edit().putInt(BREAK_TIME_COUNT_KEY, 0).putLong(BREAK_TIME_COUNTER_TIME, 0).apply()
        }

    override var endTime: Long
        get() = mSharedPreferences.getLong(END_TIME_KEY, System.currentTimeMillis())
        set(value) {
            mSharedPreferences.edit().putLong(END_TIME_KEY, value).apply()
        }

    /**
     * Must be stored when the pause begins, because the timerStatus setter measures the break from
     * this value once the status leaves PAUSED.
     */
    override var pausedTime: Long
        get() = mSharedPreferences.getLong(PAUSED_TIME_KEY, System.currentTimeMillis())
        set(value) { mSharedPreferences.edit().putLong(PAUSED_TIME_KEY, value).apply() }

    override var resumeTime: Long
        get() = mSharedPreferences.getLong(RESUME_TIME_KEY, System.currentTimeMillis())
        set(value) { mSharedPreferences.edit().putLong(RESUME_TIME_KEY, value).apply() }

    override var lastBreakTime: Long
        get() = mSharedPreferences.getLong(BREAK_TIME_KEY, System.currentTimeMillis())
        set(value) {
            mSharedPreferences.edit().putLong(BREAK_TIME_KEY, value).apply()
            // apply updates the in-memory values at once, so numberBreakTimes already sees the
            // stored data. The count rises by 1 on every assignment, even when the time is
            // unchanged: 2 becomes 3.
            mSharedPreferences.edit().putInt(BREAK_TIME_COUNT_KEY, numberBreakTimes + 1).apply()
        }

    /**
     * The sheet's total break length. Assigning adds to the stored total instead of replacing it:
     * setting 5000 then 3000 leaves 8000. A new start time or logOut brings it back to 0.
     */
    override var breakTime: Long
        get() = mSharedPreferences.getLong(BREAK_TIME_COUNTER_TIME, 0)
        set(value) { mSharedPreferences.edit().putLong(BREAK_TIME_COUNTER_TIME, breakTime + value).apply() }

    /**
     * Kept under AUTO_START_INIT_KEY, and reads true when unset.
     */
    override var lastTimeSheetWasAutoClockOut: Boolean
        get() = mSharedPreferences.getBoolean(AUTO_START_INIT_KEY, true)
        set(value) { mSharedPreferences.edit().putBoolean(AUTO_START_INIT_KEY, value).apply() }


    override val numberBreakTimes: Int
        get() = mSharedPreferences.getInt(BREAK_TIME_COUNT_KEY, 0)

    override var highAccuracy: Boolean
        get() = mSharedPreferences.getBoolean(HIGH_ACCURACY_KEY, false)
        set(value) { mSharedPreferences.edit().putBoolean(HIGH_ACCURACY_KEY, value).apply() }

    /**
     * Reads true until it is first stored as false.
     */
    override var highAccuracyFirstTime: Boolean
        get() = mSharedPreferences.getBoolean(FIRST_TIME_HIGH_ACCURACY_KEY, true)
        set(value) { mSharedPreferences.edit().putBoolean(FIRST_TIME_HIGH_ACCURACY_KEY, value).apply() }

    override var timerLogs: TimerLogs
        get() {
            val gson = mSharedPreferences.getString(LOGS_KEY, Gson().toJson(TimeSheet()))
            return Gson().fromJson(gson, TimerLogs::class.java)
        }
        set(value) {
        val logs = Gson().toJson(value)
        mSharedPreferences.edit().putString(LOGS_KEY, logs).apply()
    }

    override var lastLogsTime: Long
        get() = mSharedPreferences.getLong(LOGS_TIME_KEY, System.currentTimeMillis())
        set(value) { mSharedPreferences.edit().putLong(LOGS_TIME_KEY, value).apply() }

    override var lastCalibrationTime: Long
        get() = mSharedPreferences.getLong(CALIBRATION_TIME_KEY, System.currentTimeMillis())
        set(value) { mSharedPreferences.edit().putLong(CALIBRATION_TIME_KEY, value).apply() }

    /**
     * An unset value reads as DEFAULT_TIME_WAYPOINT rather than the current time, so callers can
     * detect a value that was never stored. lastWayPointTime works the same way.
     */
    override var lastUserLocationTime: Long
        get() = mSharedPreferences.getLong(USER_LOCATION_TIME_KEY, DEFAULT_TIME_WAYPOINT)
        set(value) { mSharedPreferences.edit().putLong(USER_LOCATION_TIME_KEY, value).apply() }

    override var lastWayPointTime: Long
        get() = mSharedPreferences.getLong(WAYPOINT_TIME_KEY, DEFAULT_TIME_WAYPOINT)
        set(value) { mSharedPreferences.edit().putLong(WAYPOINT_TIME_KEY, value).apply() }

    override var autoStartTimeSheet: Boolean
        get() = mSharedPreferences.getBoolean(AUTO_START_KEY, false)
        set(value) { mSharedPreferences.edit().putBoolean(AUTO_START_KEY, value).apply() }

    override var ignoreServerNotification: Boolean
        get() = mSharedPreferences.getBoolean(IGNORE_SERVER_NOTIFICATION_KEY, false)
        set(value) { mSharedPreferences.edit().putBoolean(IGNORE_SERVER_NOTIFICATION_KEY, value).apply() }

    /**
     * Clears every key in this file, so all properties fall back to their getter defaults: status
     * STOPPED, breakTime and the break count 0, lastProject null, highAccuracy false.
     */
    override fun logOut() = mSharedPreferences.edit().clear().apply()

    /**
     * Only the names are persisted and ordinals are not, so reordering these constants leaves
     * saved values readable.
     */
    enum class TimerStatus {
        STOPPED, PAUSED, RUNNING
    }

    companion object {
        private const val SHARED_PREF_TIMER_DATA = "com.tortavik.timesheets.timer"
        private const val TIMESHEET_KEY = "com.tortavik.timesheets.timer.TIMESHEET_KEY"
        private const val TIMER_STATUS_KEY = "com.tortavik.timesheets.timer.TIMER_STATUS_KEY"
        private const val LAST_PROJECT_KEY = "com.tortavik.timesheets.timer.LAST_PROJECT_KEY"
        private const val LAST_SYNC_SCHEDULE_KEY =
            "com.tortavik.timesheets.timer.LAST_SYNC_SCHEDULE_KEY"
        private const val LAST_SYNC_PROJECT_KEY = "com.tortavik.timesheets.timer.LAST_SYNC_PROJECT_KEY"
        private const val START_TIME_KEY = "com.tortavik.timesheets.timer.START_TIME_KEY"
        private const val END_TIME_KEY = "com.tortavik.timesheets.timer.END_TIME_KEY"
        private const val PAUSED_TIME_KEY = "com.tortavik.timesheets.timer.PAUSED_TIME_KEY"
        private const val AUTO_START_KEY = "com.tortavik.timesheets.timer.AUTO_START_KEY"
        private const val AUTO_START_INIT_KEY = "com.tortavik.timesheets.timer.AUTO_START_INIT_KEY"
        private const val LAST_SYNC_TIME_KEY = "com.tortavik.timesheets.timer.LAST_SYNC_TIME_KEY"
        private const val RESUME_TIME_KEY = "com.tortavik.timesheets.timer.RESUME_TIME_KEY"
        private const val BREAK_TIME_COUNT_KEY =
            "com.tortavik.timesheets.timer.BREAK_TIME_COUNT_KEY"
        private const val HIGH_ACCURACY_KEY = "com.tortavik.timesheets.timer.HIGH_ACCURACY_KEY"
        private const val FIRST_TIME_HIGH_ACCURACY_KEY =
            "com.tortavik.timesheets.timer.FIRST_TIME_HIGH_ACCURACY_KEY"
        private const val BREAK_TIME_KEY = "com.tortavik.timesheets.timer.BREAK_TIME_KEY"
        private const val BREAK_TIME_COUNTER_TIME =
            "com.tortavik.timesheets.timer.BREAK_TIME_COUNTER_TIME"
        private const val LOGS_KEY = "com.tortavik.timesheets.timer.LOGS_KEY"
        private const val LOGS_TIME_KEY = "com.tortavik.timesheets.timer.LOGS_TIME_KEY"
        private const val CALIBRATION_TIME_KEY =
            "com.tortavik.timesheets.timer.CALIBRATION_TIME_KEY"
        private const val USER_LOCATION_TIME_KEY =
            "com.tortavik.timesheets.timer.USER_LOCATION_TIME_KEY"
        private const val WAYPOINT_TIME_KEY =
            "com.tortavik.timesheets.timer.WAYPOINT_TIME_KEY"
        private const val IGNORE_SERVER_NOTIFICATION_KEY =
            "com.tortavik.timesheets.timer.IGNORE_SERVER_NOTIFICATION_KEY"

        /**
         * Public so that callers can compare lastUserLocationTime and lastWayPointTime against it.
         */
        const val DEFAULT_TIME_WAYPOINT: Long = -999
    }
}
