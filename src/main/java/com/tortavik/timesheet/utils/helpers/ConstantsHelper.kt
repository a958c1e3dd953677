package com.tortavik.timesheet.utils.helpers

/**
 * These values are lookup keys, so changing one breaks reads under the old name.
 */
object ConstantsHelper {

    /**
     * Key for the model of the device.
     */
    const val MODEL = "model"

    /**
     * Key for the manufacturer of the device.
     */
    const val MANUFACTURER = "manufacturer"

    /**
     * Key for the device ID.
     */
    const val DEVICE_ID = "deviceId"

    /**
     * Key for the device name.
     */
    const val DEVICE_NAME = "deviceName"

}
