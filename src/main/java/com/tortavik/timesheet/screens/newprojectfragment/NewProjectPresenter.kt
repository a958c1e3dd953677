/*
 * Runs the new-project form: it keeps the chosen start and estimated end times, the customers, the
 * company's team members and the picked members, and pushes each change to the view. start() sets
 * the start time to now and asks the repositories for customers and team members. Those lists
 * arrive in callbacks, so the list accessors and selection methods assume a load has already
 * succeeded. Picked members are the same objects as in the team list, copied into
 * mListProjectLeads, and a lead is a picked member whose isLeadSelected flag is set.
 * validateFields checks the form, then createProject posts it and may upload an avatar.
 */
package com.tortavik.timesheet.screens.newprojectfragment

import android.text.TextUtils
import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import com.tortavik.timesheet.datasource.repository.userprofile.UserProfileRepository
import com.tortavik.timesheet.network.model.customers.Customer
import com.tortavik.timesheet.network.model.customers.CustomersListResponse
import com.tortavik.timesheet.network.model.profile.TeamMembersListResponse
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.utils.helpers.DateHelper.ONLY_DATE_FORMAT
import com.tortavik.timesheet.utils.helpers.DateHelper.ONLY_TIME_FORMAT
import com.tortavik.timesheet.utils.helpers.DateHelper.SERVER_SHORT_FORMAT
import com.tortavik.timesheet.utils.helpers.DateHelper.getFormattedDate
import com.tortavik.timesheet.utils.helpers.DateHelper.timeStampToCalendar
import java.util.Calendar

