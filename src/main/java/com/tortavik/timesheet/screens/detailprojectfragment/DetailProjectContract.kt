/*
 * Declares the view and presenter sides of the project detail screen. The presenter receives the
 * project, field text and date and time picker values from the view, validates and updates the
 * project, and calls back into the view for alerts, progress, avatar, customers, team members and
 * leads.
 */
package com.tortavik.timesheet.screens.detailprojectfragment

import com.tortavik.timesheet.architecture.base.BasePresenter
import com.tortavik.timesheet.architecture.base.BaseView
import com.tortavik.timesheet.network.model.customers.Customer
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.screens.actionsheets.CustomerActionsContract
import com.tortavik.timesheet.screens.actionsheets.ProjectLeadsSelectActionsContract
import com.tortavik.timesheet.screens.actionsheets.TeamMemberSelectActionsContract

import java.util.Calendar

/**
 * Contract for DetailProject screen
 */
interface DetailProjectContract {
    interface View : BaseView<Presenter> {
        /**
         * Lets the presenter check whether the view can take updates yet.
         */
        fun isViewReady(): Boolean
        fun setCurrentProject(project: Project)
        fun showStartTimeErrorAlert()
        fun blockEdition()
        fun showSuccess()
        fun closeView()
        fun showCustomerErrorAlert()
        fun showTeamLeadErrorAlert()
        fun showNameErrorAlert()
        fun addNewCustomer()
        fun loadAvatar(avatarUrl: String)
        /**
         * Takes the hour and the date as separate preformatted strings, so the view does no date
         * formatting of its own.
         */
        fun setDateTimeHourEstimate(timeHour: String, timeDate: String)
        fun setDateTimeHourStart(timeHour: String, timeDate: String)
        fun showProgressRequest()
        fun hideProgressRequest()
        fun showRequestAlert()
        fun setCurrentCustomer(customerName: String)
        fun loadCustomers()
        fun loadTeamMembers()
        fun loadTeamLeads()
        fun showTeamMembers(teamMemberList: Array<UserProfile>)
        fun showTeamLeads(teamLeadsList: Array<UserProfile>)
        fun showNoTeamMembersErrorAlert()
        fun hideTeamLeads()
        fun showInfo()
    }

    /**
     * Also extends the team member, customer and project lead action-sheet contracts, so this
     * presenter can stand wherever those contracts are expected.
     */
    interface Presenter : BasePresenter<View>, TeamMemberSelectActionsContract, CustomerActionsContract, ProjectLeadsSelectActionsContract {
        fun setCurrentProject(project: Project)
        fun checkAdmin()
        fun canEdit()
        fun checkCustomers()
        fun checkTeamMembers()
        fun loadCurrentTimeDate()
        fun isCompanyAdmin(): Boolean
        fun updateTimeCalendarStart(hourOfDay: Int, minute: Int, second: Int)
        fun updateDateCalendarStart(year: Int, monthOfYear: Int, dayOfMonth: Int)
        fun updateProjectAvatar(imageUrlUpdated: String)
        fun getSavedCalendarStart(): Calendar
        fun getSavedCalendarEstimate(): Calendar
        /**
         * Takes the raw field text as entered; imageUrlUpdated may be null.
         */
        fun validateFields(name: String, address: String, estimate: String, notes: String, imageUrlUpdated: String?)
        fun loadCustomers()
        fun updateProject(name: String, address: String, estimate: String, notes: String, imageUrlUpdated: String?)
        fun updateTimeCalendarEstimate(hourOfDay: Int, minute: Int, second: Int)
        fun updateDateCalendarEstimate(year: Int, monthOfYear: Int, dayOfMonth: Int)
        /**
         * Returns the total time as display text rather than as a number.
         */
        fun calculateTotalTime() : String
        fun checkTeamLeads()
        fun selectCustomer(customer: Customer)
    }
}
