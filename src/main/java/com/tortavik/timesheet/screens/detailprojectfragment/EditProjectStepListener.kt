/*
 * Callback that DetailProjectActivity implements; it finishes the activity when onProjectUpdated
 * is called.
 */
package com.tortavik.timesheet.screens.detailprojectfragment

interface EditProjectStepListener {
    fun onProjectUpdated()
}
