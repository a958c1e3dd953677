/*
 * Defines the view and presenter pair for creating a project. The view collects the name, address,
 * estimate, notes and image URL and hands them to the presenter. The presenter validates them,
 * keeps the start and estimate calendars, and drives the view back through error alerts, formatted
 * date strings and request progress callbacks. It also receives customer, team-member and
 * project-lead selections through the three action-sheet contracts it extends.
 */
package com.tortavik.timesheet.screens.newprojectfragment

import com.tortavik.timesheet.architecture.base.BasePresenter
import com.tortavik.timesheet.architecture.base.BaseView
import com.tortavik.timesheet.network.model.customers.Customer
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.screens.actionsheets.CustomerActionsContract
import com.tortavik.timesheet.screens.actionsheets.ProjectLeadsSelectActionsContract
import com.tortavik.timesheet.screens.actionsheets.TeamMemberSelectActionsContract

import java.util.Calendar

interface NewProjectContract {
    interface View : BaseView<Presenter?> {
        fun showTeamMembers(teamMemberList: Array<UserProfile>)
        fun showTeamLeads(teamLeadsList: Array<UserProfile>)
        fun loadCustomers()
        fun showCreateDraftProject()
        /**
         * There is one alert per failed check: team members, team lead, name, start time and
         * customer.
         */
        fun showNoTeamMembersErrorAlert()
        fun showTeamLeadErrorAlert()
        fun showNameErrorAlert()
        fun showStartTimeErrorAlert()
        fun showCustomerErrorAlert()
        fun loadTeamLeads()
        fun loadTeamMembers()
        /**
         * Receives the start moment already split into an hour string and a date string.
         */
        fun setDateTimeHourStart(timeHour: String, timeDate: String)
        fun setDateTimeHourEstimate(timeHour: String, timeDate: String)
        fun setCurrentCustomer(customerName: String)
        fun closeView()
        fun addNewCustomer()
        fun showSuccess()
        val isViewReady: Boolean

        // request result
        fun showProgressRequest()
        fun hideProgressRequest()
        fun showRequestAlert()
    }

    interface Presenter : BasePresenter<View>, TeamMemberSelectActionsContract, CustomerActionsContract, ProjectLeadsSelectActionsContract {

        /**
         * Takes the same arguments as createProject, and imageUrlUpdated may be null.
         */
        fun validateFields(name: String, address: String, estimate: String, notes: String, imageUrlUpdated: String?)
        fun loadCustomers()
        fun checkCustomers()
        fun checkTeamMembers()
        fun checkTeamLeads()
        fun getSavedCalendarStart(): Calendar
        fun getSavedCalendarEstimate(): Calendar
        fun loadCurrentTimeDate()
        fun updateTimeCalendarStart(hourOfDay: Int, minute: Int, second: Int)
        fun updateDateCalendarStart(year: Int, monthOfYear: Int, dayOfMonth: Int)
        fun updateTimeCalendarEstimate(hourOfDay: Int, minute: Int, second: Int)
        fun updateDateCalendarEstimate(year: Int, monthOfYear: Int, dayOfMonth: Int)
        fun createProject(name: String, address: String, estimate: String, notes: String, imageUrlUpdated: String?)
        fun selectCustomer(customer: Customer)
    }
}
