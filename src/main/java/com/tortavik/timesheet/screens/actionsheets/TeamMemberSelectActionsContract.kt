/*
 * Presenter operations for a multi-select member sheet: load members, select or unselect by index,
 * select all, update.
 */
package com.tortavik.timesheet.screens.actionsheets

import com.tortavik.timesheet.network.model.profile.UserProfile

interface TeamMemberSelectActionsContract {
  fun updateTeamMembers()
  fun selectAllTeamMembers()
  fun loadTeamMemberAction() : List<UserProfile>
  fun selectTeamMemberAtIndex(index: Int)
  fun unSelectTeamMemberAtIndex(index: Int)
}
