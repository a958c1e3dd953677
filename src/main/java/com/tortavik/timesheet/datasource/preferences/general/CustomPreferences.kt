/*
 * Gives app-wide access to a few boolean user settings kept in one preferences file named after
 * the package. Every read defaults to false, and every write is applied asynchronously. The
 * SharedPreferences is looked up on the first call and cached in the object, so all later calls
 * reuse it whatever Context they pass.
 */
package com.tortavik.timesheet.datasource.preferences.general

import android.content.Context
import android.content.SharedPreferences

object CustomPreferences {

    const val TAG = "CustomPreferences"

    private const val PREF_FILE_NAME_SUFFIX = "profilePreferences"
    private const val PREF_KEY_CALENDAR = "calendarEvents"
    private const val PREF_KEY_FINGER_PRINT = "fingerPrint"
    private const val PREF_KEY_FIRST_TIME_USER = "firstTimeUser"
    private const val PREF_KEY_MUST_LOG_OUT = "mustLogOut"
    private const val PREF_KEY_FINGER_PRINT_ACCESS = "fingerPrintAccessGranted"

    private var sPrefs: SharedPreferences? = null

    fun getCalendar(context: Context): Boolean  = getPreferences(context).getBoolean(PREF_KEY_CALENDAR, false)

    fun getFingerPrint(ctx: Context): Boolean = getPreferences(ctx).getBoolean(PREF_KEY_FINGER_PRINT, false)

    fun getFingerPrintAccessGranted(ctx: Context): Boolean = getPreferences(ctx).getBoolean(PREF_KEY_FINGER_PRINT_ACCESS, false)

    fun getFirstTimeUser(ctx: Context): Boolean = getPreferences(ctx).getBoolean(PREF_KEY_FIRST_TIME_USER, false)

    fun getMustLogOutUser(ctx: Context): Boolean = getPreferences(ctx).getBoolean(PREF_KEY_MUST_LOG_OUT, false)

    /**
     * No separator is added, so package "com.example.app" gives
     * "com.example.appprofilePreferences".
     */
    fun getPrefFileName(ctx: Context): String = ctx.packageName + PREF_FILE_NAME_SUFFIX

    /**
     * This unsynchronized lazy cache is the single path used by every getter and setter, and the
     * first caller's Context decides which file is opened.
     */
    fun getPreferences(ctx: Context) : SharedPreferences {
        if (sPrefs == null) {
            sPrefs = ctx.getSharedPreferences(getPrefFileName(ctx), Context.MODE_PRIVATE)
        }

        return sPrefs!!
    }

    /**
     * Clears every key in the file, not just the ones named here; reset does exactly the same.
     */
    fun removeAll(ctx: Context) {
        getPreferences(ctx).edit().clear().apply()
    }

    fun reset(ctx: Context) {
        getPreferences(ctx).edit().clear().apply()
    }

    fun updateCalendar(context: Context,value : Boolean) {
        getPreferences(context).edit().putBoolean(PREF_KEY_CALENDAR,value).apply()
    }

    fun updateFingerPrint(ctx: Context,value : Boolean) {
        getPreferences(ctx).edit().putBoolean(PREF_KEY_FINGER_PRINT,value).apply()
    }

    fun updateFingerPrintAccessGranted(ctx: Context,value : Boolean) {
        getPreferences(ctx).edit().putBoolean(PREF_KEY_FINGER_PRINT_ACCESS,value).apply()
    }

    fun updateFirstTimeUser(ctx: Context,value : Boolean) {
        getPreferences(ctx).edit().putBoolean(PREF_KEY_FIRST_TIME_USER,value).apply()
    }

    fun updateMustLogOutUser(ctx: Context,value : Boolean) {
        getPreferences(ctx).edit().putBoolean(PREF_KEY_MUST_LOG_OUT,value).apply()
    }
}
