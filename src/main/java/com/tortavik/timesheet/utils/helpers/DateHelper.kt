/*
 * Turns server date strings, epoch milliseconds and Calendar objects into display text,
 * server-style strings and groups of records keyed by day or week. Server strings are parsed
 * either field by field in getCalendarByDateTime or through one of the shared SimpleDateFormat
 * fields, then passed on as Calendars to a formatter or a relative-day labeller. The hour-offset
 * overloads shift parsed times forward by the offset, and getDateTimeString shifts them back when
 * building a server string. The week helpers move the Calendar they are given, so the
 * week-grouping methods rely on calling getWeekStartDate before getWeekEndDate on the same
 * instance. All formatting uses the object's shared format fields, and relative labels are
 * measured against the clock at the time of each call.
 */
package com.tortavik.timesheet.utils.helpers

import android.content.Context
import android.text.format.DateFormat
import android.util.Log
import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.schedule.Schedule
import com.tortavik.timesheet.network.model.timesheets.TimeSheet
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object DateHelper {
    /**
     * Millisecond unit sizes used for relative-day arithmetic and offset conversion, so DAY is
     * 86,400,000; the setters are private, so callers outside the object can only read them.
     */
    var SECOND = 1000
        private set
    var MINUTE = 60 * SECOND
        private set
    var HOUR = 60 * MINUTE
        private set
    var DAY = 24 * HOUR
        private set
    /**
     * These patterns are created with the default locale, and because they are public vars,
     * replacing one changes the output of every helper that reads it.
     */
    var DATE_FORMAT = SimpleDateFormat(" d MMM y 'at' h:mm a")
    var DATE_MONTH_FORMAT = SimpleDateFormat("MMMM d")
    var ONLY_MONTH_FORMAT = SimpleDateFormat("MMM")
    var DATE_MONTH_DAY_FORMAT = SimpleDateFormat("d")
    var DATE_WEEK_FORMAT = SimpleDateFormat("EEE")
    /**
     * Single-letter d, H, m and s still parse two-digit values, so strings with or without padding
     * are accepted, while formatting writes them unpadded.
     */
    var SERVER_FORMAT = SimpleDateFormat("yyyy-MM-d H:m:s")
    var SERVER_SHORT_FORMAT = SimpleDateFormat("yyyy-MM-d")
    var ONLY_DATE_FORMAT = SimpleDateFormat("d MMM y")
    var SECTION_DATE_FORMAT = SimpleDateFormat("EEEE, MMM d")
    var SECTION_DATE_FULL_FORMAT = SimpleDateFormat("EEEE, MMMM d")
    var ONLY_TIME_FORMAT = SimpleDateFormat("h:mm a")
    var ONLY_TIME_SECONDS_FORMAT = SimpleDateFormat("h:mm:ss a")
    var ONLY_MILITAR_TIME_FORMAT = SimpleDateFormat("H:mm")
    var START_TIME_FORMAT = SimpleDateFormat("d MMM h:mm a")
    var SERVER_BREAK_FORMAT = SimpleDateFormat("hh:mm")

    /**
     * Produces a relative label, optionally followed by the formatted moment; hasPrefix false
     * drops the label and returns only the formatted text.
     */
    private fun getFormattedDate(context: Context, calendar: Calendar, simpleDateFormat: SimpleDateFormat, hasPrefix: Boolean = true): String {
        var formattedDate: String
        // Anything more than 48 hours old gets a whole-day count: 50 hours ago gives 50 / 24 = 2
        // for R.string.days. Between 24 and 48 hours gives yesterday, and anything newer,
        // including future times, gives today.
        if (calendar.timeInMillis < Calendar.getInstance().timeInMillis - DAY * 2) {
            val days = (Calendar.getInstance().timeInMillis - calendar.timeInMillis) / DAY
            formattedDate = context.getString(R.string.days, days)
        } else
            formattedDate = if (calendar.timeInMillis < Calendar.getInstance().timeInMillis - DAY)
                context.getString(R.string.yesterday)
            else
                context.getString(R.string.today)
        if (hasPrefix) {
            formattedDate += " ${simpleDateFormat.format(Date(calendar.timeInMillis))}"
        } else formattedDate = simpleDateFormat.format(Date(calendar.timeInMillis))
        return formattedDate
    }

    /**
     * Unlike getFormattedDate, the yesterday/today split here follows calendar days rather than
     * 24-hour windows, so a time two hours ago but before midnight is labelled yesterday.
     */
    private fun getFormattedDateForList(context: Context, calendar: Calendar): String {
        var formattedDate: String
        if (calendar.timeInMillis < Calendar.getInstance().timeInMillis - DAY * 2) {
            val days = (Calendar.getInstance().timeInMillis - calendar.timeInMillis) / DAY
            formattedDate = context.getString(R.string.days_list, days)
        } else {
            val today = Calendar.getInstance()
            // Comparing the year first keeps a moment on the last day of the previous year from
            // looking later than today by its day-of-year number.
            if (calendar.get(Calendar.YEAR) < today.get(Calendar.YEAR) ||
                    (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                    calendar.get(Calendar.DAY_OF_YEAR) < today.get(Calendar.DAY_OF_YEAR)))
                formattedDate = context.getString(R.string.yesterday_list)
            else
                formattedDate = context.getString(R.string.today_list)
        }
        return formattedDate
    }

    fun calendarToDate(calendar: Calendar): Date {
        return calendar.time
    }

    fun dateToCalendar(date: Date): Calendar {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return calendar
    }

    /**
     * Takes the absolute gap, so the argument order does not matter, and toDays truncates: a
     * 36-hour gap gives 1.
     */
    fun daysBetween(startDate: Calendar, endDate: Calendar): Long {
        val sDate = startDate.timeInMillis
        val eDate = endDate.timeInMillis

        val diff = Math.abs(eDate - sDate)
        return TimeUnit.MILLISECONDS.toDays(diff)
    }

    /**
     * Reads a "year-month-day hour:minute:second" string by splitting it rather than with a
     * format, starting from the current moment and overwriting those six fields.
     */
    fun getCalendarByDateTime(date: String): Calendar {
        Log.d("TIME", date)
        // dropLastWhile removes trailing empty pieces that a split at a trailing space would
        // leave.
        val dateTime = date.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val dateValue = dateTime[0].split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // A string with only a date part is read as midnight.
        var timeValue = arrayOf("0", "0", "0")
        if (dateTime.size > 1) timeValue = dateTime[1].split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, Integer.parseInt(dateValue[0], 10))
        // Calendar months are zero-based, so a month part of 03 is stored as index 2. Fewer than
        // three date or time parts causes an index exception, and non-numeric parts cause a
        // NumberFormatException.
        calendar.set(Calendar.MONTH, Integer.parseInt(dateValue[1], 10) - 1)
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateValue[2], 10))
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeValue[0], 10))
        calendar.set(Calendar.MINUTE, Integer.parseInt(timeValue[1], 10))
        calendar.set(Calendar.SECOND, Integer.parseInt(timeValue[2], 10))
        return calendar
    }

    // Shifts the parsed time by the offset given in hours
    fun getCalendarByDateTime(date: String, timezoneOffset: Float?): Calendar {
        // A null offset throws here, before any parsing happens.
        val offset = timezoneOffset!!
        val calendar = getCalendarByDateTime(date).apply {
            // Converts hours to whole minutes, so an offset of 5.5 adds 330 minutes and -3.75
            // subtracts 225. getDateTimeString applies the opposite shift.
            add(Calendar.MINUTE, (offset * 60).toInt())
        }
        return calendar
    }

    /**
     * A ParseException from the format is not caught and reaches the caller.
     */
    fun getCalendarFromFormatDate(date: String, simpleDateFormat: SimpleDateFormat): Calendar {
        val parsedDate = simpleDateFormat.parse(date)
        return dateToCalendar(parsedDate)
    }

    /**
     * Elapsed time from startTime until now, in the form produced by getTimerValue.
     */
    fun getCurrentTimeNotification(startTime: Long): String {
        val milliseconds = System.currentTimeMillis() - startTime

        return getTimerValue(milliseconds)
    }

    @Throws(ParseException::class)
    fun getDateFromFormatDate(date: String, simpleDateFormat: SimpleDateFormat): Date {
        return simpleDateFormat.parse(date)
    }

    /**
     * The ...FromFormatDateServer methods share one path: they parse with the given format and
     * then re-render with one fixed display pattern.
     */
    fun getDateScheduleStringFromFormatDateServer(date: String, simpleDateFormat: SimpleDateFormat): String {
        return getScheduleFormat(getCalendarFromFormatDate(date, simpleDateFormat))
    }

    fun getDateString(calendar: Calendar): String {
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // Locale.US keeps the digits ASCII and the padding gives a fixed "year-MM-dd" shape, which
        // getDateTimeString and the first/last-day helpers rely on.
        return String.format(Locale.US, "%d-%02d-%02d", year, month, day)
    }

    fun getDateStringFromFormatDateServer(date: String, simpleDateFormat: SimpleDateFormat): String {
        return getOnlyDayFormat(getCalendarFromFormatDate(date, simpleDateFormat))
    }

    fun getDateTimeMilitarStringFromFormatDateServer(date: String, simpleDateFormat: SimpleDateFormat): String {
        return getOnlyMilitarTimeFormat(getCalendarFromFormatDate(date, simpleDateFormat))
    }

    @Throws(ParseException::class)
    fun getDateTimeStartStringFromFormatDateServer(date: String, simpleDateFormat: SimpleDateFormat): String {
        return getOnlyStartTimeFormat(getCalendarFromFormatDate(date, simpleDateFormat))

    }

    /**
     * Works on a clone, so the caller's calendar is left unchanged. An offset of 2.0 moves the
     * copy back 120 minutes before it is written as date, a space, and a zero-padded 24-hour time.
     */
    fun getDateTimeString(calendar: Calendar, timezoneOffset: Float?): String {
        val localCalendar = (calendar.clone() as Calendar)
        localCalendar.add(Calendar.MINUTE, (-1 * timezoneOffset!! * 60).toInt())
        return getDateString(localCalendar) + " " + getTimeString(localCalendar)
    }

    fun getDateTimeStringFromFormatDateServer(date: String, simpleDateFormat: SimpleDateFormat): String {
        return getOnlyTimeFormat(getCalendarFromFormatDate(date, simpleDateFormat))
    }

    fun getDayMonthFormatStringFromFormatDateServer(date: String, simpleDateFormat: SimpleDateFormat): String {
        return getOnlyDayMonthFormat(getCalendarFromFormatDate(date, simpleDateFormat))

    }

    /**
     * Both strings are parsed with the same format, and the result follows daysBetween's absolute,
     * truncated count.
     */
    fun getDaysBetweenFromFormatDates(startDate: String, endDate: String, simpleDateFormat: SimpleDateFormat): Long {
        return daysBetween(getCalendarFromFormatDate(startDate, simpleDateFormat), getCalendarFromFormatDate(endDate, simpleDateFormat))
    }

    /**
     * Parses without any offset, then applies the calendar-day list labels.
     */
    fun getDelayString(context: Context, date: String): String {
        return getFormattedDateForList(context, getCalendarByDateTime(date))
    }

    /**
     * Follows the device's 24-hour setting: "H:mm" when it is on, "h:mm a" otherwise. The input
     * must match SERVER_FORMAT.
     */
    fun getFormatTime(context: Context, date: String): String {
        if (DateFormat.is24HourFormat(context)) return getDateTimeMilitarStringFromFormatDateServer(date, SERVER_FORMAT)
        return getDateTimeStringFromFormatDateServer(date, SERVER_FORMAT)
    }

    fun getFormattedDate(timeInMillis: Long, simpleDateFormat: SimpleDateFormat): String {
        return simpleDateFormat.format(Date(timeInMillis))
    }

    fun getFormattedDate(timeInMillis: String, simpleDateFormat: SimpleDateFormat): String {
        return simpleDateFormat.format(Date(timeInMillis.toLong()))
    }

    /**
     * Goes through a Calendar, but the text matches getFormattedDate for the same milliseconds,
     * because the Calendar's time is built from them.
     */
    fun getFormattedDate2(timeInMillis: Long, simpleDateFormat: SimpleDateFormat): String {
        return simpleDateFormat.format(calendarToDate(timeStampToCalendar(timeInMillis)))
    }

    fun getLastMonthFirstDay(): String {
        val calendar = Calendar.getInstance()
        // Moving to day 1 before subtracting a month keeps the result on day 1, whatever the
        // lengths of the two months.
        calendar.set(Calendar.DATE, 1)
        calendar.add(Calendar.MONTH, -1)
        return getDateString(calendar)
    }

    fun getLastMonthLastDay(): String {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.DATE, 1)
        // Stepping back one day from the first of this month lands on the last day of the previous
        // month, whether that is the 28th, 29th, 30th or 31st.
        calendar.add(Calendar.DATE, -1)
        return getDateString(calendar)

    }

    /**
     * One year back, then January 1 of that year.
     */
    fun getLastYearFirstDay(): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, -1)
        calendar.set(Calendar.MONTH, 0)
        calendar.set(Calendar.DATE, 1)
        return getDateString(calendar)
    }

    /**
     * December 31 of the previous year, with month index 11 being December.
     */
    fun getLastYearLastDay(): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, -1)
        calendar.set(Calendar.MONTH, 11)
        calendar.set(Calendar.DATE, 31)
        return getDateString(calendar)
    }

    @Throws(ParseException::class)
    fun getMonthDayFormatStringFromFormatDateServer(date: String, simpleDateFormat: SimpleDateFormat): String {
        return getOnlyMonthDayFormat(getCalendarFromFormatDate(date, simpleDateFormat))
    }

    fun getOnlyDayFormat(calendar: Calendar): String {
        return ONLY_DATE_FORMAT.format(Date(calendar.timeInMillis))
    }

    fun getOnlyDayMonthFormat(calendar: Calendar): String {
        return DATE_MONTH_DAY_FORMAT.format(Date(calendar.timeInMillis))
    }

    fun getOnlyMilitarTimeFormat(calendar: Calendar): String {
        return ONLY_MILITAR_TIME_FORMAT.format(Date(calendar.timeInMillis))

    }

    fun getOnlyMonthDayFormat(calendar: Calendar): String {
        return DATE_MONTH_FORMAT.format(Date(calendar.timeInMillis))
    }

    fun getOnlyStartTimeFormat(calendar: Calendar): String {
        return START_TIME_FORMAT.format(Date(calendar.timeInMillis))

    }

    fun getOnlyTimeFormat(calendar: Calendar): String {
        return ONLY_TIME_FORMAT.format(Date(calendar.timeInMillis))

    }

    fun getOnlyWeekDayFormat(calendar: Calendar): String {
        return DATE_WEEK_FORMAT.format(Date(calendar.timeInMillis))

    }

    /**
     * The offset is added before the relative label is chosen, so the label reflects the shifted
     * time.
     */
    fun getProperDateString(context: Context, date: String, timezoneOffset: Float?, simpleDateFormat: SimpleDateFormat): String {
        return getFormattedDate(context, getCalendarByDateTime(date, timezoneOffset), simpleDateFormat)
    }

    fun getProperDateString(context: Context, date: String, timezoneOffset: Float?, simpleDateFormat: SimpleDateFormat, hasPrefix: Boolean): String {
        return getFormattedDate(context, getCalendarByDateTime(date, timezoneOffset), simpleDateFormat, hasPrefix)
    }

    /**
     * Same shift as getProperDateString, but uses the calendar-day list labels without a formatted
     * suffix.
     */
    fun getProperDateStringForList(context: Context, date: String, timezoneOffset: Float?): String {
        return getFormattedDateForList(context, getCalendarByDateTime(date, timezoneOffset))
    }

    fun getScheduleFormat(calendar: Calendar): String {
        return SECTION_DATE_FULL_FORMAT.format(Date(calendar.timeInMillis))
    }

    /**
     * Uses one Calendar for the whole loop, and each pass resets it from the parsed start date.
     * LinkedHashMap keeps groups in the order their first schedule appears, not sorted by date.
     */
    fun getSchedulesOrderByWeek(schedules: List<Schedule>): Map<String, List<Schedule>> {
        val calendar = GregorianCalendar.getInstance()
        val topics = LinkedHashMap<String, MutableList<Schedule>>()
        for (schedule in schedules) {
            calendar.time = SERVER_FORMAT.parse(schedule.startDate)
            val week = calendar.get(Calendar.WEEK_OF_YEAR)
            val year = weekYearOf(calendar)
            calendar.set(Calendar.WEEK_OF_YEAR, week)
            calendar.set(Calendar.YEAR, year)
            // This call moves the calendar to its Monday and then its Sunday, which the next pass
            // then overwrites.
            val key = getWeekIntervalWithoutYear(calendar)
            // getOrPut creates an empty list the first time a key is seen, so every schedule lands
            // in exactly one group.
            topics.getOrPut(key) { mutableListOf() }.add(schedule)
        }
        return topics
    }

    // The year that the calendar's WEEK_OF_YEAR belongs to
    private fun weekYearOf(calendar: Calendar): Int {
        val year = calendar.get(Calendar.YEAR)
        val week = calendar.get(Calendar.WEEK_OF_YEAR)
        val month = calendar.get(Calendar.MONTH)
        return when {
            // A late-December day counted as week 1 belongs to the next year, and an early-January
            // day in week 51 or later belongs to the previous year. Otherwise the calendar year is
            // used.
            month == Calendar.DECEMBER && week == 1 -> year + 1
            month == Calendar.JANUARY && week > 50 -> year - 1
            else -> year
        }
    }

    fun getThisMonthFirstDay(): String {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.DATE, 1)
        return getDateString(calendar)
    }

    /**
     * Finds this week's Monday: Wednesday (4) steps back 2 days, Monday (2) stays put, and Sunday
     * (1) steps back 6 days to the Monday before it.
     */
    fun getThisWeekFirstDay(): String {
        val calendar = Calendar.getInstance()
        val day = calendar.get(Calendar.DAY_OF_WEEK)
        val startOfWeek = if (day == Calendar.SUNDAY) -6 else -(day - 2)
        calendar.add(Calendar.DAY_OF_YEAR, startOfWeek)
        return getDateString(calendar)
    }

    /**
     * Setting day 1 before month 0 leaves January 1 of the current year, time of day unchanged.
     */
    fun getThisYearFirstDay(): String {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.DATE, 1)
        calendar.set(Calendar.MONTH, 0)
        return getDateString(calendar)

    }

    /**
     * Groups by calendar day under a key like "Monday, Mar 4". As with weeks, LinkedHashMap keeps
     * first-appearance order and a parse failure stops the whole grouping.
     */
    @Throws(ParseException::class)
    fun getTimeSheetsOrderByDays(timeSheets: Array<TimeSheet>): Map<String, List<TimeSheet>> {
        val calendar = GregorianCalendar.getInstance()
        val topics = LinkedHashMap<String, MutableList<TimeSheet>>()
        for (timeSheet in timeSheets) {
            calendar.time = SERVER_FORMAT.parse(timeSheet.startDate)
            val day = calendar.get(Calendar.DAY_OF_YEAR)
            val year = calendar.get(Calendar.YEAR)
            // Writes back the same day and year just read, so the date in the key is the parsed
            // date.
            calendar.set(Calendar.DAY_OF_YEAR, day)
            calendar.set(Calendar.YEAR, year)
            val key = SECTION_DATE_FORMAT.format(calendar.time)
            topics.getOrPut(key) { mutableListOf() }.add(timeSheet)
        }
        return topics
    }

    /**
     * Same grouping as getSchedulesOrderByWeek, applied to time sheets, with keys that come out
     * identical for the same week.
     */
    fun getTimeSheetsOrderByWeek(timeSheets: List<TimeSheet>): Map<String, List<TimeSheet>> {
        val calendar = GregorianCalendar.getInstance()
        val topics = LinkedHashMap<String, MutableList<TimeSheet>>()
        for (timeSheet in timeSheets) {
            calendar.time = SERVER_FORMAT.parse(timeSheet.startDate)
            val week = calendar.get(Calendar.WEEK_OF_YEAR)
            val year = weekYearOf(calendar)
            calendar.set(Calendar.WEEK_OF_YEAR, week)
            calendar.set(Calendar.YEAR, year)
            val key = getWeekIntervalWithoutYear(calendar)
            topics.getOrPut(key) { mutableListOf() }.add(timeSheet)
        }
        return topics
    }

    fun getTimeStampFromFormatDate(date: String, simpleDateFormat: SimpleDateFormat): Long {
        val parsedDate = simpleDateFormat.parse(date)
        return parsedDate.time
    }

    /**
     * The 24-hour counterpart of getDateString, always two digits per field, for example 09:05:00.
     */
    fun getTimeString(calendar: Calendar): String {
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val seconds = calendar.get(Calendar.SECOND)
        return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, seconds)
    }

    /**
     * Offset of the default zone at this moment, in fractional hours, so daylight saving in effect
     * now is included: 19,800,000 ms / HOUR gives 5.5. This is the value the offset parameters
     * above expect.
     */
    fun getTimeZoneOffset(): Float {
        val tz = TimeZone.getDefault()
        val currentDate = Date()
        return 1f * tz.getOffset(currentDate.time) / HOUR
    }

    /**
     * Integer division splits milliseconds into hours and then leftover minutes: 3,900,000 gives h
     * 1 and m 5, shown as "1h 05m". Hours are not padded and may exceed 24.
     */
    fun getTimerValue(time: Long): String {
        val h = (time / (60 * 60 * 1000)).toInt()
        val m = ((time - h * 60 * 60 * 1000) / (60 * 1000)).toInt()
        val s = ((time - h * 60 * 60 * 1000 - m * 60 * 1000) / (1000)).toInt()
        var value = ""
        value += "$h" + "h "
        value += (if (m < 10) "0$m" else "$m") + "m"
        return value
    }

    /**
     * Same split as getTimerValue with word units, so 5,430,000 ms gives "1 hours 30 mins".
     */
    fun getTimerValueNames(time: Long): String {
        val h = (time / (60 * 60 * 1000)).toInt()
        val m = ((time - h * 60 * 60 * 1000) / (60 * 1000)).toInt()
        val s = ((time - h * 60 * 60 * 1000 - m * 60 * 1000) / (1000)).toInt()
        var value = ""
        value += "$h" + " hours "
        value += (if (m < 10) "0$m" else "$m") + " mins"
        return value
    }

    fun getToday(): String {
        val calendar = Calendar.getInstance()
        return getDateString(calendar)
    }

    /**
     * Current local time in SERVER_FORMAT, with unpadded day, hour, minute and second.
     */
    fun getTodayServerFormat(): String {
        val calendar = Calendar.getInstance()
        return SERVER_FORMAT.format(calendar!!.time)
    }

    fun getTodayTimeFormat(): String {
        val calendar = Calendar.getInstance()
        return ONLY_TIME_SECONDS_FORMAT.format(calendar.time)
    }

    fun getTomorrow(): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, 1)
        return getDateString(calendar)
    }

    /**
     * Tomorrow at hour 6, minute 0 in local time, written in SERVER_FORMAT.
     */
    fun getTomorrowMorning(): String {
        var calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, 1)
        calendar.set(Calendar.HOUR_OF_DAY, 6)
        calendar.set(Calendar.MINUTE, 0)
        return SERVER_FORMAT.format(calendar!!.time)
    }

    fun getWeekDayFormatStringFromFormatDateServer(date: String, simpleDateFormat: SimpleDateFormat): String {
        return getOnlyWeekDayFormat(getCalendarFromFormatDate(date, simpleDateFormat))
    }

    // Moves the calendar forward one day at a time until it reaches a Sunday
    fun getWeekEndDate(calendar: Calendar): Date {
        // Mutates the caller's calendar. From a Wednesday it returns the following Sunday, and a
        // Sunday is returned unchanged. Time of day is kept.
        while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return calendar.time
    }

    /**
     * The template evaluates the start before the end on the same calendar, so the end is the
     * Sunday after that Monday. Both sides include the year.
     */
    fun getWeekInterval(calendar: Calendar): String {
        return "${ONLY_DATE_FORMAT.format(getWeekStartDate(calendar))} - ${ONLY_DATE_FORMAT.format(getWeekEndDate(calendar))}"
    }

    fun getWeekIntervalWithoutYear(calendar: Calendar): String {
        // Order matters: both calls move the same calendar, so the end is found from the Monday
        // already reached. For Wednesday the 10th this gives start Monday 8 and end Sunday 14, key
        // "January 8 - 14".
        val startDate = getWeekStartDate(calendar)
        val endDate = getWeekEndDate(calendar)
        // The start always shows the full month name and day.
        val startText = if (startDate.month != endDate.month) "${DATE_MONTH_FORMAT.format(startDate)}"
        else"${DATE_MONTH_FORMAT.format(startDate)}"
        // The end repeats the month only when the week crosses into another month, giving "March
        // 30 - April 5" rather than "March 30 - 5".
        val endText = if (startDate.month != endDate.month) "${DATE_MONTH_FORMAT.format(endDate)}"
        else "${DATE_MONTH_DAY_FORMAT.format(endDate)}"
        return "$startText - $endText"
    }

    /**
     * Steps the caller's calendar back a day at a time until DAY_OF_WEEK is 2, Calendar.MONDAY,
     * keeping the time of day. A Monday is returned as is, and a Sunday goes back six days.
     */
    fun getWeekStartDate(calendar: Calendar): Date {
        do {
            val day = calendar.get(Calendar.DAY_OF_WEEK)
            if (day == 2) {
                break
            }
            calendar.add(Calendar.DAY_OF_MONTH, -1)
        } while (true)
        return calendar.time
    }

    /**
     * True when the timestamp falls on the current calendar day in the default time zone, not
     * within the last 24 hours.
     */
    fun isToday(timeStamp: Long): Boolean {
        val calendar = Calendar.getInstance().apply {
            timeInMillis = timeStamp
        }
        val today = Calendar.getInstance()
        return calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
    }

    fun timeStampToCalendar(timeStamp: Long): Calendar {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeStamp
        return calendar
    }

    /**
     * A non-numeric string throws NumberFormatException from toLong.
     */
    fun timeStampToCalendar(timeStamp: String): Calendar {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeStamp.toLong()
        return calendar
    }
}
