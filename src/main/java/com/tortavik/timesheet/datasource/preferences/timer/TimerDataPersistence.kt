package com.tortavik.timesheet.datasource.preferences.timer

import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.network.model.timesheets.TimeSheet

/**
 * Persisted timer state. Some setters change other values too: each break's length is added to
 * the break total when the status leaves PAUSED, the lastBreakTime setter counts a break, and the
 * startTime setter sets the break count and total back to 0.
 */
interface TimerDataPersistence {
    var timerStatus: TimerDataSharedPreferencesPersistenceImpl.TimerStatus
    var currentTimeSheet: TimeSheet
    val lastProject: Project?
    var lastSyncSchedule: Long
    var lastSyncProject: Long
    var lastSyncTime: Long
    var startTime: Long
    var endTime: Long
    var pausedTime: Long
    var resumeTime: Long
    var lastBreakTime: Long
    var breakTime: Long
    var lastTimeSheetWasAutoClockOut: Boolean
    /**
     * Read-only; maintained by the startTime and lastBreakTime setters.
     */
    val numberBreakTimes: Int
    var highAccuracy: Boolean
    var highAccuracyFirstTime: Boolean
    var timerLogs: TimerLogs
    var lastLogsTime: Long
    var lastCalibrationTime: Long
    fun setLastProject(project: Project)
    fun logOut()
    var lastUserLocationTime: Long
    var lastWayPointTime: Long
    var autoStartTimeSheet: Boolean
    var ignoreServerNotification: Boolean

}
