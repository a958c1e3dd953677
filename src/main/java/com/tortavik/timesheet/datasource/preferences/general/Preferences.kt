/*
 * Wraps a private preferences file holding app UI state: an onboarding flag, a background flag, a
 * detect switch and three display counters. Each getter reads straight from SharedPreferences and
 * each setter writes one key with apply. Nothing is cached, so every instance sees the same
 * values. Counters are plain stored ints, so a caller counts up by reading a value and writing it
 * back plus one.
 */
package com.tortavik.timesheet.datasource.preferences.general

import android.content.Context
import android.content.SharedPreferences

class Preferences(context: Context) {

    private val mSharedPreferences: SharedPreferences

    init {
        mSharedPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    }

    companion object {
        private val PREFS = "com.tortavik.timesheets.Preferences"
        private val KEY_WAS_ONBOARDING = "com.tortavik.timesheets.onboarding"
        private val KEY_PROFILE_OVERLAY = "com.tortavik.timesheets.key_profile_overlay"
        private val KEY_CAMERA_TOAST = "com.tortavik.timesheets.key_camera_toast"
        private val KEY_STITCH_TOAST = "com.tortavik.timesheets.key_stitch_toast"
        private val KEY_DETECT = "com.tortavik.timesheets.key_detect"
        private val KEY_APP_BACKGROUND = "com.tortavik.timesheets.background"
    }

    /**
     * Returns 0 until setCameraToastCount is called; the stitch and profile overlay counters work
     * the same way.
     */
    fun getCameraToastCount() = mSharedPreferences.getInt(KEY_CAMERA_TOAST, 0)

    /**
     * Defaults to true when never set, unlike the other flags, which default to false.
     */
    fun getDetect(): Boolean {
        return mSharedPreferences.getBoolean(KEY_DETECT, true)
    }

    fun getProfileOverlayDisplayCount(): Int {
        return mSharedPreferences.getInt(KEY_PROFILE_OVERLAY, 0)
    }

    fun getStitchToastCount(): Int {
        return mSharedPreferences.getInt(KEY_STITCH_TOAST, 0)
    }

    fun isAppInBackground(): Boolean {
        return mSharedPreferences.getBoolean(KEY_APP_BACKGROUND, false)
    }

    fun isWasOnboarding(): Boolean {
        return mSharedPreferences.getBoolean(KEY_WAS_ONBOARDING, false)
    }

    /**
     * apply queues the disk write, but the next read already returns the new value.
     */
    fun setAppInBackground(isAppInBackground: Boolean) {
        mSharedPreferences.edit().putBoolean(KEY_APP_BACKGROUND, isAppInBackground).apply()
    }

    fun setCameraToastCount(count: Int) {
        mSharedPreferences.edit().putInt(KEY_CAMERA_TOAST, count).apply()
    }

    fun setDetect(detect: Boolean) {
        mSharedPreferences.edit().putBoolean(KEY_DETECT, detect).apply()
    }

    fun setProfileOverlayDisplayCount(count: Int) {
        mSharedPreferences.edit().putInt(KEY_PROFILE_OVERLAY, count).apply()
    }

    fun setStitchToastCount(count: Int) {
        mSharedPreferences.edit().putInt(KEY_STITCH_TOAST, count).apply()
    }

    fun setWasOnboarding(wasOnboarding: Boolean) {
        mSharedPreferences.edit().putBoolean(KEY_WAS_ONBOARDING, wasOnboarding).apply()
    }
}
