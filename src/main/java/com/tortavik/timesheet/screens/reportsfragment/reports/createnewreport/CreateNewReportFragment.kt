/*
 * Collects a date range, an output format and an optional project filter for a timesheet report,
 * shows a summary dialog, and after the dialog answers with an email sends a create-report
 * request. onCreateReportClick builds reportRequest from the displayed date text and the selected
 * project ids, then opens SummaryReportDialog with this fragment as callback. requestWithEmail
 * finishes the request, passes it through AccessHelper and sends it, and mOnArchiveCreated reports
 * success to the host activity. The project selection (ids in mProjects, names in mProjectsNames)
 * changes through presenter callbacks or a ProjectsUpdateEvent and is redrawn by
 * updateProjectsHolder.
 */
package com.tortavik.timesheet.screens.reportsfragment.reports.createnewreport

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.reports.ReportRequest
import com.tortavik.timesheet.network.request.reports.CreateReportRetrofitRequest
import com.tortavik.timesheet.network.retrofit.BaseProgressAwareNetworkRetrofitListener
import com.tortavik.timesheet.screens.actionsheets.ProjectsSelectActionsFragment
import com.tortavik.timesheet.screens.filterfragment.ProjectsActionsFragment
import com.tortavik.timesheet.screens.reportsfragment.reports.dialogs.SummaryReportDialog
import com.tortavik.timesheet.utils.events.ProjectsUpdateEvent
import com.tortavik.timesheet.utils.helpers.AccessHelper
import com.tortavik.timesheet.utils.helpers.DateHelper
import com.tortavik.timesheet.utils.helpers.DialogsHelper
import com.tortavik.timesheet.utils.helpers.FieldsValidatorHelper
import com.tortavik.timesheet.utils.helpers.HeaderHelper
import com.tortavik.timesheet.utils.views.contentActivity.BaseToolbarActivity
import com.tortavik.timesheet.utils.views.contentFragment.ButterContentFragment
import com.tortavik.timesheet.utils.views.flowlayout.FlowLayout
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog

import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import org.koin.android.ext.android.inject

import retrofit2.Call
import retrofit2.Response

class CreateNewReportFragment : ButterContentFragment(), SummaryReportDialog.CallbackSummaryReport, CreateNewReportContract.View {

    /**
     * Defines should we wait reports for filters or for grouping
     */
    internal var filters: Boolean = false
    /**
     * Both flags are passed to AccessHelper; this class sets filters to true on a click with
     * projects selected, never resets it, and never sets grouping.
     */
    internal var grouping: Boolean = false

    /**
     * Dates containers
     */
    @BindView(R.id.date_from)
    lateinit var mStartDate: TextView

    @BindView(R.id.date_to)
    lateinit var mEndDate: TextView

    /**
     * Report formats selector
     */
    @BindView(R.id.report_format)
    lateinit var mFormatsGroup: RadioGroup

    /**
     * Defines the list of all Projects names
     */
    private var mProjectsNames: Array<String> = arrayOf()

    /**
     * Defines the list of all Projects IDs
     */
    private var mProjects: Array<String> = arrayOf()

    /**
     * Shown only while at least one project id is selected.
     */
    @BindView(R.id.lyt_projects_selected)
    lateinit var mProjectsView: View

    /**
     * Holds one label per selected project name plus a trailing add item, rebuilt from scratch by
     * updateProjectsHolder.
     */
    @BindView(R.id.lyt_projects)
    lateinit var mProjectsHolder: FlowLayout

    /**
     * Scroll view with all report options
     */
    @BindView(R.id.scroll)
    lateinit var mScrollView: ScrollView

    /**
     * Presenter for creating reports
     */
    override val presenter: CreateNewReportContract.Presenter by inject()

    override fun getLayoutId(): Int = R.layout.fragment_create_new_report

    override val titleStringId: Int
        get() = R.string.title_create_report

    override fun hasLeftMenu(): Boolean = false

    override val isViewReady: Boolean
        get() = super.isFragmentReady

