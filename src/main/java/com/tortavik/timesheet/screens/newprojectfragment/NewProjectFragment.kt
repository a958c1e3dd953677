/*
 * Builds a new project from a form. The name, address, estimate and notes text are read from the
 * views only at save time. The dates, times, customer, leads and team are held by the presenter,
 * which pushes formatted values back through the set* and show* methods. The four pickers share
 * one date and one time callback, told apart by the tag given to show(). Saving calls
 * validateFields, and the presenter may answer with an error alert, the draft question or
 * showSuccess. The gallery path of a picked avatar is kept locally and passed along with each save
 * or create call.
 */
package com.tortavik.timesheet.screens.newprojectfragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.afollestad.materialdialogs.MaterialDialog
import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.customers.Customer
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.screens.actionsheets.CustomerActionsFragment
import com.tortavik.timesheet.screens.actionsheets.ProjectLeadsSelectActionsFragment
import com.tortavik.timesheet.screens.actionsheets.TeamMemberSelectActionsFragment
import com.tortavik.timesheet.utils.helpers.CalendarHelper
import com.tortavik.timesheet.utils.helpers.DateHelper
import com.tortavik.timesheet.utils.helpers.DialogsHelper
import com.tortavik.timesheet.utils.helpers.GalleryHelper
import com.tortavik.timesheet.utils.helpers.PicassoHelper
import com.tortavik.timesheet.utils.views.contentActivity.BaseContentHolderActivity
import com.tortavik.timesheet.utils.views.contentFragment.ButterContentFragment
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Calendar

import org.koin.android.ext.android.inject

/**
 * The new project screen. It collects name, address, estimate, dates, customer, leads, team,
 * notes and an optional avatar, and the save item hands them to the presenter, which checks them
 * and creates the project. It also serves as the date and time picker listener and the customer
 * dialog callback.
 */
