/*
 * Answers role questions from local data. Company admin status comes from the stored profile of
 * the current user name, and foreman status comes from the admin user lists of the stored
 * projects.
 */
package com.tortavik.timesheet.screens.calendartabsfragment

import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository

/**
 * Presenter for CalendarPagesFragment
 *
 */
class CalendarPagesPresenter(private val projectRepository: ProjectRepository,
                             private val userAccountDataPersistence: UserAccountDataPersistence,
                             private val userProfileDataPersistence: UserProfileDataPersistence) : CalendarPagesContract.Presenter {

    companion object {
        private const val TAG = "SchedulesPresenter"
    }

    override lateinit var view: CalendarPagesContract.View

    override fun start() {

    }


    /**
     * Short-circuits, so the project scan is skipped for company admins.
     */
    override fun isAdminOrForeman() = isCompanyAdmin() || isForeman()

    /**
     * A missing profile gives false. The profile is looked up twice, and a null companyAdmin flag
     * throws.
     */
    override fun isCompanyAdmin() = if (userProfileDataPersistence.getUserProfile(userAccountDataPersistence.userName) != null)
        userProfileDataPersistence.getUserProfile(userAccountDataPersistence.userName)!!.companyAdmin!!
    else false


    /**
     * Scans projects from the local database and returns true at the first adminUsers entry that
     * matches the current user name. Projects with null adminUsers are skipped.
     */
    override fun isForeman(): Boolean {
        projectRepository.getProjectsDataBase().forEach { project ->
            project.adminUsers?.forEach {
                if(it.userName!! == userAccountDataPersistence.userName)
                    return true
            }
        }
        return false
    }


}