class NewProjectPresenter constructor(private val projectRepository: ProjectRepository,
                                      private val userProfileRepository: UserProfileRepository,
                                      private val userAccountDataPersistence: UserAccountDataPersistence,
                                      private val userProfileDataPersistence: UserProfileDataPersistence) : NewProjectContract.Presenter {
    override lateinit var view: NewProjectContract.View
    /**
     * Starts at 0 and is replaced by the current time in start(), so the start picker opens on
     * now.
     */
    private var mStartTime: Long? = 0L
    /**
     * Null until an estimate date or time is set, or until getSavedCalendarEstimate fills it.
     * validateFields reads null as "no end date yet".
     */
    private var mEndTime: Long? = null
    private var mListTeamMembers: MutableList<UserProfile>? = null
    /**
     * Holds the picked team members rather than only leads. It is created empty when team members
     * load, and selectTeamMemberAtIndex adds to it.
     */
    private var mListProjectLeads: MutableList<UserProfile>? = null
    private var mListCustomers: MutableList<Customer>? = null
    private var mCurrentCustomer: Customer? = null

    /**
     * Joins the ids of picked members flagged as leads, so ids 4 and 9 give "4,9" and no leads
     * give "". It throws if team members never loaded.
     */
    private fun getAdminIds(): String {
        val adminIds: MutableList<String> = mutableListOf()
        mListProjectLeads!!.forEach {
            if (it.isLeadSelected!!) {
                adminIds.add(it.id.toString())
            }
        }
        return TextUtils.join(",", adminIds)
    }

    /**
     * Walks mListProjectLeads, the picked members, and joins the ids of those whose isSelected
     * flag is set.
     */
    private fun getUserIds(): String {
        val adminIds: MutableList<String> = mutableListOf()
        mListProjectLeads!!.forEach {
            if (it.isSelected!!) {
                adminIds.add(it.id.toString())
            }
        }
        return TextUtils.join(",", adminIds)
    }

    /**
     * True when the picked list is null, empty or has no entry with isSelected set. validateFields
     * uses it to demand at least one member.
     */
    private fun isEmptyUserIds(): Boolean {
        val adminUserIds: MutableList<UserProfile> = mutableListOf()
        if (mListProjectLeads != null && !mListProjectLeads!!.isEmpty()) {
            mListProjectLeads!!.forEach {
                if (it.isSelected!!) {
                    adminUserIds.add(it)
                }
            }
        }
        return adminUserIds.isEmpty()
    }

    private fun loadTeamMembers() {
        // Finds the stored profile for the signed-in user name and sends its company id to the
        // repository. It throws if either the profile or the company is missing.
        val userProfile = userProfileDataPersistence.getUserProfile(userAccountDataPersistence.userName)
        userProfileRepository.requestTeamMembers(userProfile!!.company!!.id.toString(),
                object : RepositoryInteractionListener<TeamMembersListResponse> {
                    override fun onRequestSuccess(result: TeamMembersListResponse) {
                        mListTeamMembers = result.teamMembers!!.toMutableList()
                        mListProjectLeads = mutableListOf()
                    }

                    // On failure both lists stay null, and checkTeamMembers retries the load.
                    override fun onRequestFailure(error: String?) {
                    }
                })
    }

    private fun updateProjectAvatar(projectId: String, imageUrlUpdated: String) {
        // Called only after the project is created, so the progress indicator stays up until the
        // avatar request ends. A failure here still shows the request alert, even though the
        // project already exists.
        projectRepository.updateAvatarProject(imageUrlUpdated, projectId, object : RepositoryInteractionListener<Project> {
            override fun onRequestSuccess(result: Project) {
                view.hideProgressRequest()
                view.showSuccess()
            }

            override fun onRequestFailure(error: String?) {
                view.hideProgressRequest()
                view.showRequestAlert()
            }
        })
    }

    /**
     * Stores the chosen instant as the start time or the end time, then sends its time and date
     * parts to the matching view fields.
     */
    private fun validateTime(timeInMillis: Long, isInitDate: Boolean) {
        if (isInitDate) {
            mStartTime = timeInMillis
            val initDateTimeHourFormatted = getFormattedDate(mStartTime!!, ONLY_TIME_FORMAT)
            val initDateTimeFormatted = getFormattedDate(mStartTime!!, ONLY_DATE_FORMAT)
            view.setDateTimeHourStart(initDateTimeHourFormatted, initDateTimeFormatted)
        } else {
            mEndTime = timeInMillis
            val endDateTimeHourFormatted = getFormattedDate(mEndTime!!, ONLY_TIME_FORMAT)
            val endDateTimeFormatted = getFormattedDate(mEndTime!!, ONLY_DATE_FORMAT)
            view.setDateTimeHourEstimate(endDateTimeHourFormatted, endDateTimeFormatted)
        }
    }

    override fun addNewCustomer() {
        view.addNewCustomer()
    }

    override fun checkCustomers() {
        // With no customers loaded or none on record, the user is sent straight to creating one.
        if (mListCustomers.isNullOrEmpty()) {
            view.addNewCustomer()
        } else {
            view.loadCustomers()
        }
    }

    override fun checkTeamLeads() {
        if (mListProjectLeads.isNullOrEmpty()) {
            view.showTeamLeadErrorAlert()
        } else {
            view.loadTeamLeads()
        }
    }

    override fun checkTeamMembers() {
        // An empty or never-loaded list shows an alert and asks for the team members again.
        if (mListTeamMembers.isNullOrEmpty()) {
            view.showRequestAlert()
            loadTeamMembers()
        } else {
            view.loadTeamMembers()
        }
    }

    override fun createProject(name: String, address: String, estimate: String, notes: String, imageUrlUpdated: String?) {
        val project = Project()
        project.name = name
        project.address = address
        project.description = notes
        // Blank or non-numeric text becomes 0.0, so "" and "abc" give 0.0 and "12.5" gives 12.5.
        project.estimatedTotal = if (estimate.isEmpty()) 0.0 else estimate.toDoubleOrNull() ?: 0.0
        // Needs a chosen customer and a start time; validateFields checks the customer first.
        project.customerId = mCurrentCustomer!!.id.toString()
        project.startDate = getFormattedDate(mStartTime!!, SERVER_SHORT_FORMAT)
        // The estimated completion date is sent only once an end time exists.
        if (mEndTime != null) {
            project.estimatedCompleteDate = getFormattedDate(mEndTime!!, SERVER_SHORT_FORMAT)
        }
        project.userIds = getUserIds()
        project.adminUserIds = getAdminIds()
        view.showProgressRequest()
        projectRepository.createProject(project, object : RepositoryInteractionListener<Project> {
            override fun onRequestSuccess(result: Project) {
                // Without a new image the flow ends here; with one, it goes on to upload the
                // avatar against the new project id.
                if (imageUrlUpdated == null) {
                    view.hideProgressRequest()
                    view.showSuccess()
                } else {
                    updateProjectAvatar(result.id.toString(), imageUrlUpdated)
                }
            }

            override fun onRequestFailure(error: String?) {
                view.hideProgressRequest()
                view.showRequestAlert()
            }
        })
    }

    override fun getCustomerAtIndex(index: Int): Customer {
        // Clears the flag on the earlier customer by matching id, so only one customer stays
        // marked. For example, after picking index 1 and then index 3, only index 3 keeps
        // isSelected.
        if (mCurrentCustomer != null) {
            mListCustomers!!.forEach {
                if (it.id == mCurrentCustomer!!.id) {
                    it.isSelected = false
                }
            }
        }
        mCurrentCustomer = mListCustomers!![index]
        mListCustomers!![index].isSelected = true
        return mCurrentCustomer!!
    }

    override fun getSavedCalendarEstimate(): Calendar {
        // Opening the estimate picker fills an empty end time with now. After that, validateFields
        // no longer offers the draft prompt.
        if (mEndTime == null) {
            mEndTime = System.currentTimeMillis()
        }
        return timeStampToCalendar(mEndTime!!)
    }

    override fun getSavedCalendarStart(): Calendar {
        return timeStampToCalendar(mStartTime!!)
    }

    override fun isCustomerSelected(): Boolean {
        return mCurrentCustomer != null
    }

    override fun loadCurrentTimeDate() {
        mStartTime = System.currentTimeMillis()
        val initDateTimeHourFormatted: String = getFormattedDate(mStartTime!!, ONLY_TIME_FORMAT)
        val initDateTimeFormatted: String = getFormattedDate(mStartTime!!, ONLY_DATE_FORMAT)
        view.setDateTimeHourStart(initDateTimeHourFormatted, initDateTimeFormatted)
    }

    override fun loadCustomers() {
        userProfileRepository.requestCustomers(object : RepositoryInteractionListener<CustomersListResponse> {
            override fun onRequestSuccess(result: CustomersListResponse) {
                mListCustomers = result.customers!!.toMutableList()
            }

            override fun onRequestFailure(error: String?) {
            }
        })
    }

    override fun loadCustomersAction(): List<Customer> {
        // Returns a copy, so callers cannot change the presenter's customer list.
        return mListCustomers!!.toList()
    }

    override fun loadProjectLeadsAction(): List<UserProfile> {
        // Unlike the other accessors, this returns the live list itself rather than a copy.
        return mListProjectLeads!!
    }

    override fun loadTeamMemberAction(): List<UserProfile> {
        return mListTeamMembers!!.toList()
    }

    override fun selectAllProjectLeads() {
    }

    override fun selectAllTeamMembers() {
    }

    override fun selectCustomer(customer: Customer) {
        // Reloads the customer list before choosing, so a customer that was just added can be
        // found. If its id is missing from the reloaded list, the customer is still stored but the
        // view is not updated.
        userProfileRepository.requestCustomers(object : RepositoryInteractionListener<CustomersListResponse> {
            override fun onRequestSuccess(result: CustomersListResponse) {
                mListCustomers = result.customers!!.toMutableList()
                mCurrentCustomer = customer
                if (mCurrentCustomer != null) {
                    mListCustomers!!.forEach {
                        if (it.id == mCurrentCustomer!!.id) {
                            it.isSelected = true
                            view.setCurrentCustomer(customer.name!!)
                        }
                    }
                }
            }

            override fun onRequestFailure(error: String?) {
                view.showRequestAlert()
            }
        })
    }

    override fun selectProjectLeadAtIndex(index: Int) {
        // The index points into mListProjectLeads, the picked members, not into the full team
        // list. The view is then given every member flagged as a lead.
        mListProjectLeads!![index].isLeadSelected = true
        val selectedLeads: MutableList<UserProfile> = mutableListOf()
        mListProjectLeads!!.forEach {
            if (it.isLeadSelected!!) {
                selectedLeads.add(it)
            }
        }
        view.showTeamLeads(selectedLeads.toTypedArray())
    }

    override fun selectTeamMemberAtIndex(index: Int) {
        // The same object goes into both lists, so the isSelected flag set next shows through
        // either list. Picking the same index twice adds the object twice.
        mListProjectLeads!!.add(mListTeamMembers!![index])
        mListTeamMembers!![index].isSelected = true
        val teamMembers: MutableList<UserProfile> = mutableListOf()
        mListProjectLeads!!.forEach {
            if (it.isSelected!!) {
                teamMembers.add(it)
            }
        }
        view.showTeamMembers(teamMembers.toTypedArray())
    }

    override fun setCurrentCustomerAction() {
        view.setCurrentCustomer(mCurrentCustomer!!.name!!)
    }

    override fun start() {
        loadCurrentTimeDate()
        loadCustomers()
        loadTeamMembers()
    }

    override fun unSelectProjectLeadAtIndex(index: Int) {
        mListProjectLeads!![index].isLeadSelected = false
        val selectedLeads: MutableList<UserProfile> = mutableListOf()
        mListProjectLeads!!.forEach {
            if (it.isLeadSelected!!) {
                selectedLeads.add(it)
            }
        }
        view.showTeamLeads(selectedLeads.toTypedArray())
    }

    override fun unSelectTeamMemberAtIndex(index: Int) {
        // remove() drops the first equal entry. The flags are cleared after, on the shared object.
        mListProjectLeads!!.remove(mListTeamMembers!![index])
        mListTeamMembers!![index].isSelected = false
        mListTeamMembers!![index].isLeadSelected = false
        // The flags were cleared first, so the removed member is left out of both view refreshes.
        view.showTeamLeads(mListProjectLeads!!.filter { it.isLeadSelected!! }.toTypedArray())
        val selectedTeamMembers: MutableList<UserProfile> = mutableListOf()
        mListProjectLeads!!.forEach {
            if (it.isSelected!!) {
                selectedTeamMembers.add(it)
            }
        }
        view.showTeamMembers(selectedTeamMembers.toTypedArray())
    }

    override fun updateDateCalendarEstimate(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // Keeps the saved time of day and replaces only the date. monthOfYear follows Calendar,
        // where 0 is January.
        val calendar = getSavedCalendarEstimate()
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = monthOfYear
        calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
        validateTime(calendar.timeInMillis, false)
    }

    override fun updateDateCalendarStart(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // Starts from the stored start time, so the time of day chosen earlier is kept.
        val calendar = getSavedCalendarStart()
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = monthOfYear
        calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
        validateTime(calendar.timeInMillis, true)
    }

    override fun updateTeamLeads() {
    }

    override fun updateTeamMembers() {
    }

    override fun updateTimeCalendarEstimate(hourOfDay: Int, minute: Int, second: Int) {
        // Sets hour, minute and second, but leaves the date and milliseconds from the saved end
        // time as they were.
        val calendar = getSavedCalendarEstimate()
        calendar[Calendar.HOUR_OF_DAY] = hourOfDay
        calendar[Calendar.MINUTE] = minute
        calendar[Calendar.SECOND] = second
        validateTime(calendar.timeInMillis, false)
    }

    override fun updateTimeCalendarStart(hourOfDay: Int, minute: Int, second: Int) {
        val calendar = getSavedCalendarStart()
        calendar[Calendar.HOUR_OF_DAY] = hourOfDay
        calendar[Calendar.MINUTE] = minute
        calendar[Calendar.SECOND] = second
        validateTime(calendar.timeInMillis, true)
    }

    override fun validateFields(name: String, address: String, estimate: String, notes: String, imageUrlUpdated: String?) {
        // Checks run in order and stop at the first failure: name, then customer, then at least
        // one member, then end time. A missing end time prompts for a draft project instead of
        // creating one.
        if (name.isEmpty()) {
            view.showNameErrorAlert()
        } else if (mCurrentCustomer == null) {
            view.showCustomerErrorAlert()
        } else if (isEmptyUserIds()) {
            view.showNoTeamMembersErrorAlert()
        } else if (mEndTime == null) {
            view.showCreateDraftProject()
        } else {
            createProject(name, address, estimate, notes, imageUrlUpdated)
        }
    }

    companion object {
        const val TAG = "ManualPresenter"
    }
}
