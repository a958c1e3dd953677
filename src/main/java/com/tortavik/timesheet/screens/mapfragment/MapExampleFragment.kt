package com.tortavik.timesheet.screens.mapfragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.Settings
import android.support.design.widget.Snackbar
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.Toast

import butterknife.BindView
import butterknife.OnClick

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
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
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.maps.android.PolyUtil
import com.google.maps.android.SphericalUtil
import com.tortavik.timesheet.R
import com.tortavik.timesheet.services.GeofenceBroadcastReceiver
import com.tortavik.timesheet.services.GeofenceErrorMessages
import com.tortavik.timesheet.utils.views.contentFragment.ButterContentFragment

import java.text.DateFormat
import java.util.Date

class MapExampleFragment : ButterContentFragment(), OnMapReadyCallback, OnCompleteListener<Void> {
    /**
     * Tracks the status of the location updates request.
     */
    private var mRequestingLocationUpdates: Boolean? = false

    private enum class PendingGeofenceTask {
        ADD, REMOVE, NONE
    }

    // Provides access to the Location Settings API.
    private var mSettingsClient: SettingsClient? = null

    // Stores parameters for requests to the FusedLocationProviderApi.
    private var mLocationRequest: LocationRequest? = null

    // Stores the types of location services the client is interested in using. Used for checking
    // settings to determine if the device has optimal location settings.
    private var mLocationSettingsRequest: LocationSettingsRequest? = null

    // Time when the location was updated represented as a String.
    private var mLastUpdateTime: String? = null

    // The last received location.
    private var mCurrentLocation: Location? = null

    // The geofences used. Geofence's created using [Geofence.Builder] are stored here.
    private var mGeofenceList: ArrayList<Geofence>? = null

    // Used when requesting to add or remove geofences.
    private var mGeofencePendingIntent: PendingIntent? = null

    private var mPendingGeofenceTask = PendingGeofenceTask.NONE

    // A client for interacting with the location-aware geofencing APIs.
    private var mGeofencingClient: GeofencingClient? = null

    @BindView(R.id.add_geofences_button)
    lateinit var mAddGeofencesButton: Button

    @BindView(R.id.remove_geofences_button)
    lateinit var mRemoveGeofencesButton: Button

    // Provides access to the Fused Location Provider API.
    private var mFusedLocationClient: FusedLocationProviderClient? = null

    private lateinit var mMap: GoogleMap
    private lateinit var mCurrentPolygon: Polygon
    lateinit var mCurrentLocationMarker: Marker

    /**
     * Runs when a GoogleMap object is ready for use.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        // Throws if the map is delivered as null.
        mMap = googleMap!!
        // Order matters: addPolygon sets mCurrentPolygon, which putMarkerMyLocation reads, and it
        // adds the only geofence to mGeofenceList.
        setUpMap()
        addPolygon()
        addCurrentLocation()
    }

    /**
     * Sets up the options for [mMap] after the map is created.
     */
    private fun setUpMap() {
        // Constrain the zoom levels of the camera.
        mMap.setMinZoomPreference(12f)
        // Camera zoom stays between 12 and 18; the marker calls zoom to the upper bound.
        mMap.setMaxZoomPreference(18f)
    }

    @SuppressLint("MissingPermission")
    private fun addCurrentLocation() {
        var listener: OnSuccessListener<Location> = object : OnSuccessListener<Location> {
            override fun onSuccess(location: Location?) {
                // Got last known location. In some rare situations this can be null.
                if (location == null) return
                val lat = location.latitude
                val lng = location.longitude
                val loc = LatLng(lat, lng)
                putMarkerMyLocation(loc, "My location")
            }
        }
        mFusedLocationClient!!.getLastLocation()
                .addOnSuccessListener(listener)
    }

