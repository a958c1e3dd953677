package com.tortavik.timesheet.services

import android.content.Context

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.GeofenceStatusCodes

/**
 * Turns the error of a geofencing request or event into a message for the log or the user.
 */
object GeofenceErrorMessages {

    /**
     * Message for the exception of a failed add or remove geofences task. Play services report an
     * [ApiException] with a status code; any other exception gives its own message.
     */
    fun getErrorString(context: Context, e: Exception): String {
        return if (e is ApiException) {
            getErrorString(context, e.statusCode)
        } else {
            e.localizedMessage ?: e.toString()
        }
    }

    /**
     * Message for a geofence status code, as carried by a failed task or a GeofencingEvent.
     */
    fun getErrorString(context: Context, errorCode: Int): String {
        return when (errorCode) {
            GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE ->
                "Geofence service is not available now. Turn on location in high accuracy mode."
            GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES ->
                "Your app has registered too many geofences."
            GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS ->
                "You have provided too many PendingIntents to the addGeofences() call."
            else -> "Unknown geofence error: " + GeofenceStatusCodes.getStatusCodeString(errorCode)
        }
    }
}
