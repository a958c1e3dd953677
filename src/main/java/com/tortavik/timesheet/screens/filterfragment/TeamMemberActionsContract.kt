/*
 * Declares the presenter calls a team member picker uses: load users, pick by index, apply, select
 * all, query selection.
 */
package com.tortavik.timesheet.screens.filterfragment

import com.tortavik.timesheet.network.model.profile.UserProfile

interface TeamMemberActionsContract {
    fun selectAllTeamMembers()
    fun getUserActionAtIndex(index: Int): UserProfile
    fun setCurrentUserAction()
    fun loadUsersAction(): List<UserProfile>
    fun isTeamMemberSelected(): Boolean
}
