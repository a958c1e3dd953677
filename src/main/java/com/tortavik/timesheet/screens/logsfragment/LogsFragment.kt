/*
 * Shows a diagnostics screen with a device summary in one text view and a running log of way
 * points in another. The way points come as local broadcasts, presumably from GeofenceService.
 * onStart links the presenter to this view, starts it, fills the device summary and binds to
 * GeofenceService, and onStop undoes the binding. The broadcast receiver is registered only
 * between onResume and onPause, and it prepends each received WayPoint to the log text. The menu
 * and export button show progress and ask the presenter to build log files, and the contract's
 * email methods compose a support message around them.
 */
package com.tortavik.timesheet.screens.logsfragment

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.jaredrummler.android.device.DeviceName
import com.tortavik.timesheet.R
import com.tortavik.timesheet.datasource.preferences.device.DeviceRegistration
import com.tortavik.timesheet.services.GeofenceService
import com.tortavik.timesheet.network.model.timesheets.WayPoint
import com.tortavik.timesheet.utils.helpers.EmailHelper
import com.tortavik.timesheet.utils.views.animation.AnimationUtils
import com.tortavik.timesheet.utils.views.contentActivity.BaseContentHolderActivity
import com.tortavik.timesheet.utils.views.contentFragment.ButterContentFragment

import org.koin.android.ext.android.inject

class LogsFragment : ButterContentFragment(), LogsContract.View {

    /**
     * mService is set when the connection succeeds and cleared on disconnect. mBound holds the
     * result of bindService so onStop knows whether to unbind.
     */
    private var mService: GeofenceService? = null
    private var mBound = false

    /**
     * Created once in onCreate so that onPause unregisters the same instance that onResume
     * registered, which LocalBroadcastManager requires.
     */
    private var geofenceServiceReceiver: GeofenceServiceReceiver? = null

    @BindView(R.id.mToolbar) lateinit var mToolbar: Toolbar
    @BindView(R.id.mProgress) lateinit var mProgress: View

    @BindView(R.id.logsTextView)
    lateinit var logsTextView: TextView

    @BindView(R.id.generalLogsTextView)
    lateinit var generalLogsTextView: TextView

    override val presenter: LogsContract.Presenter by inject()

    override fun getLayoutId(): Int = R.layout.fragment_logs

    /**
     * Replaces the whole log text, and addLog later prepends to whatever this set.
     */
    override fun loadLogs(logs: String) {
        logsTextView.text = logs
    }

    companion object {
        private const val TAG = "LogsFragment"
    }

    /**
     * Places the newest entry first: with text "B" and a formatted way point "A", the result is
     * "AB". Any separator must come from the presenter's format.
     */
    private fun addLog(wayPoint: WayPoint) {
        val log = logsTextView.text
        val newLog = presenter.getStringFormatLog(wayPoint) + log
        logsTextView.text = newLog
    }

    /**
     * Defines callbacks for service binding, passed to bindService()
     */
    private val mServiceConnection = object : ServiceConnection {

        // The cast succeeds only when the service returns a GeofenceService.LocalBinder, and any
        // other binder type throws ClassCastException here.
        override fun onServiceConnected(name: ComponentName,
                                        service: IBinder) {
            // Bound to GeofenceService, cast the IBinder and get the GeofenceService instance
            val binder = service as GeofenceService.LocalBinder
            mService = binder.service
            mBound = true
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Drops the service reference after an unexpected disconnect; the binding itself
            // stays registered, so onStop still unbinds.
            mService = null
        }
    }

    /**
     * Returns the subject and body. The body fills R.string.email_message with "1.0.6", a device
     * line made of name, Android release, versionCode and the DeviceRegistration uuid, and the
     * plan name or " not registered". The subject gains a plan prefix only when a plan name
     * exists, so plan "Pro" gives plan_email text + "Pro - " + the feedback question.
     */
    private fun getSubjectAndMessage(): Pair<String, String> {
        val versionCode = 126.toString()
        val email = getString(R.string.email_message,
                "1.0.6",
                "${DeviceName.getDeviceName()}, Android ${android.os.Build.VERSION.RELEASE} ($versionCode), ${DeviceRegistration(application!!).getUuid()}",
                presenter.subscription?.plan?.name ?: " not registered")
        var subject = getString(R.string.feedback_question)
        if (presenter.subscription?.plan?.name != null) {
            subject = "${getString(R.string.plan_email)}${presenter.subscription?.plan?.name} - $subject"
        }
        return Pair(subject, email)
    }

    /**
     * Nothing happens and nothing is shown when EmailHelper.canSendEmail returns false.
     */
    override fun sendEmail() {
        if (EmailHelper.canSendEmail(activity!!)) {
            val (subject, email) = getSubjectAndMessage()
            EmailHelper.sendEmail(activity!!, getString(R.string.support_email), subject, email)
        }
    }

