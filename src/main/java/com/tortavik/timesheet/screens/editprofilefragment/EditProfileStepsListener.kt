/*
 * Callback interface for reporting that profile data was changed.
 */
package com.tortavik.timesheet.screens.editprofilefragment

interface EditProfileStepsListener {

    fun onProfileChanged()
}