    private fun addPolygon() {
        val shape = PolygonOptions()
                .add(LatLng(37.421750, -122.084160), LatLng(37.421750, -122.084160),
                        LatLng(37.421580, -122.084170), LatLng(37.421410, -122.084180),
                        LatLng(37.421450, -122.084380), LatLng(37.421380, -122.084390),
                        LatLng(37.421420, -122.085070), LatLng(37.421750, -122.085010))
        mCurrentPolygon = mMap.addPolygon(shape)
        mCurrentPolygon.setStrokeColor(resources.getColor(R.color.colorAccent))
        mCurrentPolygon.setTag("Google ProjectRoom")
        val polygonCenterPoint = getPolygonCenterPoint(mCurrentPolygon.points as ArrayList<LatLng>)
        putProjectMarker(polygonCenterPoint, "Google ProjectRoom")

        val radius = getPolygonCenterRadius(mCurrentPolygon.points as ArrayList<LatLng>)
        Log.d("Radius: ", radius.toString())
        Log.d("Center: ", polygonCenterPoint.toString())

        drawCircle(polygonCenterPoint, radius)
        populateGeofenceList("Google ProjectRoom", polygonCenterPoint, radius.toFloat())
    }

    private fun checkLocation(point: LatLng, polygonPoints: MutableList<LatLng>): Boolean {
        // Non-geodesic means edges are straight lines in the Mercator projection, matching how the
        // polygon is drawn by default.
        return PolyUtil.containsLocation(point, polygonPoints, false /* geodesic */)
    }

    private fun drawCircle(centerLatLng: LatLng, radiusInMeters: Double) {
        val circleOptions = CircleOptions()
                .center(centerLatLng) // Setting center of circle
                .radius(radiusInMeters)
        mMap.addCircle(circleOptions)
    }

    /**
     * Uses the center of the bounding box, not the vertex average, so repeated vertices such as
     * the duplicated first point do not shift it. An empty list makes build() throw.
     */
    private fun getPolygonCenterPoint(polygonPointsList: ArrayList<LatLng>): LatLng {
        var centerLatLng: LatLng?
        val builder = LatLngBounds.Builder()
        for (i in 0 until polygonPointsList.size) {
            builder.include(polygonPointsList.get(i))
        }
        val bounds = builder.build()
        centerLatLng = bounds.center

        return centerLatLng
    }

