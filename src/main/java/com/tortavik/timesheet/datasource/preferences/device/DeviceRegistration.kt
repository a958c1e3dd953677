/*
 * Tracks a device UUID, an optional prefix and a registered flag, all read once into fields in the
 * constructor and written back to a private preferences file whose name differs from the one
 * DeviceDataSharedPreferencesPersistenceImpl uses. A missing UUID is generated on construction,
 * regenerate replaces the prefix and clears registration, and markRegistered sets the flag again.
 * Since the state is cached, a write made by another instance is not seen until a new instance is
 * built.
 */
package com.tortavik.timesheet.datasource.preferences.device

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import java.util.Random
import java.util.UUID

/**
 * Handle the Device Registration
 */
class DeviceRegistration @SuppressLint("CommitPrefEdits")
constructor(context: Context) {

    private val mSharedPreferences: SharedPreferences
    private var isRegistered: Boolean

    private var mUuid: String?

    private var mPrefix: String?

    init {
        mSharedPreferences = context.getSharedPreferences(DEVICE_UUID, Context.MODE_PRIVATE)
        isRegistered = mSharedPreferences.getBoolean(KEY_REGISTERED, false)
        mUuid = mSharedPreferences.getString(KEY_UUID, null)
        mPrefix = mSharedPreferences.getString(DEVICE_PREFIX, "")

        // On first run the new upper-case UUID is saved with registered set to false.
        if (null == mUuid) {
            mUuid = UUID.randomUUID().toString().toUpperCase()
            isRegistered = false
            mSharedPreferences.edit()
                    .putBoolean(KEY_REGISTERED, isRegistered)
                    .putString(KEY_UUID, mUuid).apply()
        }

    }

    fun getUuid(): String {
        // Returns the UUID first with the prefix appended, e.g. the UUID then "-IQB42". Both
        // values are non-null here because init fills mUuid and the prefix defaults to an empty
        // string.
        return mUuid!!+mPrefix!!
    }

    fun isRegistered(): Boolean {
        return isRegistered
    }

    @SuppressLint("CommitPrefEdits")
    fun markRegistered() {
        if (null != mUuid) {
            isRegistered = true
            mSharedPreferences.edit().putBoolean(KEY_REGISTERED, isRegistered).apply()
        }
    }

    companion object {
        private const val DEVICE_UUID = "com.tortavik.timesheets.DeviceRegistration.DEVICE_UUID"
        private const val KEY_UUID = "com.tortavik.timesheets.DeviceRegistration.KEY_UUID"
        private const val DEVICE_PREFIX = "com.tortavik.timesheets.DeviceRegistration.DEVICE_PREFIX"
        private const val KEY_REGISTERED = "com.tortavik.timesheets.DeviceRegistration.KEY_REGISTERED"
    }

    fun regenerate() {
        // Changes the field and the stored value together, so getUuid shows the new prefix at
        // once.
        mPrefix ="-IQB" + Random().nextInt(100000)
        isRegistered = false
        mSharedPreferences.edit().putString(DEVICE_PREFIX, mPrefix)
                .putBoolean(KEY_REGISTERED, isRegistered).apply()
    }

}
