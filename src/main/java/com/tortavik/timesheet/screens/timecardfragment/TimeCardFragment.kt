/*
 * Runs the time card screen. The user sets a date, start hour, project, job and notes, then clocks
 * in, takes a break, resumes or clocks out, while a Chronometer and six animated digit views show
 * the elapsed time. A mini map shows the user's position and the current project's geofence
 * polygon. Validation and time-card state live in the injected presenter, which calls back into
 * view methods such as startClock, timerRunningUI and the geofence or floor dialogs. The fragment
 * binds to GeofenceService from onStart to onStop and, while resumed, takes local broadcasts whose
 * location moves the marker and redraws the polygon.
 */
package com.tortavik.timesheet.screens.timecardfragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.location.Location
import android.os.Bundle
import android.os.IBinder
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.CardView
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.hanks.htextview.base.HTextView
import com.tortavik.timesheet.R
import com.tortavik.timesheet.datasource.preferences.general.CustomPreferences
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.network.model.timesheets.Job
import com.tortavik.timesheet.screens.actionsheets.JobActionsFragment
import com.tortavik.timesheet.screens.actionsheets.ProjectsActionsFragment
import com.tortavik.timesheet.screens.mainactivity.MainActivity
import com.tortavik.timesheet.screens.mainactivity.MainContract
import com.tortavik.timesheet.screens.newprojectfragment.NewProjectActivity
import com.tortavik.timesheet.services.GeofenceService
import com.tortavik.timesheet.utils.helpers.CalendarHelper
import com.tortavik.timesheet.utils.helpers.DateHelper
import com.tortavik.timesheet.utils.helpers.DialogsHelper
import com.tortavik.timesheet.utils.helpers.PolygonHelper
import com.tortavik.timesheet.utils.views.contentFragment.ButterContentFragment
import com.tortavik.timesheet.utils.views.contentFragment.ContentFragment
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog

import org.koin.android.ext.android.inject

import java.util.Calendar

/**
 * The fragment passes itself as the date and time picker listener and as the map-ready callback,
 * so those results come back through onDateSet, onTimeSet and onMapReady.
 */
class TimeCardFragment : ButterContentFragment(), TimeCardContract.View, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, OnMapReadyCallback {

