package com.tortavik.timesheet.utils.helpers

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.provider.CalendarContract
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.calendar.EventCalendar
import java.util.ArrayList
import java.util.Calendar

/**
 * This class contains helper methods for extract data from [CalendarContract]
 */
object CalendarHelper {

    /**
     * Method to find the closest event to the clock-in/clock-out.
     *
     * @param [calendarEventList] with the events.
     * @param [clockTimeMilli]    time with the clock-in/clock-out of the holder.
     * @param [closestEvent]      initial value of the closest distance.
     * @param [context]           to be use.
     * @param [editText]          with the notes.
     */
    private fun findCloserEvents(calendarEventList: ArrayList<EventCalendar>, clockTimeMilli: Long, closestEvent: Long, context: Context, editText: TextView) {
        // index starts at 0, so with one event, or when no later event is strictly nearer, the
        // first event is chosen.
        var index = 0
        var
                closest = closestEvent
        for ((i, calendarEvent) in calendarEventList.withIndex()) {
            if (i == 0) {
                // The first event seeds the distance, replacing the closestEvent argument.
                // Distance is measured from the event start only; the end time plays no part.
                closest = Math.abs(clockTimeMilli - calendarEvent.startDateMilli)
            } else {
                val currentEvent = Math.abs(clockTimeMilli - calendarEvent.startDateMilli)
                // Only a strictly smaller distance moves the index, so on a tie the earlier entry
                // in the list wins.
                if (currentEvent < closest) {
                    closest = currentEvent
                    index = i
                }
            }
        }
        // The list must be non-empty; the caller checks this before calling.
        setEventInNotes(calendarEventList, index, context, editText)
    }

    /**
     * Opens a dialog to pick which event to set in the text area.
     *
     * @param [events]            titles of the events.
     * @param [calendarEventList] of the events.
     * @param [activity]          used for the dialog.
     * @param [editText]          with the notes.
     */
    private fun openEvents(events: Array<String>, calendarEventList: ArrayList<EventCalendar>, activity: Activity, editText: TextView) {
        // The list opens with item 0 preselected, which matches the 0 given to
        // itemsCallbackSingleChoice.
        MaterialDialog.Builder(activity)
                .title(R.string.dialog_events_title)
                .widgetColorRes(R.color.colorPrimary)
                .negativeColorRes(R.color.colorPrimary)
                .positiveColorRes(R.color.colorPrimary)
                .items(*events)
                .positiveText(R.string.dialog_positive)
                .negativeText(R.string.dialog_negative)
                .itemsCallbackSingleChoice(0) { dialog, itemView, which, text ->
                    if (which < 0) {
                        // A negative index means no item is chosen, so the notes are left as they
                        // were.
                        return@itemsCallbackSingleChoice true
                    }
                    // which indexes calendarEventList directly. This works because each title in
                    // events was added in the same loop pass as its event.
                    val strEvent = activity.getString(R.string.calendar_event_title) + ": " + calendarEventList[which].title
                    val strDescription = activity.getString(R.string.calendar_description) + ": " + calendarEventList[which].description
                    val strOrganizer = activity.getString(R.string.calendar_organizer) + ": " + calendarEventList[which].organizer
                    val strLocation = activity.getString(R.string.calendar_location) + ": " + calendarEventList[which].location
                    // Four "label: value" lines joined by the platform line separator. This
                    // matches the text built in setEventInNotes, so keep both in step.
                    val body = "$strEvent${System.lineSeparator()}$strDescription${System.lineSeparator()}$strOrganizer${System.lineSeparator()}$strLocation"
                    editText.text = body
                    true
                }
                .show()
    }

    /**
     * This method will set the content of the event in a text area
     *
     * @param [calendarEventList] of the events.
     * @param [position]          in the list of the selected item.
     * @param [context]           to used for the method.
     */
    private fun setEventInNotes(calendarEventList: ArrayList<EventCalendar>, position: Int, context: Context, editText: TextView) {
        // Same four-line layout as openEvents. The notes are overwritten, not appended to.
        val strEvent = context.getString(R.string.calendar_event_title) + ": " + calendarEventList[position].title
        val strDescription = context.getString(R.string.calendar_description) + ": " + calendarEventList[position].description
        val strOrganizer = context.getString(R.string.calendar_organizer) + ": " + calendarEventList[position].organizer
        val strLocation = context.getString(R.string.calendar_location) + ": " + calendarEventList[position].location
        val body = "$strEvent${System.lineSeparator()}$strDescription${System.lineSeparator()}$strOrganizer${System.lineSeparator()}$strLocation"
        editText.text = body

        // shows a dialog with a message.
        val title = context.getString(R.string.calendar_auto_populate_title)
        val message = context.getString(R.string.calendar_auto_populate_message)
        // The info dialog appears after the notes are already replaced, so dismissing it does not
        // undo the change.
        DialogsHelper.showInfo(context, title, message, null)
    }

