/*
 * Builds the Android notifications for a timesheet app's geofence and clock flow and returns them
 * without posting them. Nothing in this object keeps state between calls. Each builder follows the
 * same path: it makes explicit Intents that each carry one boolean or Project extra, aimed at
 * GeofenceService for action buttons and at MainActivity or BarometerActivity for taps on the
 * body. It wraps those Intents in PendingIntents under small request codes, fills the title and
 * text from string resources, builds through NotificationCompat.Builder and, on Android O and
 * later, tags one of two channel ids. PendingIntent matching ignores extras, so the request codes
 * are what keep one notification's buttons apart, and those codes are reused across builders.
 */
package com.tortavik.timesheet.utils.helpers

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.widget.RemoteViews
import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.screens.mainactivity.MainActivity
import com.tortavik.timesheet.screens.screenexamples.BarometerActivity
import com.tortavik.timesheet.services.GeofenceService
import java.util.Calendar

object NotificationHelper {

    /**
     * Public notification id constant. None of the builders below read it; they only return
     * Notification objects for the caller to post.
     */
    const val NOTIFICATION_ID = 31383935

    /**
     * Builds a high-priority, ongoing leave-floor notice whose expanded view is a custom
     * RemoteViews layout with four buttons. Three of them send break, clock-out and ignore-floor
     * requests to GeofenceService, and the fourth sends a calibrate request. Tapping the body
     * opens MainActivity with the Project. It throws NullPointerException when the project
     * geofence has no elevation or no floorFrom.
     */
    fun getLeaveProjectFloorCustomNotification(context: Context, project: Project, name: String, floor: Int): Notification {
        val builder: NotificationCompat.Builder
        val breakIntent = Intent(context, GeofenceService::class.java)
        // Every GeofenceService intent here targets the same component and differs only in its
        // extra key, so once delivered, the key is the only thing that tells the requests apart.
        breakIntent.putExtra("com.tortavik.timesheets.started_from_break", true)

        val clockOutIntent = Intent(context, GeofenceService::class.java)
        clockOutIntent.putExtra("com.tortavik.timesheets.started_from_clock_out", true)

        val noIntent = Intent(context, GeofenceService::class.java)
        noIntent.putExtra("com.tortavik.timesheets.started_from_ignore_floor", true)

        val leaveIntent = Intent(context, MainActivity::class.java)
        // The whole Project is passed as an extra, so this putExtra call only compiles while
        // Project is Parcelable or Serializable.
        leaveIntent.putExtra("com.tortavik.timesheets.started_from_leave_notification", project)

        val calibrateIntent = Intent(context, GeofenceService::class.java)
        calibrateIntent.putExtra("com.tortavik.timesheets.started_from_calibrate", true)
        calibrateIntent.setClass(context, GeofenceService::class.java)
        // Code 4 is kept apart from codes 0 to 3, which the other buttons below use, so calibrate
        // never shares a token with them inside this notification.
        val calibratePendingIntent = PendingIntent.getService(context, 4, calibrateIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        // Codes 0 to 2 address GeofenceService and code 3 addresses MainActivity. Extras are
        // ignored when matching, so code 0 here is the same PendingIntent as code 0 in
        // getProjectNotification or getOnPauseNotification. With FLAG_UPDATE_CURRENT, whichever
        // builder ran last decides which extra a tap on an older, still-visible notification
        // sends.
        val breakPendingIntent = PendingIntent.getService(context, 0, breakIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val clockOutPendingIntent = PendingIntent.getService(context, 1, clockOutIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val noPendingIntent = PendingIntent.getService(context, 2, noIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val leavePendingIntent = PendingIntent.getActivity(context, 3, leaveIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val contentTitle = "${getGreetingMessage(context)} $name"
        // The floor argument is printed exactly as passed in, while the wrong-floor button below
        // prints floorFrom shifted by one.
        val contentText = "${context.getString(R.string.leaving_body_3)} $floor at ${project.name}. ${context.getString(R.string.leaving_body_2)}"

        // floorFrom is shown one higher than stored, so a geofence with floorFrom 0 gives a label
        // ending in 1. A missing geofence, elevation or floorFrom throws NullPointerException
        // before any view is built.
        val wrongFloorText = "${context.getString(R.string.floor_answer_1)} ${(project.geofence?.elevation?.floorFrom ?: throw java.lang.NullPointerException()) + 1}"

        // The layout is used only as the big content view, so the collapsed state uses the title
        // and text set on the builder. DecoratedCustomViewStyle keeps the system header and icon
        // around the custom view.
        val collapsedView = RemoteViews(context.packageName, R.layout.custom_notification)
        collapsedView.setTextViewText(R.id.text_view_title, contentTitle)
        collapsedView.setTextViewText(R.id.text_view_body, contentText)
        collapsedView.setTextViewText(R.id.button_no_floor, wrongFloorText)

        collapsedView.setOnClickPendingIntent(R.id.button_break, breakPendingIntent)
        collapsedView.setOnClickPendingIntent(R.id.button_clock_out, clockOutPendingIntent)
        collapsedView.setOnClickPendingIntent(R.id.button_no, noPendingIntent)
        // The button that carries the floorFrom label fires the calibrate request, while the
        // ignore-floor request is wired to button_no.
        collapsedView.setOnClickPendingIntent(R.id.button_no_floor, calibratePendingIntent)

        // DEFAULT_ALL with PRIORITY_HIGH makes the notice sound and vibrate on devices before
        // Android O. setOngoing(true) stops it from being swiped away, so it stays until it is
        // cancelled or replaced under the same id.
        builder = NotificationCompat.Builder(context)
                .setContentText(contentText)
                .setContentTitle(contentTitle)
                .setDefaults(Notification.DEFAULT_ALL)
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setCustomBigContentView(collapsedView)
                .setContentIntent(leavePendingIntent)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.ic_tortavik_logo)
                .setWhen(System.currentTimeMillis())

        // Channel ids only take effect from Android O; below that, the builder's priority and
        // defaults apply. channel_01 is used only by the builders that also set PRIORITY_HIGH, and
        // channel_02 by the rest. Neither channel is created in this object.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("channel_01")
        }
        return builder.build()
    }

    /**
     * Builds the same leave-floor notice as the custom variant, but with three standard actions
     * (break, clock out, ignore floor) under BigTextStyle and no calibrate button. It sets no
     * defaults, so it relies on the channel or the system for sound.
     */
    fun getLeaveProjectFloorNotification(context: Context, project: Project, name: String, floor: Int): Notification {
        val builder: NotificationCompat.Builder
        val breakIntent = Intent(context, GeofenceService::class.java)
        breakIntent.putExtra("com.tortavik.timesheets.started_from_break", true)

        val clockOutIntent = Intent(context, GeofenceService::class.java)
        clockOutIntent.putExtra("com.tortavik.timesheets.started_from_clock_out", true)

        val noIntent = Intent(context, GeofenceService::class.java)
        noIntent.putExtra("com.tortavik.timesheets.started_from_ignore_floor", true)

        val leaveIntent = Intent(context, MainActivity::class.java)
        leaveIntent.putExtra("com.tortavik.timesheets.started_from_leave_notification", project)

        val calibrateIntent = Intent(context, GeofenceService::class.java)
        calibrateIntent.putExtra("com.tortavik.timesheets.started_from_calibrate", true)
        calibrateIntent.setClass(context, GeofenceService::class.java)
        PendingIntent.getService(context, 4, calibrateIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val breakPendingIntent = PendingIntent.getService(context, 0, breakIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val clockOutPendingIntent = PendingIntent.getService(context, 1, clockOutIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val noPendingIntent = PendingIntent.getService(context, 2, noIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val leavePendingIntent = PendingIntent.getActivity(context, 3, leaveIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val contentTitle = "${getGreetingMessage(context)} $name"
        val contentText = "${context.getString(R.string.leaving_body_3)} $floor ${project.name}. ${context.getString(R.string.leaving_body_2)}"


        // Requires project.geofence.elevation.floorFrom to be non-null; otherwise
        // NullPointerException is thrown before the builder is created.
        val wrongFloorText = "${context.getString(R.string.floor_answer_1)} ${(project.geofence?.elevation?.floorFrom ?: throw java.lang.NullPointerException()) + 1}"



        // The order of the addAction calls fixes the button order: break, clock out, then ignore
        // floor. Icon 0 passes no icon resource for any of them.
        builder = NotificationCompat.Builder(context)
                .addAction(0, context.getString(R.string.leaving_answer_1), breakPendingIntent)
                .addAction(0, context.getString(R.string.leaving_answer_2), clockOutPendingIntent)
                .addAction(0, context.getString(R.string.leaving_answer_3), noPendingIntent)
                .setContentText(contentText)
                .setContentTitle(contentTitle)
                .setContentIntent(leavePendingIntent)
                .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.ic_tortavik_logo)
                .setWhen(System.currentTimeMillis())

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("channel_01")
        }
        return builder.build()
    }

    /**
     * Builds a leave-project notice without floor details. It has the same break and clock-out
     * requests, but its third button sends started_from_ignore_project instead of the ignore-floor
     * extra. It reads no elevation, so it cannot throw for a missing floor.
     */
    fun getLeaveProjectNotification(context: Context, project: Project, name: String): Notification {
        val builder: NotificationCompat.Builder

        val breakIntent = Intent(context, GeofenceService::class.java)
        breakIntent.putExtra("com.tortavik.timesheets.started_from_break", true)

        val clockOutIntent = Intent(context, GeofenceService::class.java)
        clockOutIntent.putExtra("com.tortavik.timesheets.started_from_clock_out", true)

        val noIntent = Intent(context, GeofenceService::class.java)
        noIntent.putExtra("com.tortavik.timesheets.started_from_ignore_project", true)

        val leaveIntent = Intent(context, MainActivity::class.java)
        leaveIntent.putExtra("com.tortavik.timesheets.started_from_leave_notification", project)


        // Uses the same codes 0 to 3 as the floor variants. Building this after one of them
        // rewrites the extras behind that notification's buttons: its third button would then send
        // ignore_project rather than ignore_floor.
        val breakPendingIntent = PendingIntent.getService(context, 0, breakIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val clockOutPendingIntent = PendingIntent.getService(context, 1, clockOutIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val noPendingIntent = PendingIntent.getService(context, 2, noIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val leavePendingIntent = PendingIntent.getActivity(context, 3, leaveIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val contentTitle = "${getGreetingMessage(context)} $name"
        val contentText = "${context.getString(R.string.leaving_body)} ${project.name}. ${context.getString(R.string.leaving_body_2)}"


        builder = NotificationCompat.Builder(context)
                .addAction(0, context.getString(R.string.leaving_answer_1), breakPendingIntent)
                .addAction(0, context.getString(R.string.leaving_answer_2), clockOutPendingIntent)
                .addAction(0, context.getString(R.string.leaving_answer_3), noPendingIntent)
                .setContentText(contentText)
                .setContentTitle(contentTitle)
                .setContentIntent(leavePendingIntent)
                .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
                .setOngoing(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.ic_tortavik_logo)
                .setWhen(System.currentTimeMillis())

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("channel_01")
        }
        return builder.build()
    }

    /**
     * Builds a dismissible, quiet notice (not ongoing, no vibration pattern, channel_02) whose tap
     * opens MainActivity with the started_from_yes flag.
     */
    fun getNotGeofenceNotification(context: Context): Notification {
        val builder: NotificationCompat.Builder

        val notIntent = Intent(context, MainActivity::class.java)
        notIntent.putExtra("com.tortavik.timesheets.started_from_yes", true)

        // Flags 0 means that, if a matching PendingIntent for MainActivity with code 0 already
        // exists, it is returned unchanged. So if getNearNotification or
        // getNotFloorProjectNotification created code 0 earlier, that Project extra is what this
        // tap delivers.
        val localPendingIntent = PendingIntent.getActivity(context, 0, notIntent, 0)

        val contentTitle = context.getString(R.string.no_geofences)
        val contentText = context.getString(R.string.touch_no_geofences)

        builder = NotificationCompat.Builder(context)
                .setContentIntent(localPendingIntent)
                .setContentText(contentText)
                .setContentTitle(contentTitle)
                .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
                .setOngoing(false)
                .setSmallIcon(R.drawable.ic_tortavik_logo)
                .setTicker(contentText)
                .setVibrate(null)
                .setWhen(System.currentTimeMillis())

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("channel_02")
        }
        return builder.build()
    }

    /**
     * Builds an ongoing wrong-floor notice. The body states the current floor plus the expected
     * floor or floor range, and its single action sends a calibrate request to GeofenceService.
     * Tapping the body opens MainActivity with the Project. It requires elevation floorFrom and
     * floorTo to be non-null.
     */
    fun getNotFloorProjectNotification(context: Context, project: Project, name: String, floor: Int): Notification {
        val builder: NotificationCompat.Builder

        val notFloorIntent = Intent(context, MainActivity::class.java)
        notFloorIntent.putExtra("com.tortavik.timesheets.started_from_not_floor", project)

        val localPendingIntent = PendingIntent.getActivity(context, 0, notFloorIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val calibrateIntent = Intent(context, GeofenceService::class.java)
        calibrateIntent.putExtra("com.tortavik.timesheets.started_from_calibrate", true)
        calibrateIntent.setClass(context, GeofenceService::class.java)
        // Calibrate uses code 1 here but code 4 in the leave-floor builders, so the two are
        // distinct PendingIntents. Code 1 on GeofenceService is also the clock-out button
        // elsewhere, and whichever was built last supplies the extras for both.
        val calibratePendingIntent = PendingIntent.getService(context, 1, calibrateIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val contentTitle = "${getGreetingMessage(context)} $name"
        val contentText: String
        // Both bounds are read first, so a missing elevation throws before any text is assembled.
        val floorFrom = project.geofence?.elevation?.floorFrom ?: throw NullPointerException()
        val floorTo = project.geofence?.elevation?.floorTo ?: throw NullPointerException()
        // Equal bounds print one floor; otherwise a range is printed, with both ends shifted up by
        // one. For floorFrom 1 and floorTo 3 the text ends in "2 - 4"; for floorFrom and floorTo
        // both 0 it ends in "1".
        contentText = if (floorFrom == floorTo) {
            "${context.getString(R.string.arrived_wrong_floor_body_1)} $floor at ${project.name}. ${context.getString(R.string.arrived_wrong_floor_body_2)} ${(project.geofence?.elevation?.floorFrom
                    ?: throw NullPointerException()) + 1}"
        } else {
            "${context.getString(R.string.arrived_wrong_floor_body_1)} $floor at ${project.name}. ${context.getString(R.string.arrived_wrong_floor_body_2)} ${(project.geofence?.elevation?.floorFrom
                    ?: throw NullPointerException()) + 1} - ${(project.geofence?.elevation?.floorTo
                    ?: throw NullPointerException()) + 1}"
        }

        // The action label shows only floorFrom plus one, even when the range covers several
        // floors.
        val answerPlaceHolder = "${context.getString(R.string.arrived_wrong_floor_answer_1)} ${(project.geofence?.elevation?.floorFrom ?: throw NullPointerException()) + 1}"

        builder = NotificationCompat.Builder(context)
                .setContentIntent(localPendingIntent)
                .addAction(0, answerPlaceHolder, calibratePendingIntent)
                .setContentText(contentText)
                .setContentTitle(contentTitle)
                .setDefaults(Notification.DEFAULT_ALL)
                .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_tortavik_logo)
                .setTicker(contentText)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("channel_02")
        }
        return builder.build()
    }

    /**
     * Builds an ongoing, silent on-the-clock notice with break and clock-out actions. The title
     * carries whatever DateHelper.getCurrentTimeNotification returns for startTime at build time,
     * so it changes only when the notification is rebuilt and posted again.
     */
    fun getOnClockNotification(context: Context, project: Project, name: String, startTime: Long): Notification {
        val builder: NotificationCompat.Builder
        val clockIntent = Intent(context, MainActivity::class.java)
        clockIntent.putExtra("com.tortavik.timesheets.started_from_clock", project)

        val breakIntent = Intent(context, GeofenceService::class.java)
        breakIntent.putExtra("com.tortavik.timesheets.started_from_break", true)

        val clockOutIntent = Intent(context, GeofenceService::class.java)
        clockOutIntent.putExtra("com.tortavik.timesheets.started_from_clock_out", true)


        val breakPendingIntent = PendingIntent.getService(context, 0, breakIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val clockOutPendingIntent = PendingIntent.getService(context, 1, clockOutIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        // Code 2 on MainActivity is also used by getOnPauseNotification and
        // getOnLongBreakNotification. Because matching ignores extras, the last of them built
        // decides whether a tap carries started_from_clock or started_from_long_break.
        val localPendingIntent = PendingIntent.getActivity(context, 2, clockIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val elapsedTime = DateHelper.getCurrentTimeNotification(startTime)

        val contentTitle = "${context.getString(R.string.on_the_clock)}: $elapsedTime"
        val contentText = "${context.getString(R.string.on_the_clock_body)} - ${project.name}"


        builder = NotificationCompat.Builder(context)
                .setContentIntent(localPendingIntent)
                .setContentText(contentText)
                .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
                .setContentTitle(contentTitle)
                .addAction(0, context.getString(R.string.on_the_clock_answer_1), breakPendingIntent)
                .addAction(0, context.getString(R.string.on_the_clock_answer_2), clockOutPendingIntent)
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_tortavik_logo)
                .setTicker(contentText)
                .setVibrate(null)
                .setWhen(System.currentTimeMillis())

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("channel_02")
        }
        return builder.build()
    }

    /**
     * Builds an ongoing long-break notice with clock-out, resume and ignore actions, in that
     * order. It sets DEFAULT_ALL, so it alerts, but it sets no priority. The Project reaches only
     * MainActivity, through the body tap.
     */
    fun getOnLongBreakNotification(context: Context, project: Project): Notification {
        val builder: NotificationCompat.Builder

        val longBreakIntent = Intent(context, MainActivity::class.java)
        longBreakIntent.putExtra("com.tortavik.timesheets.started_from_long_break", project)

        val resumeIntent = Intent(context, GeofenceService::class.java)
        resumeIntent.putExtra("com.tortavik.timesheets.started_from_resume", true)

        val clockOutIntent = Intent(context, GeofenceService::class.java)
        clockOutIntent.putExtra("com.tortavik.timesheets.started_from_clock_out", true)

        val ignoreIntent = Intent(context, GeofenceService::class.java)
        ignoreIntent.putExtra("com.tortavik.timesheets.started_from_ignore_long_break", true)


        val resumePendingIntent = PendingIntent.getService(context, 0, resumeIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val clockOutPendingIntent = PendingIntent.getService(context, 1, clockOutIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val localPendingIntent = PendingIntent.getActivity(context, 2, longBreakIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        // Code 4 on GeofenceService is the same token as the calibrate intent of the leave-floor
        // builders. The later builder decides whether it sends started_from_ignore_long_break or
        // started_from_calibrate.
        val ignorePendingIntent = PendingIntent.getService(context, 4, ignoreIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val contentTitle = context.getString(R.string.long_break_title)
        val contentText = context.getString(R.string.long_break_body)


        builder = NotificationCompat.Builder(context)
                .setContentIntent(localPendingIntent)
                .setContentText(contentText)
                .addAction(0, context.getString(R.string.long_break_answer_1), clockOutPendingIntent)
                .addAction(0, context.getString(R.string.long_break_answer_2), resumePendingIntent)
                .addAction(0, context.getString(R.string.long_break_answer_3), ignorePendingIntent)
                .setContentTitle(contentTitle)
                .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_tortavik_logo)
                .setTicker(contentText)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("channel_02")
        }
        return builder.build()
    }

    /**
     * Builds a high-priority, ongoing notice with clock-out and ignore-long-hours actions. It
     * never asks for code 0, so it leaves the break and resume token as it is.
     */
    fun getOnLongHoursNotification(context: Context, project: Project, name: String): Notification {
        val clockOutIntent = Intent(context, GeofenceService::class.java)
        clockOutIntent.putExtra("com.tortavik.timesheets.started_from_clock_out", true)

        val noIntent = Intent(context, GeofenceService::class.java)
        noIntent.putExtra("com.tortavik.timesheets.started_from_ignore_long_hours", true)

        val longHoursIntent = Intent(context, MainActivity::class.java)
        longHoursIntent.putExtra("com.tortavik.timesheets.started_from_long_hours", project)


        val clockOutPendingIntent = PendingIntent.getService(context, 1, clockOutIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val noPendingIntent = PendingIntent.getService(context, 2, noIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val longHoursPendingIntent = PendingIntent.getActivity(context, 3, longHoursIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val contentTitle = context.getString(R.string.long_hours_title)
        val contentText = context.getString(R.string.long_hours_body)

        val builder = NotificationCompat.Builder(context)
                .addAction(0, context.getString(R.string.long_hours_answer_1), clockOutPendingIntent)
                .addAction(0, context.getString(R.string.long_hours_answer_2), noPendingIntent)
                .setContentText(contentText)
                .setContentTitle(contentTitle)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(longHoursPendingIntent)
                .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.ic_tortavik_logo)
                .setWhen(System.currentTimeMillis())

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("channel_01")
        }
        return builder.build()
    }

    /**
     * Builds an ongoing, silent paused-clock notice with resume and clock-out actions. The title
     * shows DateHelper.getTimerValue of the negated lastBreakTime; that value is fixed when built
     * and changes only if the notification is rebuilt.
     */
    fun getOnPauseNotification(context: Context, project: Project, lastBreakTime: Long): Notification {
        val builder: NotificationCompat.Builder

        val clockIntent = Intent(context, MainActivity::class.java)
        clockIntent.putExtra("com.tortavik.timesheets.started_from_clock", project)

        val resumeIntent = Intent(context, GeofenceService::class.java)
        resumeIntent.putExtra("com.tortavik.timesheets.started_from_resume", true)

        val clockOutIntent = Intent(context, GeofenceService::class.java)
        clockOutIntent.putExtra("com.tortavik.timesheets.started_from_clock_out", true)


        val resumePendingIntent = PendingIntent.getService(context, 0, resumeIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val clockOutPendingIntent = PendingIntent.getService(context, 1, clockOutIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val localPendingIntent = PendingIntent.getActivity(context, 2, clockIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        // The argument is lastBreakTime with its sign flipped, so a value of 5000 reaches
        // getTimerValue as -5000.
        val elapsedTime = DateHelper.getTimerValue(-lastBreakTime)

        val contentTitle = "${context.getString(R.string.paused_clock)} $elapsedTime"
        val contentText = "${context.getString(R.string.paused_clock_body)} ${project.name}"


        builder = NotificationCompat.Builder(context)
                .setContentIntent(localPendingIntent)
                .setContentText(contentText)
                .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
                .addAction(0, context.getString(R.string.paused_clock_answer_1), resumePendingIntent)
                .addAction(0, context.getString(R.string.paused_clock_answer_2), clockOutPendingIntent)
                .setContentTitle(contentTitle)
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_tortavik_logo)
                .setTicker(contentText)
                .setVibrate(null)
                .setWhen(System.currentTimeMillis())

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("channel_02")
        }
        return builder.build()
    }

    /**
     * This is the only builder here that sets setAutoCancel(true) and no ongoing flag. A tap both
     * opens MainActivity with started_from_server_notification and dismisses the notice.
     */
    fun getOnServerNotification(context: Context): Notification {
        val builder: NotificationCompat.Builder

        val clockIntent = Intent(context, MainActivity::class.java)
        clockIntent.putExtra("com.tortavik.timesheets.started_from_server_notification", true)

        // Code 3 on MainActivity is shared with the body tap of the leave, long-hours and arrival
        // notices. The extra delivered is whichever of started_from_server_notification or a
        // Project extra was set last.
        val localPendingIntent = PendingIntent.getActivity(context, 3, clockIntent, PendingIntent.FLAG_UPDATE_CURRENT)


        val contentTitle = context.getString(R.string.notification_server_title)
        val contentText = context.getString(R.string.notification_server_body)

        builder = NotificationCompat.Builder(context)
                .setContentText(contentText)
                .setContentTitle(contentTitle)
                .setContentIntent(localPendingIntent)
                .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.ic_tortavik_logo)
                .setWhen(System.currentTimeMillis())

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("channel_01")
        }

        return builder.build()
    }

    /**
     * Picks a greeting resource from the device's current hour (0 to 23) by testing overlapping
     * ranges in order, so each boundary hour goes to the first match. Hour 0 falls to the else
     * branch (morning), 1 to 3 give evening, 4 to 12 morning, 13 to 19 afternoon, and 20 to 23
     * evening. The 24 bound is never reached, because HOUR_OF_DAY stops at 23.
     */
    fun getGreetingMessage(context: Context): String {
        val calendar = Calendar.getInstance()
        val hourOfDay = calendar.get(Calendar.HOUR_OF_DAY)
        var greeting = ""
        greeting = if (1 <= hourOfDay && 3 >= hourOfDay) {
            context.resources.getString(R.string.greeting_good_evening)
        } else if (3 <= hourOfDay && 12 >= hourOfDay) {
            context.resources.getString(R.string.greeting_good_morning)

        } else if (12 <= hourOfDay && 19 >= hourOfDay) {
            context.resources.getString(R.string.greeting_good_afternoon)

        } else if (19 <= hourOfDay && 24 >= hourOfDay) {
            context.resources.getString(R.string.greeting_good_evening)

        } else {
            context.resources.getString(R.string.greeting_good_morning)
        }
        return greeting
    }

    /**
     * Builds an ongoing, silent channel_02 notice whose tap opens BarometerActivity. Flags 0 keeps
     * any existing matching PendingIntent as it is, and no other builder here targets
     * BarometerActivity.
     */
    fun getBarometerNotification(context: Context): Notification {
        val builder: NotificationCompat.Builder

        val notIntent = Intent(context, BarometerActivity::class.java)
        notIntent.putExtra("com.tortavik.timesheets.started_from_yes", true)

        val localPendingIntent = PendingIntent.getActivity(context, 0, notIntent, 0)

        val contentTitle = context.getString(R.string.barometer_service_title)
        val contentText = context.getString(R.string.barometer_service_body)

        builder = NotificationCompat.Builder(context)
                .setContentIntent(localPendingIntent)
                .setContentText(contentText)
                .setContentTitle(contentTitle)
                .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_tortavik_logo)
                .setTicker(contentText)
                .setVibrate(null)
                .setWhen(System.currentTimeMillis())

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("channel_02")
        }

        return builder.build()

    }

    /**
     * Builds an ongoing sync notice whose tap opens MainActivity with started_from_yes. It sets
     * DEFAULT_ALL, so on devices before Android O it alerts on every post. With code 0 and flags 0
     * it resolves to the same tap PendingIntent as getNotGeofenceNotification.
     */
    fun getSyncServerNotification(context: Context): Notification {
        val builder: NotificationCompat.Builder

        val notIntent = Intent(context, MainActivity::class.java)
        notIntent.putExtra("com.tortavik.timesheets.started_from_yes", true)

        val localPendingIntent = PendingIntent.getActivity(context, 0, notIntent, 0)

        val contentTitle = context.getString(R.string.sync_service_title)
        val contentText = context.getString(R.string.sync_service_body)

        builder = NotificationCompat.Builder(context)
                .setContentIntent(localPendingIntent)
                .setContentText(contentText)
                .setContentTitle(contentTitle)
                .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_tortavik_logo)
                .setTicker(contentText)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("channel_02")
        }

        return builder.build()

    }


    /**
     * Builds an ongoing, silent notice naming a nearby project. It has one stop action sent to
     * GeofenceService under code 1, and a body tap that opens MainActivity with the Project under
     * code 0.
     */
    fun getNearNotification(context: Context, project: Project, name: String): Notification {
        val builder: NotificationCompat.Builder
        val clockIntent = Intent(context, MainActivity::class.java)
        clockIntent.putExtra("com.tortavik.timesheets.started_from_near_notification", project)


        val localPendingIntent = PendingIntent.getActivity(context, 0, clockIntent, PendingIntent.FLAG_UPDATE_CURRENT)


        val contentTitle = "${getGreetingMessage(context)} $name"
        val contentText = "${context.getString(R.string.near_project_body_1)} ${project.name}. ${context.getString(R.string.near_project_body_2)}"


        val stopIntent = Intent(context, GeofenceService::class.java)
        stopIntent.putExtra("com.tortavik.timesheets.started_from_stop_notification", true)

        val stopPendingIntent = PendingIntent.getService(context, 1, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        builder = NotificationCompat.Builder(context)
                .setContentIntent(localPendingIntent)
                .setContentText(contentText)
                .addAction(0, context.getString(R.string.stop_action), stopPendingIntent)
                .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
                .setContentTitle(contentTitle)
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_tortavik_logo)
                .setTicker(contentText)
                .setVibrate(null)
                .setWhen(System.currentTimeMillis())

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("channel_02")
        }
        return builder.build()
    }


    /**
     * Builds a high-priority, ongoing arrival prompt with yes, yes-and-remember and no actions, in
     * that order. Each action is a boolean extra for GeofenceService under codes 0 to 2. Tapping
     * the body opens MainActivity with the Project under code 3.
     */
    fun getProjectNotification(context: Context, project: Project, name: String): Notification {
        val builder: NotificationCompat.Builder

        val yesIntent = Intent(context, GeofenceService::class.java)
        yesIntent.putExtra("com.tortavik.timesheets.started_from_yes", true)
        yesIntent.setClass(context, GeofenceService::class.java)

        val yesRememberIntent = Intent(context, GeofenceService::class.java)
        yesRememberIntent.putExtra("com.tortavik.timesheets.started_from_yes_remember", true)
        yesRememberIntent.setClass(context, GeofenceService::class.java)

        val noIntent = Intent(context, GeofenceService::class.java)
        noIntent.putExtra("com.tortavik.timesheets.started_from_not", true)
        noIntent.setClass(context, GeofenceService::class.java)

        // These codes match the break, clock-out and ignore buttons of the leave notices. Showing
        // an arrival prompt after a leave notice therefore makes that notice's buttons send
        // started_from_yes, started_from_yes_remember and started_from_not.
        val yesPendingIntent = PendingIntent.getService(context, 0, yesIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val yesRememberPendingIntent = PendingIntent.getService(context, 1, yesRememberIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val noPendingIntent = PendingIntent.getService(context, 2, noIntent, PendingIntent.FLAG_UPDATE_CURRENT)


        val arriveIntent = Intent(context, MainActivity::class.java)
        arriveIntent.putExtra("com.tortavik.timesheets.started_from_arrive_notification", project)

        val localPendingIntent = PendingIntent.getActivity(context, 3, arriveIntent, PendingIntent.FLAG_UPDATE_CURRENT)


        val contentTitle = "${getGreetingMessage(context)} $name"
        val contentText = "${context.getString(R.string.arrived_body_1)} ${project.name}. ${context.getString(R.string.arrived_body_2)}"


        builder = NotificationCompat.Builder(context)
                .addAction(0, context.getString(R.string.arrived_answer_1), yesPendingIntent)
                .addAction(0, context.getString(R.string.arrived_answer_2), yesRememberPendingIntent)
                .addAction(0, context.getString(R.string.arrived_answer_3), noPendingIntent)
                .setContentText(contentText)
                .setContentTitle(contentTitle)
                .setContentIntent(localPendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.ic_tortavik_logo)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("channel_01")
        }
        return builder.build()
    }
}
