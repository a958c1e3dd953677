/*
 * Watches the process lifecycle's ON_STOP and ON_START events to keep a stored app-in-background
 * flag current.
 */
package com.tortavik.timesheet.utils.helpers

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.util.Log

import com.tortavik.timesheet.datasource.preferences.general.CustomPreferences
import com.tortavik.timesheet.datasource.preferences.general.Preferences

class TortavikLifecycleListenerHelper(val context: Context) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        Log.d("TortavikLifecycleListener", "Moving to background\u2026")
        Preferences(context).setAppInBackground(true)
        // Each stop also clears the fingerprint-access flag. onMoveToForeground does not set it
        // back, so it stays false until other code grants it.
        CustomPreferences.updateFingerPrintAccessGranted(context, false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        Log.d("TortavikLifecycleListener", "Returning to foreground\u2026")
        Preferences(context).setAppInBackground(false)
    }
}
