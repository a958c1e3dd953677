package com.tortavik.timesheet.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

/**
 * Target of the geofencing PendingIntent (MapExampleFragment). Location Services deliver the
 * geofencing event here; it is handed on, extras and all, to GeofenceService, which reads it with
 * GeofenceHandleHelper (EXTRA_STARTED_FROM_GEOFENCE).
 */
class GeofenceBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val serviceIntent = Intent(intent)
        serviceIntent.setClass(context, GeofenceService::class.java)
        serviceIntent.putExtra(GeofenceService.EXTRA_STARTED_FROM_GEOFENCE, true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent)
        } else {
            context.startService(serviceIntent)
        }
    }
}
