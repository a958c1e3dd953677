/*
 * Stores a per-install device identifier and two flags, registered and database updated, in a
 * private preferences file, generating an upper-case random UUID the first time the class is
 * built. getUuid puts an optional prefix in front of that UUID, and unRegisterDevice sets the
 * prefix, so unregistering changes the returned identifier while the stored UUID stays the same.
 * All writes use apply, so later reads see the new values at once.
 */
package com.tortavik.timesheet.datasource.preferences.device

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import java.util.Random
import java.util.UUID

/**
 * Implementation of [DeviceDataPersistence] using [SharedPreferences]
 */
class DeviceDataSharedPreferencesPersistenceImpl(context: Context) :
    DeviceDataPersistence {

    private val SHARED_PREF_DEVICE_DATA = "com.tortavik.timesheets.settings.DeviceRegistration.DEVICE_UUID"
    private val DEVICE_PREFIX_KEY = "com.tortavik.timesheets.services.settings.DeviceRegistration.DEVICE_PREFIX"
    private val UUID_KEY = "com.tortavik.timesheets.services.settings.DeviceRegistration.KEY_UUID"
    private val REGISTERED_KEY = "com.tortavik.timesheets.services.settings.DeviceRegistration.KEY_REGISTERED"
    private val UPDATE_DATABASE_KEY = "com.tortavik.timesheets.services.settings.DeviceRegistration.UPDATE_DATABASE_KEY"

    private lateinit var mSharedPreferences: SharedPreferences

    init {
        mSharedPreferences =
            context.getSharedPreferences(SHARED_PREF_DEVICE_DATA, Context.MODE_PRIVATE)
        // Seeds values only on first run, so an existing UUID survives across launches and
        // registration is reset to false only together with a new UUID.
        if (null == mSharedPreferences.getString(UUID_KEY, null)) {
            mSharedPreferences.edit()
                .putBoolean(REGISTERED_KEY, false)
                .putString(UUID_KEY, UUID.randomUUID().toString().toUpperCase())
                .apply()
        }
    }

    override fun isDataBaseUpdated(): Boolean {
        return mSharedPreferences.getBoolean(UPDATE_DATABASE_KEY, false)
    }

    override fun updateDataBase() {
        mSharedPreferences
            .edit()
            .putBoolean(UPDATE_DATABASE_KEY, true).apply()
    }

    override fun unRegisterDevice() {
        // nextInt(100000) gives 0 to 99999 with no padding, so the prefix ranges from "-IQB0" to
        // "-IQB99999", and the registered flag is cleared in the same edit.
        val prefix = "-IQB" + Random().nextInt(100000)
        mSharedPreferences.edit()
            .putString(DEVICE_PREFIX_KEY, prefix)
            .putBoolean(REGISTERED_KEY, false)
            .apply()
    }

    override fun getUuid(): String {
        // Before any unregister there is no prefix and the empty default applies, so the result is
        // the bare UUID; after one it is, e.g., "-IQB42" followed by the UUID.
        return mSharedPreferences.getString(DEVICE_PREFIX_KEY, "") +
                mSharedPreferences.getString(UUID_KEY, "")
    }

    override fun isRegistered(): Boolean {
        return mSharedPreferences.getBoolean(REGISTERED_KEY, false)
    }

    override fun registerDevice() {
        // init always writes a UUID, so this check normally passes; with an empty UUID the flag
        // stays unchanged.
        if (!TextUtils.isEmpty(mSharedPreferences.getString(UUID_KEY, ""))) {
            mSharedPreferences
                .edit()
                .putBoolean(REGISTERED_KEY, true).apply()
        }
    }
}
