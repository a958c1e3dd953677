/*
 * Callback signalled once the initial settings step has completed.
 */
package com.tortavik.timesheet.screens.startactivity.stepslisteners

interface InitialSettingsListener {
    fun onSettingsDone()
}
