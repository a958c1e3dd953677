/*
 * Shows a project's geofence polygon on a Google map and lets the user drop a marker at their
 * latest device location, tinting the polygon when that location lies inside it. The project comes
 * in through the arguments set by newInstance. onViewCreated attaches a child SupportMapFragment,
 * and its async onMapReady callback stores the map, draws the polygon, places a project marker at
 * the centre of its bounding box and fits the camera. Locations arrive from GeofenceService as
 * local broadcasts while the fragment is resumed; the service itself is bound from onStart to
 * onStop. The last location survives recreation through saved instance state, and the my-location
 * button needs both a ready map and at least one location.
 */
package com.tortavik.timesheet.screens.mapfragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.PorterDuff
import android.location.Location
import android.os.Bundle
import android.os.IBinder
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView
import butterknife.OnClick

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.maps.android.PolyUtil
import com.google.maps.android.SphericalUtil
import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.services.GeofenceService
import com.tortavik.timesheet.utils.views.contentFragment.ButterContentFragment
import com.tortavik.timesheet.utils.views.contentFragment.ContentFragment

/**
 * A simple [Fragment] subclass.
 * Use the [MapFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class MapFragment : ButterContentFragment(), OnMapReadyCallback {

    /**
     * Injected by ButterKnife from the views with these ids; setUpToolBar reads both.
     */
    @BindView(R.id.toolbar) lateinit var mToolbar: Toolbar
    @BindView(R.id.toolbar_title) lateinit var mTextViewToolbar: TextView

    /**
     * Set in onCreate and never null afterwards: it falls back to an empty Project when no
     * argument is present, and that empty Project then drives the toolbar title and the geofence
     * check.
     */
    private lateinit var mCurrentProject: Project
    /**
     * Assigned only in onMapReady, so reading it earlier throws
     * UninitializedPropertyAccessException; showMyLocation guards against this with isInitialized.
     */
    private lateinit var mMap: GoogleMap
    /**
     * Assigned only when the project has a non-empty geofence; putMarkerMyLocation checks
     * isInitialized before using it.
     */
    private lateinit var mCurrentPolygon: Polygon
    /**
     * Holds the single "My location" marker, which is removed and re-added on every button press.
     */
    private lateinit var mCurrentLocationMarker: Marker
    /**
     * Last location from a broadcast or from restored state; it stays null until one of these
     * arrives.
     */
    private var mCurrentLocation: Location? = null
    private var mLastUpdateTime: String? = null

    /**
     * Created in onCreate, so the !! in onResume and onPause always finds it.
     */
    private var geofenceServiceReceiver: GeofenceServiceReceiver? = null
    /**
     * Set when the service connects and cleared on disconnect.
     */
    private var mService: GeofenceService? = null
    private var mBound = false

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_map
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        geofenceServiceReceiver = GeofenceServiceReceiver()
        // The Project is read back from the arguments on every creation, including after
        // recreation. MainActivity creates this fragment without one: the map then shows no
        // project area.
        val bundle = getArguments()
        // The nullable cast turns a missing key into null, so the elvis operator can supply the
        // empty Project.
        mCurrentProject = bundle?.getSerializable(KEY_PROJECT) as Project? ?: Project()
        // Does anything only on recreation, when savedInstanceState is non-null.
        updateValuesFromBundle(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fm = childFragmentManager
        // When the view is recreated, the child fragment manager already holds the map fragment
        // under this tag, so a second one is not added. In that case getMapAsync is called on
        // the existing one.
        var currentFragment: Fragment? = fm.findFragmentByTag("mapFragment")
        if (currentFragment != null) {
            Log.i(TAG, "fragmentExist")
            (currentFragment as? SupportMapFragment)?.getMapAsync(this)
        } else {
            val mapFragment = SupportMapFragment.newInstance()
            mapFragment.getMapAsync(this)
            val fragmentTransaction = fm.beginTransaction()
            fragmentTransaction.replace(R.id.map, mapFragment, "mapFragment")
            fragmentTransaction.commit()
            // Runs the commit immediately, so the map fragment is already registered under its tag
            // instead of waiting for the next main-loop pass.
            fm.executePendingTransactions()
        }
        setUpToolBar()
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // updateValuesFromBundle reads these keys back in onCreate.
        savedInstanceState.putParcelable(KEY_LOCATION, mCurrentLocation)
        savedInstanceState.putString(KEY_LAST_UPDATED_TIME_STRING, mLastUpdateTime)
        super.onSaveInstanceState(savedInstanceState)
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        // Throws if the callback delivers a null map; setUpMap runs before addPolygon draws
        // anything.
        mMap = googleMap!!
        setUpMap()
        addPolygon()
    }

    override fun onResume() {
        super.onResume()
        /*Register broadcast receiver to retrieve device location*/
        LocalBroadcastManager.getInstance(context!!).registerReceiver(geofenceServiceReceiver!!, IntentFilter("com.tortavik.timesheets.broadcast"))
    }

    override fun onPause() {
        // Mirrors the registration in onResume, so locations are only received while the fragment
        // is resumed, and only intents with that exact action reach the receiver.
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(geofenceServiceReceiver!!)
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        val intent = Intent(context, GeofenceService::class.java)
        // Paired with onStop. mBound records whether bindService succeeded, so onStop unbinds even
        // if the service never connected.
        mBound = activity!!.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onStop() {
        if (mBound) {
            activity!!.unbindService(mServiceConnection)
            mBound = false
        }
        super.onStop()
    }

    private inner class GeofenceServiceReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra yields null, and the previous location is then kept unchanged.
            val location = intent.getParcelableExtra<Location>("com.tortavik.timesheets.location")
            if (location != null) {
                mCurrentLocation = location
            }
        }
    }

    private val mServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // We've bound to GeofenceService, cast the IBinder and get the service instance
            val binder = service as GeofenceService.LocalBinder
            // LocalBinder exposes the running service instance; mBound is set again here even
            // though onStart already set it.
            mService = binder.service
            mBound = true
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // The binding stays registered after a disconnect and is released in onStop.
            mService = null
        }
    }


    /******************************************************************
     * View Listeners
     ******************************************************************/

    @OnClick(R.id.my_location)
    fun showMyLocation() {
        // The button does nothing until at least one location has been received and the map is ready.
        if (mCurrentLocation != null && this::mMap.isInitialized) {
            addCurrentLocation(mCurrentLocation)
        }
    }

    @OnClick(R.id.close_view_button)
    fun closeMap() {
        back()
    }

    /******************************************************************
     * Map logic
     ******************************************************************/

    @SuppressLint("MissingPermission")
    private fun setUpMap() {
    }

    private fun addPolygon() {
        val projectName = mCurrentProject.name
        if (hasCurrentProjectGeofence()) {
            val polygonOptions = PolygonOptions()
            // Every vertex must have non-null lat and lng or the !! throws; the list order defines
            // the outline.
            for (geoLocation in mCurrentProject.geofence!!.polygon!!) {
                val lat = geoLocation.lat!!
                val lng = geoLocation.lng!!
                polygonOptions.add(LatLng(lat, lng))
            }

            mCurrentPolygon = mMap.addPolygon(polygonOptions)
            mCurrentPolygon.strokeColor = resources.getColor(R.color.colorAccent)
            mCurrentPolygon.tag = projectName

            // This is the centre of the bounding box, not the area centroid: vertices (0,0), (0,2)
            // and (4,0) give the box 0..4 by 0..2 and the centre (2,1).
            val projectLocation = getPolygonCenterPoint(mCurrentPolygon.points as ArrayList<LatLng>)
            putProjectMarker(projectLocation, projectName!!)
            // Get distance
            val radius = getPolygonCenterRadius(mCurrentPolygon.points as ArrayList<LatLng>)
            val bounds = getPolygonBounds(mCurrentPolygon.points as ArrayList<LatLng>)
            // Frames the whole box with 200 px padding; a later location press re-centres the
            // camera and replaces this view.
            moveCameraToPolygonBounds(bounds)
            Log.d("Radius: ", radius.toString())
            Log.d("Center: ", projectLocation.toString())
        } else {
            // Shown when the polygon is missing or empty, or when reading it throws.
            Toast.makeText(activity, getString(R.string.no_geofences), Toast.LENGTH_LONG).show()
        }
    }

    private fun hasCurrentProjectGeofence(): Boolean {
        return try {
            // True only for a non-null, non-empty polygon; a null geofence makes the !! throw, and
            // the catch turns that into false.
            mCurrentProject.geofence!!.polygon?.isEmpty() == false
        } catch (e: Exception) {
            false
        }
    }

    private fun checkLocation(location: LatLng, points: List<LatLng>): Boolean {
        // Passing false makes PolyUtil treat the edges as rhumb lines rather than geodesics when
        // testing containment.
        return PolyUtil.containsLocation(location, points, false)
    }

    private fun moveCameraToPolygonBounds(bounds: LatLngBounds) {
        val padding = 200 // offset from edges of the map in pixels
        val cu = CameraUpdateFactory.newLatLngBounds(bounds, padding)
        mMap.moveCamera(cu)
    }


    /**
     * Radius is in metres, as CircleOptions expects.
     */
    private fun drawCircle(location: LatLng, radius: Double) {
        val options = CircleOptions()
                .center(location)
                .radius(radius)

        mMap.addCircle(options)
    }

    private fun getPolygonCenterPoint(polygonPointsList: ArrayList<LatLng>): LatLng {
        val builder = LatLngBounds.Builder()
        for (i in polygonPointsList.indices) {
            builder.include(polygonPointsList[i])
        }
        val bounds = builder.build()
        return bounds.center
    }

    /**
     * Builds the same bounding box as getPolygonCenterPoint and returns the center-to-northeast
     * distance in metres.
     */
    private fun getPolygonCenterRadius(polygonPointsList: ArrayList<LatLng>): Double {
        val builder = LatLngBounds.Builder()
        for (i in polygonPointsList.indices) {
            builder.include(polygonPointsList[i])
        }
        val bounds = builder.build()
        val center = bounds.center
        val northeast = bounds.northeast
        val southwest = bounds.southwest
        val centerToneast = SphericalUtil.computeDistanceBetween(center, northeast)
        val centerTosouthwestdistance = SphericalUtil.computeDistanceBetween(center, southwest)
        return centerToneast
    }

    private fun getPolygonBounds(polygonPointsList: ArrayList<LatLng>): LatLngBounds {
        val builder = LatLngBounds.Builder()
        for (i in polygonPointsList.indices) {
            builder.include(polygonPointsList[i])
        }
        return builder.build()
    }

    private fun addCurrentLocation(location: Location?) {
        // Both callers of this path pass a location already checked as non-null.
        val lat = location!!.latitude
        val lng = location.longitude
        val currentLocationCoordinates = LatLng(lat, lng)
        putMarkerMyLocation(currentLocationCoordinates, "My location")
    }

    private fun putMarkerMyLocation(location: LatLng, title: String) {
        // Removing the old marker first keeps at most one location marker on the map.
        if (this::mCurrentLocationMarker.isInitialized) {
            mCurrentLocationMarker.remove()
        }
        mCurrentLocationMarker = mMap.addMarker(MarkerOptions()
                .position(location)
                .title(title)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_current_location)))
        // Zoom level 18 centres tightly on the user, replacing the polygon framing.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 18f))

        // Without a geofence there is no polygon to highlight
        if (!this::mCurrentPolygon.isInitialized) {
            return
        }
        val polygonPoints = mCurrentPolygon.points
        // Fills the polygon with the primary colour when the point is inside; otherwise it uses 0,
        // a fully transparent ARGB value, which clears any earlier tint.
        val color = if (checkLocation(location, polygonPoints)) {
            resources.getColor(R.color.colorPrimary)
        } else {
            0
        }
        mCurrentPolygon.fillColor = color
    }

    private fun putProjectMarker(location: LatLng, title: String) {
        // This marker is not kept in a field, so it stays on the map and a new one is added each
        // time addPolygon runs.
        mMap.addMarker(MarkerOptions()
                .position(location)
                .title(title)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_tortavik_marker)))
    }

    /******************************************************************
     * Util
     ******************************************************************/

    private fun setUpToolBar() {
        mTextViewToolbar.text = mCurrentProject.name
        mToolbar.setNavigationOnClickListener { back() }
        // The `as` cast throws ClassCastException if the host is not an AppCompatActivity; the
        // activity's themed up arrow is reused and tinted white.
        val drawerToggle = (activity as AppCompatActivity).drawerToggleDelegate!!
        val drawable = drawerToggle.themeUpIndicator
        val color = ContextCompat.getColor(context!!, R.color.white)
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        mToolbar.navigationIcon = drawable
    }

    private fun updateValuesFromBundle(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // The key checks leave the current values untouched when a key is absent.
            if (savedInstanceState.keySet().contains(KEY_LOCATION)) {
                mCurrentLocation = savedInstanceState.getParcelable(KEY_LOCATION)
            }
            if (savedInstanceState.keySet().contains(KEY_LAST_UPDATED_TIME_STRING)) {
                mLastUpdateTime = savedInstanceState.getString(KEY_LAST_UPDATED_TIME_STRING)
            }
        }
    }

    companion object {

        private val TAG = MapFragment::class.java.simpleName
        /**
         * Keys shared by the arguments bundle and the saved-state bundle.
         */
        private val KEY_PROJECT = "project"
        private val KEY_LOCATION = "location"
        private val KEY_LAST_UPDATED_TIME_STRING = "last-updated-time-string"

        /**
         * Use this factory method to create a new instance of this fragment
         * using the provided parameters.
         *
         * @param currentProject Project instance
         * @return A new instance of fragment MapFragment.
         */
        @JvmStatic
        fun newInstance(currentProject: Project): ContentFragment {
            val fragment = MapFragment()
            val args = Bundle()
            // The Project is stored as Serializable under KEY_PROJECT, which onCreate reads back.
            args.putSerializable(KEY_PROJECT, currentProject)
            fragment.setArguments(args)
            return fragment
        }
    }
}
