package com.tortavik.timesheet.utils.events

/**
 * Posted when a date has been picked; type tells which field the date belongs to.
 */
class DateUpdatedEvent(val type: String, val dateTime: String)