    private fun checkPermissions(): Boolean {
        // Only fine location is checked, and the same permission is requested in
        // requestPermissions.
        val permissionState = ContextCompat.checkSelfPermission(context!!, Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressLint("MissingPermission")
    private fun addGeofences() {
        if (!checkPermissions()) {
            showSnackbar(getString(R.string.insufficient_permissions))
            return
        }
        if (mGeofenceList.isNullOrEmpty()) {
            Log.w(TAG, "Map not ready yet, no geofence to add.")
            return
        }

        mGeofencingClient!!.addGeofences(getGeofencingRequest(), getGeofencePendingIntent())
                .addOnCompleteListener(this)
    }

    private fun removeGeofences(): Unit {
        // Same permission gate as addGeofences; the geofencing client requires fine location.
        if (!checkPermissions()) {
            showSnackbar(getString(R.string.insufficient_permissions));
            return;
        }
        mGeofencingClient!!.removeGeofences(getGeofencePendingIntent()).addOnCompleteListener(this);
    }

    /**
     * Gets a PendingIntent to send with the request to add or remove Geofences. Location Services
     * issues the Intent inside this PendingIntent whenever a geofence transition occurs for the
     * current list of geofences.

     * @return A PendingIntent for the BroadcastReceiver that handles geofence transitions.
     * */
    private fun getGeofencePendingIntent(): PendingIntent {
        // Reuse the PendingIntent if we already have it.
        if (mGeofencePendingIntent != null) {
            return mGeofencePendingIntent!!
        }
        val intent = Intent(context, GeofenceBroadcastReceiver::class.java)
        // We use FLAG_UPDATE_CURRENT so that we get the same pending intent back when calling
        // addGeofences() and removeGeofences().
        mGeofencePendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT)
        return mGeofencePendingIntent as PendingIntent
    }

    /**
     * Runs when the result of calling [.addGeofences] and/or [.removeGeofences]
     * is available.
     * @param task the resulting Task, containing either a result or error.
     */
    override fun onComplete(task: Task<Void>) {
        // Clears the deferred task whether or not the call succeeded, so onStart does not replay
        // it.
        mPendingGeofenceTask = PendingGeofenceTask.NONE
        if (task.isSuccessful()) {
            // Flips the stored flag rather than setting it, so it stays correct only while every
            // completed task is the opposite of the current state; setButtonsEnabledState keeps
            // just one of add or remove clickable.
            updateGeofencesAdded(!getGeofencesAdded());
            setButtonsEnabledState();

            // Reads the flag that was just flipped; SharedPreferences apply() updates the
            // in-memory copy at once, so this already sees the new value.
            val messageId = if (getGeofencesAdded()) R.string.geofences_added else R.string.geofences_removed
            Toast.makeText(context, getString(messageId), Toast.LENGTH_SHORT).show();
        } else {
            // Get the status code for the error and log it using a user-friendly message.
            val errorMessage = GeofenceErrorMessages.getErrorString(context!!, task.exception!!);
            Log.w(TAG, errorMessage);
        }
    }

    /**
     * Adds a circular geofence around the given location to [mGeofenceList].

     * @param projectKey The request ID of the geofence.
     */
    private fun populateGeofenceList(projectKey: String, location: LatLng, radiusInMeters: Float) {
        // Notification responsiveness is in milliseconds, so 100 asks for transitions to be
        // reported within about a tenth of a second.
        mGeofenceList!!.add(Geofence.Builder()
                // Set the request ID of the geofence. This is a string to identify this
                // geofence.
                .setRequestId(projectKey)
                .setCircularRegion(
                        location.latitude,
                        location.longitude,
                        radiusInMeters
                )
                // Set the expiration duration of the geofence. This geofence never expires.
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                // Set the transition types of interest. Alerts are only generated for these
                // transition. We track entry and exit transitions in this sample.
                .setNotificationResponsiveness(100)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT)
                .build())
        Log.d(TAG, "ProjectRoom Lat : " + location.latitude.toString())
        Log.d(TAG, "ProjectRoom Lng : " + location.longitude.toString())
    }

    private fun getGeofencingRequest(): GeofencingRequest {
        val builder = GeofencingRequest.Builder()
        // The initial trigger indicates that the device is already inside the geofence and will
        // trigger immediately.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
        // mGeofenceList gets its only entry from addPolygon, so this request holds a geofence only
        // after onMapReady has run.
        builder.addGeofences(mGeofenceList)
        // build() throws on an empty list; addGeofences returns before this until the map is ready.
        return builder.build()
    }

    private fun putProjectMarker(location: LatLng, title: String) {
        mMap.addMarker(MarkerOptions().position(location).title(title).icon(
                BitmapDescriptorFactory.fromResource(R.drawable.ic_tortavik_marker)))
        // Zoom 18 equals the maximum set in setUpMap.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 18f))
    }

