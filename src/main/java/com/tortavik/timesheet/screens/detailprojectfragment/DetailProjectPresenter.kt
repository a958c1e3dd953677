/*
 * Presenter for a project detail screen: it holds the project being edited, its customer, its
 * start and estimated-end timestamps, and the lists of customers and team members, and pushes
 * every change to the view. setCurrentProject seeds the customer, dates and avatar from a Project,
 * and start() then fetches customers and either fetches the company's team members (company
 * admins) or shows the project's own users (everyone else). Team members picked from
 * mListTeamMembers are collected in mListProjectLeads, whose isSelected and isLeadSelected flags
 * later become the comma-separated userIds and adminUserIds. Edits reach the server through
 * ProjectRepository.updateProject, and each success replaces mCurrentProject with the returned
 * project.
 */
package com.tortavik.timesheet.screens.detailprojectfragment

import android.text.TextUtils
import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.datasource.repository.projects.ProjectRepository
import com.tortavik.timesheet.datasource.repository.timesheets.TimeSheetRepository
import com.tortavik.timesheet.datasource.repository.userprofile.UserProfileRepository
import com.tortavik.timesheet.network.model.customers.Customer
import com.tortavik.timesheet.network.model.customers.CustomersListResponse
import com.tortavik.timesheet.network.model.profile.TeamMembersListResponse
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.utils.helpers.DateHelper
import java.util.ArrayList
import java.util.Calendar

/**
 * All repository calls are asynchronous, so most callbacks check view.isViewReady() before
 * touching the view, because the screen may be gone when the answer arrives.
 */
class DetailProjectPresenter(private val timeSheetRepository: TimeSheetRepository, private val projectRepository: ProjectRepository, private val userProfileRepository: UserProfileRepository, private val userAccountDataPersistence: UserAccountDataPersistence, private val userProfileDataPersistence: UserProfileDataPersistence) : DetailProjectContract.Presenter {

    override lateinit var view: DetailProjectContract.View

    private var mCurrentProject: Project? = null
    private var mCurrentCustomer: Customer? = null
    /**
     * Starts at 0 rather than null, so getSavedCalendarStart works before any project is set;
     * loadCurrentTimeDate overwrites it with the project's start date.
     */
    private var mStartTime: Long? = 0
    /**
     * Stays null until the project has an estimated completion date or the user picks one; null
     * means no end date is sent in updates.
     */
    private var mEndTime: Long? = null
    private var mListTeamMembers: MutableList<UserProfile>? = null
    /**
     * Despite its name, this is the pool of team members added through selectTeamMemberAtIndex;
     * the lead flag is set on these same objects, so member and lead choices share one list.
     */
    private var mListProjectLeads: MutableList<UserProfile>? = null
    private var mListCustomers: MutableList<Customer>? = null

    companion object {
        const val TAG = "TimeCardPresenter"
    }

    /**
     * Customers are always fetched; only company admins get the full company member list, because
     * only they can change the project's members.
     */
    override fun start() {
        loadCustomers()
        if (isCompanyAdmin()) {
            loadTeamMembers()
        } else {
            loadTeamMembersNonAdmin()
        }
    }

    /**
     * Requires a current project with a non-null startDate; the estimated end is parsed only when
     * present and non-empty, otherwise mEndTime keeps its previous value.
     */
    override fun loadCurrentTimeDate() {
        val serverDate = mCurrentProject!!.startDate!!
        mStartTime = DateHelper.getTimeStampFromFormatDate(serverDate, DateHelper.SERVER_SHORT_FORMAT)

        //time
        val sHour = DateHelper.getFormattedDate(mStartTime!!, DateHelper.ONLY_TIME_FORMAT)
        val sDate = DateHelper.getFormattedDate(mStartTime!!, DateHelper.ONLY_DATE_FORMAT)

        view.setDateTimeHourStart(sHour, sDate)

        if (mCurrentProject!!.estimatedCompleteDate != null && mCurrentProject!!.estimatedCompleteDate!!.isNotEmpty()) {
            val serverDate = mCurrentProject!!.estimatedCompleteDate!!
            mEndTime = DateHelper.getTimeStampFromFormatDate(serverDate, DateHelper.SERVER_SHORT_FORMAT)

            //time
            val eHour = DateHelper.getFormattedDate(mEndTime!!, DateHelper.ONLY_TIME_FORMAT)
            val eDate = DateHelper.getFormattedDate(mEndTime!!, DateHelper.ONLY_DATE_FORMAT)

            view.setDateTimeHourEstimate(eHour, eDate)
        }
    }

