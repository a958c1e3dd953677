/*
 * Presenter calls the team-member sheet uses to list users and pick one by list position.
 */
package com.tortavik.timesheet.screens.actionsheets

import com.tortavik.timesheet.network.model.profile.UserProfile

interface TeamMemberActionsContract {
  fun getUserActionAtIndex(index: Int) : UserProfile
  fun loadUsersAction() : List<UserProfile>
  fun setCurrentUserAction()
}
