/*
 * Reports data readiness and whether a new user was created.
 */
package com.tortavik.timesheet.screens.startactivity.stepslisteners

interface LoadSpecialDataListener {
    fun onDataReady(isNewUserCreated: Boolean)
}
