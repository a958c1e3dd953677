/*
 * Runs the screen for entering a time sheet by hand: start and end date and hour pickers, a notes
 * dialog, calendar-event import and sheets for choosing project, team member and job. The fragment
 * is a passive view. Picker results, sheet choices and the save action go to the injected
 * presenter, which pushes text, section visibility, alerts and closing back through the
 * Contract.View methods. onStart must assign presenter.view before presenter.start(), so that
 * updates made while starting reach this fragment. The notes TextView is the only place notes are
 * held until save reads it.
 */
package com.tortavik.timesheet.screens.manualtimesheetsfragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.text.InputType
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.afollestad.materialdialogs.MaterialDialog
import com.tortavik.timesheet.R
import com.tortavik.timesheet.datasource.preferences.general.CustomPreferences
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.network.model.timesheets.Job
import com.tortavik.timesheet.screens.actionsheets.JobActionsFragment
import com.tortavik.timesheet.screens.actionsheets.ProjectsActionsFragment
import com.tortavik.timesheet.screens.actionsheets.TeamMemberActionsFragment
import com.tortavik.timesheet.utils.helpers.CalendarHelper
import com.tortavik.timesheet.utils.helpers.DateHelper
import com.tortavik.timesheet.utils.helpers.DialogsHelper
import com.tortavik.timesheet.utils.helpers.PicassoHelper
import com.tortavik.timesheet.utils.views.contentActivity.BaseContentHolderActivity
import com.tortavik.timesheet.utils.views.contentFragment.ButterContentFragment
import com.tortavik.timesheet.utils.views.contentFragment.ContentFragment
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Calendar

import kotlin.jvm.JvmStatic

import org.koin.android.ext.android.inject

/**
 * Acts as the listener for both picker libraries' dialogs, so every date or time result comes back
 * to onDateSet or onTimeSet and is routed by the dialog's tag.
 */