    private fun putMarkerMyLocation(location: LatLng, title: String) {
        // The first call has no marker yet; later calls replace the old marker so only one
        // location marker exists.
        if (::mCurrentLocationMarker.isInitialized) {
            mCurrentLocationMarker.remove()
        }
        mCurrentLocationMarker = mMap.addMarker(MarkerOptions().position(location).title(title).icon(
                BitmapDescriptorFactory.fromResource(R.drawable.ic_current_location)))
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 18f))
        // The fill shows whether the point is inside the polygon; 0 is a fully transparent ARGB
        // color, which hides the fill when outside. This reads mCurrentPolygon, so it must run
        // only after addPolygon.
        mCurrentPolygon.setFillColor(if (checkLocation(location, mCurrentPolygon.getPoints())) {
            resources.getColor(R.color.colorPrimary)
        } else 0)
    }

    /**
     * The radius is the distance from the bounding-box center to its north-east corner, i.e. half
     * the box diagonal, so the circle always covers every vertex. For the project polygon the box
     * spans about 41 m north-south and 80 m east-west, giving a radius of roughly 45 m.
     */
    private fun getPolygonCenterRadius(polygonPointsList: ArrayList<LatLng>): Double {
        var centerLatLng: LatLng
        var radius: Double = 0.0
        val builder = LatLngBounds.Builder()
        for (i in 0 until polygonPointsList.size) {
            builder.include(polygonPointsList.get(i))
        }
        val bounds = builder.build()
        centerLatLng = bounds.center

        val nePoint = bounds.northeast
        val neDist = SphericalUtil.computeDistanceBetween(centerLatLng, nePoint)


        val swPoint = bounds.southwest
        val swDist = SphericalUtil.computeDistanceBetween(centerLatLng, swPoint)

        // The distance to the north-east corner is used as the radius.
        radius = neDist
        return radius
    }

    /**
     * Shows a [Snackbar] using `text`.

     * @param text The Snackbar text.
     */
    private fun showSnackbar(text: String) {
        // Silently shows nothing when the content view is absent.
        val container: View? = activity!!.findViewById<View>(android.R.id.content)
        if (container != null) {
            Snackbar.make(container, text, Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * Shows a [Snackbar] using `text`.

     * @param mainTextStringId The id for the string resource for the Snackbar text.
     * *
     * @param actionStringId   The text of the action item.
     * *
     * @param listener         The listener associated with the Snackbar action.
     */
    private fun showSnackbar(mainTextStringId: Int, actionStringId: Int,
                             listener: View.OnClickListener) {
        Snackbar.make(
                activity!!.findViewById(android.R.id.content),
                getString(mainTextStringId),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionStringId), listener).show()
    }


    override fun getLayoutId(): Int = R.layout.fragment_map_example

    override fun onStart() {
        super.onStart()
        // Replays a task deferred by a button press once the permission is held, for example after
        // returning from settings.
        if (!checkPermissions()) {
            requestPermissions()
        } else {
            performPendingGeofenceTask()
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        Log.i(TAG, "onRequestPermissionResult");
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.isEmpty()) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                Log.i(TAG, "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission was granted.
                Log.i(TAG, "Permission granted.");
                // Returns early so the granted path keeps mRequestingLocationUpdates unchanged;
                // the cancelled and denied paths both reset it below.
                performPendingGeofenceTask()
                return
            } else {
                // Permission denied.
                mPendingGeofenceTask = PendingGeofenceTask.NONE
                // Notify the user via a SnackBar that they have rejected a core permission for the
                // app, which makes the Activity useless. In a real app, core permissions would
                // typically be best requested during a welcome-screen flow.

                // Additionally, it is important to remember that a permission might have been
                // rejected without asking the user for permission (device policy or "Never ask
                // again" prompts). Therefore, a user interface affordance is typically implemented
                // when permissions are denied. Otherwise, your app could appear unresponsive to
                // touches or interactions which have required permissions.
                showSnackbar(R.string.permission_denied_explanation, R.string.settings,
                        View.OnClickListener {
                            // Build intent that displays the App settings screen.
                            val intent = Intent();
                            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            // A "package" URI with no fragment opens the details screen of that
                            // package, where the user can grant the denied permission.
                            val uri = Uri.fromParts("package",
                                    "com.tortavik.timesheet", null);
                            intent.data = uri
                            // Needed because the settings screen is started as a separate task.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent);
                        })
            }
            mRequestingLocationUpdates = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Use a fragment manager to register the fragment to a map container.
        val fm = childFragmentManager
        // Looking up the map by tag keeps a recreated view from adding a second
        // SupportMapFragment.
        var mapFragment =
                fm.findFragmentByTag("mapFragment")
        if (mapFragment != null) {
            Log.i(TAG, "fragmentExist");
        } else {
            mapFragment = SupportMapFragment.newInstance()
            // Begin a transaction and commit it and execute the pending actions in the fragment manager.
            val fragmentTransaction = fm.beginTransaction()
            fragmentTransaction.replace(R.id.map, mapFragment, "mapFragment")
            fragmentTransaction.commit()
            // Runs the transaction immediately so the map fragment is attached before this method
            // returns.
            fm.executePendingTransactions()
        }

        // Empty list for storing geofences.
        mGeofenceList = ArrayList()
        // onMapReady calls populateGeofenceList, which dereferences mGeofenceList, so the map is
        // requested only after the list exists, for a new or an existing map fragment.
        (mapFragment as SupportMapFragment).getMapAsync(this)


        // Initially set the PendingIntent used in addGeofences() and removeGeofences() to null.
        mGeofencePendingIntent = null

        // Set the button's enabled states based on whether geofences were added previously.
        setButtonsEnabledState()

        // Restore the saved state from the Bundle.
        updateValuesFromBundle(savedInstanceState);

        mGeofencingClient = LocationServices.getGeofencingClient(context!!)

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context!!)

        mLastUpdateTime = ""
        mSettingsClient = LocationServices.getSettingsClient(context!!)
        // Kick off the process of building the LocationCallback, LocationRequest, and
        // LocationSettingsRequest objects.
        createLocationCallback()
        createLocationRequest()
        // Must follow createLocationRequest, since it dereferences mLocationRequest with !!.
        buildLocationSettingsRequest()

    }

    /**
     * Sets the location request parameters.
     */
    private fun createLocationRequest() {
        mLocationRequest = LocationRequest()
        mLocationRequest!!.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS)
        mLocationRequest!!.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS)
        mLocationRequest!!.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
    }

    /**
     * Creates a callback for receiving location events.
     */

    private fun createLocationCallback() {
        mLocationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                super.onLocationResult(locationResult)
                mCurrentLocation = locationResult!!.lastLocation
                mLastUpdateTime = DateFormat.getTimeInstance().format(Date())
                updateUI()
            }
        }
    }

    private var mLocationCallback: LocationCallback? = null


    /**
     * Uses a [com.google.android.gms.location.LocationSettingsRequest.Builder] to check
     * which LocationSettings will satisfy the [com.google.android.gms.location.LocationRequest]
     * requests.
     */
    private fun buildLocationSettingsRequest() {
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(mLocationRequest!!)
        mLocationSettingsRequest = builder.build()
    }

    /**
     * Updates fields based on data stored in the bundle.

     * @param savedInstanceState The activity state saved in the Bundle.
     */
    private fun updateValuesFromBundle(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // Update the value of mRequestingLocationUpdates from the Bundle.
            if (savedInstanceState.keySet().contains(KEY_REQUESTING_LOCATION_UPDATES)) {
                // Each field is restored only if its key is present, so a missing key keeps the
                // value set earlier in onViewCreated.
                mRequestingLocationUpdates = savedInstanceState.getBoolean(
                        KEY_REQUESTING_LOCATION_UPDATES);
            }

            // Update the value of mCurrentLocation from the Bundle.
            if (savedInstanceState.keySet().contains(KEY_LOCATION)) {
                mCurrentLocation = savedInstanceState.getParcelable(KEY_LOCATION)
            }

            // Update the value of mLastUpdateTime from the Bundle.
            if (savedInstanceState.keySet().contains(KEY_LAST_UPDATED_TIME_STRING)) {
                mLastUpdateTime = savedInstanceState.getString(KEY_LAST_UPDATED_TIME_STRING);
            }

        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // Uses the same keys as updateValuesFromBundle; the restored time string and location
        // survive recreation.
        savedInstanceState.putBoolean(
                KEY_REQUESTING_LOCATION_UPDATES, mRequestingLocationUpdates!!)
        savedInstanceState.putParcelable(KEY_LOCATION, mCurrentLocation)
        savedInstanceState.putString(KEY_LAST_UPDATED_TIME_STRING, mLastUpdateTime)
        super.onSaveInstanceState(savedInstanceState)
    }

    /**
     * Handles the Add Geofences button.
     */
    @OnClick(R.id.add_geofences_button)
    fun addGeofencesButtonHandler(view: View) {
        if (!checkPermissions()) {
            // Permission not granted
            mPendingGeofenceTask = PendingGeofenceTask.ADD
            // The deferred path replays only addGeofences; location updates are started here or in
            // onResume.
            requestPermissions()
            return
        }
        addGeofences()
        mRequestingLocationUpdates = true
        startLocationUpdates()
    }

    /**
     * Handles the Remove Geofences button.
     */
    @OnClick(R.id.remove_geofences_button)
    fun removeGeofencesButtonHandler(view: View) {
        if (!checkPermissions()) {
            // Permission not granted.
            mPendingGeofenceTask = PendingGeofenceTask.REMOVE
            requestPermissions()
            return
        }

        removeGeofences()
        stopLocationUpdates()


    }

    /**
     * Performs the geofencing task that was pending until location permission was granted.
     */
    private fun performPendingGeofenceTask() {
        // Does not reset mPendingGeofenceTask itself; onComplete does that once the geofencing
        // call finishes.
        if (mPendingGeofenceTask == PendingGeofenceTask.ADD) {
            addGeofences();
        } else if (mPendingGeofenceTask == PendingGeofenceTask.REMOVE) {
            removeGeofences();
        }
    }

    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        // Begin by checking if the device has the necessary location settings.
        mSettingsClient!!.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(activity!!) {
                    Log.i(TAG, "All location settings are satisfied.");
                    // Looper.myLooper() is the looper of the calling thread, so location callbacks
                    // come back on that thread.
                    mFusedLocationClient!!.requestLocationUpdates(mLocationRequest,
                            mLocationCallback!!, Looper.myLooper());
                    updateUI();
                }
                .addOnFailureListener(activity!!, OnFailureListener { e ->
                    val statusCode = (e as ApiException).statusCode
                    when (statusCode) {
                        LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                            Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade " +
                                    "location settings ");
                            try {
                                val rae = e as ResolvableApiException
                                // The result of the settings dialog is delivered with
                                // REQUEST_CHECK_SETTINGS as its request code.
                                rae.startResolutionForResult(activity, REQUEST_CHECK_SETTINGS)
                            } catch (sie: IntentSender.SendIntentException) {
                                Log.i(TAG, "PendingIntent unable to execute request.");
                            }

                        }
                        LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {

                            val errorMessage = "Location settings are inadequate, and cannot be " + "fixed here. Fix in Settings."
                            Log.e(TAG, errorMessage);
                            Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                            mRequestingLocationUpdates = false;
                        }
                    }

                    updateUI();
                })
    }

    /**
     * Moves the current location marker to the last received location.
     */

    private fun updateUI() {
        // Besides a null location, this catch also absorbs the exception thrown when lateinit mMap
        // or mCurrentPolygon is read before onMapReady, since onResume and location callbacks can
        // arrive first.
        try {
            if (mCurrentLocation != null) {
                val lat = mCurrentLocation!!.getLatitude()
                val lng = mCurrentLocation!!.getLongitude()
                val newLatLng = LatLng(lat, lng)
                putMarkerMyLocation(newLatLng, "My Location")
            }

        } catch (e: Exception) {
            Log.e(TAG, "Current location null");
        }


    }

    /**
     * Removes location updates from the FusedLocationApi.
     */
    private fun stopLocationUpdates() {
        // A no-op unless updates were requested; mRequestingLocationUpdates is reset only once
        // removal has completed.
        if (!mRequestingLocationUpdates!!) {
            Log.d(TAG, "stopLocationUpdates: updates never requested, no-op.");
            return;
        }

        // It is a good practice to remove location requests when the activity is in a paused or
        // stopped state. Doing so helps battery performance and is especially
        // recommended in applications that request frequent location updates.
        mFusedLocationClient!!.removeLocationUpdates(mLocationCallback!!)
                .addOnCompleteListener(activity!!) {
                    mRequestingLocationUpdates = false
                    // Touches the buttons only while isFragmentReady holds, because the callback
                    // can run after the view is gone.
                    if (isFragmentReady)
                        setButtonsEnabledState()
                };

    }

    override fun onResume() {
        super.onResume();

        // Within {@code onPause()}, we remove location updates. Here, we resume receiving
        // location updates if the user has requested them.
        if (mRequestingLocationUpdates!! && checkPermissions()) {
            // Pairs with onPause, which stops updates; they restart only if requested and the
            // permission is still held.
            startLocationUpdates();
        } else if (!checkPermissions()) {
            requestPermissions();
        }

        updateUI();
    }

    override fun onPause() {
        super.onPause()
        stopLocationUpdates()
    }

    /**
     * Ensures that only one button is enabled at any time. The Add Geofences button is enabled
     * if the user hasn't yet added geofences. The Remove Geofences button is enabled if the
     * user has added geofences.
     */
    private fun setButtonsEnabledState() {
        if (getGeofencesAdded()) {
            mAddGeofencesButton.setEnabled(false)
            mRemoveGeofencesButton.setEnabled(true)
            // Ties location updates to the stored geofence flag: updates are wanted exactly while
            // geofences are added.
            mRequestingLocationUpdates = true
        } else {
            mAddGeofencesButton.setEnabled(true)
            mRemoveGeofencesButton.setEnabled(false)
            mRequestingLocationUpdates = false
        }
    }

    private fun requestPermissions() {
        val shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(activity!!,
                        Manifest.permission.ACCESS_FINE_LOCATION)

        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Don't ask again" checkbox.
        if (shouldProvideRationale) {
            // With a rationale, the request waits until the user taps OK on an indefinite
            // Snackbar.
            showSnackbar(R.string.permission_rationale,
                    android.R.string.ok, View.OnClickListener {
                // Request permission
                requestPermissions(
                        arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION),
                        REQUEST_PERMISSIONS_REQUEST_CODE);
            })
        } else {
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the permission
            // previously and checked "Never ask again".
            requestPermissions(
                    arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION),
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Stores in the shared preferences whether the geofences were added.
     * *
     * @param added Whether the geofences were added.
     */
    private fun updateGeofencesAdded(added: Boolean) {
        // Must use the same key as getGeofencesAdded; absent means false.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("com.google.android.gms.location.GeofenceRoom.GEOFENCES_ADDED_KEY", added)
                .apply()
    }

    /**
     * Returns true if geofences were added, otherwise false.
     */
    private fun getGeofencesAdded(): Boolean {
        // Defaults to false, so a fresh install starts with Add enabled and Remove disabled.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "com.google.android.gms.location.GeofenceRoom.GEOFENCES_ADDED_KEY", false);
    }

    companion object {
        /**
         * Tag for logging.
         */
        private val TAG = MapExampleFragment::class.java.simpleName

        /**
         * Must match the code checked in onRequestPermissionsResult.
         */
        private val REQUEST_PERMISSIONS_REQUEST_CODE = 34
        private val KEY_REQUESTING_LOCATION_UPDATES = "requesting-location-updates"
        private val REQUEST_CHECK_SETTINGS = 1
        /**
         * Updates are requested every 4 s but accepted as often as every 2 s.
         */
        private val UPDATE_INTERVAL_IN_MILLISECONDS: Long = 4000
        private val FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS: Long = 2000
        private val KEY_LOCATION = "location"
        private val KEY_LAST_UPDATED_TIME_STRING = "last-updated-time-string"
    }
}