    /**
     * If the project carries a full customer, mCurrentCustomer is built from it; otherwise only
     * the id is filled from customerId, so the name stays unset until the customer list supplies
     * it. Dates and avatar are shown right away.
     */
    override fun setCurrentProject(project: Project) {
        mCurrentProject = project
        if (project.customer != null) {
            mCurrentCustomer = Customer(project.customer!!)
        } else {
            mCurrentCustomer = Customer()
            if (project.customerId != null) mCurrentCustomer!!.id = project.customerId!!.toInt()
        }
        loadCurrentTimeDate()
        loadAvatar()
    }

    /**
     * Marks the member at this index of mListTeamMembers as blocked when any stored timesheet
     * belongs both to that member and to the current project; sheets without a user are skipped,
     * but every sheet must have a project.
     */
    private fun checkTimesheets(index: Int) {
        for (sheet in timeSheetRepository.getTimeSheetsDataBase()) {
            if (sheet.user != null && sheet.project!!.id == mCurrentProject!!.id && sheet.user!!.id == mListTeamMembers!![index].id) {
                mListTeamMembers!![index].isBlocked = true
            }
        }
    }

    /**
     * Joins the ids of pool members still flagged selected, for example ids 4 and 9 give "4,9";
     * requires the pool to be loaded.
     */
    private fun getUserIds(): String {
        val listIds = ArrayList<String>()
        for (profile in mListProjectLeads!!) {
            if (profile.isSelected!!) {
                listIds.add(profile.id.toString())
            }
        }
        return TextUtils.join(",", listIds)
    }

    /**
     * True when the pool is null, empty, or holds nobody flagged selected; validateFields uses it
     * to require at least one team member.
     */
    private fun isEmptyUserIds(): Boolean {
        val listIds = ArrayList<UserProfile>()
        if (mListProjectLeads != null) {
            if (mListProjectLeads!!.isNotEmpty()) {
                    for (profile in mListProjectLeads!!) {
                        if (profile.isSelected!!) {
                        listIds.add(profile)
                    }
                }
            }
        }
        return listIds.isEmpty()
    }

    /**
     * Same join as getUserIds, but over the lead flag, giving the adminUserIds value.
     */
    private fun getAdminIds(): String {
        val listIds = ArrayList<String>()
        for (profile in mListProjectLeads!!) {
            if (profile.isLeadSelected!!) {
                listIds.add(profile.id.toString())
            }
        }
        return TextUtils.join(",", listIds)
    }

    private fun loadAvatar() {
        if (mCurrentProject != null && mCurrentProject!!.avatar != null && mCurrentProject!!.avatar!!.isNotEmpty()) {
            val imgUrl = mCurrentProject!!.avatar!!
            view.loadAvatar(imgUrl)
        }
    }

    override fun addNewCustomer() {
        if (view.isViewReady()) {
            view.addNewCustomer()
        }
    }

    /**
     * Clears the flag on the previous customer (matched by id), marks the customer at this index
     * of mListCustomers as selected and makes it current, then saves it to the server; needs
     * mListCustomers to be loaded.
     */
    override fun getCustomerAtIndex(index: Int): Customer {
        if (mCurrentCustomer != null) {
            for (customer in mListCustomers!!) {
                if (customer.id == mCurrentCustomer!!.id) {
                    customer.isSelected = false
                }
            }
        }
        mCurrentCustomer = mListCustomers!![index]
        mListCustomers!![index].isSelected = true

        updateCustomer()
        return mCurrentCustomer!!
    }

