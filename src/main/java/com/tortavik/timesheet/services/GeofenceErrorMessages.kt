package com.tortavik.timesheet.services

import android.content.Context

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.GeofenceStatusCodes
import com.tortavik.timesheet.R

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
                context.getString(R.string.geofence_not_available)
            GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES ->
                context.getString(R.string.geofence_too_many_geofences)
            GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS ->
                context.getString(R.string.geofence_too_many_pending_intents)
            else -> context.getString(R.string.geofence_unknown_error, GeofenceStatusCodes.getStatusCodeString(errorCode))
        }
    }
}
