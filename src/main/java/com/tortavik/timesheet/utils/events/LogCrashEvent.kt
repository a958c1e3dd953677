package com.tortavik.timesheet.utils.events

/**
 * Posted with a text that should be logged as a non-fatal crash.
 */
class LogCrashEvent(val message: String)