    /**
     * The request carries only customerId. On failure the customer is restored from the current project.
     */
    private fun updateCustomer() {
        val project = Project()
        project.customerId = mCurrentCustomer!!.id.toString()
        // On failure mCurrentProject has not changed, so calling setCurrentProject on it rebuilds
        // mCurrentCustomer from the project's saved customer, and the flags are then reset to
        // match it.
        projectRepository.updateProject(mCurrentProject!!.id.toString(), project, object : RepositoryInteractionListener<Project> {
            override fun onRequestFailure(error: String?) {
                if (view.isViewReady()) {
                    setCurrentProject(mCurrentProject!!)
                    mListCustomers?.forEach { it.isSelected = it.id == mCurrentCustomer?.id }
                    view.setCurrentProject(mCurrentProject!!)
                    mCurrentCustomer?.name?.let { view.setCurrentCustomer(it) }
                    view.showRequestAlert()
                }
            }

            override fun onRequestSuccess(result: Project) {
                mCurrentProject = result
                view.setCurrentProject(result)
            }
        })
    }

    /**
     * With no end time yet, the current time becomes the saved end, so the picker opens on now and
     * mEndTime is no longer null afterwards.
     */
    override fun getSavedCalendarEstimate(): Calendar {
        if(mEndTime == null) mEndTime = System.currentTimeMillis()
        return DateHelper.timeStampToCalendar(mEndTime!!)
    }

    override fun getSavedCalendarStart(): Calendar {
        return DateHelper.timeStampToCalendar(mStartTime!!)
    }

    /**
     * Sends only the start date and, when set, the estimated end date, both in
     * SERVER_SHORT_FORMAT.
     */
    private fun updateProjectDate() {
        val project = Project()
        project.startDate = DateHelper.getFormattedDate(mStartTime!!, DateHelper.SERVER_SHORT_FORMAT)
        if (mEndTime != null) {
            project.estimatedCompleteDate = DateHelper.getFormattedDate(mEndTime!!, DateHelper.SERVER_SHORT_FORMAT)
        }
        projectRepository.updateProject(mCurrentProject!!.id.toString(), project, object : RepositoryInteractionListener<Project> {
            override fun onRequestFailure(error: String?) {
                if (view.isViewReady()) {
                    // Clearing mEndTime first lets loadCurrentTimeDate restore the end from the
                    // unchanged project, or leave it null when the project has none.
                    mEndTime = null
                    loadCurrentTimeDate()
                    view.setCurrentProject(mCurrentProject!!)
                    view.showRequestAlert()
                }
            }

            override fun onRequestSuccess(result: Project) {
                mCurrentProject = result
                view.setCurrentProject(result)
            }
        })
    }

    /**
     * Changes only the hour, minute and second of the saved end, keeping its day; e.g. 14, 5, 0
     * gives 14:05:00 on the same day. Unlike the date setters, this does not call
     * updateProjectDate.
     */
    override fun updateTimeCalendarEstimate(hourOfDay: Int, minute: Int, second: Int) {
        val dateCalendar = getSavedCalendarEstimate()
        dateCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        dateCalendar.set(Calendar.MINUTE, minute)
        dateCalendar.set(Calendar.SECOND, second)

        validateTime(dateCalendar.timeInMillis, false)
    }

    override fun updateTimeCalendarStart(hourOfDay: Int, minute: Int, second: Int) {
        val dateCalendar = getSavedCalendarStart()
        dateCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        dateCalendar.set(Calendar.MINUTE, minute)
        dateCalendar.set(Calendar.SECOND, second)

        validateTime(dateCalendar.timeInMillis, true)
    }

    /**
     * Changes only year, month and day; monthOfYear goes straight to Calendar.MONTH, so it is
     * zero-based (0 is January). The new value is then saved to the server.
     */
    override fun updateDateCalendarEstimate(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val dateCalendar = getSavedCalendarEstimate()
        dateCalendar.set(Calendar.YEAR, year)
        dateCalendar.set(Calendar.MONTH, monthOfYear)
        dateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

        validateTime(dateCalendar.timeInMillis, false)
        updateProjectDate()
    }

