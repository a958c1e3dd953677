package com.tortavik.timesheet.utils.events

/**
 * Posted with the number of connected apps after they have been loaded.
 */
class AppsCountUpdatedEvent(val counter: Int)