    /**
     * Created fresh by each create click and read by requestWithEmail, whose non-null assertions
     * need a create click to have happened first.
     */
    private var reportRequest: ReportRequest? = null

    /**
     * Holder of Projects selection interactions, like Pop-Ups and etc.
     */
    private var mProjectsSelectionFragment: ProjectsSelectActionsFragment? = null

    /**
     * Only a successful response shows the done dialog, and dismissing it tells the listener the
     * report was requested; any other response gets nothing here beyond the superclass call.
     */
    private val mOnArchiveCreated = object : BaseProgressAwareNetworkRetrofitListener<Void>(this) {
        override fun onResponse(call: Call<Void>, response: Response<Void>) {
            super.onResponse(call, response)

            if (response.isSuccessful) {
                DialogsHelper.showInfo(activity!!, getString(R.string.dlg_title_done), getString(R.string.dlg_message_report_ok), Runnable { mListener?.onReportRequested() })
            }
        }
    }

    /**
     * Listener notified when a report has been requested
     */
    private var mListener: NewReportCreationStepsListener? = null

    /**
     * The scroll is posted, even with zero delay, so it runs after the layout pass that makes the
     * newly visible section part of the scroll extent.
     */
    private fun onProjectsTypeSelected() {
        if (mProjects.isNotEmpty()) {
            mProjectsView.visibility = View.VISIBLE
            mScrollView.postDelayed({ mScrollView.fullScroll(View.FOCUS_DOWN) }, 0)
        } else {
            mProjectsView.visibility = View.GONE
        }
    }