    override fun updateDateCalendarStart(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val dateCalendar = getSavedCalendarStart()
        dateCalendar.set(Calendar.YEAR, year)
        dateCalendar.set(Calendar.MONTH, monthOfYear)
        dateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

        validateTime(dateCalendar.timeInMillis, true)
        updateProjectDate()
    }

    /**
     * Stores the timestamp as the start or end, depending on isInitDate, and refreshes that row of
     * the view; start and end are not compared here.
     */
    private fun validateTime(timeInMillis: Long, isInitDate: Boolean) {
        if(isInitDate) {
            mStartTime = timeInMillis
            val sHour = DateHelper.getFormattedDate(mStartTime!!, DateHelper.ONLY_TIME_FORMAT)
            val sDate = DateHelper.getFormattedDate(mStartTime!!, DateHelper.ONLY_DATE_FORMAT)
            view.setDateTimeHourStart(sHour, sDate)
        } else {
            mEndTime = timeInMillis
            val eHour = DateHelper.getFormattedDate(mEndTime!!, DateHelper.ONLY_TIME_FORMAT)
            val eDate = DateHelper.getFormattedDate(mEndTime!!, DateHelper.ONLY_DATE_FORMAT)
            view.setDateTimeHourEstimate(eHour, eDate)
        }
    }

    /**
     * Builds a full update from the form fields and the presenter's state.
     */
    override fun updateProject(name: String, address: String, estimate: String, notes: String, imageUrlUpdated: String?) {
        val project = Project()
        project.name = name
        project.address = address
        project.description = notes
        // Empty input clears the estimate to 0.0, a number such as "12.5" is used as is, and text
        // that does not parse, such as "abc", keeps the project's current total.
        project.estimatedTotal = if (estimate.isEmpty()) 0.0 else estimate.toDoubleOrNull() ?: mCurrentProject!!.estimatedTotal
        project.customerId = mCurrentCustomer!!.id.toString()
        project.startDate = DateHelper.getFormattedDate(mStartTime!!, DateHelper.SERVER_SHORT_FORMAT)
        if (mEndTime != null) {
            project.estimatedCompleteDate = DateHelper.getFormattedDate(mEndTime!!, DateHelper.SERVER_SHORT_FORMAT)
        }
        project.userIds = getUserIds()
        project.adminUserIds = getAdminIds()

        projectRepository.updateProject(mCurrentProject!!.id.toString(), project, object : RepositoryInteractionListener<Project> {
            override fun onRequestFailure(error: String?) {
                if (view.isViewReady()) {
                    view.hideProgressRequest()
                    view.showRequestAlert()
                }
            }

            override fun onRequestSuccess(result: Project) {

                // When a new image is given, the avatar upload starts only after the project
                // update succeeds, using the id of the returned project.
                if(imageUrlUpdated == null){
                    mCurrentProject = result
                    view.setCurrentProject(result)
                } else {
                    mCurrentProject = result
                    view.setCurrentProject(result)
                    updateProjectAvatar(result.id.toString(), imageUrlUpdated)
                }
            }
        })
    }

    /**
     * Uploads a new avatar for the current project on its own, without the other project fields.
     */
    override fun updateProjectAvatar(imageUrlUpdated: String) {
        updateProjectAvatar(mCurrentProject!!.id.toString(), imageUrlUpdated)
    }

    private fun updateProjectAvatar(projectId: String, imageUrlUpdated: String) {
        projectRepository.updateAvatarProject(imageUrlUpdated, projectId, object : RepositoryInteractionListener<Project> {

            override fun onRequestFailure(error: String?) {
                if (view.isViewReady()) {
                    view.hideProgressRequest()
                    view.showRequestAlert()
                }
            }

            override fun onRequestSuccess(result: Project) {
                if (view.isViewReady()) {
                    view.hideProgressRequest()
                    view.loadAvatar(imageUrlUpdated)
                }
            }
        })
    }

