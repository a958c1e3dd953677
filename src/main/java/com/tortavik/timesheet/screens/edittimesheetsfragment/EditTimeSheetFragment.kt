/*
 * Shows one time sheet for viewing and editing: start and end date and hour, total time, breaks,
 * team member, project, job, notes and attachments, plus a map of the project geofence and the
 * user's recorded locations. The TimeSheet arrives in the fragment arguments from newInstance.
 * onViewCreated fills the views from it, and onStart hands it to the injected presenter and asks
 * for the project and the locations. The presenter answers through the EditTimeSheetContract.View
 * methods. The map shares three overlay fields (mPolyline, mTileOverlay, mMarkers), and each
 * redraw removes whatever the previous one left. A seek bar picks between a heat map of all
 * locations at position 0 and the route up to step n, and a play button advances it once per
 * second from a scheduled executor.
 */
package com.tortavik.timesheet.screens.edittimesheetsfragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.text.InputType
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CustomCap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.maps.android.heatmaps.HeatmapTileProvider
import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.attachment.Attachment
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.network.model.timesheets.Job
import com.tortavik.timesheet.network.model.timesheets.TimeSheet
import com.tortavik.timesheet.screens.actionsheets.JobActionsFragment
import com.tortavik.timesheet.screens.actionsheets.ProjectsActionsFragment
import com.tortavik.timesheet.screens.attachment.AttachmentActivity
import com.tortavik.timesheet.screens.camera2.CameraActivity
import com.tortavik.timesheet.screens.editattachment.EditAttachmentActivity
import com.tortavik.timesheet.screens.editattachment.EditAttachmentFragment
import com.tortavik.timesheet.screens.edittimesheetsfragment.attachment.AttachmentListAdapter
import com.tortavik.timesheet.utils.helpers.DateHelper
import com.tortavik.timesheet.utils.helpers.DialogsHelper
import com.tortavik.timesheet.utils.helpers.PicassoHelper
import com.tortavik.timesheet.utils.helpers.PolygonHelper
import com.tortavik.timesheet.utils.views.contentActivity.BaseContentHolderActivity
import com.tortavik.timesheet.utils.views.contentFragment.ButterContentFragment
import com.tortavik.timesheet.utils.views.contentFragment.ContentFragment
import com.tortavik.timesheet.utils.views.recycleview.EmptyViewRecycleView
import com.tortavik.timesheet.utils.views.support.MySupportMapFragment
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

import org.koin.android.ext.android.inject

/**
 * Serves as the presenter's view and also as the date picker, time picker and map-ready listener.
 * That is why `this` is passed straight to DatePickerDialog.newInstance,
 * TimePickerDialog.newInstance and getMapAsync.
 */
class EditTimeSheetFragment : ButterContentFragment(), EditTimeSheetContract.View, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, OnMapReadyCallback {

    /**
     * Injected lazily by Koin. onStart assigns this fragment as its view before any presenter call
     * that reports back.
     */
    override val presenter: EditTimeSheetContract.Presenter by inject()

    /**
     * startClock creates a new executor each time, because one that endClock has shut down cannot
     * be scheduled again.
     */
    private var scheduledExecutorService: ScheduledExecutorService? = null

    /**
     * True while playback is on. onPause does not clear it, so onResume restarts the clock from
     * the current seek bar position.
     */
    internal var mRunning : Boolean = false
    /**
     * Number of route steps, which is also the seek bar max. It starts at 0, so a tick before
     * setUpSeekBarSize runs finds progress 0, which is not below 0, and stops playback at once.
     */
    internal var mSize : Int? = 0
    /**
     * The geofence polygon currently drawn. addPolygon removes it before adding the replacement,
     * so only one outline is shown.
     */
    private var mCurrentPolygon: Polygon? = null
    private var mPolyline: Polyline? = null
    /**
     * Null until the first loadPolyLines. After that the same list is emptied and refilled on each
     * redraw.
     */
    private var mMarkers : ArrayList<Marker>? = null
    /**
     * The heat map layer. loadPolyLines removes it so the route is drawn alone, and loadHeatMap
     * replaces it when there are locations.
     */
    private var mTileOverlay : TileOverlay? = null
    private var mAttachmentsListAdapter : AttachmentListAdapter? = null

