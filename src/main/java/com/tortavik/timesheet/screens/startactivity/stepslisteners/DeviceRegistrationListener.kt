/*
 * Callbacks reporting failure or completion of device registration and device login registration.
 */
package com.tortavik.timesheet.screens.startactivity.stepslisteners

interface DeviceRegistrationListener {
    fun onDeviceRegistrationFail()

    fun onDeviceRegistrationFinished()

    fun onDeviceLoginRegistrationFail()

    fun onDeviceLoginRegistrationFinished()
}
