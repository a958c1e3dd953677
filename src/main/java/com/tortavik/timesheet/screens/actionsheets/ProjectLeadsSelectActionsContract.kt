package com.tortavik.timesheet.screens.actionsheets

import com.tortavik.timesheet.network.model.profile.UserProfile

/**
 * Contract for the project lead selection actions
 */
interface ProjectLeadsSelectActionsContract {
    /**
     * Load project leads for the action sheet
     */
    fun loadProjectLeadsAction(): List<UserProfile>
    /**
     * Select project lead at index
     */
    fun selectProjectLeadAtIndex(index: Int)
    /**
     * Unselect project lead at index
     */
    fun unSelectProjectLeadAtIndex(index: Int)
    /**
     * Select all project leads
     */
    fun selectAllProjectLeads()
    /**
     * Update team leads
     */
    fun updateTeamLeads()
}
