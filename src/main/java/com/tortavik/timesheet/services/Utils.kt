package com.tortavik.timesheet.services

import android.content.Context
import android.location.Location
import android.preference.PreferenceManager

import com.tortavik.timesheet.R

import java.text.DateFormat
import java.util.Date

/**
 * Location text helpers and two boolean flags kept in the default SharedPreferences.
 */
object Utils {

    /**
     * Persisted preference key. Changing the string makes previously stored values unreadable.
     */
    const val KEY_REQUESTING_LOCATION_UPDATES = "requesting_locaction_updates"

    /**
     * Returns the `location` object as a human readable string.
     *
     * @param location The [Location].
     */
    fun getLocationText(location: Location?): String {
        // null gives a fixed placeholder. Otherwise the output looks like "(37.4, -122.1)", using
        // Double's string form for each coordinate.
        return if (location == null) "Unknown location" else "(${location.latitude}, ${location.longitude})"
    }

    /**
     * Returns the title for reporting a location update.
     *
     * @param context The app context.
     */
    fun getLocationTitle(context: Context): String {
        // The timestamp uses the device's default locale and time zone at call time.
        return context.getString(R.string.location_updated, DateFormat.getDateTimeInstance().format(Date()))
    }

    /**
     * Get the value of the Geofences geofencesAdded location preference key.
     * @param context Context used to get the SharedPreferences
     * @return If the Geofences has been added.
     */
    fun requestingGeofencesUpdates(context: Context): Boolean {
        // Returns false when the flag was never stored.
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(GEOFENCES_SERVICE_ADDED_KEY, false)
    }

    /**
     * Get the value of the requesting location updates preference key.
     * @param context Context used to get the SharedPreferences
     * @return If location updates are being requested.
     */
    fun requestingLocationUpdates(context: Context): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(KEY_REQUESTING_LOCATION_UPDATES, false)
    }

    /**
     * Stores the location updates state in SharedPreferences.
     * @param requestingLocationUpdates The location updates state.
     */
    fun setRequestingLocationUpdates(context: Context, requestingLocationUpdates: Boolean) {
        // apply() writes to disk asynchronously, but a read right after already sees the new
        // value.
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putBoolean(KEY_REQUESTING_LOCATION_UPDATES, requestingLocationUpdates)
            .apply()
    }

    /**
     * Sets the state of the geofence added.
     */
    fun updateGeofencesAdded(context: Context, added: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putBoolean(GEOFENCES_SERVICE_ADDED_KEY, added)
            .apply()
    }

    /**
     * Persisted preference key, shared by the getter and the setter above.
     */
    const val GEOFENCES_SERVICE_ADDED_KEY = "GeofenceService.GEOFENCES_ADDED_KEY"
}