    /**
     * A fresh action sheet is built on every tap. The fields only keep the latest one.
     */
    private var mProjectsActionsFragment: ProjectsActionsFragment? = null
    private var mJobActionsFragment: JobActionsFragment? = null
    /**
     * Set in onCreate from the arguments. Any use before onCreate throws, because the property is
     * lateinit.
     */
    private lateinit var mCurrentTimeSheet: TimeSheet
    /**
     * Starts as the time sheet's own project and is replaced whenever the presenter calls
     * setCurrentProject. onStart loads by this field's id.
     */
    private lateinit var mCurrentProject: Project
    /**
     * Null until onMapReady. setCurrentProject checks it before drawing, so a project that arrives
     * earlier is drawn by the map-loaded callback instead.
     */
    private var mMap: GoogleMap? = null
    /**
     * Created once in onCreate, so the same instance is registered in onResume and unregistered in
     * onPause.
     */
    private var uploadServiceReceiver: UploadServiceReceiver? = null

    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar

    @BindView(R.id.txt_time_worked)
    lateinit var mTextViewTotalTime: TextView

    @BindView(R.id.txt_breaks)
    lateinit var mTextViewBreaks: TextView

    @BindView(R.id.txt_start_time)
    lateinit var mTextViewStartDate: TextView

    @BindView(R.id.txt_start_time_hour)
    lateinit var mTextViewStartHour: TextView

    @BindView(R.id.txt_end_time)
    lateinit var mTextViewEndDate: TextView

    @BindView(R.id.txt_end_time_hour)
    lateinit var mTextViewEndHour: TextView

    @BindView(R.id.txt_notes)
    lateinit var mTextViewNotes: TextView

    /**
     * Holds the attachment thumbnails. showAttachments gives it a horizontal layout, and
     * hideAttachments collapses it.
     */
    @BindView(R.id.list)
    lateinit var mList: EmptyViewRecycleView

    @BindView(R.id.scroll)
    lateinit var mScroll: NestedScrollView

    /**
     * The presenter shows or collapses this job row through showJobSection and hideJobSection.
     */
    @BindView(R.id.ly_job)
    lateinit var mLayoutJob: RelativeLayout

    @BindView(R.id.txt_project)
    lateinit var mTextViewProject: TextView

    @BindView(R.id.txt_job)
    lateinit var mTextViewJob: TextView

