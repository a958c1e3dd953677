/*
 * Shows the details of one schedule. The schedule arrives serialized in the fragment arguments and
 * is read in onCreate. Once the view exists, its team member, project, cost code, times and notes
 * are written into the layout. A child map fragment is created or reused, and its ready callback
 * asks the injected presenter for the full project. The presenter answers through setProject,
 * which draws the project's geofence polygon and fits the camera to it, while touches on the map
 * keep the surrounding scroll view from taking the gesture.
 */
package com.tortavik.timesheet.screens.detailschedulefragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.BindView

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.network.model.schedule.Schedule
import com.tortavik.timesheet.utils.helpers.DateHelper
import com.tortavik.timesheet.utils.helpers.PicassoHelper
import com.tortavik.timesheet.utils.helpers.PolygonHelper
import com.tortavik.timesheet.utils.views.contentFragment.ButterContentFragment
import com.tortavik.timesheet.utils.views.contentFragment.ContentFragment
import com.tortavik.timesheet.utils.views.support.MySupportMapFragment

import de.hdodenhof.circleimageview.CircleImageView

import org.koin.android.ext.android.inject

class DetailScheduleFragment : ButterContentFragment(), DetailScheduleContract.View, OnMapReadyCallback {

    companion object {
        const val TAG = "DetailScheduleFragment"
        private const val KEY_SCHEDULE = "schedule"

        @JvmStatic
        fun newInstance(schedule: Schedule): ContentFragment {
            return DetailScheduleFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(DetailScheduleFragment.KEY_SCHEDULE, schedule)
                }
            }
        }
    }

    override val presenter: DetailScheduleContract.Presenter by inject()
    /**
     * Assigned only in onMapReady; addPolygon relies on it, which holds because the project
     * request is sent from onMapReady itself.
     */
    private lateinit var mMap: GoogleMap
    private lateinit var mCurrentSchedule: Schedule
    private lateinit var mCurrentPolygon: Polygon
    @BindView(R.id.toolbar) lateinit var mToolbar: Toolbar
    @BindView(R.id.scroll) lateinit var mScroll: NestedScrollView

    override fun getLayoutId(): Int {
        return R.layout.fragment_detail_schedule
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCurrentSchedule = arguments!!.getSerializable(KEY_SCHEDULE) as Schedule
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    /**
     * setUpToolBar and loadInformation use view!!, which is only valid from here on.
     * setUpScrollMap looks the map fragment up by tag, so setupUI must run before it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolBar()
        loadInformation()
        setupUI()
        setUpScrollMap()
    }

    private fun setupUI() {
        val fm = childFragmentManager
        // When a fragment under this tag is already attached, it is reused and only asked again
        // for its map, instead of being replaced.
        if (fm.findFragmentByTag("mapFragment") != null) {
            //Fragment already exists
            Log.i(TAG,"fragmentExist")
            (fm.findFragmentByTag("mapFragment") as MySupportMapFragment).getMapAsync(this)
        } else {
            //Fragment does not exist, you can now create your fragment:
            val mapFragmentNew = MySupportMapFragment()
            mapFragmentNew.getMapAsync(this)
            //Now at the end, you should commit the fragment
            val ft = fm.beginTransaction()
            ft.replace(R.id.map, mapFragmentNew, "mapFragment")

            ft.commit()
            // Runs the commit right away so that the findFragmentByTag cast in setUpScrollMap
            // finds the fragment instead of null.
            fm.executePendingTransactions()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setUpScrollMap() {
        val mapFragment = childFragmentManager.findFragmentByTag("mapFragment") as MySupportMapFragment
        mapFragment.setListener(object : MySupportMapFragment.OnTouchListener {
            override fun onTouch() {
                // Stops the NestedScrollView from intercepting the ongoing gesture, so drags on
                // the map pan the map rather than scroll the page.
                mScroll.requestDisallowInterceptTouchEvent(true)
            }
        })
    }

    private fun setUpToolBar() {
        mToolbar.setNavigationIcon(R.drawable.ic_clear_white)
        mToolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity!!.onBackPressed()
            }
        })
        // The visible title comes from the CollapsingToolbarLayout below, set to the schedule's
        // start date formatted from the server format.
        mToolbar.title = null
        val collapsingToolbar = view!!.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
        collapsingToolbar.title = DateHelper.getDateScheduleStringFromFormatDateServer(mCurrentSchedule.startDate!!,
                DateHelper.SERVER_FORMAT)
    }

    /**
     * The project request is issued only here, so the presenter's later setProject call finds mMap
     * initialised.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        mMap = googleMap!!
        setUpMap()
        presenter.getProject(mCurrentSchedule.project!!.id!!)
    }

    private fun loadInformation() {

        // Team member
        if (mCurrentSchedule.user != null) {
            view!!.findViewById<RelativeLayout>(R.id.ly_team_member).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.txt_team_name).text = mCurrentSchedule.user!!.name
            PicassoHelper.loadFromCache(
                    this.context!!,
                    view!!.findViewById<CircleImageView>(R.id.img_team_member),
                    mCurrentSchedule.user!!.avatar!!
            )
        }

        // Project
        view!!.findViewById<TextView>(R.id.txt_project_name).text = mCurrentSchedule.project!!.name


        // Falls back to " - " when the cost code or its name is missing.
        if (mCurrentSchedule.costCode != null && mCurrentSchedule.costCode!!.name != null){
            view!!.findViewById<TextView>(R.id.txt_job).text = mCurrentSchedule.costCode!!.getJobFormat()
        }else{
            view!!.findViewById<TextView>(R.id.txt_job).text = " - "
        }
        // Start and finish are each formatted from the server format and joined with " - ". Both
        // dates are force-unwrapped, so a missing one throws.
        val startTime = DateHelper.getDateTimeStringFromFormatDateServer(mCurrentSchedule.startDate!!,
                DateHelper.SERVER_FORMAT) + " - " + DateHelper.getDateTimeStringFromFormatDateServer(mCurrentSchedule.finishDate!!, DateHelper.SERVER_FORMAT)
        // Time
        view!!.findViewById<TextView>(R.id.txt_time).text = startTime
        view!!.findViewById<TextView>(R.id.txt_notes).text = if (mCurrentSchedule.description != null) {
            "${mCurrentSchedule.description}"
        } else {
            ""
        }
    }

    override fun onStart() {
        super.onStart()
        // The view is reattached on every onStart before start() is called, so the presenter
        // always has the current fragment.
        presenter.view = this
        presenter.start()
    }

    override fun setProject(project: Project) {
        // The schedule's project is replaced and drawn only when the loaded project has a
        // geofence; otherwise the original project stays and the map remains empty.
        if (project.geofence != null) {
            mCurrentSchedule.project = project
            addPolygon()
        }
    }

    private fun setUpMap() {

    }

    private fun addPolygon() {
        // Builds the polygon from the geofence points in their given order, strokes it with the
        // accent colour and tags it with the project name.
        val projectName = mCurrentSchedule.project!!.name
        if (hasCurrentProjectGeofence()) {
            val polygonOptions = PolygonOptions()
            for (location in mCurrentSchedule.project!!.geofence!!.polygon!!) {
                polygonOptions.add(LatLng(location.lat!!, location.lng!!))
            }
            mCurrentPolygon = mMap.addPolygon(polygonOptions)
            mCurrentPolygon.strokeColor = resources.getColor(R.color.colorAccent)
            mCurrentPolygon.tag = projectName

            // Center and radius are only written to the log; the camera uses the bounds alone.
            val center = PolygonHelper.getPolygonCenterPoint(mCurrentPolygon.points as ArrayList<LatLng>)
            val radius = PolygonHelper.getPolygonCenterRadius(mCurrentPolygon.points as ArrayList<LatLng>)
            moveCameraToPolygonBounds(PolygonHelper.getPolygonBounds(mCurrentPolygon.points as ArrayList<LatLng>))
            Log.d("Radius: ",radius.toString())
            Log.d("Center: ",center.toString())
        }
    }

    private fun hasCurrentProjectGeofence(): Boolean {
        return try {
            // Any missing project or geofence raises an exception, which is caught and treated as
            // false. A null or empty point list also gives false.
            mCurrentSchedule.project!!.geofence!!.polygon?.isEmpty() == false
        } catch (e: Exception) {
            false
        }
    }

    private fun moveCameraToPolygonBounds(point: LatLngBounds) {
        // The 200 is padding in pixels kept between the polygon's bounds and the map edges.
        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(point, 200))
    }

}