    /**
     * The index points into mListTeamMembers; the same object is removed from the pool and loses
     * both flags, so removing a member also drops them as a lead. Both member and lead lists are
     * redrawn.
     */
    override fun unSelectTeamMemberAtIndex(index: Int) {
        mListProjectLeads!!.remove(mListTeamMembers!![index])
        mListTeamMembers!![index].isSelected = false
        mListTeamMembers!![index].isLeadSelected = false
        val finalListMembers = ArrayList<UserProfile>()
        for (profile in mListProjectLeads!!) {
            if (profile.isSelected!!) {
                finalListMembers.add(profile)
            }
        }
        if (view.isViewReady()) {
            view.showTeamMembers(finalListMembers.toTypedArray())
            view.showTeamLeads(mListProjectLeads!!.filter { it.isLeadSelected!! }.toTypedArray())
        }
    }

    /**
     * The index points into mListTeamMembers; the member object itself is added to the pool, so
     * flag changes made through either list are seen by both.
     */
    override fun selectTeamMemberAtIndex(index: Int) {
        mListProjectLeads!!.add(mListTeamMembers!![index])
        mListTeamMembers!![index].isSelected = true
        val finalListMembers = ArrayList<UserProfile>()
        for (profile in mListProjectLeads!!) {
            if (profile.isSelected!!) {
                finalListMembers.add(profile)
            }
        }
        if (view.isViewReady()) {
            view.showTeamMembers(finalListMembers.toTypedArray())
        }
    }

    /**
     * Unlike the member methods, this index points into mListProjectLeads (the pool), not into
     * mListTeamMembers.
     */
    override fun selectProjectLeadAtIndex(index: Int) {
        mListProjectLeads!![index].isLeadSelected = true
        val finalListLead = ArrayList<UserProfile>()
        for (profile in mListProjectLeads!!) {
            if (profile.isLeadSelected!!) {
                finalListLead.add(profile)
            }
        }
        if (view.isViewReady()) {
            view.showTeamLeads(finalListLead.toTypedArray())
        }
    }

    override fun unSelectProjectLeadAtIndex(index: Int) {
        mListProjectLeads!![index].isLeadSelected = false
        val finalListLead = ArrayList<UserProfile>()
        for (profile in mListProjectLeads!!) {
            if (profile.isLeadSelected!!) {
                finalListLead.add(profile)
            }
        }
        if (view.isViewReady()) {
            view.showTeamLeads(finalListLead.toTypedArray())
        }
    }

    /**
     * Failures are ignored, leaving the current customer and list unchanged.
     */
    override fun selectCustomer(customer: Customer) {
        userProfileRepository.requestCustomers(object : RepositoryInteractionListener<CustomersListResponse> {
            override fun onRequestFailure(error: String?) {

            }

            override fun onRequestSuccess(result: CustomersListResponse) {
                // Fetches the customer list again, then marks the given customer. The name is
                // shown, and the project updated, only if that customer is in the fetched list.
                mListCustomers = result.customers!!.toMutableList()
                mCurrentCustomer = customer
                if (mCurrentCustomer != null) {
                    for (customer1 in mListCustomers!!) {
                        if (customer1.id == mCurrentCustomer!!.id) {
                            customer1.isSelected = true
                            view.setCurrentCustomer(customer.name!!)
                            // Saved to the project as a customer picked from the list is.
                            updateCustomer()
                        }
                    }
                }
            }
        })
    }

    override fun setCurrentCustomerAction() {
        if (view.isViewReady()) {
            view.setCurrentCustomer(mCurrentCustomer!!.name!!)
        }
    }

    /**
     * Returns a new list, but it holds the same Customer objects, so their isSelected flags are
     * shared with the presenter.
     */
    override fun loadCustomersAction(): List<Customer> {
        return mListCustomers!!.toList()
    }

    override fun loadTeamMemberAction(): List<UserProfile> {
        return mListTeamMembers!!.toList()
    }

    /**
     * Returns the live pool itself, so changes the caller makes to it affect getUserIds and
     * getAdminIds.
     */
    override fun loadProjectLeadsAction(): MutableList<UserProfile> {
        return mListProjectLeads!!
    }

    /**
     * Reads the profile saved for the stored user name; no saved profile counts as not admin, and
     * a saved profile must have companyAdmin set.
     */
    override fun isCompanyAdmin(): Boolean {
        return if (userProfileDataPersistence.getUserProfile(userAccountDataPersistence.userName) != null) {
            userProfileDataPersistence.getUserProfile(userAccountDataPersistence.userName)!!.companyAdmin!!
        } else {
            false
        }
    }

