package com.tortavik.timesheet.services

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import android.support.v4.app.NotificationCompat

import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.tortavik.timesheet.R
import com.tortavik.timesheet.screens.mainactivity.MainActivity

/**
 * Reads the geofencing event carried by an intent that GeofenceService was started with
 * (EXTRA_STARTED_FROM_GEOFENCE, sent by GeofenceBroadcastReceiver): the location that triggered it,
 * and the notification that tells the user about it.
 */
class GeofenceHandleHelper(private val context: Context, intent: Intent) {

    private val geofencingEvent: GeofencingEvent? = GeofencingEvent.fromIntent(intent)

    /**
     * The location that triggered the event. Null when the intent carries no event, or an event
     * with an error.
     */
    val location: Location?
        get() = if (geofencingEvent == null || geofencingEvent.hasError()) null else geofencingEvent.triggeringLocation

    /**
     * Notification for the event: the transition and the geofences it concerns, and the
     * triggering location. Tapping it opens MainActivity.
     */
    val notification: Notification
        get() {
            val notIntent = Intent(context, MainActivity::class.java)
            val localPendingIntent = PendingIntent.getActivity(context, 0, notIntent, 0)

            val contentTitle = Utils.getLocationTitle(context)
            val contentText = getTransitionDetails() + " " + Utils.getLocationText(location)

            val builder = NotificationCompat.Builder(context, GeofenceService.CHANNEL_ID)
                    .setContentIntent(localPendingIntent)
                    .setContentText(contentText)
                    .setContentTitle(contentTitle)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_tortavik_logo)
                    .setTicker(contentText)
                    .setWhen(System.currentTimeMillis())

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId(GeofenceService.CHANNEL_ID)
            }

            return builder.build()
        }

    /**
     * For example "Entered: Google ProjectRoom", or the error message of a failed event.
     */
    private fun getTransitionDetails(): String {
        val event = geofencingEvent ?: return context.getString(R.string.geofence_no_event)

        if (event.hasError()) {
            return GeofenceErrorMessages.getErrorString(context, event.errorCode)
        }

        val transition = when (event.geofenceTransition) {
            Geofence.GEOFENCE_TRANSITION_ENTER -> context.getString(R.string.geofence_transition_enter)
            Geofence.GEOFENCE_TRANSITION_EXIT -> context.getString(R.string.geofence_transition_exit)
            Geofence.GEOFENCE_TRANSITION_DWELL -> context.getString(R.string.geofence_transition_dwell)
            else -> context.getString(R.string.geofence_transition_unknown)
        }

        val ids = event.triggeringGeofences?.joinToString(", ") { it.requestId } ?: ""

        return "$transition: $ids"
    }
}
