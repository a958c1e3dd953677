/*
 * A new-project step uses this callback to report that the project was created.
 */
package com.tortavik.timesheet.screens.newprojectfragment

interface NewProjectStepListener {
    fun onProjectCreated()
}
