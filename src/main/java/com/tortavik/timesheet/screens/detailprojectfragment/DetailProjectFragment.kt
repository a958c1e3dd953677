/*
 * Shows one project's details and lets the user edit them, passing every change to an injected
 * presenter that checks and saves it. The project comes in through the fragment arguments and is
 * read in onCreate. onViewCreated builds the toolbar, the map child fragment and the map's touch
 * handling. onStart then links the presenter, fills the fields and asks whether editing is
 * allowed. Taps open pickers, dialogs and action sheets, and the presenter answers through the
 * View contract methods, which redraw parts of the screen.
 */
package com.tortavik.timesheet.screens.detailprojectfragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.Toolbar
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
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
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.customers.Customer
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.screens.actionsheets.CustomerActionsFragment
import com.tortavik.timesheet.screens.actionsheets.ProjectLeadsSelectActionsFragment
import com.tortavik.timesheet.screens.actionsheets.TeamMemberSelectActionsFragment
import com.tortavik.timesheet.screens.newprojectfragment.CustomerContract
import com.tortavik.timesheet.screens.newprojectfragment.CustomerDialog
import com.tortavik.timesheet.utils.helpers.CalendarHelper
import com.tortavik.timesheet.utils.helpers.DateHelper
import com.tortavik.timesheet.utils.helpers.DialogsHelper
import com.tortavik.timesheet.utils.helpers.GalleryHelper
import com.tortavik.timesheet.utils.helpers.PicassoHelper
import com.tortavik.timesheet.utils.helpers.PolygonHelper
import com.tortavik.timesheet.utils.helpers.PriceHelper
import com.tortavik.timesheet.utils.views.contentFragment.ButterContentFragment
import com.tortavik.timesheet.utils.views.contentFragment.ContentFragment
import com.tortavik.timesheet.utils.views.support.MySupportMapFragment
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Calendar

import org.koin.android.ext.android.inject

/**
 * Implements the map, date, time and customer callback interfaces, so the fragment itself is
 * passed as the listener to the map fragment, the pickers and the customer dialog.
 */