    override fun isCustomerSelected(): Boolean {
        return mCurrentCustomer != null
    }

    /**
     * On failure mListCustomers stays null, which checkCustomers treats as no customers and sends
     * the user to add one.
     */
    override fun loadCustomers() {
        userProfileRepository.requestCustomers(object : RepositoryInteractionListener<CustomersListResponse> {
            override fun onRequestFailure(error: String?) {
            }

            override fun onRequestSuccess(result: CustomersListResponse) {
                mListCustomers = result.customers!!.toMutableList()
                if (mCurrentCustomer != null) {
                    for (customer in mListCustomers!!) {
                        if (customer.id == mCurrentCustomer!!.id) {
                            customer.isSelected = true
                        }
                    }
                }
            }
        })
    }


    /**
     * Adds finish minus start for each timesheet with both dates non-empty, parsed in
     * SERVER_FORMAT; e.g. sheets lasting 2h30 and 1h give a 3h30 total before getTimerValue
     * formats it. Requires the project to have its timeSheets list.
     */
    override fun calculateTotalTime(): String {
        var totalTime: Long = 0
        for (sheet in mCurrentProject!!.timeSheets!!) {
            if (sheet.startDate!!.isNotEmpty() && sheet.finishDate!!.isNotEmpty()) {
                val startTime = DateHelper.getTimeStampFromFormatDate(sheet.startDate!!, DateHelper.SERVER_FORMAT)
                val endTime = DateHelper.getTimeStampFromFormatDate(sheet.finishDate!!, DateHelper.SERVER_FORMAT)
                totalTime += endTime - startTime
            }
        }
        return DateHelper.getTimerValue(totalTime)
    }

    /**
     * Requires a saved profile with a company, whose id selects the members to fetch.
     */
    private fun loadTeamMembers() {
        if (view.isViewReady()) {
            view.showProgressRequest()
        }
        val userProfile = userProfileDataPersistence.getUserProfile(userAccountDataPersistence.userName)

        userProfileRepository.requestTeamMembers(userProfile!!.company!!.id.toString(), object : RepositoryInteractionListener<TeamMembersListResponse> {
            override fun onRequestFailure(error: String?) {
                if (view.isViewReady()) {
                    view.hideProgressRequest()
                }
            }

            override fun onRequestSuccess(result: TeamMembersListResponse) {
                mListTeamMembers = result.teamMembers!!.toMutableList()
                // The pool is replaced by an empty one, so any earlier picks are discarded;
                // members must be selected before leads, because selectTeamLeads looks for leads
                // only inside the pool that selectTeamMembers fills.
                mListProjectLeads = ArrayList()
                selectTeamMembers()
                selectTeamLeads()
                if (view.isViewReady()) {
                    view.hideProgressRequest()
                }
            }
        })
    }

    /**
     * Each project user found by id in the fetched list is added to the pool and checked for
     * timesheets on this project, which can mark them blocked.
     */
    private fun selectTeamMembers() {
        if (mCurrentProject != null && mCurrentProject!!.users != null && mCurrentProject!!.users!!.isNotEmpty()) {
            for (userProject in mCurrentProject!!.users!!) {
                for (profile in mListTeamMembers!!) {
                    if (userProject.id == profile.id) {
                        selectTeamMemberAtIndex(mListTeamMembers!!.indexOf(profile))
                        checkTimesheets(mListTeamMembers!!.indexOf(profile))
                    }
                }
            }
        }
    }

    /**
     * Non-admins see the project's users as they are, with no fetch; leads are shown only when the
     * project has at least one user.
     */
    private fun loadTeamMembersNonAdmin() {
        if (mCurrentProject != null && mCurrentProject!!.users != null && mCurrentProject!!.users!!.isNotEmpty()) {
            view.showTeamMembers(mCurrentProject!!.users!!)
            loadTeamLeadsNonAdmin()
        }
    }

