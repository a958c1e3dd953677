/*
 * Answers role questions about the signed-in user for the project pages screen, with the stored
 * account user name as the key. Company admin status comes from the stored user profile, and
 * foreman status comes from the admin lists of locally stored projects.
 */
package com.tortavik.timesheet.screens.projectfragment

import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository

class ProjectPagesPresenter(
    private val projectRepository: ProjectRepository,
    private val userAccountDataPersistence: UserAccountDataPersistence,
    private val userProfileDataPersistence: UserProfileDataPersistence
) : ProjectPagesContract.Presenter {


    override lateinit var view: ProjectPagesContract.View

    companion object {
        private const val TAG = "SchedulesPresenter"
    }

    override fun start() {

    }

    override fun isAdminOrForeman(): Boolean {
        // Company admin is checked first, so the project scan runs only for users who are not
        // company admins.
        return isCompanyAdmin() || isForeman()
    }

    override fun isCompanyAdmin(): Boolean {

        return if (userProfileDataPersistence.getUserProfile(userAccountDataPersistence.userName) != null)
            userProfileDataPersistence.getUserProfile(userAccountDataPersistence.userName)!!.companyAdmin!!
        else
            false
    }

    override fun isForeman(): Boolean {
        // The first project whose admin list holds the account user name ends the scan with true;
        // no projects, or no match, gives false.
        for (project in projectRepository.getProjectsDataBase()) {
            if (project.adminUsers != null)
                if (project.adminUsers!!.isNotEmpty())
                    for (userProfile in project.adminUsers!!) {
                        if (userProfile.userName!! == userAccountDataPersistence.userName)
                            return true
                    }
        }
        return false
    }
}