    /**
     * Unlike sendEmail, this does not check canSendEmail before handing the file to EmailHelper.
     */
    override fun sendEmailWithFile(uriFile: Uri) {
        val (subject, email) = getSubjectAndMessage()
        EmailHelper.sendFile(activity!!, getString(R.string.support_email), subject, email, uriFile)
    }

    override fun onStart() {
        super.onStart()
        // The view is assigned before start so the presenter can call back into this fragment
        // while starting.
        presenter.view = this
        presenter.start()
        setGeneralLogs()
        mBound = activity!!.bindService(Intent(context, GeofenceService::class.java), mServiceConnection,
                Context.BIND_AUTO_CREATE)
    }

    override fun onStop() {
        // Unbind from the service
        if (mBound) {
            // Unbinding happens only when bindService succeeded in onStart; resetting the flag
            // keeps a repeated onStop from unbinding twice.
            activity!!.unbindService(mServiceConnection)
            mBound = false
        }
        super.onStop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built here rather than in onResume so the receiver survives pause and resume cycles as a
        // single object.
        geofenceServiceReceiver = GeofenceServiceReceiver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolBar()
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // invoked.
        setHasOptionsMenu(true)
    }

    private fun setUpToolBar() {
        (activity!! as BaseContentHolderActivity).setSupportActionBar(mToolbar)
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        mToolbar.setNavigationOnClickListener({
            activity!!.onBackPressed()
        })
        mToolbar.title = null
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Clearing first drops items added by the activity or other fragments, leaving only
        // menu_save_email.
        menu!!.clear()
        inflater!!.inflate(R.menu.menu_save_email, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item!!.itemId) {
            // Progress stays visible until hideProgress is called through the view contract.
            R.id.menu_email -> {
                showProgress()
                presenter.createLogFile(context!!)
                true
            }
            R.id.menu_delete -> {
                // Clears only the displayed text; the fragment touches no other stored log here.
                logsTextView.text = ""
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun showProgress() {
        mProgress.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        // Fades out only a visible indicator, so repeated calls do not restart the animation.
        if (mProgress.visibility == View.VISIBLE) {
            AnimationUtils.startFadeOutAnimation(mProgress, 150, true)
        }
    }

    override fun isViewReady(): Boolean {
        return isFragmentReady
    }

    /**
     * Builds one "key: value" line per field, each ended by the system line separator. The
     * orientation is the integer constant from Configuration written as text.
     */
    private fun setGeneralLogs() {
        val versionCode = 126.toString()
        val deviceName = DeviceName.getDeviceName()
        val deviceModel = Build.MODEL
        val deviceManufacturer = Build.MANUFACTURER
        val orientation = resources.configuration.orientation.toString()
        val logs = "deviceModel: $deviceModel" +
                System.getProperty("line.separator") +
                "deviceManufacturer: $deviceManufacturer" +
                System.getProperty("line.separator") +
                "versionName: 1.0.6" +
                System.getProperty("line.separator") +
                "versionCode: $versionCode" +
                System.getProperty("line.separator") +
                "deviceName: $deviceName" +
                System.getProperty("line.separator") +
                "deviceOrientation: $orientation" +
                System.getProperty("line.separator")
        generalLogsTextView.text = logs
    }

    override val titleStringId: Int get() {
        return R.string.logs_screen
    }

    /**
     * Uses the same progress-then-presenter pattern as the email menu item, but requests the
     * barometer file.
     */
    @OnClick(R.id.mExportBarometerDataButton)
    fun exportBarometerLogs() {
        showProgress()
        presenter.createBarometerLogFile(context!!)
    }

    override fun onResume() {
        super.onResume()
        // Register to receive way point broadcasts from the geofence service.
        LocalBroadcastManager.getInstance(context!!).registerReceiver(
                geofenceServiceReceiver!!, IntentFilter("com.tortavik.timesheets.broadcast"))
    }

    override fun onPause() {
        // Unregister while the fragment is paused.
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(geofenceServiceReceiver!!)
        super.onPause()
    }

    // Receives way points broadcast by the geofence service and appends them to the logs.
    private inner class GeofenceServiceReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra yields null and is ignored, while an extra of another serializable
            // type throws ClassCastException on this cast.
            val log = intent.getSerializableExtra("com.tortavik.timesheets.log") as WayPoint?
            if (log != null) {
                addLog(log)
                // Writes only the way point's type to logcat, while the full formatted entry goes
                // to the screen.
                Log.d(TAG, log.type)
            }
        }
    }
}