class ManualTimeSheetFragment : ButterContentFragment(), ManualTimeSheetContract.View,
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    //region Variables
    @BindView(R.id.toolbar) lateinit var mToolbar: Toolbar
    @BindView(R.id.txt_start_time_hour) lateinit var mTextViewStartHour: TextView
    @BindView(R.id.txt_end_time_hour) lateinit var mTextViewEndHour: TextView
    @BindView(R.id.txt_start_time) lateinit var mTextViewStartDate: TextView
    @BindView(R.id.txt_end_time) lateinit var mTextViewEndDate: TextView
    @BindView(R.id.txt_notes) lateinit var mTextViewNotes: TextView
    @BindView(R.id.txt_breaks) lateinit var mTextViewBreaks: TextView
    @BindView(R.id.layout_project_manual) lateinit var mTextViewProject: TextView
    @BindView(R.id.layout_project_team) lateinit var mLayoutTeam: RelativeLayout
    @BindView(R.id.layout_project_job) lateinit var mLayoutJob: RelativeLayout
    @BindView(R.id.txt_age_value_job) lateinit var mTextViewJob: TextView

    // Presenter
    override val presenter: ManualTimeSheetContract.Presenter by inject()
    // ProjectPickers
    private var mProjectsActionsFragment : ProjectsActionsFragment? = null
    /**
     * Each sheet reference is replaced with a new instance on every click, so it only ever points
     * to the latest sheet shown.
     */
    private var mTeamMemberActionsFragment : TeamMemberActionsFragment? = null
    private var mJobActionsFragment : JobActionsFragment? = null


    companion object {
        // Picker dialog tags
        private val PICKER_DATE_IN : String = "DateInPickerDialog"
        private val PICKER_DATE_OUT : String = "DateOutPickerDialog"
        private val PICKER_HOUR_IN : String = "HourInPickerDialog"
        private val PICKER_HOUR_OUT : String = "HourOutPickerDialog"

        /**
         * Supplies an empty arguments Bundle, so the fragment carries no launch parameters and all
         * initial state comes from the presenter.
         */
        @JvmStatic fun newInstance(): ContentFragment {
            return ManualTimeSheetFragment().apply {
                arguments = Bundle()
            }
        }
    }
    //endregion

    //region Menu and Events
    @OnClick(R.id.layout_project_ptoject) fun editProject() {
        // The sheet gets this screen's presenter before show(), so a selection made in it updates
        // the same presenter that drives this view.
        mProjectsActionsFragment = ProjectsActionsFragment.createFragment()
        mProjectsActionsFragment?.mPresenter = presenter
        mProjectsActionsFragment?.show(childFragmentManager, ProjectsActionsFragment::class.java.name)
    }

    @OnClick(R.id.layout_project_team) fun editTeamMember() {
        // Same pattern as the project sheet, with the team member sheet sharing this view's
        // presenter.
        mTeamMemberActionsFragment = TeamMemberActionsFragment.createFragment()
        mTeamMemberActionsFragment?.mPresenter = presenter
        mTeamMemberActionsFragment?.show(childFragmentManager, TeamMemberActionsFragment::class.java.name)
    }

    @OnClick(R.id.layout_project_job) fun editJob() {
        // Same pattern again for the job sheet; choices come back through presenter and then
        // setCurrentJob.
        mJobActionsFragment = JobActionsFragment.createFragment()
        mJobActionsFragment?.mPresenter = presenter
        mJobActionsFragment?.show(childFragmentManager, JobActionsFragment::class.java.name)
    }

    /**
     * Seeds the picker from the presenter's saved start calendar, so reopening it shows the last
     * chosen date. Calendar.MONTH is zero-based and is passed straight through: March opens as
     * month 2 and comes back as monthOfYear 2.
     */
    @OnClick(R.id.layout_hour_timesheet_start) fun editDateIn() {
        val now = presenter.getSavedCalendarIn()
        val dpd = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH))
        dpd.accentColor = ContextCompat.getColor(context!!, R.color.colorPrimary)
        dpd.setTitle(getString(R.string.hint_date_created))
        // Shown on the activity's fragmentManager rather than childFragmentManager, which the
        // action sheets use; the tag set here is what onDateSet checks.
        dpd.show(activity!!.fragmentManager, PICKER_DATE_IN)
    }

    @OnClick(R.id.layout_hour_timesheet_end) fun editDateOut() {
        // Mirror of editDateIn for the end date, read from the saved end calendar and tagged
        // PICKER_DATE_OUT.
        val now = presenter.getSavedCalendarOut()
        val dpd = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH))
        dpd.accentColor = ContextCompat.getColor(context!!, R.color.colorPrimary)
        dpd.setTitle(getString(R.string.hint_date_created))
        dpd.show(activity!!.fragmentManager, PICKER_DATE_OUT)
    }

    @OnClick(R.id.layout_hour_timesheet_start_hour) fun editHourIn() {
        val now = presenter.getSavedCalendarIn()
        // The final false opens the picker in 12-hour mode; hour and minute come from the saved
        // start calendar.
        val tpd = TimePickerDialog.newInstance(this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false)
        tpd.accentColor = ContextCompat.getColor(context!!, R.color.colorPrimary)
        tpd.setTitle(getString(R.string.hint_time_created))
        tpd.show(activity!!.fragmentManager, PICKER_HOUR_IN)
    }

    @OnClick(R.id.layout_hour_timesheet_end_hour) fun editHourOut() {
        val now = presenter.getSavedCalendarOut()
        // Mirror of editHourIn for the end time, tagged PICKER_HOUR_OUT.
        val tpd = TimePickerDialog.newInstance(this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false)
        tpd.accentColor = ContextCompat.getColor(context!!, R.color.colorPrimary)
        tpd.setTitle(getString(R.string.hint_time_created))
        tpd.show(activity!!.fragmentManager, PICKER_HOUR_OUT)
    }

    @OnClick(R.id.layout_add_timesheet_edit_notes) fun editNotes() {
        // Prefills the input with the current notes; only the input callback writes back to the
        // TextView, so cancelling leaves the notes unchanged.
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

    @OnClick(R.id.btn_calendar_events) fun onCalendarEvent() {
        // Loads today's calendar events, using the server date format and the current time zone
        // offset, into the txt_notes view, which is the same view bound as mTextViewNotes.
        CalendarHelper.loadCalendarEvents(DateHelper.getTodayServerFormat(), DateHelper.getTimeZoneOffset(), context!!,activity!!,
                this.view!!.findViewById(R.id.txt_notes)!!)
    }

    private fun setUpToolBar() {
        // The `as` cast throws if the host is not a BaseContentHolderActivity; view!! below
        // requires the view to exist, which is why this runs from onViewCreated.
        val activity = this.activity as BaseContentHolderActivity?
        activity!!.setSupportActionBar(mToolbar)
        mToolbar.setNavigationIcon(R.drawable.ic_clear_white)
        mToolbar.setNavigationOnClickListener {
            this@ManualTimeSheetFragment.activity!!.onBackPressed()
        }
        // The toolbar title is cleared so the collapsing layout's title is the only one shown.
        mToolbar.title = null
        val collapsingToolbarLayout = this.view!!.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
        collapsingToolbarLayout.title = getString(R.string.add_timesheet)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Clears any items already in the menu so the save check is the only action.
        menu!!.clear()
        inflater!!.inflate(R.menu.menu_save_check, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return if (item!!.itemId == R.id.menu_save) {
            // Save hands the current notes to the presenter, which validates the fields and
            // answers through an alert method or closeView.
            presenter.validateFieldsAndSave(mTextViewNotes.text.toString())
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // A callback from a dialog whose tag is not PICKER_DATE_IN or PICKER_DATE_OUT changes
        // nothing.
        if (view!!.tag == PICKER_DATE_IN) {
            presenter.updateDateCalendarIn(year, monthOfYear, dayOfMonth)
        } else if (view.tag == PICKER_DATE_OUT) {
            presenter.updateDateCalendarOut(year, monthOfYear, dayOfMonth)
        }
    }

    override fun onTimeSet(view: TimePickerDialog?, hourOfDay: Int, minute: Int, second: Int) {
        // Seconds from the picker are forwarded unchanged along with hour and minute.
        if (view!!.tag == PICKER_HOUR_IN) {
            presenter.updateTimeCalendarIn(hourOfDay, minute, second)
        } else if (view.tag == PICKER_HOUR_OUT) {
            presenter.updateTimeCalendarOut(hourOfDay, minute, second)
        }
    }

    //endregion

    //region Public methods
    override fun setDateTimeHourIn(timeHour: String, timeDate: String) {
        // The presenter formats both strings; this method only displays them.
        mTextViewStartHour.setText(timeHour, TextView.BufferType.EDITABLE)
        mTextViewStartDate.setText(timeDate, TextView.BufferType.EDITABLE)
    }

    override fun setDateTimeHourOut(timeHour: String, timeDate: String) {
        mTextViewEndHour.setText(timeHour, TextView.BufferType.EDITABLE)
        mTextViewEndDate.setText(timeDate, TextView.BufferType.EDITABLE)
    }

    override fun hideTeamSection() {
        mLayoutTeam.visibility = View.GONE
    }

    override fun showTeamSection() {
        mLayoutTeam.visibility = View.VISIBLE
    }

    override fun hideJobSection() {
        mLayoutJob.visibility = View.GONE
    }

    override fun showRequestAlert() {
        DialogsHelper.showAlert(context!!, getString(R.string.dialog_title_error),
                getString(R.string.error_retrofit_response), null)
    }

    override fun showStartTimeErrorAlert() {
        DialogsHelper.showAlert(context!!, getString(R.string.dialog_title_error),
                getString(R.string.alert_start_time), null)
    }

    override fun showEndTimeErrorAlert() {
        DialogsHelper.showAlert(context!!, getString(R.string.dialog_title_error),
                getString(R.string.alert_end_time), null)
    }

    override fun showEmptyProjectAlert() {
        DialogsHelper.showAlert(context!!, getString(R.string.time_card_missing_project),
                getString(R.string.time_card_missing_project_body), null)
    }

    override fun showJobSection() {
        mLayoutJob.visibility = View.VISIBLE
    }

    /**
     * Reports RESULT_CANCELED with an empty intent, then goes back.
     */
    override fun closeView() {
        val returnIntent = Intent()
        activity!!.setResult(Activity.RESULT_CANCELED, returnIntent)
        activity!!.onBackPressed()
    }

    override fun setCurrentProject(project: Project) {
        mTextViewProject.setText(project.name, TextView.BufferType.EDITABLE)
    }

    /**
     * The avatar view is made visible first, so it shows even when no picture is loaded.
     */
    override fun setCurrentTeamMember(teamMember: UserProfile) {
        this.view!!.findViewById<CircleImageView>(R.id.img_team_member).visibility = View.VISIBLE
        this.view!!.findViewById<TextView>(R.id.txt_team_name).text = teamMember.name
        // A team member without an avatar is shown with the picture cleared.
        val imageView = this.view!!.findViewById<CircleImageView>(R.id.img_team_member)
        val avatar = teamMember.avatar
        if (avatar != null) {
            // The avatar is loaded through PicassoHelper.loadFromCache; a null avatar clears the
            // image so a previous member's picture is not left behind.
            PicassoHelper.loadFromCache(context!!, imageView, avatar)
        } else {
            imageView.setImageDrawable(null)
        }
    }

    override fun setCurrentJob(job: Job) {
        // A null or empty job name is shown as "-".
        if (job.name.isNullOrEmpty()) {
            mTextViewJob.text = "-"
        } else {
            mTextViewJob.setText(job.name, TextView.BufferType.EDITABLE)
        }
    }

    override fun showFutureTimeErrorAlert() {
        DialogsHelper.showAlert(context!!, getString(R.string.time_card_date_future),
                getString(R.string.time_card_date_future_body), null)

    }

    /**
     * Gives the presenter the base fragment's readiness flag so it can check before calling into
     * the view.
     */
    override fun isViewReady(): Boolean = isFragmentReady
    override fun getLayoutId(): Int = R.layout.fragment_manual_time_sheet_new
    //endregion

    //region LifeCycle methods
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base class runs first, so the bound views exist before the toolbar is set up.
        super.onViewCreated(view, savedInstanceState)
        setUpToolBar()
        setHasOptionsMenu(true)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the presenter is bound again and restarted after the fragment
        // returns from the background.
        presenter.view = this
        presenter.start()
    }

    override fun onResume() {
        super.onResume()
        // Only when the calendar preference is on are today's events written into the notes on
        // every resume.
        if (CustomPreferences.getCalendar(context!!)) {
            CalendarHelper.autoPopulateCalendarEvents(DateHelper.getTodayServerFormat(),
                    DateHelper.getTimeZoneOffset(), context!!, activity!!,
                    this.view!!.findViewById(R.id.txt_notes)!!)
        }
    }
    //endregion
}
