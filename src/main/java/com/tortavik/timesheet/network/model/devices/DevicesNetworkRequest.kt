/*
 * Device registration body: Gson writes the uuid, FCM token and platform under snake_case keys;
 * callers set only the first two.
 */
package com.tortavik.timesheet.network.model.devices

import com.google.gson.annotations.SerializedName

class DevicesNetworkRequest(mUuid: String, mGcmToken: String) {
    @SerializedName(value = "uuid")
    private val mUuid: String

    @SerializedName(value = "fcm_token")
    private val mGcmToken: String

    @SerializedName(value = "device_platform")
    private val mDevicePlatform: String

    init {
        this.mUuid = mUuid
        this.mGcmToken = mGcmToken
        // Fixed here, so every request reports the android platform.
        this.mDevicePlatform = "android"
    }
}