    /**
     * This method will auto-populate the event in the current time inside of the range +-4 hours
     * if there is more than one event will pick the closest event to the clock-in/clock-out.
     *
     * @param [dateString]         date-time of the clock-in/clock-out.
     * @param [timezoneOffset]     for the time clock of the holder.
     * @param [context]            for the current activity.
     * @param [activity]           used for the permissions and the query of the events.
     * @param [editText]           with the notes.
     */
    fun autoPopulateCalendarEvents(dateString: String, timezoneOffset: Float, context: Context, activity: Activity, editText: TextView) {
        // Projection order matters: TITLE must stay at position 1 because the loop reads
        // cursor.getString(1).
        val noteProjection = arrayOf(CalendarContract.Events.CALENDAR_ID, CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION, CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND, CalendarContract.Events.ALL_DAY, CalendarContract.Events.EVENT_LOCATION, CalendarContract.Events.ORGANIZER)

        // get the clock-in/clock-out time with the current GMT time of the user.
        val calClockIn = DateHelper.getCalendarByDateTime(dateString, timezoneOffset)
        // The clone gives the two window ends separate objects. Without it, both adds would shift
        // the same instance and the window would collapse to one instant.
        val calClockOut = calClockIn.clone() as Calendar
        calClockIn.add(Calendar.HOUR, -4) // clock 4 hours before
        calClockOut.add(Calendar.HOUR, 4) // clock 4 hours after
        // This is the full window width: 8 h = 28,800,000 ms. findCloserEvents receives it as a
        // starting distance.
        val closestEvent = Math.abs(calClockOut.timeInMillis - calClockIn.timeInMillis) // absolute time in milliseconds.

        // range for search the events.
        val selection = "(( ${CalendarContract.Events.DTSTART} >= " + calClockIn.timeInMillis + " ) AND ( ${CalendarContract.Events.DTSTART} <= " + calClockOut.timeInMillis + " ))"

        // titles of the found events.
        val names = ArrayList<String>()
        // This list is built in step with names, so position i in one matches position i in the
        // other.
        var calendarEventList = ArrayList<EventCalendar>()

        // Without the permission, nothing is queried. The request is made and the method returns,
        // so it has to be called again after the grant.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            // The !! turns a null cursor into an exception instead of skipping the query.
            val cursor = activity.baseContext.contentResolver.query(
                    CalendarContract.Events.CONTENT_URI, noteProjection, selection, null, null
            )!!

            // Loop through the cursor and add names to array
            if (cursor.moveToFirst()) {
                do {
                    // This relies on TITLE being at position 1 of noteProjection.
                    names.add(cursor.getString(1)) // index 1 is the title
                    val calendar = EventCalendar()
                    // getColumnIndex returns -1 for a column absent from the cursor. The field
                    // then keeps its default value.
                    if (cursor.getColumnIndex(CalendarContract.Events.TITLE) != -1) {
                        calendar.title = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE))
                    }
                    if (cursor.getColumnIndex(CalendarContract.Events.DESCRIPTION) != -1) {
                        calendar.description = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DESCRIPTION))
                    }
                    if (cursor.getColumnIndex(CalendarContract.Events.EVENT_LOCATION) != -1) {
                        calendar.location = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.EVENT_LOCATION))
                    }
                    if (cursor.getColumnIndex(CalendarContract.Events.ORGANIZER) != -1) {
                        calendar.organizer = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.ORGANIZER))
                    }
                    if (cursor.getColumnIndex(CalendarContract.Events.DTSTART) != -1) {
                        calendar.startDateMilli = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTSTART))
                    }
                    if (cursor.getColumnIndex(CalendarContract.Events.DTEND) != -1) {
                        calendar.endDateMilli = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTEND))
                    }

                    // One event is added per row, right after its title, which keeps names and
                    // calendarEventList aligned.
                    calendarEventList.add(calendar)
                } while (cursor.moveToNext())
                cursor.close()

                // if we have elements in the query.
                if (names.size > 0) {
                    // get date
                    val calClockInNow = DateHelper.getCalendarByDateTime(dateString, timezoneOffset)
                    // The time is parsed again because calClockIn was moved back 4 hours above.
                    // Distances are measured from the real clock time, not the window start.
                    findCloserEvents(calendarEventList, calClockInNow.timeInMillis, closestEvent, context, editText)
                }
            } else {
                cursor.close()
            }

        } else {
            // Request code 1 is returned through the activity's permission result callback.
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_CALENDAR), 1)
        }
    }

    /**
     * This method will load the event in the current time inside of the range +-4 hours
     * and will open a dialog to pick which event to use in the text-box.
     *
     * @param [dateString]         date-time of the clock-in/clock-out.
     * @param [timezoneOffset]     for the time clock of the holder.
     * @param [context]            used for the method.
     * @param [activity]           to asked the permissions.
     * @param [editText]           with the notes.
     */
    fun loadCalendarEvents(dateString: String, timezoneOffset: Float, context: Context, activity: Activity, editText: TextView) {
        // The permission request is asynchronous, so execution continues here. The check further
        // down decides whether the query runs.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_CALENDAR), 1)
        }

        // TITLE must stay at position 1 here too, since the loop reads cursor.getString(1).
        val noteProjection = arrayOf(CalendarContract.Events.CALENDAR_ID, CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION, CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND, CalendarContract.Events.ALL_DAY, CalendarContract.Events.EVENT_LOCATION, CalendarContract.Events.ORGANIZER)

        // get the clock-in/clock-out time with the current GMT time of the user.
        val calClockIn = DateHelper.getCalendarByDateTime(dateString, timezoneOffset)
        // The clone keeps the two window ends independent. The window is [time − 4 h, time + 4 h],
        // inclusive on DTSTART, so an event that began earlier but is still running is not found.
        val calClockOut = calClockIn.clone() as Calendar
        calClockIn.add(Calendar.HOUR, -4) // clock 4 hours before
        calClockOut.add(Calendar.HOUR, 4) // clock 4 hours after

        // range for search the events.
        val selection = "(( ${CalendarContract.Events.DTSTART} >= " + calClockIn.timeInMillis + " ) AND ( ${CalendarContract.Events.DTSTART} <= " + calClockOut.timeInMillis + " ))"

        // array to let the user select which event want to use.
        val names = ArrayList<String>()
        // The dialog's selected index is used directly as a position in this list.
        var calendarEventList = ArrayList<EventCalendar>()

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            val cursor = activity.baseContext.contentResolver.query(
                    CalendarContract.Events.CONTENT_URI, noteProjection, selection, null, null
            )!!

            // Loop through the cursor and add names to array
            if (cursor.moveToFirst()) {
                do {
                    names.add(cursor.getString(1)) // index 1 is the title
                    val calendar = EventCalendar()
                    if (cursor.getColumnIndex(CalendarContract.Events.TITLE) != -1) {
                        calendar.title = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE))
                    }
                    if (cursor.getColumnIndex(CalendarContract.Events.DESCRIPTION) != -1) {
                        calendar.description = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DESCRIPTION))
                    }
                    if (cursor.getColumnIndex(CalendarContract.Events.EVENT_LOCATION) != -1) {
                        calendar.location = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.EVENT_LOCATION))
                    }
                    if (cursor.getColumnIndex(CalendarContract.Events.ORGANIZER) != -1) {
                        calendar.organizer = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.ORGANIZER))
                    }
                    if (cursor.getColumnIndex(CalendarContract.Events.DTSTART) != -1) {
                        calendar.startDateMilli = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTSTART))
                    }
                    if (cursor.getColumnIndex(CalendarContract.Events.DTEND) != -1) {
                        calendar.endDateMilli = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTEND))
                    }

                    // One event is added per row, right after its title, so each dialog entry maps
                    // to the same position here.
                    calendarEventList.add(calendar)
                } while (cursor.moveToNext())
                cursor.close()
                // if we have elements in the query.
                if (names.size > 0) {
                    // open a dialog to choose which one to use.
                    openEvents(names.toTypedArray(), calendarEventList, activity, editText)
                }
            } else {
                // This branch runs only when the query returns no rows, with the permission
                // already granted.
                val title = context.getString(R.string.calendar_dialog_title)
                val message = context.getString(R.string.calendar_dialog_message)
                cursor.close()
                DialogsHelper.showAlert(context, title, message, null)
            }
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_CALENDAR), 1)
        }
    }
}