class DetailProjectFragment : ButterContentFragment(), DetailProjectContract.View,
        OnMapReadyCallback,
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener,
        CustomerContract {

    /**
     * Set only in onMapReady; addPolygon and moveCameraToPolygonBounds run only from the
     * map-loaded callback registered there, after it is assigned.
     */
    private lateinit var mMap: GoogleMap
    /**
     * Read from the arguments in onCreate and replaced whenever the presenter calls
     * setCurrentProject; the toolbar, field loading and polygon drawing all read it.
     */
    private lateinit var mCurrentProject: Project
    /**
     * Stays null when the host activity does not implement the listener, so showSuccess then skips
     * the notification.
     */
    private var mListener: EditProjectStepListener? = null
    /**
     * Local file path of the picture chosen from the gallery; it is used for the avatar preview
     * and handed to the presenter.
     */
    private var imageUrlUpdated: String? = null
    /**
     * Assigned only when the project has geofence points, so it must not be read before addPolygon
     * has drawn it.
     */
    private lateinit var mCurrentPolygon: Polygon
    /**
     * The three sheet references are replaced on every open; each sheet gets this fragment's
     * presenter, so choices made there go to the same presenter.
     */
    private var mCustomerActionsFragment: CustomerActionsFragment? = null
    private var mTeamMemberActionsFragment: TeamMemberSelectActionsFragment? = null
    private var mProjectLeadsActionsFragment: ProjectLeadsSelectActionsFragment? = null

    @BindView(R.id.scroll)
    lateinit var mScroll: NestedScrollView
    @BindView(R.id.txt_end_time_hour)
    lateinit var mTextViewEndHour: TextView
    @BindView(R.id.txt_start_time_hour)
    lateinit var mTextViewStartHour: TextView
    @BindView(R.id.txt_end_time)
    lateinit var mTextViewEndDate: TextView
    @BindView(R.id.txt_start_time)
    lateinit var mTextViewStartDate: TextView
    @BindView(R.id.txt_notes)
    lateinit var mTextViewNotes: TextView
    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar
    @BindView(R.id.avatar_image)
    lateinit var mAvatar: CircleImageView
    /**
     * Resolved through Koin on first access, which is the presenter.view assignment in onStart.
     */
    override val presenter: DetailProjectContract.Presenter by inject()

    // region Constants
    companion object {
        // These four tags name the shown picker dialogs, and onDateSet and onTimeSet compare the
        // returned dialog's tag with them to decide whether the start or the estimated value
        // changes.
        private const val PICKER_DATE_IN: String = "DateInPickerDialog"
        private const val PICKER_DATE_OUT: String = "DateOutPickerDialog"
        private const val PICKER_HOUR_IN: String = "HourInPickerDialog"
        private const val PICKER_HOUR_OUT: String = "HourOutPickerDialog"
        // Request code passed to the gallery intent; onActivityResult handles only results that
        // carry it.
        private const val SELECT_PICTURE = 1 // Request Id to Rise selector intent
        private const val KEY_PROJECT = "project"
        // The project is stored as a Serializable argument so it is still there when the fragment
        // is recreated, and onCreate reads it back under the same key.
        @JvmStatic
        fun newInstance(project: Project): ContentFragment =
                DetailProjectFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable(KEY_PROJECT, project)
                    }
                }
    }
    // endregion Constants

    // region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment must be built through newInstance; without that argument the !! or the cast
        // throws.
        this.mCurrentProject = this.arguments!!.getSerializable(KEY_PROJECT) as Project
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hosts that do not implement EditProjectStepListener are accepted and simply get no
        // update callback.
        if (activity is EditProjectStepListener) {
            this.mListener = activity as EditProjectStepListener
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The toolbar reads mCurrentProject, which is already set in onCreate. setupUI adds the
        // map fragment synchronously so that setUpScrollMap can find it by its tag.
        super.onViewCreated(view, savedInstanceState)
        setUpToolBar()
        setupUI()
        setUpScrollMap()
    }

    override fun onStart() {
        super.onStart()
        // The order matters: the view and the project are given to the presenter before start. The
        // fields are filled before canEdit, so blockEdition can swap the already filled editable
        // rows for read-only ones. Because this runs on every start, the fields are reloaded from
        // mCurrentProject each time and focus listeners are set again.
        presenter.view = this
        presenter.setCurrentProject(this.mCurrentProject)
        presenter.start()
        loadInformation()
        checkInfo()
        presenter.canEdit()
        setUpEditTexts()
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        // The polygon is added only once the map is loaded, because a bounds camera update with
        // padding needs the map view to have a size, and moving the camera earlier fails.
        mMap = googleMap!!
        setUpMap()
        mMap.setOnMapLoadedCallback(GoogleMap.OnMapLoadedCallback { addPolygon() })
    }

    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // The dialog's tag decides the target: for example, a picker shown as DateInPickerDialog
        // updates the start date, and any other tag is ignored.
        if (view!!.tag == PICKER_DATE_IN) {
            presenter.updateDateCalendarStart(year, monthOfYear, dayOfMonth)
        } else if (view.tag == PICKER_DATE_OUT) {
            presenter.updateDateCalendarEstimate(year, monthOfYear, dayOfMonth)
        }
    }

    override fun onTimeSet(view: TimePickerDialog?, hourOfDay: Int, minute: Int, second: Int) {
        // Seconds from the picker are passed through unchanged with the hour and minute.
        if (view!!.tag == PICKER_HOUR_IN) {
            presenter.updateTimeCalendarStart(hourOfDay, minute, second)
        } else if (view.tag == PICKER_HOUR_OUT) {
            presenter.updateTimeCalendarEstimate(hourOfDay, minute, second)
        }
    }

    override fun isViewReady(): Boolean {
        // Comes from the base content fragment; the presenter can use it to tell whether the view
        // can still be updated.
        return isFragmentReady
    }

    override fun getLayoutId(): Int = R.layout.fragment_detail_project

    // endregion Lifecycle

    // region Important Methods
    private fun setUpMap() {
    }

    /**
     * Moves the map camera to the given bounds
     *
     * @param bounds LatLngBounds to go
     */
    private fun moveCameraToPolygonBounds(bounds: LatLngBounds) {
        // Keeps 200 pixels of padding between the polygon bounds and the map edges.
        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200))
    }

    /**
     * Does nothing when the project has no geofence points. Otherwise it draws the points in list
     * order as one polygon with the accent stroke colour, tags it with the project name and fits
     * the camera to its bounds.
     */
    private fun addPolygon() {
        val projectName = this.mCurrentProject.name
        if (hasCurrentProjectGeofence()) {
            val polygonOptions = PolygonOptions()
            for (location in mCurrentProject.geofence!!.polygon!!) {
                // Every point needs a non-null lat and lng, or the !! throws while drawing.
                polygonOptions.add(LatLng(location.lat!!, location.lng!!))
            }
            mCurrentPolygon = mMap.addPolygon(polygonOptions)
            mCurrentPolygon.strokeColor = resources.getColor(R.color.colorAccent)
            mCurrentPolygon.tag = projectName
            // The centre and radius are computed only to be written to the debug log below.
            val geofenceCenter = PolygonHelper.getPolygonCenterPoint(mCurrentPolygon.points as ArrayList<LatLng>)
            val radius = PolygonHelper.getPolygonCenterRadius(mCurrentPolygon.points as ArrayList<LatLng>)
            moveCameraToPolygonBounds(PolygonHelper.getPolygonBounds(mCurrentPolygon.points as ArrayList<LatLng>))
            Log.d("Radius: ", radius.toString())
            Log.d("Center: ", geofenceCenter.toString())
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setUpScrollMap() {
        // Casts to MySupportMapFragment; setupUI creates that type, so a fragment with the same
        // tag but another type would make this cast throw.
        val mapFragment = childFragmentManager.findFragmentByTag("mapFragment")
        (mapFragment as MySupportMapFragment).setListener(object : MySupportMapFragment.OnTouchListener {
            override fun onTouch() {
                // Each touch on the map stops the NestedScrollView from taking over the gesture,
                // so dragging pans the map instead of scrolling the page.
                mScroll.requestDisallowInterceptTouchEvent(true)
            }
        })
    }

    /**
     * Reads name, address, estimate and notes from the views and sends them with a null fifth
     * value to validateFields, so a save always uses what is on screen.
     */
    private fun callUpdateProject() {
        presenter.validateFields(
                view!!.findViewById<EditText>(R.id.txt_name).text.toString(),
                view!!.findViewById<EditText>(R.id.txt_address).text.toString(),
                view!!.findViewById<EditText>(R.id.txt_estimate).text.toString(),
                view!!.findViewById<TextView>(R.id.txt_notes).text.toString(),
                null
        )
    }
    // endregion Important Methods

    // region Privates
    private fun hasCurrentProjectGeofence(): Boolean {
        // An absent geofence makes the !! throw, which is caught and read as "no polygon". A null
        // or empty polygon list also gives false.
        var hasPolygon = true
        try {
            if (this.mCurrentProject.geofence!!.polygon.isNullOrEmpty()) {
                hasPolygon = false
            }
        } catch (ex: Exception) {
            hasPolygon = false
        }
        return hasPolygon
    }

    private fun checkInfo() {
        // The presenter's admin check runs only for projects without a geofence polygon.
        if (!hasCurrentProjectGeofence()) {
            presenter.checkAdmin()
        }
    }

    /**
     * Writes each value into both the editable field and its read-only label, because blockEdition
     * later shows one set or the other. A null customer or estimatedTotal makes the !! throw.
     */
    private fun loadInformation() {
        view!!.findViewById<EditText>(R.id.txt_address).setText(this.mCurrentProject.address, TextView.BufferType.EDITABLE)
        view!!.findViewById<TextView>(R.id.txt_customer_name).text = this.mCurrentProject.customer!!.name
        view!!.findViewById<TextView>(R.id.txt_notes).text = this.mCurrentProject.description
        view!!.findViewById<TextView>(R.id.txt_total_time).text = presenter.calculateTotalTime()
        view!!.findViewById<EditText>(R.id.txt_name).setText(this.mCurrentProject.name, TextView.BufferType.EDITABLE)
        // The estimate is converted to Float before formatting, and the same formatted text goes
        // to the editable field and to the read-only label.
        view!!.findViewById<EditText>(R.id.txt_estimate).setText(PriceHelper.getFormtattedPrice(this.mCurrentProject.estimatedTotal!!.toFloat()), TextView.BufferType.EDITABLE)
        view!!.findViewById<TextView>(R.id.txt_estimate_txt_name).setText(PriceHelper.getFormtattedPrice(this.mCurrentProject.estimatedTotal!!.toFloat()), TextView.BufferType.EDITABLE)
        view!!.findViewById<TextView>(R.id.txt_project_name).setText(this.mCurrentProject.name, TextView.BufferType.EDITABLE)
        view!!.findViewById<TextView>(R.id.txt_addres_name).setText(this.mCurrentProject.address, TextView.BufferType.EDITABLE)
    }

    private fun setUpEditTexts() {
        // Leaving any of the three fields triggers a validate-and-save. The collapsing title
        // follows the name only when the name is not empty, so clearing the name keeps the old
        // title.
        view!!.findViewById<EditText>(R.id.txt_name).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                callUpdateProject()
                if (view!!.findViewById<EditText>(R.id.txt_name).text.isNotEmpty()) {
                    view!!.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title = view!!.findViewById<EditText>(R.id.txt_name).text
                }
            }
        }
        view!!.findViewById<EditText>(R.id.txt_address).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                callUpdateProject()
            }
        }
        view!!.findViewById<EditText>(R.id.txt_estimate).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                callUpdateProject()
            }
        }
    }

    private fun setupUI() {
        // Reuses a map fragment that is already attached under the "mapFragment" tag, as after
        // recreation, so that no second map is added.
        if (childFragmentManager.findFragmentByTag("mapFragment") != null) {
            Log.i("TAG", "fragmentExist")
            (childFragmentManager.findFragmentByTag("mapFragment") as SupportMapFragment).getMapAsync(this)
        } else {
            // Creates the subclass whose touch listener setUpScrollMap registers.
            val mapFragment: SupportMapFragment = MySupportMapFragment()
            mapFragment.getMapAsync(this)
            val fragmentManager = childFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.map, mapFragment, "mapFragment")
            fragmentTransaction.commit()
            // Runs the commit right away; without this, findFragmentByTag in setUpScrollMap would
            // return null and the cast there would throw.
            fragmentManager.executePendingTransactions()
        }
    }

    private fun setUpToolBar() {
        // The navigation icon acts like the back button.
        mToolbar.setNavigationIcon(R.drawable.ic_clear_white)
        mToolbar.setNavigationOnClickListener(View.OnClickListener { activity!!.onBackPressed() })
        // The toolbar title is cleared so that the collapsing toolbar, showing the project name,
        // supplies the title.
        mToolbar.title = null
        view!!.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title = this.mCurrentProject.name
    }
    // endregion Privates

    //region OnClicks
    @OnClick(R.id.txt_name)
    fun editProjectLeads() {
        // Tapping the name field asks the presenter to check team leads; the presenter's reply
        // arrives through the View methods, for example loadTeamLeads.
        presenter.checkTeamLeads()
    }

    @OnClick(R.id.txt_address)
    fun editTeamMember() {
        presenter.checkTeamMembers()
    }

    @OnClick(R.id.txt_customer_name)
    fun editCustomer() {
        presenter.checkCustomers()
    }

    @OnClick(R.id.txt_notes)
    fun editNotes() {
        // Opens a text dialog filled with the current notes. Confirming it saves straight through
        // updateProject rather than validateFields.
        MaterialDialog.Builder(activity!!)
                .title(R.string.notes)
                .widgetColorRes(R.color.colorPrimary)
                .negativeColorRes(R.color.colorPrimary)
                .positiveColorRes(R.color.colorPrimary)
                .positiveText(R.string.dialog_positive)
                .negativeText(R.string.dialog_negative)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input(getString(R.string.notes), mTextViewNotes.text.toString(),
                        object : MaterialDialog.InputCallback {
                            override fun onInput(dialog: MaterialDialog, input: CharSequence?) {
                                // The notes view is set first because the updateProject call reads
                                // the notes back from that view.
                                mTextViewNotes.text = input
                                presenter.updateProject(
                                        view!!.findViewById<EditText>(R.id.txt_name).text.toString(),
                                        view!!.findViewById<EditText>(R.id.txt_address).text.toString(),
                                        view!!.findViewById<EditText>(R.id.txt_estimate).text.toString(),
                                        view!!.findViewById<TextView>(R.id.txt_notes).text.toString(),
                                        null
                                )
                            }
                        })
                .show()
    }

    @OnClick(R.id.txt_start_time)
    fun editDateIn() {
        // The picker starts at the presenter's saved start date. Calendar.MONTH is zero-based,
        // like the picker's monthOfYear, so the value returned to the presenter uses the same
        // base.
        val startCalendar = presenter.getSavedCalendarStart()
        val dpd = DatePickerDialog.newInstance(
                this,
                startCalendar.get(Calendar.YEAR),
                startCalendar.get(Calendar.MONTH),
                startCalendar.get(Calendar.DAY_OF_MONTH)
        )
        dpd.accentColor = ContextCompat.getColor(context!!, R.color.colorPrimary)
        dpd.setTitle(getString(R.string.start_date_label))
        // The tag given here is what onDateSet checks to send the chosen date to the start
        // calendar.
        dpd.show(activity!!.fragmentManager, PICKER_DATE_IN)
    }

    @OnClick(R.id.txt_end_time)
    fun editDateOut() {
        // Same flow as editDateIn, but it reads and updates the estimated end calendar under
        // PICKER_DATE_OUT.
        val estCalendar = presenter.getSavedCalendarEstimate()
        val dpd = DatePickerDialog.newInstance(
                this,
                estCalendar.get(Calendar.YEAR),
                estCalendar.get(Calendar.MONTH),
                estCalendar.get(Calendar.DAY_OF_MONTH)
        )
        dpd.accentColor = ContextCompat.getColor(context!!, R.color.colorPrimary)
        dpd.setTitle(getString(R.string.estimated_time_label))
        dpd.show(activity!!.fragmentManager, PICKER_DATE_OUT)
    }

    @OnClick(R.id.txt_start_time_hour)
    fun editHourIn() {
        val startCalendar = presenter.getSavedCalendarStart()
        // The last argument false opens the picker in 12-hour mode; it starts at the saved start
        // hour and minute.
        val tpd = TimePickerDialog.newInstance(
                this,
                startCalendar.get(Calendar.HOUR_OF_DAY),
                startCalendar.get(Calendar.MINUTE),
                false
        )
        tpd.accentColor = ContextCompat.getColor(context!!, R.color.colorPrimary)
        tpd.setTitle(getString(R.string.start_date_label))
        tpd.show(activity!!.fragmentManager, PICKER_HOUR_IN)
    }

    @OnClick(R.id.txt_end_time_hour)
    fun editHourOut() {
        // Same flow as editHourIn, but for the estimated end time under PICKER_HOUR_OUT.
        val estCalendar = presenter.getSavedCalendarEstimate()
        val tpd = TimePickerDialog.newInstance(
                this,
                estCalendar.get(Calendar.HOUR_OF_DAY),
                estCalendar.get(Calendar.MINUTE),
                false
        )
        tpd.accentColor = ContextCompat.getColor(context!!, R.color.colorPrimary)
        tpd.setTitle(getString(R.string.estimated_time_label))
        tpd.show(activity!!.fragmentManager, PICKER_HOUR_OUT)
    }

    @OnClick(R.id.avatar_image)
    fun onAvatarImage() {
        // Works only inside DetailProjectActivity: with capture permission the gallery opens,
        // otherwise the activity asks for permission and the user has to tap again.
        if (activity is DetailProjectActivity) {
            if ((activity as DetailProjectActivity).isCapturePermissionsGranted()) {
                GalleryHelper.requestGallery(this, SELECT_PICTURE)
            } else {
                (activity as DetailProjectActivity).requestPicturePermissions()
            }
        }
    }

    @OnClick(R.id.lyt_users)
    fun onAvatar() {
        // Tapping the team-member avatar row follows the same permission-then-gallery path as the
        // project avatar.
        if (activity is DetailProjectActivity) {
            if ((activity as DetailProjectActivity).isCapturePermissionsGranted()) {
                GalleryHelper.requestGallery(this, SELECT_PICTURE)
            } else {
                (activity as DetailProjectActivity).requestPicturePermissions()
            }
        }
    }

    @OnClick(R.id.add_calendar_event)
    fun onCalendarEvent() {
        // Passes today's date in server format and the device's time-zone offset to
        // CalendarHelper, together with the notes view.
        val startDate = DateHelper.getTodayServerFormat()
        val offSet = DateHelper.getTimeZoneOffset()
        CalendarHelper.loadCalendarEvents(startDate, offSet, context!!, activity!!, view!!.findViewById<TextView>(R.id.txt_notes))
    }
    // endregion OnClicks

    // region Loaders
    override fun loadAvatar(avatarUrl: String) {
        // Once a real avatar loads, both placeholder images are hidden.
        PicassoHelper.loadFromCache(context!!, mAvatar, avatarUrl)
        view!!.findViewById<ImageView>(R.id.project_image).visibility = View.INVISIBLE
        view!!.findViewById<ImageView>(R.id.add_project_image).visibility = View.INVISIBLE
    }

    override fun loadCustomers() {
        // Each tap builds a new sheet and shows it in the child fragment manager, tagged with its
        // class name.
        mCustomerActionsFragment = CustomerActionsFragment.createFragment()
        mCustomerActionsFragment?.mPresenter = presenter
        mCustomerActionsFragment?.show(childFragmentManager, CustomerActionsFragment::class.java.name)
    }

    override fun loadTeamMembers() {
        mTeamMemberActionsFragment = TeamMemberSelectActionsFragment.createFragment()
        mTeamMemberActionsFragment?.mPresenter = presenter
        mTeamMemberActionsFragment?.show(childFragmentManager, TeamMemberSelectActionsFragment::class.java.name)
    }

    override fun loadTeamLeads() {
        mProjectLeadsActionsFragment = ProjectLeadsSelectActionsFragment.createFragment()
        mProjectLeadsActionsFragment?.mPresenter = presenter
        mProjectLeadsActionsFragment?.show(childFragmentManager, ProjectLeadsSelectActionsFragment::class.java.name)
    }

    /**
     * Reacts only to a successful result for SELECT_PICTURE; other codes and cancelled picks are
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Make sure the request was successful
        if (resultCode == Activity.RESULT_OK) {
            // Check which request we're responding to
            if (requestCode == SELECT_PICTURE) {
                // A successful result is expected to carry data; if it is null, the !! throws.
                val uri = data!!.data
                val realPath: String? = GalleryHelper.getPath(activity!!, uri)
                // The avatar does not change when the chosen URI cannot be resolved to a file
                // path.
                if (realPath != null) { // Dont load null path
                    imageUrlUpdated = realPath
                    //Load th picture from gallery
                    PicassoHelper.loadFromCache(context!!, mAvatar, imageUrlUpdated!!)
                    view!!.findViewById<ImageView>(R.id.project_image).visibility = View.INVISIBLE
                    view!!.findViewById<ImageView>(R.id.add_project_image).visibility = View.INVISIBLE
                    // The picture is previewed locally first and then handed to the presenter as a
                    // path.
                    presenter.updateProjectAvatar(imageUrlUpdated!!)
                }
            }
        }
    }

    // endregion Loaders

    // region DetailProjectContract.View
    override fun showTeamLeads(teamLeadsList: Array<UserProfile>) {
        // Clears the row and adds one round avatar per lead. When the list is empty it shows the
        // placeholder text instead. A lead whose avatar is null makes the !! throw.
        view!!.findViewById<LinearLayout>(R.id.ly_leads).removeAllViews()
        if (teamLeadsList.isNotEmpty()) {
            view!!.findViewById<TextView>(R.id.txt_leads).visibility = View.INVISIBLE
            var cont = 0
            for (teamLead in teamLeadsList) {
                // Inflated without attaching, so it receives LinearLayout parameters that can be
                // changed before addView.
                val teamLeadAvatar = LayoutInflater.from(context).inflate(R.layout.item_user_icon, view!!.findViewById<LinearLayout>(R.id.ly_leads), false) as CircleImageView
                // Every avatar after the first gets a -20 pixel left margin: with three leads, the
                // second and third each overlap their left neighbour by 20 pixels.
                if (cont > 0) {
                    val params = teamLeadAvatar.layoutParams as LinearLayout.LayoutParams
                    params.setMargins(-20, 0, 0, 0)
                    teamLeadAvatar.layoutParams = params
                }
                view!!.findViewById<LinearLayout>(R.id.ly_leads).addView(teamLeadAvatar)
                PicassoHelper.loadFromCache(context!!, teamLeadAvatar, teamLead.avatar!!)
                cont++
            }
        } else {
            view!!.findViewById<TextView>(R.id.txt_leads).visibility = View.VISIBLE
        }

    }

    /**
     * Draws the team member avatars the same way as showTeamLeads, with the same overlap and the
     * same empty-list placeholder, in the users row.
     */
    override fun showTeamMembers(teamMemberList: Array<UserProfile>) {
        view!!.findViewById<LinearLayout>(R.id.lyt_users).removeAllViews()
        if (teamMemberList.isNotEmpty()) {
            view!!.findViewById<TextView>(R.id.txt_team_member).visibility = View.INVISIBLE
            var cont = 0
            for (teamMember in teamMemberList) {
                val teamMemberAvatar = LayoutInflater.from(context).inflate(R.layout.item_user_icon, view!!.findViewById<LinearLayout>(R.id.lyt_users), false) as CircleImageView
                if (cont > 0) {
                    val params = teamMemberAvatar.layoutParams as LinearLayout.LayoutParams
                    params.setMargins(-20, 0, 0, 0)
                    teamMemberAvatar.layoutParams = params
                }
                view!!.findViewById<LinearLayout>(R.id.lyt_users).addView(teamMemberAvatar)
                PicassoHelper.loadFromCache(context!!, teamMemberAvatar, teamMember.avatar!!)
                cont++
            }
        } else {
            view!!.findViewById<TextView>(R.id.txt_team_member).visibility = View.VISIBLE
        }
    }

    override fun setCurrentCustomer(customerName: String) {
        view!!.findViewById<TextView>(R.id.txt_customer_name).text = customerName
    }

    override fun setDateTimeHourStart(timeHour: String, timeDate: String) {
        mTextViewStartHour.setText(timeHour, TextView.BufferType.EDITABLE)
        mTextViewStartDate.setText(timeDate, TextView.BufferType.EDITABLE)
    }

    override fun setDateTimeHourEstimate(timeHour: String, timeDate: String) {
        mTextViewEndHour.setText(timeHour, TextView.BufferType.EDITABLE)
        mTextViewEndDate.setText(timeDate, TextView.BufferType.EDITABLE)
    }

    /**
     * Replaces only the stored project; the views are not refreshed until loadInformation runs
     * again in the next onStart.
     */
    override fun setCurrentProject(project: Project) {
        this.mCurrentProject = project
    }

    override fun showStartTimeErrorAlert() {
        // The next five methods of the View contract show or hide progress or an error alert; none
        // of them changes the project.
        DialogsHelper.showAlert(context!!, getString(R.string.dialog_title_error), getString(R.string.alert_start_time), null)
    }

    /**
     * Tells the host activity that the project changed, then leaves the screen.
     */
    override fun showSuccess() {
        mListener?.onProjectUpdated()
        activity!!.onBackPressed()
    }

    override fun showInfo() {
        view!!.findViewById<RelativeLayout>(R.id.ly_info).visibility = View.VISIBLE
    }

    override fun hideTeamLeads() {
        view!!.findViewById<RelativeLayout>(R.id.ly_project_leads).visibility = View.GONE
    }

    /**
     * Turns off the tap targets for the photo, times, customer, people and notes. It then hides
     * the editable name, address and estimate rows and shows the read-only rows that
     * loadInformation already filled.
     */
    override fun blockEdition() {
        // Photo (the tap targets are the views the click bindings are set on)
        view!!.findViewById<View>(R.id.avatar).isClickable = false
        view!!.findViewById<View>(R.id.img_pick_avatar).isClickable = false
        //Times
        view!!.findViewById<View>(R.id.layout_date_in).isClickable = false
        view!!.findViewById<View>(R.id.layout_hour_in).isClickable = false
        view!!.findViewById<View>(R.id.layout_date_out).isClickable = false
        view!!.findViewById<View>(R.id.layout_hour_out).isClickable = false
        // Customer
        view!!.findViewById<View>(R.id.layout_customer).isClickable = false
        view!!.findViewById<View>(R.id.layout_project_leads).isClickable = false
        view!!.findViewById<View>(R.id.layout_team_member).isClickable = false
        view!!.findViewById<View>(R.id.layout_notes).isClickable = false
        // Project Name
        view!!.findViewById<RelativeLayout>(R.id.ly_project_name).visibility = View.GONE
        view!!.findViewById<RelativeLayout>(R.id.ly_project_address).visibility = View.GONE
        view!!.findViewById<RelativeLayout>(R.id.ly_estimate).visibility = View.GONE

        view!!.findViewById<RelativeLayout>(R.id.ly_estimate_view).visibility = View.VISIBLE
        view!!.findViewById<RelativeLayout>(R.id.ly_address).visibility = View.VISIBLE
        view!!.findViewById<RelativeLayout>(R.id.ly_project).visibility = View.VISIBLE
    }

    override fun showNoTeamMembersErrorAlert() {
        DialogsHelper.showAlert(context!!, getString(R.string.dialog_title_error), getString(R.string.team_member_alert), null)
    }

    override fun showProgressRequest() {
        showProgress()
    }

    override fun hideProgressRequest() {
        hideProgress()
    }

    override fun showRequestAlert() {
        DialogsHelper.showAlert(context!!, getString(R.string.dialog_title_error), getString(R.string.error_retrofit_response), null)
    }

    override fun closeView() {
        // The empty intent goes back with RESULT_CANCELED, so the caller sees no change.
        val returnIntent = Intent()
        activity!!.setResult(Activity.RESULT_CANCELED, returnIntent)
        activity!!.onBackPressed()
    }

    override fun showNameErrorAlert() {
        DialogsHelper.showAlert(context!!, getString(R.string.dialog_title_error), getString(R.string.project_name_alert), null)
    }

    override fun showCustomerErrorAlert() {
        DialogsHelper.showAlert(context!!, getString(R.string.dialog_title_error), getString(R.string.customer_alert), null)
    }

    override fun showTeamLeadErrorAlert() {
        DialogsHelper.showAlert(context!!, getString(R.string.dialog_title_error), getString(R.string.team_lead_alert), null)
    }
    //endregion DetailProjectContract.View

    //region CustomerContract
    override fun customerHideProgress() {
        hideProgress()
    }

    override fun customerShowProgress() {
        showProgress()
    }

    /**
     * Builds the customer creation dialog with this fragment as its callback, so a created
     * customer comes back through customerCreated.
     */
    override fun addNewCustomer() {
        CustomerDialog.newInstance(context!!, R.string.customer_create_title)
                .mCustomerCallback = this
    }

    override fun customerCreated(customer: Customer) {
        // A new customer is passed on to the presenter as the project's selection, the same as one
        // picked from the customer sheet.
        presenter.selectCustomer(customer)
    }
    //endregion CustomerContract
}