    /**
     * The project's admin users are matched by id against the pool, so a lead who is not also a
     * selected member is not marked.
     */
    private fun selectTeamLeads() {
        if (mCurrentProject != null && mCurrentProject!!.adminUsers != null) {
            if (mCurrentProject!!.adminUsers!!.isNotEmpty()) {
                for (userLeadProject in mCurrentProject!!.adminUsers!!) {
                    for (profile in mListProjectLeads!!) {
                        if (userLeadProject.id == profile.id) {
                            selectProjectLeadAtIndex(mListProjectLeads!!.indexOf(profile))
                        }
                    }
                }
            } else if (!isCompanyAdmin()) {
                view.hideTeamLeads()
            }
        }
    }

    private fun loadTeamLeadsNonAdmin() {
        if (mCurrentProject != null && mCurrentProject!!.adminUsers != null) {
            if (mCurrentProject!!.adminUsers!!.isNotEmpty()) {
                view.showTeamLeads(mCurrentProject!!.adminUsers!!)
            } else if (!isCompanyAdmin()) {
                view.hideTeamLeads()
            }
        }
    }

    /**
     * An empty or missing member list shows an alert and fetches it again; otherwise the view
     * opens its member list.
     */
    override fun checkTeamMembers() {
        if (mListTeamMembers == null || mListTeamMembers!!.isEmpty()) {
            view.showRequestAlert()
            loadTeamMembers()
        } else {
            view.loadTeamMembers()
        }
    }

    /**
     * Leads are picked from the chosen members, so an empty pool shows an error instead of the
     * lead list.
     */
    override fun checkTeamLeads() {
        if (mListProjectLeads == null || mListProjectLeads!!.isEmpty()) {
            view.showTeamLeadErrorAlert()
        } else {
            view.loadTeamLeads()
        }
    }

    override fun checkCustomers() {
        if (mListCustomers == null || mListCustomers!!.isEmpty()) {
            view.addNewCustomer()
        } else {
            view.loadCustomers()
        }
    }

    /**
     * Checks run in order and only the first failure is shown: a blank name, then no customer,
     * then no selected team member; only when all pass is the project sent.
     */
    override fun validateFields(name: String, address: String, estimate: String, notes: String, imageUrlUpdated: String?) {

        if (name.isEmpty() || name.isBlank()) {
            view.showNameErrorAlert()
        } else if (mCurrentCustomer == null) {
            view.showCustomerErrorAlert()
        } else if (isEmptyUserIds()) {
            view.showNoTeamMembersErrorAlert()
        } else {
            updateProject(name, address, estimate, notes, imageUrlUpdated)
        }
    }

    /**
     * Admins get the info view; everyone else gets the view with editing blocked.
     */
    override fun checkAdmin() {
        if (isCompanyAdmin()) {
            view.showInfo()
        } else {
            view.blockEdition()
        }
    }

    /**
     * Only non-admins are affected; for admins the view is left as it is.
     */
    override fun canEdit() {
        if (!isCompanyAdmin()) {
            view.blockEdition()
        }
    }

    /**
     * Sends only adminUserIds from the pool's lead flags; failures are ignored, so the server and
     * the screen can differ until the next success.
     */
    override fun updateTeamLeads() {
        val project = Project()
        project.adminUserIds = getAdminIds()

        projectRepository.updateProject(mCurrentProject!!.id.toString(), project, object : RepositoryInteractionListener<Project> {
            override fun onRequestFailure(error: String?) {
            }

            override fun onRequestSuccess(result: Project) {
                mCurrentProject = result
                view.setCurrentProject(result)
            }
        })
    }

    /**
     * Sends only userIds from the pool's member flags; as with leads, a failure leaves no trace on
     * screen.
     */
    override fun updateTeamMembers() {
        val project = Project()
        project.userIds = getUserIds()

        projectRepository.updateProject(mCurrentProject!!.id.toString(), project, object : RepositoryInteractionListener<Project> {
            override fun onRequestFailure(error: String?) {
            }

            override fun onRequestSuccess(result: Project) {
                mCurrentProject = result
                view.setCurrentProject(result)
            }
        })
    }

    override fun selectAllProjectLeads() {}

    override fun selectAllTeamMembers() {}
}