class NewProjectFragment : ButterContentFragment(), NewProjectContract.View,
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener,
        CustomerContract {

    /**
     * Stays null when the host does not implement NewProjectStepListener, and then showSuccess
     * falls back to closeView.
     */
    private var mListener: NewProjectStepListener? = null
    /**
     * Local file path of the picked avatar. It stays null until a gallery pick resolves to a path,
     * and it is the last argument of both validateFields and createProject.
     */
    private var imageUrlUpdated: String? = null
    /**
     * These keep the last sheet of each kind. Every load* call replaces its sheet with a new
     * instance.
     */
    private var mCustomerActionsFragment: CustomerActionsFragment? = null
    private var mTeamMemberActionsFragment: TeamMemberSelectActionsFragment? = null
    private var mProjectLeadsActionsFragment: ProjectLeadsSelectActionsFragment? = null

    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar
    /**
     * The start and estimate texts are written only through setDateTimeHourStart and
     * setDateTimeHourEstimate.
     */
    @BindView(R.id.txt_start_time)
    lateinit var mTextViewStartDate: TextView
    @BindView(R.id.txt_start_time_hour)
    lateinit var mTextViewStartHour: TextView
    @BindView(R.id.txt_end_time)
    lateinit var mTextViewEndDate: TextView
    @BindView(R.id.txt_end_time_hour)
    lateinit var mTextViewEndHour: TextView
    /**
     * The only store of the notes. editNotes writes into it and onCalendarEvent passes it to
     * CalendarHelper; save and draft creation read it.
     */
    @BindView(R.id.txt_notes)
    lateinit var mTextViewNotes: TextView
    @BindView(R.id.img_avatar)
    lateinit var mAvatar: CircleImageView

    override val presenter: NewProjectContract.Presenter by inject()

    // region Constants
    companion object {
        // Picker tags. The shared callbacks use them to tell the four dialogs apart.
        private const val PICKER_DATE_IN: String = "DateInPickerDialog"
        private const val PICKER_DATE_OUT: String = "DateOutPickerDialog"
        private const val PICKER_HOUR_IN: String = "HourInPickerDialog"
        private const val PICKER_HOUR_OUT: String = "HourOutPickerDialog"
        // Matched in onActivityResult together with RESULT_OK; any other request or result is
        // ignored.
        private const val SELECT_PICTURE = 1 // Request Id to Rise selector intent
    }
    // endregion Constants

    // region Lifecycle
    override fun getLayoutId(): Int = R.layout.fragment_new_project

    override val titleStringId: Int
        get() = R.string.title_new_project

    override val isViewReady: Boolean
        get() = isFragmentReady

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // NewProjectActivity is the listener. Under any other host showSuccess only closes the
        // screen.
        if (activity is NewProjectStepListener) {
            this.mListener = activity as NewProjectStepListener
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called and the save item does not appear.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar must be the support action bar before the options menu is built on it.
        setUpToolBar()
        // The presenter fills the start date with now and loads customers and team members once
        // per screen, not on every start, so picks made so far are kept.
        presenter.view = this
        presenter.start()
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Clearing drops items added by the host or other fragments, so only the save check shows.
        menu!!.clear()
        inflater!!.inflate(R.menu.menu_save_check, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // All values are read at the moment of the tap. imageUrlUpdated is null when no picture
        // was picked.
        return if (item!!.itemId == R.id.menu_save) {
            presenter.validateFields(nameText(), addressText(), estimateText(), mTextViewNotes.text.toString(), imageUrlUpdated)
            true
        } else {
            // Other items, such as home, get the default handling.
            super.onOptionsItemSelected(item)
        }
    }

    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // Both date pickers share this listener. The tag given to show() tells the start date
        // apart from the estimate date, and an unknown tag is ignored.
        if (view!!.tag == PICKER_DATE_IN) {
            // monthOfYear is on the same zero-based scale as the Calendar.MONTH value editDateIn
            // passed in, so March arrives as 2.
            presenter.updateDateCalendarStart(year, monthOfYear, dayOfMonth)
        } else if (view.tag == PICKER_DATE_OUT) {
            presenter.updateDateCalendarEstimate(year, monthOfYear, dayOfMonth)
        }
    }

    override fun onTimeSet(view: TimePickerDialog?, hourOfDay: Int, minute: Int, second: Int) {
        // Same tag scheme as onDateSet. A time picker with any other tag changes nothing.
        if (view!!.tag == PICKER_HOUR_IN) {
            presenter.updateTimeCalendarStart(hourOfDay, minute, second)
        } else if (view.tag == PICKER_HOUR_OUT) {
            presenter.updateTimeCalendarEstimate(hourOfDay, minute, second)
        }
    }
    // endregion Lifecycle

    // region Privates
    private fun setUpToolBar() {
        (activity!! as BaseContentHolderActivity).setSupportActionBar(mToolbar)
        mToolbar.setNavigationIcon(R.drawable.ic_clear_white)
        // The clear icon behaves like back, so leaving goes through the activity's back handling.
        mToolbar.setNavigationOnClickListener { activity!!.onBackPressed() }
    }

    /**
     * Looked up on each call, so the current text is returned. view!! throws if this is called
     * after the view is destroyed.
     */
    private fun nameText(): String = view!!.findViewById<EditText>(R.id.txt_name).text.toString()

    private fun addressText(): String = view!!.findViewById<EditText>(R.id.txt_address).text.toString()

    private fun estimateText(): String = view!!.findViewById<EditText>(R.id.txt_estimate).text.toString()

    /**
     * Fills holder with one avatar per user, each after the first overlapping the one before, or
     * shows the "none" label when the list is empty.
     */
    private fun showUsers(users: Array<UserProfile>, holder: LinearLayout, emptyLabel: TextView) {
        // Clearing first makes a new pick replace the shown avatars instead of appending to them.
        holder.removeAllViews()
        if (users.isNotEmpty()) {
            // INVISIBLE keeps the label's space, so the row does not jump.
            emptyLabel.visibility = View.INVISIBLE
            var cont = 0
            for (user in users) {
                val avatar = LayoutInflater.from(context).inflate(R.layout.item_user_icon, holder, false) as CircleImageView
                if (cont > 0) {
                    val params = avatar.layoutParams as LinearLayout.LayoutParams
                    // setMargins takes pixels. For three users, the first has margin 0, and the
                    // second and third each slide 20 px over the one before.
                    params.setMargins(-20, 0, 0, 0)
                    avatar.layoutParams = params
                }
                holder.addView(avatar)
                // A user without an avatar keeps the default image of item_user_icon.
                if (user.avatar != null) {
                    PicassoHelper.loadFromCache(context!!, avatar, user.avatar!!)
                }
                cont++
            }
        } else {
            emptyLabel.visibility = View.VISIBLE
        }
    }

    private fun pickPicture() {
        // Without the permissions this only asks for them; the user taps again once they are
        // granted.
        val host = activity
        // Only a NewProjectActivity host is checked for permissions; any other host goes straight
        // to the gallery.
        if (host is NewProjectActivity && !host.isCapturePermissionsGranted) {
            host.requestPicturePermissions()
        } else {
            // The pick comes back in onActivityResult under SELECT_PICTURE.
            GalleryHelper.requestGallery(this, SELECT_PICTURE)
        }
    }
    // endregion Privates

    // region OnClicks
    @OnClick(R.id.img_avatar)
    fun onAvatarImage() {
        // The avatar image and the floating button do the same thing.
        pickPicture()
    }

    @OnClick(R.id.fab_avatar)
    fun onAvatar() {
        pickPicture()
    }

    @OnClick(R.id.edit_start_time_date)
    fun editDateIn() {
        // The picker opens on the presenter's saved start date, and its answer returns through
        // onDateSet.
        val startCalendar = presenter.getSavedCalendarStart()
        val dpd = DatePickerDialog.newInstance(
                this,
                startCalendar.get(Calendar.YEAR),
                startCalendar.get(Calendar.MONTH),
                startCalendar.get(Calendar.DAY_OF_MONTH)
        )
        dpd.accentColor = ContextCompat.getColor(context!!, R.color.colorPrimary)
        dpd.setTitle(getString(R.string.start_date_label))
        // The tag passed to show() becomes the dialog's tag, which onDateSet compares. The picker
        // is shown on the activity's framework fragment manager, not childFragmentManager.
        dpd.show(activity!!.fragmentManager, PICKER_DATE_IN)
    }

    @OnClick(R.id.edit_start_time_hour)
    fun editHourIn() {
        val startCalendar = presenter.getSavedCalendarStart()
        // The false last argument asks the picker for the 12-hour clock.
        val tpd = TimePickerDialog.newInstance(
                this,
                startCalendar.get(Calendar.HOUR_OF_DAY),
                startCalendar.get(Calendar.MINUTE),
                false
        )
        tpd.accentColor = ContextCompat.getColor(context!!, R.color.colorPrimary)
        // Both start pickers use the start date title; both estimate pickers use the estimated
        // time title.
        tpd.setTitle(getString(R.string.start_date_label))
        tpd.show(activity!!.fragmentManager, PICKER_HOUR_IN)
    }

    @OnClick(R.id.edit_end_time_date)
    fun editDateOut() {
        // Opens on the presenter's saved estimate calendar, so a reopened picker shows the last
        // estimate chosen.
        val estCalendar = presenter.getSavedCalendarEstimate()
        val dpd = DatePickerDialog.newInstance(
                this,
                estCalendar.get(Calendar.YEAR),
                estCalendar.get(Calendar.MONTH),
                estCalendar.get(Calendar.DAY_OF_MONTH)
        )
        dpd.accentColor = ContextCompat.getColor(context!!, R.color.colorPrimary)
        dpd.setTitle(getString(R.string.estimated_time_label))
        // PICKER_DATE_OUT routes the answer to updateDateCalendarEstimate.
        dpd.show(activity!!.fragmentManager, PICKER_DATE_OUT)
    }

    @OnClick(R.id.edit_end_time_hour)
    fun editHourOut() {
        val estCalendar = presenter.getSavedCalendarEstimate()
        val tpd = TimePickerDialog.newInstance(
                this,
                estCalendar.get(Calendar.HOUR_OF_DAY),
                estCalendar.get(Calendar.MINUTE),
                false
        )
        tpd.accentColor = ContextCompat.getColor(context!!, R.color.colorPrimary)
        tpd.setTitle(getString(R.string.estimated_time_label))
        // PICKER_HOUR_OUT routes the answer to updateTimeCalendarEstimate.
        tpd.show(activity!!.fragmentManager, PICKER_HOUR_OUT)
    }

    @OnClick(R.id.img_calendar_event)
    fun onCalendarEvent() {
        // Passes today's date in server format and the device time-zone offset. Any text the
        // helper puts into mTextViewNotes is saved like typed notes.
        CalendarHelper.loadCalendarEvents(DateHelper.getTodayServerFormat(), DateHelper.getTimeZoneOffset(), context!!, activity!!, mTextViewNotes)
    }

    @OnClick(R.id.edit_customer)
    fun editCustomer() {
        // Only asks the presenter. The sheet opens when the presenter calls loadCustomers.
        presenter.checkCustomers()
    }

    @OnClick(R.id.edit_project_leads)
    fun editProjectLeads() {
        // The leads sheet opens through loadTeamLeads.
        presenter.checkTeamLeads()
    }

    @OnClick(R.id.edit_team_member)
    fun editTeamMember() {
        // The team sheet opens through loadTeamMembers.
        presenter.checkTeamMembers()
    }

    /**
     * The notes are only kept in the text view until the save item reads them.
     */
    @OnClick(R.id.edit_notes)
    fun editNotes() {
        // The input is prefilled with the current notes, so the user edits rather than retypes
        // them. The callback writes the result back into mTextViewNotes.
        MaterialDialog.Builder(activity!!)
                .title(R.string.notes)
                .widgetColorRes(R.color.colorPrimary)
                .negativeColorRes(R.color.colorPrimary)
                .positiveColorRes(R.color.colorPrimary)
                .positiveText(R.string.dialog_positive)
                .negativeText(R.string.dialog_negative)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input(getString(R.string.notes), mTextViewNotes.text.toString(),
                        MaterialDialog.InputCallback { _, input ->
                            mTextViewNotes.text = input
                        })
                .show()
    }
    // endregion OnClicks

    // region Loaders
    override fun loadCustomers() {
        mCustomerActionsFragment = CustomerActionsFragment.createFragment()
        // The presenter is set after creation and before show, so picks in the sheet reach it
        // directly.
        mCustomerActionsFragment?.mPresenter = presenter
        mCustomerActionsFragment?.show(childFragmentManager, CustomerActionsFragment::class.java.name)
    }

    override fun loadTeamMembers() {
        // Same pattern as loadCustomers, with a fresh sheet on every call.
        mTeamMemberActionsFragment = TeamMemberSelectActionsFragment.createFragment()
        mTeamMemberActionsFragment?.mPresenter = presenter
        mTeamMemberActionsFragment?.show(childFragmentManager, TeamMemberSelectActionsFragment::class.java.name)
    }

    override fun loadTeamLeads() {
        mProjectLeadsActionsFragment = ProjectLeadsSelectActionsFragment.createFragment()
        mProjectLeadsActionsFragment?.mPresenter = presenter
        mProjectLeadsActionsFragment?.show(childFragmentManager, ProjectLeadsSelectActionsFragment::class.java.name)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && requestCode == SELECT_PICTURE) {
            // data!! assumes the picker returned an intent. A null path leaves the earlier avatar
            // and path unchanged.
            val realPath: String? = GalleryHelper.getPath(activity!!, data!!.data)
            // The path is sent with the project once it is created.
            if (realPath != null) {
                imageUrlUpdated = realPath
                // Shows the picked file at once, although it is only uploaded with the project.
                PicassoHelper.loadFromCache(context!!, mAvatar, imageUrlUpdated!!)
            }
        }
    }
    // endregion Loaders

    // region NewProjectContract.View
    override fun showTeamMembers(teamMemberList: Array<UserProfile>) {
        // Team members use lyt_users and txt_team_member, and leads use ly_leads and txt_leads.
        // Both go through showUsers.
        showUsers(teamMemberList, view!!.findViewById(R.id.lyt_users), view!!.findViewById(R.id.txt_team_member))
    }

    override fun showTeamLeads(teamLeadsList: Array<UserProfile>) {
        showUsers(teamLeadsList, view!!.findViewById(R.id.ly_leads), view!!.findViewById(R.id.txt_leads))
    }

    override fun setCurrentCustomer(customerName: String) {
        view!!.findViewById<TextView>(R.id.txt_customer_name).text = customerName
    }

    override fun setDateTimeHourStart(timeHour: String, timeDate: String) {
        // EDITABLE lets the text be changed later.
        mTextViewStartHour.setText(timeHour, TextView.BufferType.EDITABLE)
        mTextViewStartDate.setText(timeDate, TextView.BufferType.EDITABLE)
    }

    override fun setDateTimeHourEstimate(timeHour: String, timeDate: String) {
        mTextViewEndHour.setText(timeHour, TextView.BufferType.EDITABLE)
        mTextViewEndDate.setText(timeDate, TextView.BufferType.EDITABLE)
    }

    /**
     * Without an estimated end the project is created as a draft, after the user agrees.
     */
    override fun showCreateDraftProject() {
        // A negative answer sends nothing. A positive one reads all fields again at that moment
        // and creates the project without another validation call.
        MaterialDialog.Builder(activity!!)
                .title(R.string.draft_project_title)
                .content(R.string.draft_project_content)
                .widgetColorRes(R.color.colorPrimary)
                .negativeColorRes(R.color.colorPrimary)
                .positiveColorRes(R.color.colorPrimary)
                .positiveText(R.string.dialog_positive)
                .negativeText(R.string.dialog_negative)
                .onPositive { _, _ ->
                    presenter.createProject(nameText(), addressText(), estimateText(), mTextViewNotes.text.toString(), imageUrlUpdated)
                }
                .show()
    }

    override fun showSuccess() {
        // The local copy lets the null check apply to a mutable property.
        val listener = mListener
        if (listener != null) listener.onProjectCreated() else closeView()
    }

    override fun closeView() {
        // Closing goes through back, so the host's back handling decides what follows.
        activity!!.onBackPressed()
    }

    override fun showNoTeamMembersErrorAlert() {
        DialogsHelper.showAlert(context!!, getString(R.string.dialog_title_error), getString(R.string.team_member_alert), null)
    }

    override fun showTeamLeadErrorAlert() {
        DialogsHelper.showAlert(context!!, getString(R.string.dialog_title_error), getString(R.string.team_lead_alert), null)
    }

    override fun showNameErrorAlert() {
        DialogsHelper.showAlert(context!!, getString(R.string.dialog_title_error), getString(R.string.project_name_alert), null)
    }

    override fun showStartTimeErrorAlert() {
        DialogsHelper.showAlert(context!!, getString(R.string.dialog_title_error), getString(R.string.alert_start_time), null)
    }

    override fun showCustomerErrorAlert() {
        DialogsHelper.showAlert(context!!, getString(R.string.dialog_title_error), getString(R.string.customer_alert), null)
    }

    override fun showProgressRequest() {
        // Both request progress and customer progress use the base fragment's indicator.
        showProgress()
    }

    override fun hideProgressRequest() {
        hideProgress()
    }

    override fun showRequestAlert() {
        DialogsHelper.showAlert(context!!, getString(R.string.dialog_title_error), getString(R.string.error_retrofit_response), null)
    }
    // endregion NewProjectContract.View

    // region CustomerContract
    override fun addNewCustomer() {
        // This fragment becomes the dialog's callback, so a created customer comes back through
        // customerCreated.
        CustomerDialog.newInstance(context!!, R.string.customer_create_title)
                .mCustomerCallback = this
    }

    /**
     * The customer dialog's progress shares the same indicator as the project requests.
     */
    override fun customerShowProgress() {
        showProgress()
    }

    override fun customerHideProgress() {
        hideProgress()
    }

    override fun customerCreated(customer: Customer) {
        // A newly created customer becomes the project's customer right away.
        presenter.selectCustomer(customer)
    }
    // endregion CustomerContract
}