    /**
     * Opens Summary report dialog
     */
    private fun openSummaryReport(reportRequest: ReportRequest) {
        // Project names are comma-joined for display, e.g. Alpha and Beta give "Alpha,Beta";
        // format must already be set by the radio check in onCreateReportClick.
        SummaryReportDialog.newInstance(activity!!, R.string.dialog_report_summary, reportRequest.format!!, reportRequest.getBetween(), TextUtils.join(",", mProjectsNames)!!, this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host activity does not implement the listener, mListener stays null and the
        // success callback does nothing.
        if (activity is NewReportCreationStepsListener) {
            mListener = activity as NewReportCreationStepsListener
        }
        //Register subscriber to changed projects event
        EventBus.getDefault().register(this)
    }

    @OnClick(R.id.btn_create_report)
    fun onCreateReportClick(view: View) {
        reportRequest = ReportRequest()
        // The displayed text is the source of truth: it is parsed in ONLY_DATE_FORMAT and
        // re-formatted in SERVER_FORMAT for the request.
        val entryCalFrom = DateHelper.getCalendarFromFormatDate(mStartDate.text.toString(), DateHelper.ONLY_DATE_FORMAT)
        val entryCalTo = DateHelper.getCalendarFromFormatDate(mEndDate.text.toString(), DateHelper.ONLY_DATE_FORMAT)
        reportRequest!!.startDate = DateHelper.getFormattedDate(entryCalFrom.timeInMillis, DateHelper.SERVER_FORMAT)
        reportRequest!!.endDate = DateHelper.getFormattedDate(entryCalTo.timeInMillis, DateHelper.SERVER_FORMAT)
        reportRequest!!.type = TYPE_TIME_SHEETS
        // An empty id list means all projects, so no project filter is set; ids 3 and 7 become
        // "3,7".
        if (mProjects.isNotEmpty()) {
            reportRequest!!.setProjects(TextUtils.join(",", mProjects))
            filters = true
        }
        // The radio_cvs button maps to "csv"; if neither button is checked, format is left as
        // ReportRequest created it.
        when (mFormatsGroup.checkedRadioButtonId) {
            R.id.radio_cvs -> reportRequest!!.format = "csv"
            R.id.radio_pdf -> reportRequest!!.format = "pdf"
        }
        openSummaryReport(reportRequest!!)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Pulls the chosen ids and names from the presenter, toggles the selected section, redraws the
     * labels and resets the picker label to the select prompt.
     */
    override fun onItemsSelected() {
        mProjects = presenter.getListOfProjectIds()
        mProjectsNames = presenter.getListOfProjectNames()
        onProjectsTypeSelected()
        updateProjectsHolder()
        // Needs the fragment view to exist, which the non-null assertion enforces.
        val projectName: TextView = view!!.findViewById(R.id.txt_project_name)
        projectName.text = getString(R.string.select_project)
    }

    @OnClick(R.id.root_projects)
    fun onProjectSelected() {
        onSelectProjects()
    }

    /**
     * Delivered on the main thread, so view changes are allowed; delivery only happens between
     * onAttach and onDetach.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProjectsChanged(projectsUpdateEvent: ProjectsUpdateEvent) {
        mProjects = projectsUpdateEvent.projects
        // Names are found by comparing each project's id as text with the event ids, e.g. id 7
        // matches "7", and they keep the presenter's list order; the selected section's visibility
        // is not changed here.
        mProjectsNames = presenter.loadProjectsAction().filter { it.id.toString() in mProjects }.map { it.name.toString() }.toTypedArray()
        updateProjectsHolder()
    }

    @OnClick(R.id.txt_projects_info)
    fun onSelectProjects() {
        // A new sheet is created on every click and given this fragment's presenter, so its
        // selection ends up where onItemsSelected reads it.
        mProjectsSelectionFragment = ProjectsSelectActionsFragment.createFragment()
        mProjectsSelectionFragment?.mPresenter = presenter
        mProjectsSelectionFragment?.show(childFragmentManager, ProjectsActionsFragment::class.java.name)
    }

    override fun onStart() {
        super.onStart()
        // The view is bound to the presenter before start on every onStart, and the labels are
        // redrawn from the current arrays.
        presenter.view = this
        presenter.start()
        updateProjectsHolder()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Inside a BaseToolbarActivity the navigation icon becomes a clear icon.
        if (activity is BaseToolbarActivity) {
            (activity as BaseToolbarActivity).toolbar.setNavigationIcon(R.drawable.ic_clear_white)
        }

        //Default start/end dates
        val calendar = Calendar.getInstance()
        // Both dates default to today, so an untouched form asks for a single-day report.
        mStartDate.text = DateHelper.getFormattedDate(calendar.timeInMillis, DateHelper.ONLY_DATE_FORMAT)
        mEndDate.text = DateHelper.getFormattedDate(calendar.timeInMillis, DateHelper.ONLY_DATE_FORMAT)
    }

    /**
     * Called on create report with email provided
     *
     * @param email email to send a report
     */
    override fun requestWithEmail(email: String) {
        // The email is attached only when it is non-empty and passes the validator; otherwise the
        // request continues without it.
        if (email.isNotEmpty() && FieldsValidatorHelper.isValidEmailAddress(this, email)) {
            reportRequest!!.ccEmail = email
        }

        // Progress is shown and the request sent only when the access check returns true for this
        // type, format and flags.
        if (AccessHelper.checkCanAddReportElseShowDialog(activity!!, reportRequest!!.type!!, reportRequest!!.format!!, grouping, filters)) {
            showProgress()

            // The response goes to mOnArchiveCreated, which handles the dialog and listener
            // notification.
            CreateReportRetrofitRequest(HeaderHelper.getHeaderForUserOrDevice(application!!), reportRequest!!)
                .loadDataFromNetwork(mOnArchiveCreated)
        }
    }

    /**
     * Clearing both arrays means all projects, so the next create click sends no project filter.
     */
    override fun selectAllProjects() {
        mProjectsNames = emptyArray()
        mProjects = emptyArray()
        updateProjectsHolder()
        val projectName: TextView = view!!.findViewById(R.id.txt_project_name)
        projectName.text = getString(R.string.option_all)
    }

    @OnClick(R.id.btn_end_date)
    fun selectEndDate() {
        val dpd: DatePickerDialog
        // The picker opens on the date currently shown; Calendar months are zero-based and are
        // passed through unchanged.
        val entryCalTo = DateHelper.getCalendarFromFormatDate(mEndDate.text.toString(), DateHelper.ONLY_DATE_FORMAT)
        dpd = DatePickerDialog.newInstance(
            { view, year, monthOfYear, dayOfMonth ->
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.YEAR, year)
                calendar.set(Calendar.MONTH, monthOfYear)
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                mEndDate.text = DateHelper.getFormattedDate(calendar.timeInMillis, DateHelper.ONLY_DATE_FORMAT)
            },
            entryCalTo[Calendar.YEAR], entryCalTo[Calendar.MONTH], entryCalTo[Calendar.DAY_OF_MONTH]
        )

        dpd.accentColor = ContextCompat.getColor(activity!!, R.color.colorPrimary)
        dpd.setTitle(getString(R.string.btn_end_date))

        // Shown through the activity's platform fragment manager under a fixed tag.
        dpd.show((activity)!!.fragmentManager, "DatePickerDialog")
    }

    /**
     * Updates all Projects, which are selected
     */
    private fun updateProjectsHolder() {
        // All views are removed first so repeated calls do not duplicate labels.
        mProjectsHolder.removeAllViews()

        // One label per name gets padding_base spacing, set on its FlowLayout parameters after it
        // is added.
        if (activity != null && mProjectsNames.isNotEmpty()) {
            for (project in mProjectsNames) {
                val layoutInflater = LayoutInflater.from(activity)
                val projectHolder = layoutInflater.inflate(R.layout.item_report_category, mProjectsHolder, false) as TextView
                projectHolder.text = project
                mProjectsHolder.addView(projectHolder)
                (projectHolder.layoutParams as FlowLayout.LayoutParams).horizontal_spacing = resources.getDimension(R.dimen.padding_base).toInt()
                (projectHolder.layoutParams as FlowLayout.LayoutParams).vertical_spacing = resources.getDimension(R.dimen.padding_base).toInt()
            }
        }

        // The add item is always appended last, so the holder has at least one child even with no
        // projects selected.
        val layoutInflater = LayoutInflater.from(activity)
        val addHolder = layoutInflater.inflate(R.layout.item_category_add, mProjectsHolder, false)
        mProjectsHolder.addView(addHolder)
        (addHolder.layoutParams as FlowLayout.LayoutParams).horizontal_spacing = resources.getDimension(R.dimen.padding_base).toInt()
        (addHolder.layoutParams as FlowLayout.LayoutParams).vertical_spacing = resources.getDimension(R.dimen.padding_base).toInt()
    }

    @OnClick(R.id.btn_start_date)
    fun selectStartDate() {
        val dpd: DatePickerDialog
        // The start date picker works the same way as selectEndDate, opening on and writing back
        // to mStartDate.
        val entryCalFrom = DateHelper.getCalendarFromFormatDate(mStartDate.text.toString(), DateHelper.ONLY_DATE_FORMAT)
        dpd = DatePickerDialog.newInstance(
            { view, year, monthOfYear, dayOfMonth ->
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.YEAR, year)
                calendar.set(Calendar.MONTH, monthOfYear)
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                mStartDate.text = DateHelper.getFormattedDate(calendar.timeInMillis, DateHelper.ONLY_DATE_FORMAT)
            },
            entryCalFrom[Calendar.YEAR], entryCalFrom[Calendar.MONTH], entryCalFrom[Calendar.DAY_OF_MONTH]
        )

        dpd.accentColor = ContextCompat.getColor(activity!!, R.color.colorPrimary)
        dpd.setTitle(getString(R.string.btn_start_date))

        dpd.show((activity)!!.fragmentManager, "DatePickerDialog")
    }

    companion object {
        /**
         * Sent as the report type on every request this fragment creates and passed to the access
         * check.
         */
        const val TYPE_TIME_SHEETS = "timesheets"
    }
}