    /**
     * The layout must contain every id bound or looked up in this class, including seekBar, map,
     * collapsing_toolbar and the rl_* rows disabled by blockEdition.
     */
    override fun getLayoutId(): Int = R.layout.fragment_edit_time_sheet_new

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Needs the arguments that newInstance writes. A missing bundle or missing project fails
        // here with a NullPointerException, and a value of another type fails with a
        // ClassCastException.
        mCurrentTimeSheet = arguments!!.getSerializable(KEY_TIMESHEET) as TimeSheet
        mCurrentProject = mCurrentTimeSheet.project!!
        uploadServiceReceiver = UploadServiceReceiver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Order matters here. setupUI commits the map fragment synchronously, so setUpScrollMap
        // can find it by tag right after. loadData and setUpSeekBar need the bound views and the
        // root view.
        super.onViewCreated(view, savedInstanceState)
        setUpToolBar()
        setupUI()
        loadData()
        setUpScrollMap()
        setUpSeekBar()
    }

    /**
     * Redraws the geofence only once the map exists. Before that, the map-loaded callback in
     * onMapReady draws whatever project is current by then.
     */
    override fun setCurrentProject(project: Project) {
        mCurrentProject = project
        mTextViewProject.setText(project.name, TextView.BufferType.EDITABLE)

        if (mMap != null){
            addPolygon()
        }
    }

    override fun setCurrentJob(job: Job) {
        // A null or empty job name shows a dash instead of a blank row.
        if (job.name == null || job.name!!.isEmpty()){
            mTextViewJob.text = "-"
        }else{
            mTextViewJob.setText(job.name, TextView.BufferType.EDITABLE)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setUpScrollMap() {
        // The unchecked cast relies on setupUI having already added a MySupportMapFragment under
        // the tag "mapFragment".
        val mapFragment = childFragmentManager.findFragmentByTag("mapFragment") as MySupportMapFragment
        mapFragment.setListener(object : MySupportMapFragment.OnTouchListener {
            override fun onTouch() {
                // While a finger is on the map, this stops the NestedScrollView from taking over
                // vertical drags, so the map can be panned.
                mScroll.requestDisallowInterceptTouchEvent(true)
            }
        })
    }

    private fun setUpSeekBar(){
        requireView().findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekbar: SeekBar?, progress: Int, p2: Boolean) {
                // Position 0 shows the heat map and hides the time label. Position n of 1 or more
                // draws the route up to step n and shows the time of location n - 1. For example,
                // progress 3 calls loadPolyLines(3) and shows the time for index 2.
                when {
                    progress < 1 -> {
                        loadHeatMap()
                        requireView().findViewById<TextView>(R.id.txt_time).visibility = View.INVISIBLE
                        requireView().findViewById<CardView>(R.id.card_time).visibility = View.INVISIBLE
                    }
                    else -> {
                        presenter.loadPolyLines(progress)
                        requireView().findViewById<TextView>(R.id.txt_time).visibility = View.VISIBLE
                        requireView().findViewById<CardView>(R.id.card_time).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.txt_time).text = presenter.getTimeForLocation(progress - 1, context!!)
                    }
                }
            }
            override fun onStartTrackingTouch(seekbar: SeekBar?) {
            }
            override fun onStopTrackingTouch(seekbar: SeekBar?) {
            }
        })
    }

    private fun startClock() {
        // Each start builds its own single-thread executor. endClock shuts down only the one
        // stored most recently.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
        // Ticks first with no delay and then every second. The task runs on the executor thread,
        // so all view work is posted through runOnUiThread.
        scheduledExecutorService!!.scheduleAtFixedRate({
            activity?.runOnUiThread {
                // The view may already be destroyed when a tick lands, so the tick quits without
                // doing anything.
                val seekBar = view?.findViewById<SeekBar>(R.id.seekBar) ?: return@runOnUiThread
                // Keeps stepping while below mSize. With mSize 4, ticks move the bar 1→2→3→4, and
                // the next tick stops playback.
                if (seekBar.progress < mSize!!) {
                    // advance the time line by one location each tick
                    seekBar.progress = seekBar.progress + 1
                } else {
                    // At the end, the icon goes back to play, the flag is cleared and the executor
                    // is shut down from inside its own task. Shutdown lets this run finish but
                    // cancels later ticks.
                    view?.findViewById<ImageView>(R.id.img_play)?.setImageDrawable(resources.getDrawable(R.drawable.ic_play))
                    mRunning = false
                    endClock()
                }
            }
        }, 0, 1, TimeUnit.SECONDS)
    }

    /**
     * Does nothing when no clock has started. Shutting down an executor that is already shut down
     * has no further effect, and the field keeps the old executor.
     */
    internal fun endClock() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService!!.shutdown()
        }
    }

    @OnClick(R.id.img_play)
    fun onPlay() {
        // Toggles playback. The icon shows the action the next tap will take.
        if (mRunning) {
            requireView().findViewById<ImageView>(R.id.img_play).setImageDrawable(resources.getDrawable(R.drawable.ic_play))
            mRunning = false
            endClock()
        } else {
            // If the last run ended at the final step and there is more than one step, playback
            // restarts at step 1, the first route step, rather than 0, the heat map. For example,
            // mSize 5 and progress 5 give progress 1. Otherwise it continues from the current
            // position.
            if (requireView().findViewById<SeekBar>(R.id.seekBar).progress == mSize && mSize!! > 1){
                requireView().findViewById<SeekBar>(R.id.seekBar).progress = 1
            }
            requireView().findViewById<ImageView>(R.id.img_play).setImageDrawable(resources.getDrawable(R.drawable.ic_pause))
            mRunning = true
            startClock()
        }
    }


    @SuppressLint("MissingPermission")
    private fun setUpMap() {
    }

    /**
     * Reuses a map fragment that already exists under the tag, for example after the fragment is
     * re-created. Otherwise it creates one in the R.id.map container and runs the transaction at
     * once, so findFragmentByTag succeeds in setUpScrollMap.
     */
    private fun setupUI() {
        val fm = childFragmentManager
        val existFragment = fm.findFragmentByTag("mapFragment")
        if (existFragment != null) {
            Log.i("TAG", "fragmentExist")
            (existFragment as MySupportMapFragment).getMapAsync(this)
        } else {
            val fragment = MySupportMapFragment()
            fragment.getMapAsync(this)
            val fragmentTransaction = fm.beginTransaction()
            fragmentTransaction.replace(R.id.map, fragment, "mapFragment")
            fragmentTransaction.commit()
            fm.executePendingTransactions()
        }
    }

    @OnClick(R.id.btn_expand)
    fun onExpand() {

    }

    override fun hasToolbar(): Boolean {
        return true
    }

    /**
     * The overlays wait for the map-loaded callback because CameraUpdateFactory.newLatLngBounds
     * with padding only, used in addPolygon, needs the map view to have been laid out.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        mMap = googleMap!!
        setUpMap()

        mMap!!.setOnMapLoadedCallback {
            addPolygon()
            loadHeatMap()}
    }

    private fun loadData() {
        // The total comes from the sheet's stored start and finish dates.
        setTotalTime()

        // breakMinutes is converted to milliseconds before formatting. For example, 30 minutes
        // gives 1,800,000 ms. A null value throws.
        mTextViewBreaks.text = DateHelper.getTimerValueNames(TimeUnit.MINUTES.toMillis(mCurrentTimeSheet.breakMinutes!!.toLong()))

        requireView().findViewById<TextView>(R.id.txt_team_name).text = mCurrentTimeSheet.user!!.name
        // Requires the time sheet to carry a user with a non-null avatar. The image is loaded
        // through PicassoHelper.loadFromCache.
        PicassoHelper.loadFromCache(context!!, requireView().findViewById<CircleImageView>(R.id.img_team_member), mCurrentTimeSheet.user!!.avatar!!)

        // Attachments are fetched by the presenter, and the results return through the view
        // callbacks such as showAttachments.
        presenter.loadAttachments(mCurrentTimeSheet)
    }

    /**
     * Switches the map to the overview. It removes the route markers and polyline, then replaces
     * the heat map layer with one built from every location of the time sheet. With no locations
     * it leaves the old layer in place, because the heatmap builder rejects an empty list.
     */
    private fun loadHeatMap(){
        if (mMarkers != null && !mMarkers!!.isEmpty()){
            for (marker in mMarkers!!){
                marker.remove()
            }
            // Removing the list from itself empties it while keeping the same list object, which
            // loadPolyLines reuses.
            mMarkers!!.removeAll(mMarkers!!)
        }

        if (mPolyline != null){
            mPolyline!!.remove()
        }

        val listLatLng = presenter.getListLatLng(mCurrentTimeSheet)
        if (!listLatLng.isEmpty()) {
            if (mTileOverlay != null) {
                mTileOverlay!!.remove()
            }

            val provider = HeatmapTileProvider.Builder()
                    .data(listLatLng)
                    .build()
            mTileOverlay = mMap!!.addTileOverlay(TileOverlayOptions().tileProvider(provider))
        }
    }

    private fun moveCameraToPolygonBounds(bounds: LatLngBounds) {
        // Fits the camera to the bounds with 200 pixels of padding on each side.
        mMap!!.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200))
    }

    /**
     * Draws the current project's geofence, replacing the previous outline. It gives the outline
     * the accent color, tags it with the project name and fits the camera to it. Center and radius
     * are computed only for the log.
     */
    private fun addPolygon() {
        val name = mCurrentProject.name

        if (hasCurrentProjectGeofence()) {
            val newPolygon = PolygonOptions()
            // Each geofence point needs non-null lat and lng, or the !! throws.
            for (location in mCurrentProject.geofence!!.polygon!!) {
                newPolygon.add(LatLng(location.lat!!, location.lng!!))
            }
            if (mCurrentPolygon != null) {
                mCurrentPolygon!!.remove()
            }

            mCurrentPolygon = mMap!!.addPolygon(newPolygon)
            mCurrentPolygon!!.strokeColor = this.resources.getColor(R.color.colorAccent)
            mCurrentPolygon!!.tag = name

            val center = PolygonHelper.getPolygonCenterPoint(mCurrentPolygon!!.points as ArrayList<LatLng>)
            val radius = PolygonHelper.getPolygonCenterRadius(mCurrentPolygon!!.points as ArrayList<LatLng>)
            val bounds = PolygonHelper.getPolygonBounds(mCurrentPolygon!!.points as ArrayList<LatLng>)

            moveCameraToPolygonBounds(bounds)

            Log.d("Radius: ", radius.toString())
            Log.d("Center: ", center.toString())
        }
    }

    /**
     * True only when both the geofence and its polygon are non-null. A null geofence makes the !!
     * throw, and the catch turns that into false, the same result as a null polygon.
     */
    private fun hasCurrentProjectGeofence(): Boolean {
        try {
            if (mCurrentProject.geofence!!.polygon != null) {
                return true
            }
        } catch (e: Exception) {
            return false
        }

        return false
    }

    /**
     * The close icon sets RESULT_CANCELED with an empty intent and then goes back. The title moves
     * from the toolbar to the collapsing layout as the formatted start date.
     */
    private fun setUpToolBar() {
        (activity!! as BaseContentHolderActivity).setSupportActionBar(mToolbar)
        mToolbar.setNavigationIcon(R.drawable.ic_clear_white)
        mToolbar.setNavigationOnClickListener {
            val resultIntent = Intent()
            activity!!.setResult(Activity.RESULT_CANCELED, resultIntent)
            activity!!.onBackPressed()
        }
        mToolbar.title = null
        requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title = DateHelper.getDateScheduleStringFromFormatDateServer(mCurrentTimeSheet.startDate!!, DateHelper.SERVER_FORMAT)

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected would not be invoked
        // for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Clears the menu first, so only the time sheet menu's items are shown.
        menu!!.clear()
        inflater!!.inflate(R.menu.menu_timesheet, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item!!.itemId == R.id.menu_delete) {
            // Deletion is not performed here. The presenter checks the sheet's status first and
            // reports back through the view.
            presenter.checkStatusBeforeDelete(mCurrentTimeSheet)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the presenter is reattached after the fragment returns from the
        // background. The view is set before start and the loads, so their callbacks have a
        // target.
        presenter.view = this
        presenter.start()
        // Uses the current project's id, which setCurrentProject may have changed since onCreate.
        presenter.loadProject(mCurrentProject.id!!)
        presenter.setCurrentTimeSheet(mCurrentTimeSheet)
        presenter.loadUserLocations()
    }

    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // The picker's tag is the one passed to show(), which tells the start picker from the end
        // picker. Any other tag is ignored. monthOfYear is zero-based, matching the Calendar.MONTH
        // the picker was seeded with.
        if (view!!.tag ==  PICKER_DATE_IN) {
            presenter.updateDateCalendarIn(year, monthOfYear, dayOfMonth)
        } else if (view.tag ==  PICKER_DATE_OUT) {
            presenter.updateDateCalendarOut(year, monthOfYear, dayOfMonth)
        }
    }

    override fun onTimeSet(view: TimePickerDialog?, hourOfDay: Int, minute: Int, second: Int) {
        // Same tag routing for the hour pickers. Seconds are passed through as the picker reports
        // them.
        if (view!!.tag ==  PICKER_HOUR_IN) {
            presenter.updateTimeCalendarIn(hourOfDay, minute, second)
        } else if (view.tag ==   PICKER_HOUR_OUT) {
            presenter.updateTimeCalendarOut(hourOfDay, minute, second)
        }
    }

    override fun hideJobSection() {
        mLayoutJob.visibility = View.GONE
    }

    override fun showJobSection() {
        mLayoutJob.visibility = View.VISIBLE
    }

    override fun hideTeamMemberSection() {
        requireView().findViewById<RelativeLayout>(R.id.ly_team_member).visibility = View.GONE
    }

    override fun showTeamMemberSection() {
        requireView().findViewById<RelativeLayout>(R.id.ly_team_member).visibility = View.VISIBLE
    }

    /**
     * Collapses the whole time line row, including the play button, not just the bar.
     */
    override fun hideSeekBar() {
        requireView().findViewById<RelativeLayout>(R.id.ly_time_line).visibility = View.GONE
    }

    override fun closeView() {

    }

    override fun showCanNotDelete() {
        DialogsHelper.showAlert(context!!, context!!.getString(R.string.dialog_title_error), context!!.getString(R.string.alert_delete_approved), null)
    }

    override fun deleteCurrentTimeSheet() {
        // Asks for confirmation. Only the positive button asks the presenter to delete, and the
        // negative one just dismisses the dialog.
        MaterialDialog.Builder(activity!!)
                .title(R.string.dialog_delete)
                .content(R.string.dialog_timesheet_delete)
                .widgetColorRes(R.color.colorPrimary)
                .negativeColorRes(R.color.colorPrimary)
                .positiveColorRes(R.color.colorRed)
                .positiveText(R.string.dialog_delete_yes)
                .negativeText(R.string.dialog_delete_no)
                .onPositive { _, _ -> presenter.deleteTimeSheet(mCurrentTimeSheet) }
                .show()
    }

    override fun onDeleteSuccess() {
        back()
    }

    override fun onDeleteFail() {
        DialogsHelper.showAlert(context!!, context!!.getString(R.string.dialog_title_error), context!!.getString(R.string.error_retrofit_response), null)
    }

    /**
     * The strings only fill the text views. setTotalTime then recomputes from
     * mCurrentTimeSheet.startDate and finishDate, not from these strings.
     */
    override fun setDateTimeHourIn(timeHour: String, timeDate: String) {
        mTextViewStartHour.setText(timeHour, TextView.BufferType.EDITABLE)
        mTextViewStartDate.setText(timeDate, TextView.BufferType.EDITABLE)
        setTotalTime()
    }

    override fun setDateTimeHourOut(timeHour: String, timeDate: String) {
        mTextViewEndHour.setText(timeHour, TextView.BufferType.EDITABLE)
        mTextViewEndDate.setText(timeDate, TextView.BufferType.EDITABLE)
        setTotalTime()
    }

    /**
     * Makes every editable row both disabled and unclickable, for the start and end date and hour,
     * the project, the job, the attachments and the notes.
     */
    override fun blockEdition() {
        requireView().findViewById<View>(R.id.rl_start_date).isEnabled = false
        requireView().findViewById<View>(R.id.rl_start_hour).isEnabled = false
        requireView().findViewById<View>(R.id.rl_end_date).isEnabled = false
        requireView().findViewById<View>(R.id.rl_end_hour).isEnabled = false
        requireView().findViewById<View>(R.id.rl_project).isEnabled = false
        requireView().findViewById<View>(R.id.rl_job).isEnabled = false
        requireView().findViewById<View>(R.id.rl_attach).isEnabled = false
        requireView().findViewById<View>(R.id.rl_notes).isEnabled = false

        requireView().findViewById<View>(R.id.rl_start_hour).isClickable = false
        requireView().findViewById<View>(R.id.rl_start_date).isClickable = false
        requireView().findViewById<View>(R.id.rl_end_date).isClickable = false
        requireView().findViewById<View>(R.id.rl_end_hour).isClickable = false
        requireView().findViewById<View>(R.id.rl_project).isClickable = false
        requireView().findViewById<View>(R.id.rl_job).isClickable = false
        requireView().findViewById<View>(R.id.rl_attach).isClickable = false
        requireView().findViewById<View>(R.id.rl_notes).isClickable = false

    }

    /**
     * For example, a start of 08:00 and a finish of 16:30 give 30,600,000 ms before formatting.
     * Breaks are not subtracted, and a finish before the start gives a negative value.
     */
    private fun setTotalTime() {
        val startTime = DateHelper.getTimeStampFromFormatDate(mCurrentTimeSheet.startDate!!, DateHelper.SERVER_FORMAT)
        val endTime = DateHelper.getTimeStampFromFormatDate(mCurrentTimeSheet.finishDate!!, DateHelper.SERVER_FORMAT)
        val timeWorked = endTime - startTime
        mTextViewTotalTime.text = DateHelper.getTimerValue(timeWorked)
    }

    override fun isViewReady(): Boolean {
        return isFragmentReady
    }

    /**
     * The picker opens on the presenter's saved start calendar, and onDateSet receives the result
     * under PICKER_DATE_IN. It is shown with the activity's platform fragmentManager.
     */
    @OnClick(R.id.ly_start_time_date)
    fun editDateIn() {
        val dateIn = presenter.getSavedCalendarIn()
        val datePickerDialog = DatePickerDialog.newInstance(this,
                dateIn.get(Calendar.YEAR),
                dateIn.get(Calendar.MONTH),
                dateIn.get(Calendar.DAY_OF_MONTH))
        datePickerDialog.accentColor = ContextCompat.getColor(context!!, R.color.colorPrimary)
        datePickerDialog.setTitle(getString(R.string.hint_date_created))
        datePickerDialog.show(activity!!.fragmentManager, PICKER_DATE_IN)
    }

    @OnClick(R.id.ly_end_time_date)
    fun editDateOut() {
        // The end-date picker is seeded from the saved end calendar. Its tag, PICKER_DATE_OUT,
        // sends the result to updateDateCalendarOut.
        val dateOut = presenter.getSavedCalendarOut()
        val datePickerDialog = DatePickerDialog.newInstance(this,
                dateOut.get(Calendar.YEAR),
                dateOut.get(Calendar.MONTH),
                dateOut.get(Calendar.DAY_OF_MONTH))
        datePickerDialog.accentColor = ContextCompat.getColor(context!!, R.color.colorPrimary)
        datePickerDialog.setTitle(getString(R.string.hint_date_created))
        datePickerDialog.show(activity!!.fragmentManager, PICKER_DATE_OUT)
    }

    @OnClick(R.id.ly_start_time_hour)
    fun editHourIn() {
        val hourIn = presenter.getSavedCalendarIn()
        // The final false opens the picker in 12-hour mode. The result comes back through
        // onTimeSet under PICKER_HOUR_IN.
        val timePicker = TimePickerDialog.newInstance(this,
                hourIn.get(Calendar.HOUR_OF_DAY),
                hourIn.get(Calendar.MINUTE),
                false)
        timePicker.accentColor = ContextCompat.getColor(context!!, R.color.colorPrimary)
        timePicker.title = getString(R.string.hint_time_created)
        timePicker.show(activity!!.fragmentManager, PICKER_HOUR_IN)
    }

    @OnClick(R.id.ly_end_time_hour)
    fun editHourOut() {
        val hourOut = presenter.getSavedCalendarOut()
        // Seeded from the saved end calendar. The PICKER_HOUR_OUT tag sends the result to
        // updateTimeCalendarOut.
        val timePicker = TimePickerDialog.newInstance(this,
                hourOut.get(Calendar.HOUR_OF_DAY),
                hourOut.get(Calendar.MINUTE),
                false)
        timePicker.accentColor = ContextCompat.getColor(context!!, R.color.colorPrimary)
        timePicker.title = getString(R.string.hint_time_created)
        timePicker.show(activity!!.fragmentManager, PICKER_HOUR_OUT)
    }

    @OnClick(R.id.ly_notes)
    fun editNotes() {
        // Pre-filled with the current notes as a single-line text input. Confirming updates both
        // the text view and the presenter. Cancelling changes neither.
        MaterialDialog.Builder(activity!!)
                .title(R.string.notes)
                .widgetColorRes(R.color.colorPrimary)
                .negativeColorRes(R.color.colorPrimary)
                .positiveColorRes(R.color.colorPrimary)
                .positiveText(R.string.dialog_positive)
                .negativeText(R.string.dialog_negative)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input(getString(R.string.notes), mTextViewNotes.text.toString()) { _, input ->
                    mTextViewNotes.text = input
                    presenter.setNotes(input.toString())
                }.show()
    }

    @OnClick(R.id.ly_project)
    fun editProject() {
        // The sheet is handed the presenter directly. This fragment hears about a new project only
        // when the presenter calls setCurrentProject.
        mProjectsActionsFragment = ProjectsActionsFragment.createFragment()
        mProjectsActionsFragment?.mPresenter = presenter
        mProjectsActionsFragment?.show(childFragmentManager, ProjectsActionsFragment::class.java.name)
    }

    @OnClick(R.id.ly_job)
    fun editJob() {
        // Like the project sheet, this one is given the presenter directly. The row text changes
        // only when the presenter calls setCurrentJob.
        mJobActionsFragment = JobActionsFragment.createFragment()
        mJobActionsFragment?.mPresenter = presenter
        mJobActionsFragment?.show(childFragmentManager, JobActionsFragment::class.java.name)
    }

    @OnClick(R.id.ly_attachment)
    fun openAttachment() {
        val intent = Intent(context!!, CameraActivity::class.java)
        // ATTACHMENT_CODE is the camera. EditAttachmentFragment.REQUEST_CODE, used in
        // editAttachment, is attachment editing.
        // onActivityResult branches on these values.
        startActivityForResult(intent, EditTimeSheetActivity.ATTACHMENT_CODE)
    }

    /**
     * A camera result with data must carry a File under "file". It is forwarded to
     * AttachmentActivity together with the sheet id, and resultCode is not checked on this path. A
     * cancelled attachment edit reloads the attachments. Every other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == EditTimeSheetActivity.ATTACHMENT_CODE) {
            if (data != null) {
                val bundle = data.extras
                val file = bundle!!.getSerializable("file") as File
                val intent = Intent(context!!, AttachmentActivity::class.java)
                intent.putExtra("file", file)
                intent.putExtra("timeSheetId", mCurrentTimeSheet.timeSheetId!!.toString())
                startActivity(intent)
            }
        } else if (requestCode == EditAttachmentFragment.REQUEST_CODE && resultCode == Activity.RESULT_CANCELED) {
            presenter.loadAttachments(mCurrentTimeSheet)
        }
    }

    override fun editAttachment(attachment: Attachment) {
        // Opens the edit screen for one attachment, passing the sheet id as a string.
        // onActivityResult handles the result under EditAttachmentFragment.REQUEST_CODE.
        val intent = Intent(context!!, EditAttachmentActivity::class.java)
        intent.putExtra("attachment", attachment)
        intent.putExtra("timeSheetId", mCurrentTimeSheet.timeSheetId!!.toString())
        startActivityForResult(intent, EditAttachmentFragment.REQUEST_CODE)
    }

    override fun setNotes(notes: String) {
        mTextViewNotes.setText(notes, TextView.BufferType.EDITABLE)
    }

    /**
     * The alerts below all call DialogsHelper.showAlert with a title string, a body string and no
     * callback.
     */
    override fun showStartTimeErrorAlert() {
        DialogsHelper.showAlert(context!!, context!!.getString(R.string.alert_start_time_title), context!!.getString(R.string.alert_start_time), null)
    }

    override fun showEndTimeErrorAlert() {
        DialogsHelper.showAlert(context!!, context!!.getString(R.string.alert_end_time_title), context!!.getString(R.string.alert_end_time), null)
    }

    override fun showFutureTimeErrorAlert() {
        DialogsHelper.showAlert(context!!, context!!.getString(R.string.time_card_date_future), context!!.getString(R.string.time_card_date_future_body), null)
    }

    override fun showEmptyProjectAlert() {
        DialogsHelper.showAlert(context!!, context!!.getString(R.string.time_card_missing_project), context!!.getString(R.string.time_card_missing_project_body), null)
    }

    /**
     * Switches the map to the route. It removes the previous polyline, the heat map and the
     * markers, then draws a 5-pixel line through the points and adds a centred circle marker at
     * each point. Three points give one polyline and three markers.
     */
    override fun loadPolyLines(listLatLng: List<LatLng>) {
        val options = PolylineOptions()
        options.addAll(listLatLng)
        options.width(5f)
        // CustomCap draws the bitmap at native size for a 20-pixel stroke. With this 5-pixel line
        // the end icon is scaled to 5/20, a quarter of its size.
        options.endCap(CustomCap(BitmapDescriptorFactory.fromResource(R.drawable.ic_current_location), 20f))

        if (mPolyline != null){
            mPolyline!!.remove()
        }

        if (mTileOverlay != null){
            mTileOverlay!!.remove()
        }

        if (mMarkers != null && !mMarkers!!.isEmpty()){
            for (marker in mMarkers!!){
                marker.remove()
            }
            mMarkers!!.removeAll(mMarkers!!)
        }else{
            // The list is created on first use, or whenever the existing one is empty.
            mMarkers = ArrayList<Marker>()
        }

        mPolyline = mMap!!.addPolyline(options)
        for (lg in listLatLng){
            val markerOptions = MarkerOptions()
            markerOptions.position(lg)
            markerOptions.icon(PolygonHelper.bitmapDescriptorFromVector(context!!, R.drawable.circle_blue_marker)).anchor(0.5f, 0.5f)
            val marker = mMap!!.addMarker(markerOptions)
            mMarkers!!.add(marker)
        }
    }

    /**
     * Any broadcast matching the upload action reloads the attachment list. It only hears
     * broadcasts between onResume and onPause.
     */
    private inner class UploadServiceReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            presenter.loadAttachments(mCurrentTimeSheet)
        }
    }

    override fun showRequestAlert() {
        DialogsHelper.showAlert(context!!, context!!.getString(R.string.dialog_title_error), context!!.getString(R.string.error_retrofit_response), null)
    }

    override fun showAttachments() {
        mList.visibility = View.VISIBLE
        // A new adapter is built on each call, backed by the presenter.
        mAttachmentsListAdapter = AttachmentListAdapter(presenter)
        mList.adapter = mAttachmentsListAdapter
        mList.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mList.layoutManager = layoutManager
    }

    override fun hideAttachments() {
        mList.visibility = View.GONE
    }

    /**
     * The seek bar runs from 0 to size, so size 10 gives 11 positions: 0 for the heat map and 1 to
     * 10 for route steps.
     */
    override fun setUpSeekBarSize(size: Int) {
        mSize = size
        requireView().findViewById<SeekBar>(R.id.seekBar).max = mSize!!
    }

    override fun onResume() {
        super.onResume()
        // Listens only for local broadcasts with this action. If playback was on when the fragment
        // paused, the clock restarts from the current position.
        LocalBroadcastManager.getInstance(context!!).registerReceiver(uploadServiceReceiver!!, IntentFilter("com.tortavik.timesheet.broadcast.upload"))
        if (mRunning) {
            startClock()
        }

    }

    override fun onPause() {
        // Unregisters the receiver and stops the clock but keeps mRunning, so onResume can resume
        // playback.
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(uploadServiceReceiver!!)
        endClock()
        super.onPause()

    }

    companion object {

        @JvmStatic
        fun newInstance(timeSheet: TimeSheet): ContentFragment {
            val fragment = EditTimeSheetFragment()
            val args = Bundle()
            args.putSerializable(KEY_TIMESHEET, timeSheet)
            fragment.arguments = args
            return fragment
        }

        private const val KEY_TIMESHEET = "timeSheet"
        /**
         * These tags name the picker dialogs in the fragment manager and route their results in
         * onDateSet and onTimeSet.
         */
        private const val PICKER_DATE_IN = "DateInPickerDialog"
        private const val PICKER_DATE_OUT = "DateOutPickerDialog"
        private const val PICKER_HOUR_IN = "HourInPickerDialog"
        private const val PICKER_HOUR_OUT = "HourOutPickerDialog"
    }
}
