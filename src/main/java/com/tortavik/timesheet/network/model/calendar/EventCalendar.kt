/*
 * Plain holder for a calendar event, with start and end times in milliseconds.
 */
package com.tortavik.timesheet.network.model.calendar

class EventCalendar {
    var startDateMilli: Long = 0
    var endDateMilli: Long = 0
    var organizer: String? = ""
    var title: String? = ""
    var description: String? = ""
    var location: String? = ""
}