    /**
     * Stores the bound GeofenceService so clock-in, resume, clock-out and the floor dialogs can
     * query or calibrate it. The cast expects the service's binder to be a
     * GeofenceService.LocalBinder. The connection is lost only when the service dies.
     */
    private val mServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder = service as GeofenceService.LocalBinder
            mService = binder.service
            mBound = true
        }

        override fun onServiceDisconnected(name: ComponentName) {
            mService = null
            mBound = false
        }
    }

    /**
     * Resolved lazily through Koin. Its view reference is assigned in onStart before any presenter
     * call.
     */
    override val presenter: TimeCardContract.Presenter by inject()
    /**
     * The last location delivered by the geofence broadcast, or null until the first broadcast
     * that carries one.
     */
    override val currentLocation: Location?
        get() = mCurrentLocation

    companion object {
        private val TAG = TimeCardFragment::class.java.simpleName

        const val KEY_PROJECT = "project"

        /**
         * The arguments bundle is always set, even with no project, so the arguments!! in onStart
         * cannot fail on a fragment built here. When given, the project is stored under
         * KEY_PROJECT for presenter.checkBundle to read.
         */
        @JvmStatic
        fun newInstance(currentProject: Project?): ContentFragment {
            val fragment = TimeCardFragment()
            val bundle = Bundle()
            if (currentProject != null) {
                bundle.putSerializable(KEY_PROJECT, currentProject)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Created in onCreate. It is registered in onResume and unregistered in onPause, so broadcasts
     * reach the fragment only while it is in the foreground.
     */
    private var geofenceServiceReceiver: GeofenceServiceReceiver? = null

    /**
     * Set only when the map arrives asynchronously in onMapReady. Code that can run earlier, such
     * as location broadcasts or setCurrentProject, checks isInitialized first.
     */
    private lateinit var mMap: GoogleMap
    /**
     * Holds the geofence polygon last drawn. addPolygon removes it before adding a new one, so at
     * most one is on the map.
     */
    private lateinit var mCurrentPolygon: Polygon
    /**
     * The position marker last drawn. It is replaced on every location broadcast.
     */
    private lateinit var mCurrentLocationMarker: Marker

    @BindView(R.id.ly_clock_time)
    lateinit var mLayoutClockTime: LinearLayout
    @BindView(R.id.ly_location)
    lateinit var mLayoutLocation: RelativeLayout
    @BindView(R.id.rl_time)
    lateinit var mLayoutTime: RelativeLayout
    @BindView(R.id.ly_clock_in)
    lateinit var mLayoutClockIn: FrameLayout
    @BindView(R.id.ly_clock_out)
    lateinit var mLayoutClockOut: FrameLayout
    @BindView(R.id.ly_clock_break)
    lateinit var mLayoutClockBreak: FrameLayout
    @BindView(R.id.ly_clock_resume)
    lateinit var mLayoutClockResume: FrameLayout
    @BindView(R.id.rl_job)
    lateinit var mLayoutJob: RelativeLayout

    @BindView(R.id.edit_text_notes)
    lateinit var mEditTextNotes: TextView
    @BindView(R.id.edit_text_date)
    lateinit var mEditTextDate: TextView
    @BindView(R.id.edit_text_hour)
    lateinit var mEditTextHour: TextView
    @BindView(R.id.edit_text_project)
    lateinit var mEditTextProject: TextView
    @BindView(R.id.edit_text_job)
    lateinit var mEditTextJob: TextView

    @BindView(R.id.text_clock_hour_1)
    lateinit var mTextViewClockHour1: HTextView
    @BindView(R.id.text_clock_min_1)
    lateinit var mTextViewClockMin1: HTextView
    @BindView(R.id.text_clock_sec_1)
    lateinit var mTextViewClockSec1: HTextView
    @BindView(R.id.text_clock_hour_2)
    lateinit var mTextViewClockHour2: HTextView
    @BindView(R.id.text_clock_min_2)
    lateinit var mTextViewClockMin2: HTextView
    @BindView(R.id.text_clock_sec_2)
    lateinit var mTextViewClockSec2: HTextView

    @BindView(R.id.text_clock_hour)
    lateinit var mTextViewClockHour: TextView
    @BindView(R.id.text_clock_min)
    lateinit var mTextViewClockMin: TextView
    @BindView(R.id.text_clock_sec)
    lateinit var mTextViewClockSec: TextView

    @BindView(R.id.chronometer)
    lateinit var mChronometer: Chronometer

    private var mJobActionsFragment: JobActionsFragment? = null
    private var mProjectsActionsFragment: ProjectsActionsFragment? = null

    /**
     * Null until onServiceConnected runs. Callers passing it to the presenter must accept null.
     */
    private var mService: GeofenceService? = null
    /**
     * True only while the connection is live. clockOutAction and showClockOutDialog check it
     * before dereferencing mService.
     */
    private var mBound = false
    /**
     * Records that bindService returned true, so onStop unbinds exactly once per successful bind.
     */
    private var mBindRequested = false

    private var mCurrentLocation: Location? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        geofenceServiceReceiver = GeofenceServiceReceiver()
    }

    /**
     * The IntentFilter action must match the one GeofenceService broadcasts with, or no location
     * or refresh reaches the fragment.
     */
    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(context!!).registerReceiver(
                geofenceServiceReceiver!!,
                IntentFilter("com.tortavik.timesheets.broadcast"))

        // When the calendar preference is on, today's calendar events are written into the notes
        // view each time the screen resumes, using the server-format date and the device time-zone
        // offset.
        if (CustomPreferences.getCalendar(context!!)) {
            CalendarHelper.autoPopulateCalendarEvents(
                    DateHelper.getTodayServerFormat(),
                    DateHelper.getTimeZoneOffset(),
                    context!!,
                    activity!!,
                    mEditTextNotes)
        }
    }

    override fun onPause() {
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(
                geofenceServiceReceiver!!)
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
    }

    /**
     * The order matters. presenter.view is set first so start and checkBundle can call back into
     * this fragment. checkBundle then reads the optional project. Binding with BIND_AUTO_CREATE
     * creates the service if it is not already running.
     */
    override fun onStart() {
        super.onStart()
        presenter.view = this
        presenter.start()
        presenter.checkBundle(arguments!!)

        mBindRequested = activity!!.bindService(
                Intent(context, GeofenceService::class.java),
                mServiceConnection,
                Context.BIND_AUTO_CREATE)
    }

    /**
     * mBound is reset here because onServiceDisconnected is not called on a normal unbind. It is
     * only called when the connection is lost. mBindRequested records whether bindService
     * succeeded, so the unbind happens even if the service never connected.
     */
    override fun onStop() {
        super.onStop()
        if (mBindRequested) {
            activity!!.unbindService(mServiceConnection)
            mBindRequested = false
            mBound = false
        }
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(
                geofenceServiceReceiver!!)

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_timecard
    }

    /**
     * Opens a date picker seeded from the presenter's saved calendar. Calendar.MONTH is zero-based
     * and passes through unchanged, so onDateSet hands the presenter a zero-based month. The
     * dialog uses the activity's framework fragment manager, not the child manager.
     */
    @OnClick(R.id.edit_text_date)
    fun editDate() {
        val now = presenter.getSavedCalendar()
        val dpd = DatePickerDialog.newInstance(
                this,
                now.get(Calendar.YEAR), // Initial year selection
                now.get(Calendar.MONTH), // Initial month selection
                now.get(Calendar.DAY_OF_MONTH) // Initial day selection
        )
        dpd.accentColor = ContextCompat.getColor(context!!, R.color.colorPrimary)
        dpd.setTitle(getString(R.string.hint_date_created))
        dpd.show(activity!!.fragmentManager, "DatePickerDialog")
    }

    /**
     * Only forwards the picked date. The presenter is expected to update the date field through
     * setDateTimeHour.
     */
    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        presenter.updateDateCalendar(year, monthOfYear, dayOfMonth)
    }

    /**
     * The last argument sets 24-hour mode off, so the picker shows a 12-hour clock with AM/PM. It
     * starts from the saved calendar's hour and minute.
     */
    @OnClick(R.id.edit_text_hour)
    fun editHour() {
        val now = presenter.getSavedCalendar()
        val tpd = TimePickerDialog.newInstance(
                this,
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                false
        )
        tpd.accentColor = ContextCompat.getColor(context!!, R.color.colorPrimary)
        tpd.setTitle(getString(R.string.hint_time_created))
        tpd.show(activity!!.fragmentManager, "TimePickerDialog")
    }

    override fun onTimeSet(view: TimePickerDialog?, hourOfDay: Int, minute: Int, second: Int) {
        presenter.updateTimeCalendar(hourOfDay, minute, second)
    }

    /**
     * The presenter loads job codes and answers with showJobCodes when they are ready.
     */
    @OnClick(R.id.edit_text_job)
    fun editJob() {
        presenter.loadJobCodes()
    }

    /**
     * Prefills the dialog with the current notes. On confirm it writes the input back into
     * mEditTextNotes, which is where startClock and clockOutActionButton read the notes for their
     * requests.
     */
    @OnClick(R.id.edit_text_notes)
    fun editNotes() {
        MaterialDialog.Builder(activity!!)
                .title(R.string.notes)
                .widgetColorRes(R.color.colorPrimary)
                .negativeColorRes(R.color.colorPrimary)
                .positiveColorRes(R.color.colorPrimary)
                .positiveText(R.string.dialog_positive)
                .negativeText(R.string.dialog_negative)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input(getString(R.string.notes), mEditTextNotes.text.toString()) { _, input -> mEditTextNotes.text = input }.show()
    }

    /**
     * The presenter decides whether to list projects, offer creating one, or offer a switch, and
     * calls the matching show method.
     */
    @OnClick(R.id.edit_text_project)
    fun editProject() {
        presenter.checkProjects()
    }

    /**
     * Clocking in goes through presenter validation. mService may still be null if the bind has
     * not completed. The presenter then calls startClock directly or shows one of the geofence,
     * floor, future-time or empty-project prompts.
     */
    @OnClick(R.id.btn_clock_in)
    override fun clockInAction() {
        presenter.validateFieldsAndStartClock(mService)
    }

    /**
     * UI state is switched first, then the running status is saved. The chronometer base is
     * computed from the chosen hour and date text, so elapsed time counts from the user's start
     * time, not from the moment of the tap. The start request carries the current notes. The host
     * activity must implement MainContract.View or the cast throws.
     */
    override fun startClock() {
        timerRunningUI()
        presenter.setRunningStatus()
        val timeHour = mEditTextHour.text.toString()
        mChronometer.base = presenter.loadStartBase(timeHour, mEditTextDate.text.toString())
        presenter.sendTimeSheetRequest(mEditTextNotes.text.toString())
        mChronometer.start()
        (activity as MainContract.View).showRunning()
    }

    /**
     * timerPausedUI stops the chronometer. Its current base is handed to the presenter so the
     * paused duration can be restored later through setPausedValue or setChronometerNewBase.
     */
    @OnClick(R.id.btn_clock_break)
    override fun clockBreakAction() {
        timerPausedUI()
        presenter.setPausedStatus(mChronometer.base)
        (activity as MainContract.View).showPaused()
    }

    /**
     * Resuming is validated by the presenter against the service, the same way as clock-in. It
     * ends in clockResumeActionButton or one of the resume dialogs.
     */
    @OnClick(R.id.btn_clock_resume)
    override fun clockResumeAction() {
        presenter.clockResumeAction(mService)
    }

    /**
     * Restarts the chronometer on its existing base. This path does not set the base itself.
     */
    override fun clockResumeActionButton() {
        timerResumingUI()
        presenter.setResumingStatus()
        mChronometer.start()
        (activity as MainContract.View).showRunning()
    }

    /**
     * Asks for confirmation only when the service is bound and reports the user still inside the
     * current project. Otherwise, including when unbound, it clocks out at once. The &&
     * short-circuit keeps mService!! from running while unbound.
     */
    @OnClick(R.id.btn_clock_out)
    override fun clockOutAction() {
        if (mBound && mService!!.isInsideCurrentProject()) {
            showClockOutDialog()
        } else {
            clockOutActionButton()
        }
    }


    /**
     * Shared by direct clock-out, the confirmation dialog, the switch-project flow and the resume
     * dialog's negative choice. It resets the UI, saves the stopped status and sends the end
     * request with the current notes.
     */
    private fun clockOutActionButton() {
        timerStoppedUI()
        presenter.setStoppedStatus()
        presenter.sendEndTimeSheetRequest(mEditTextNotes.text.toString())
        (activity as MainContract.View).showStopped()
    }

    @OnClick(R.id.btn_refresh_location)
    fun refreshMyLocation() {
        // The service answers through its location broadcast, which moves the marker.
        mService?.getLastLocationUpdate()
    }

    /**
     * The polygon can be drawn only around a known location. Without one, the next location
     * broadcast draws it through putMarkerMyLocation and addPolygon.
     */
    override fun setCurrentProject(project: Project) {
        mEditTextProject.text = project.name
        if (mCurrentLocation != null) {
            addPolygon(LatLng(mCurrentLocation!!.latitude, mCurrentLocation!!.longitude))
        }
    }

    override fun setCurrentJob(job: Job) {
        mEditTextJob.text = job.getJobFormat()
    }

    /**
     * Stopped state shows only the clock-in button and zeroed grey digits, and re-enables the
     * date, hour and project fields so a new entry can be set up.
     */
    override fun timerStoppedUI() {
        mChronometer.stop()
        clockOutTimerText()
        showBlackTimer()
        mLayoutTime.background = context!!.getDrawable(R.color.white)
        mLayoutClockIn.visibility = View.VISIBLE
        mLayoutClockOut.visibility = View.GONE
        mLayoutClockResume.visibility = View.GONE
        mLayoutClockBreak.visibility = View.GONE
        mChronometer.visibility = View.GONE
        mLayoutClockTime.visibility = View.VISIBLE
        mEditTextDate.isEnabled = true
        mEditTextHour.isEnabled = true
        mEditTextProject.isEnabled = true
        mEditTextNotes.isEnabled = true
    }

    /**
     * Paused state uses an orange header, shows resume and clock-out, keeps the start fields
     * locked with notes still editable, and stops the chronometer without resetting its base.
     */
    override fun timerPausedUI() {
        showWhiteTimer()
        mLayoutTime.background = context!!.getDrawable(R.color.md_deep_orange_400)
        mLayoutClockIn.visibility = View.GONE
        mLayoutClockBreak.visibility = View.GONE
        mLayoutClockResume.visibility = View.VISIBLE
        mLayoutClockOut.visibility = View.VISIBLE
        mChronometer.visibility = View.VISIBLE
        mLayoutClockTime.visibility = View.VISIBLE
        mEditTextDate.isEnabled = false
        mEditTextHour.isEnabled = false
        mEditTextProject.isEnabled = false
        mEditTextNotes.isEnabled = true
        mChronometer.stop()
    }

    /**
     * Same as timerRunningUI, but it also hides the resume button left visible by the paused
     * state.
     */
    override fun timerResumingUI() {
        showWhiteTimer()
        mLayoutTime.background = context!!.getDrawable(R.color.colorPrimary)
        mLayoutClockIn.visibility = View.GONE
        mLayoutClockResume.visibility = View.GONE
        mLayoutClockBreak.visibility = View.VISIBLE
        mLayoutClockOut.visibility = View.VISIBLE
        mChronometer.visibility = View.VISIBLE
        mLayoutClockTime.visibility = View.VISIBLE
        mEditTextDate.isEnabled = false
        mEditTextHour.isEnabled = false
        mEditTextProject.isEnabled = false
        mEditTextNotes.isEnabled = true
    }

    override fun timerRunningUI() {
        showWhiteTimer()
        mLayoutTime.background = context!!.getDrawable(R.color.colorPrimary)
        mLayoutClockIn.visibility = View.GONE
        mLayoutClockBreak.visibility = View.VISIBLE
        mLayoutClockOut.visibility = View.VISIBLE
        mChronometer.visibility = View.VISIBLE
        mLayoutClockTime.visibility = View.VISIBLE
        mEditTextDate.isEnabled = false
        mEditTextHour.isEnabled = false
        mEditTextProject.isEnabled = false
        mEditTextNotes.isEnabled = true
    }

    /**
     * Loads today's calendar events into the notes on demand, independent of the auto-populate
     * preference checked in onResume.
     */
    @OnClick(R.id.btn_calendar_loads)
    fun onCalendarEvent() {
        val today = DateHelper.getTodayServerFormat()
        val timezoneOffset = DateHelper.getTimeZoneOffset()
        CalendarHelper.loadCalendarEvents(today, timezoneOffset, context!!, activity!!, mEditTextNotes)
    }

    /**
     * The six show methods let the presenter push individual clock digits. Each one animates a
     * single HTextView.
     */
    override fun showMin1(min1: String) {
        mTextViewClockMin1.animateText(min1)
    }

    override fun showMin2(min2: String) {
        mTextViewClockMin2.animateText(min2)
    }

    override fun showSec1(sec1: String) {
        mTextViewClockSec1.animateText(sec1)
    }

    override fun showSec2(sec2: String) {
        mTextViewClockSec2.animateText(sec2)
    }

    override fun showHours1(hours1: String) {
        mTextViewClockHour1.animateText(hours1)
    }

    override fun showHours2(hours2: String) {
        mTextViewClockHour2.animateText(hours2)
    }

    /**
     * Mirrors the base fragment's readiness flag so the presenter can avoid touching views that
     * are not yet bound.
     */
    override val isViewReady: Boolean
        get() = isFragmentReady

    override fun continueRunning() {
        mChronometer.start()
    }

    /**
     * Returns null while the service is not connected, so callers must handle the case where no
     * nearby project is found.
     */
    override fun geNearProject(): Project? {
        return if (mService != null) {
            mService!!.getNearProject()
        } else {
            null
        }
    }

    override fun showFutureTimeErrorAlert() {
        DialogsHelper.showAlert(
                context!!,
                getString(R.string.time_card_date_future),
                getString(R.string.time_card_date_future_body),
                null)
    }

    override fun showEmptyProjectAlert() {
        DialogsHelper.showAlert(
                context!!,
                getString(R.string.time_card_missing_project),
                getString(R.string.time_card_missing_project_body),
                null)
    }

    override fun showJobSection() {
        mLayoutJob.visibility = View.VISIBLE
    }

    override fun hideJobSection() {
        mLayoutJob.visibility = View.GONE
    }

    override fun showEmptyJob() {
        mEditTextJob.text = ""
    }

    override fun showShortTimeAlert() {
        DialogsHelper.showAlert(
                context!!,
                getString(R.string.time_card_date_future),
                getString(R.string.alert_short_time),
                null)
    }

    /**
     * The hour and date text set here is what startClock later parses to compute the chronometer
     * base.
     */
    override fun setDateTimeHour(timeHour: String, timeDate: String) {
        mEditTextHour.setText(timeHour, TextView.BufferType.EDITABLE)
        mEditTextDate.setText(timeDate, TextView.BufferType.EDITABLE)
    }

    /**
     * The action sheet gets the presenter directly, so a pick goes straight to it. The title is
     * the running project. Using the child fragment manager ties the sheet to this fragment.
     */
    override fun showListProjects() {
        mProjectsActionsFragment = ProjectsActionsFragment.createFragment()
        mProjectsActionsFragment?.mPresenter = presenter
        mProjectsActionsFragment?.mTitle = presenter.getRunningProject()
        mProjectsActionsFragment?.show(childFragmentManager, ProjectsActionsFragment::class.java.name)
    }

    /**
     * As with the projects sheet, a chosen job is reported straight to the presenter, which then
     * calls setCurrentJob.
     */
    override fun showJobCodes() {
        mJobActionsFragment = JobActionsFragment.createFragment()
        mJobActionsFragment?.mPresenter = presenter
        mJobActionsFragment?.show(childFragmentManager, JobActionsFragment::class.java.name)
    }

    /**
     * The positive choice opens NewProjectActivity for a result. onActivityResult refreshes the
     * projects when that activity comes back cancelled.
     */
    override fun showAddProjectDialog() {
        MaterialDialog.Builder(activity!!)
                .content(R.string.dialog_no_projects)
                .widgetColorRes(R.color.colorPrimary)
                .negativeColorRes(R.color.colorRed)
                .positiveColorRes(R.color.colorPrimary)
                .positiveText(R.string.dialog_no_projects_positive)
                .negativeText(R.string.dialog_no_projects_negative)
                .onNegative { _, _ ->
                }
                .onPositive { _, _ ->
                    startActivityForResult(Intent(context!!, NewProjectActivity::class.java), MainActivity.NEW_PROJECT_REQUEST_CODE)
                }.show()
    }

    /**
     * On confirm, the current entry is ended first, so its end request goes out before the
     * presenter switches project. A new clock then starts for the new project. The negative choice
     * leaves the running entry untouched.
     */
    override fun showSwitchProjectDialog(project: String) {
        MaterialDialog.Builder(activity!!)
                .content(String.format(getString(R.string.dialog_switch_project_content), project))
                .widgetColorRes(R.color.colorPrimary)
                .negativeColorRes(R.color.colorRed)
                .positiveColorRes(R.color.colorPrimary)
                .positiveText(R.string.dialog_switch_project_positive)
                .negativeText(R.string.dialog_switch_project_negative)
                .onNegative { _, _ ->
                }
                .onPositive { _, _ ->
                    clockOutActionButton()
                    presenter.switchProject()
                    startClock()
                }.show()
    }

    /**
     * Shown when the user is outside the project geofence. Confirming starts the clock anyway;
     * cancelling does nothing.
     */
    override fun showNotGeofenceDialog() {
        MaterialDialog.Builder(activity!!)
                .content(R.string.dialog_no_geofence_content)
                .widgetColorRes(R.color.colorPrimary)
                .negativeColorRes(R.color.colorRed)
                .positiveColorRes(R.color.colorPrimary)
                .positiveText(R.string.dialog_no_geofence_positive)
                .negativeText(R.string.dialog_no_geofence_negative)
                .onNegative { _, _ ->
                }
                .onPositive { _, _ ->
                    startClock()
                }.show()
    }

    /**
     * Both choices start the clock. The positive one first calibrates the barometer and starts
     * floor auto-calibration, which needs mService to be connected because of the !!.
     */
    override fun showNotFloorDialog() {
        MaterialDialog.Builder(activity!!)
                .content(String.format(getString(R.string.dialog_floor_content), presenter.getProjectFloor()))
                .widgetColorRes(R.color.colorPrimary)
                .negativeColorRes(R.color.colorRed)
                .positiveColorRes(R.color.colorPrimary)
                .positiveText(String.format(getString(R.string.dialog_floor_positive), presenter.getProjectFloor()))
                .negativeText(R.string.dialog_floor_negative)
                .onNegative { _, _ ->
                    startClock()
                }
                .onPositive { _, _ ->
                    mService!!.calibrateBarometerFromFragment()
                    mService!!.startFloorAutoCalibration()
                    startClock()
                }.show()
    }

    /**
     * Restores a running session. The presenter computes the digits from the saved base, and the
     * chronometer takes that base before being continued.
     */
    override fun setChronometerOldBase(oldBase: Long) {
        mTextViewClockHour2.animateText(presenter.getHours2(oldBase))
        mTextViewClockHour1.animateText(presenter.getHours1(oldBase))
        mTextViewClockMin2.animateText(presenter.getMin2(oldBase))
        mTextViewClockMin1.animateText(presenter.getMin1(oldBase))
        mTextViewClockSec2.animateText(presenter.getSec2(oldBase))
        mTextViewClockSec1.animateText(presenter.getSec1(oldBase))
        mChronometer.base = oldBase
    }

    /**
     * timeNewBase lies timeWhenPaused ms from now, so millis is about -timeWhenPaused. For
     * example, with timeWhenPaused = -3723000, millis = 3723000, giving 1 hour, 2 minutes and 3
     * seconds, shown as "1h 2m 03s". Only seconds are zero-padded. The animated digits are
     * computed by the presenter from the same timeNewBase.
     */
    override fun setPausedValue(timeWhenPaused: Long) {
        val timeNewBase = System.currentTimeMillis() + timeWhenPaused
        val millis = System.currentTimeMillis() - timeNewBase
        val hours = (millis / (1000 * 60 * 60)).toInt()
        val mins = (millis / (1000 * 60) % 60).toInt()
        val seconds = (millis / 1000 % 60).toInt()
        val pausedTime = if (seconds < 10) {
            "0$seconds"
        } else {
            seconds.toString()
        }
        val time = "$hours"+"h "+"$mins"+"m $pausedTime"+"s"

        mChronometer.text = time
        mTextViewClockHour2.animateText(presenter.getHours2(timeNewBase))
        mTextViewClockHour1.animateText(presenter.getHours1(timeNewBase))
        mTextViewClockMin2.animateText(presenter.getMin2(timeNewBase))
        mTextViewClockMin1.animateText(presenter.getMin1(timeNewBase))
        mTextViewClockSec2.animateText(presenter.getSec2(timeNewBase))
        mTextViewClockSec1.animateText(presenter.getSec1(timeNewBase))
    }

    /**
     * A negative timeWhenPaused puts the base that many milliseconds in the past, so the tick
     * listener resumes counting from the paused duration.
     */
    override fun setChronometerNewBase(timeWhenPaused: Long) {
        mChronometer.base = System.currentTimeMillis() + timeWhenPaused
    }

    /**
     * The neutral choice dismisses. The negative choice clocks out instead. The positive choice
     * resumes even though the user is outside the geofence.
     */
    override fun showResumeNotGeofenceDialog() {
        MaterialDialog.Builder(activity!!)
                .content(R.string.dialog_resume_no_geofence_content)
                .widgetColorRes(R.color.colorPrimary)
                .negativeColorRes(R.color.colorPrimary)
                .positiveColorRes(R.color.colorRed)
                .positiveText(R.string.dialog_resume_no_geofence_positive)
                .negativeText(R.string.dialog_resume_no_geofence_negative)
                .neutralText(R.string.dialog_resume_no_geofence_neutral)
                .onNeutral { _, _ ->
                }
                .onNegative { _, _ ->
                    clockOutActionButton()
                }
                .onPositive { _, _ ->
                    clockResumeActionButton()
                }.show()
    }

    /**
     * The negative choice resumes without calibrating. The positive one recalibrates the barometer
     * through the service (which must be connected) and then resumes.
     */
    override fun showResumeNotFloorDialog() {
        MaterialDialog.Builder(activity!!)
                .content(String.format(getString(R.string.dialog_resume_no_floor_content), presenter.getProjectFloor()))
                .widgetColorRes(R.color.colorPrimary)
                .negativeColorRes(R.color.colorRed)
                .positiveColorRes(R.color.colorPrimary)
                .positiveText(String.format(getString(R.string.dialog_resume_no_floor_positive), presenter.getProjectFloor()))
                .negativeText(R.string.dialog_resume_no_floor_negative)
                .neutralText(R.string.dialog_resume_no_floor_neutral)
                .onNeutral { _, _ ->
                }
                .onNegative { _, _ ->
                    clockResumeActionButton()
                }
                .onPositive { _, _ ->
                    mService!!.calibrateBarometerFromFragment()
                    clockResumeActionButton()
                }.show()
    }

    /**
     * Refills the notes, project and job fields from the presenter's stored state, for example
     * after a refresh broadcast.
     */
    override fun refreshProjectAndNotes() {
        mEditTextNotes.text = presenter.getNotes()
        mEditTextProject.text = presenter.getProjectName()
        mEditTextJob.text = presenter.getJobName()
    }

    /**
     * Confirming stops floor auto-calibration when bound, then clocks out. Cancelling keeps the
     * session running.
     */
    private fun showClockOutDialog() {
        MaterialDialog.Builder(activity!!)
                .content(R.string.dialog_clock_out_content)
                .widgetColorRes(R.color.colorPrimary)
                .negativeColorRes(R.color.colorRed)
                .positiveColorRes(R.color.colorPrimary)
                .positiveText(R.string.dialog_clock_out_positive)
                .negativeText(R.string.dialog_clock_out_negative)
                .onNegative { _, _ ->
                }
                .onPositive { _, _ ->
                    if (mBound) {
                        mService!!.stopFloorAutoCalibration()
                    }
                    clockOutActionButton()
                }.show()
    }

    /**
     * After view recreation, the child fragment manager still holds the map fragment, so it is
     * found by tag and reused rather than added twice. executePendingTransactions commits the new
     * map fragment right away.
     */
    private fun setupUI() {
        val fm = childFragmentManager
        if (fm.findFragmentByTag("mapFragment") != null) {
            Log.i(TAG, "fragmentExist")
            (fm.findFragmentByTag("mapFragment") as SupportMapFragment).getMapAsync(this)
        } else {
            val mSupportMapFragment = SupportMapFragment.newInstance()
            mSupportMapFragment.getMapAsync(this)
            fm.beginTransaction()
                    .replace(R.id.map, mSupportMapFragment, "mapFragment")
                    .commit()
            fm.executePendingTransactions()
        }
        // Chronometer setup runs on every view creation and resets the base to now. A resumed
        // session must restore its base afterwards through the presenter.
        setUpChronometer()
    }

    /**
     * Colours both the static separators and the animated digits white, for use on the coloured
     * running and paused headers.
     */
    private fun showWhiteTimer() {
        mTextViewClockHour.setTextColor(resources.getColor(R.color.white))
        mTextViewClockHour1.setTextColor(resources.getColor(R.color.white))
        mTextViewClockHour2.setTextColor(resources.getColor(R.color.white))
        mTextViewClockMin.setTextColor(resources.getColor(R.color.white))
        mTextViewClockMin1.setTextColor(resources.getColor(R.color.white))
        mTextViewClockMin2.setTextColor(resources.getColor(R.color.white))
        mTextViewClockSec.setTextColor(resources.getColor(R.color.white))
        mTextViewClockSec1.setTextColor(resources.getColor(R.color.white))
        mTextViewClockSec2.setTextColor(resources.getColor(R.color.white))
    }

    /**
     * Grey digits for the stopped state on the white header.
     */
    private fun showBlackTimer() {
        mTextViewClockHour.setTextColor(resources.getColor(R.color.grayGoogleCalendarText))
        mTextViewClockHour1.setTextColor(resources.getColor(R.color.grayGoogleCalendarText))
        mTextViewClockHour2.setTextColor(resources.getColor(R.color.grayGoogleCalendarText))
        mTextViewClockMin.setTextColor(resources.getColor(R.color.grayGoogleCalendarText))
        mTextViewClockMin1.setTextColor(resources.getColor(R.color.grayGoogleCalendarText))
        mTextViewClockMin2.setTextColor(resources.getColor(R.color.grayGoogleCalendarText))
        mTextViewClockSec.setTextColor(resources.getColor(R.color.grayGoogleCalendarText))
        mTextViewClockSec1.setTextColor(resources.getColor(R.color.grayGoogleCalendarText))
        mTextViewClockSec2.setTextColor(resources.getColor(R.color.grayGoogleCalendarText))
    }

    /**
     * Resets all six animated digits to the zero string when clocking out.
     */
    private fun clockOutTimerText() {
        mTextViewClockHour2.animateText(getString(R.string.time0))
        mTextViewClockHour1.animateText(getString(R.string.time0))
        mTextViewClockMin2.animateText(getString(R.string.time0))
        mTextViewClockMin1.animateText(getString(R.string.time0))
        mTextViewClockSec2.animateText(getString(R.string.time0))
        mTextViewClockSec1.animateText(getString(R.string.time0))
    }

    /**
     * The tick listener lets the presenter format the text from the chronometer base, replacing
     * the Chronometer's own format. Ticks are skipped while the clock layout is hidden or the hour
     * digit has not been laid out yet.
     */
    private fun setUpChronometer() {
        mChronometer.setOnChronometerTickListener {
            if (mLayoutClockTime.visibility == View.VISIBLE && mTextViewClockHour2.layout != null) {
                val time = presenter.loadChronometerTime(it.base)
                it.text = time
            }
        }
        mChronometer.base = System.currentTimeMillis()
        mChronometer.text = getString(R.string.initial_time)
    }

    /**
     * Once the map exists, later broadcasts and project changes can draw on it. Ones that arrived
     * earlier were skipped by the isInitialized checks.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        mMap = googleMap!!
        setUpMap()
    }

    /**
     * A cancelled NewProjectActivity result is the case that triggers a project reload here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == MainActivity.NEW_PROJECT_REQUEST_CODE && resultCode == Activity.RESULT_CANCELED) {
            presenter.refreshProjects()
        }
    }

    /**
     * All gestures are disabled, so the map acts as a fixed preview moved only by camera updates
     * in addPolygon.
     */
    @SuppressLint("MissingPermission")
    private fun setUpMap() {
        mMap.uiSettings.setAllGesturesEnabled(false)
    }

    /**
     * An inner class so it can update the fragment's location and call the presenter. One intent
     * may carry a location, the refresh flag, or both, and each is handled on its own.
     */
    private inner class GeofenceServiceReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val location = intent.getParcelableExtra<Location>("com.tortavik.timesheets.location")
            if (location != null) {
                mCurrentLocation = location
                val mCurrentCenterMarker = LatLng(location.latitude, location.longitude)
                putMarkerMyLocation(mCurrentCenterMarker, "My location")
            }
            if (intent.hasExtra("com.tortavik.timesheets.update_time_card")) {
                presenter.start()
            }
        }
    }



    /**
     * The 200 px padding keeps the polygon and the position marker away from the map edges.
     */
    private fun moveCameraToPolygonBounds(bounds: LatLngBounds) {
        val updateLatLonBounds = CameraUpdateFactory.newLatLngBounds(bounds, 200)
        mMap.moveCamera(updateLatLonBounds)
    }

    /**
     * With a geofence, the project polygon is rebuilt from its points, replacing the previous one,
     * and tagged with the project name. The current location is added to the point list, so the
     * camera bounds cover both the polygon and the user. Without a geofence, the camera centres on
     * the location at zoom 16. Either way, nothing is drawn before the map is ready.
     */
    private fun addPolygon(location: LatLng) {
        if (presenter.hasCurrentProjectGeofence()) {
            val polyOptions = PolygonOptions()
            //Get points from geofence polygon
            val latLngPoints = presenter.getCurrentProject()?.geofence?.polygon!!

            for (point in latLngPoints) {
                polyOptions.add(LatLng(point.lat!!, point.lng!!))
            }

            //Set the points of polygon
            if (::mMap.isInitialized) {
                if (::mCurrentPolygon.isInitialized) {
                    mCurrentPolygon.remove()
                }

                mCurrentPolygon = mMap.addPolygon(polyOptions)
                mCurrentPolygon.strokeColor = resources.getColor(R.color.colorAccent)
                mCurrentPolygon.tag = presenter.getProjectName()
                val listLatLng = mCurrentPolygon.points as ArrayList<LatLng>

                listLatLng.add(location)
                val bounds = PolygonHelper.getPolygonBounds(listLatLng)
                moveCameraToPolygonBounds(bounds)
            }
        } else if (::mMap.isInitialized) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 16.0f))
        }
    }

    /**
     * Replaces the previous marker and shows the time card with the current time. It then calls
     * addPolygon so the camera follows every new location.
     */
    private fun putMarkerMyLocation(location: LatLng, title: String) {
        if (::mCurrentLocationMarker.isInitialized) {
            mCurrentLocationMarker.remove()
        }
        if (::mMap.isInitialized) {
            mCurrentLocationMarker = mMap.addMarker(MarkerOptions()
                    .position(location)
                    .title(title)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_current_location)))

            val cardTimeText = view!!.findViewById<TextView>(R.id.txt_time)
            cardTimeText.visibility = View.VISIBLE
            val cardTime = view!!.findViewById<CardView>(R.id.card_time)
            cardTime.visibility = View.VISIBLE
            cardTimeText.text = DateHelper.getTodayTimeFormat()
            addPolygon(location)
        }
    }
}
