/*
 * Shows the profile settings switches for fingerprint login, geofence auto-start, calendar events
 * and high-accuracy location, and passes each change to the presenter and to CustomPreferences. In
 * onStart the fragment sets itself as the presenter's view, sets the switch states from the loaded
 * profile and presenter values, then attaches the change listeners. It binds GeofenceService so
 * that a high-accuracy change can reach the running service. A local broadcast receiver is
 * registered between onResume and onPause. Whenever code changes a switch, its listener is
 * detached first so the change is not handled as a user toggle.
 */
package com.tortavik.timesheet.screens.profiletabsfragment

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.hardware.fingerprint.FingerprintManager
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.SwitchCompat
import android.view.View
import android.widget.CompoundButton

import butterknife.BindView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback
import com.tortavik.timesheet.R
import com.tortavik.timesheet.datasource.preferences.general.CustomPreferences
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.services.GeofenceService
import com.tortavik.timesheet.utils.helpers.DialogsHelper
import com.tortavik.timesheet.utils.views.animation.AnimationUtils
import com.tortavik.timesheet.utils.views.contentFragment.ButterContentFragment

import org.koin.android.ext.android.inject

class ProfileSettingsFragment : ButterContentFragment(), ProfileSettingsContract.View {

    companion object {
        const val TAG = "ProfileSettingsFragment"
    }

    /**
     * Resolved lazily through Koin on first access, so the first use is in onStart.
     */
    override val presenter by inject<ProfileSettingsContract.Presenter>()

    @BindView(R.id.scrollView)
    lateinit var scrollView: NestedScrollView

    @BindView(R.id.switch_finger_print)
    lateinit var mSwitchFingerPrint: SwitchCompat

    @BindView(R.id.switch_geofence)
    lateinit var mSwitchGeofence: SwitchCompat

    @BindView(R.id.switch_calendar)
    lateinit var mSwitchCalendar: SwitchCompat

    @BindView(R.id.progress)
    lateinit var mProgress: View

    @BindView(R.id.switch_high_accuracy)
    lateinit var mSwitchHighAccuracy: SwitchCompat

    /**
     * One instance, created in onCreate, is both registered in onResume and unregistered in
     * onPause; unregistering needs that same object.
     */
    private var geofenceServiceReceiver: GeofenceServiceReceiver? = null

    /**
     * Non-null only between onServiceConnected and onServiceDisconnected; binding is asynchronous,
     * so this is still null right after bindService returns.
     */
    private var mService: GeofenceService? = null

    /**
     * Set from the bindService return value and again in onServiceConnected; onStop reads it to
     * decide whether to unbind.
     */
    private var mBound = false

    /**
     * Only recomputed on API 23 and above, so below that it keeps its initial false and the
     * confirmation dialog is always shown.
     */
    private var noFingerPrintHardwareFound = false

    //////////////////////////////////////////////////
    // Lifecycle
    //////////////////////////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        geofenceServiceReceiver = GeofenceServiceReceiver()
    }

    override fun onPause() {
        LocalBroadcastManager
                .getInstance(context!!)
                .unregisterReceiver(geofenceServiceReceiver!!)

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // The action string must match the one the broadcaster sends, or onReceive never fires.
        LocalBroadcastManager.getInstance(context!!)
                .registerReceiver(geofenceServiceReceiver!!, IntentFilter("com.tortavik.timesheets.broadcast"))
    }

    override fun onStart() {
        super.onStart()

        // The view is assigned before start and loadProfile so that presenter calls made during
        // them already have a view.
        presenter.view = this
        presenter.start()

        updateSwitches(presenter.loadProfile())

        // BIND_AUTO_CREATE starts the service if it is not running, and mService is filled later
        // in onServiceConnected.
        mBound = activity!!.bindService(Intent(context, GeofenceService::class.java)
                , mServiceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onStop() {
        // mBound is set when bindService succeeds, so unbinding happens only for a registered
        // binding.
        if (mBound) {
            activity!!.unbindService(mServiceConnection)

            mBound = false
        }

        super.onStop()
    }

    //////////////////////////////////////////////////
    // Base functions
    //////////////////////////////////////////////////

    override val titleStringId: Int get() {
        return R.string.profile_screen_settings
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_settings
    }

    override fun isViewReady(): Boolean {
        return isFragmentReady
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    //////////////////////////////////////////////////
    // Functions
    //////////////////////////////////////////////////

    fun requestFingerPrint(buttonView: CompoundButton) {
        // The dialog has three outcomes. Cancel and No both set the switch back to off, but only
        // No writes false to preferences. Yes re-asserts the checked state, sends 1 to the
        // presenter and stores true.
        MaterialDialog.Builder(activity!!)
                .title(R.string.security_question_title)
                .content(R.string.security_question_body)
                .widgetColorRes(R.color.colorPrimary)
                .negativeColorRes(R.color.colorPrimary)
                .positiveColorRes(R.color.colorRed)
                .positiveText(R.string.security_answer_yes)
                .negativeText(R.string.security_answer_no)
                .cancelListener {
                    // Back or a tap outside turns the switch back off, as No does.
                    buttonView.setOnCheckedChangeListener(null)
                    buttonView.isChecked = false
                    buttonView.setOnCheckedChangeListener(mOnSwitchFingerPrint)
                }
                .onNegative(SingleButtonCallback { _, _ ->
                    buttonView.setOnCheckedChangeListener(null)
                    buttonView.isChecked = false
                    buttonView.setOnCheckedChangeListener(mOnSwitchFingerPrint)

                    CustomPreferences.updateFingerPrint(context!!, false)
                })
                .onPositive(SingleButtonCallback { _, _ ->
                    buttonView.setOnCheckedChangeListener(null)
                    buttonView.isChecked = true
                    buttonView.setOnCheckedChangeListener(mOnSwitchFingerPrint)

                    presenter.updateFingerPrint(1)

                    CustomPreferences.updateFingerPrint(context!!, true)
                })
                .show()
    }

    //////////////////////////////////////////////////
    // Callbacks
    //////////////////////////////////////////////////

    private val mOnSwitchFingerPrint = object : CompoundButton.OnCheckedChangeListener {
        // Turning the switch on first checks the hardware and then asks for confirmation. Turning
        // it off saves the change at once, with no dialog.
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if (isChecked) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val fingerprintManager = context!!.getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager?

                    if (fingerprintManager?.isHardwareDetected == true) {
                        // Hardware without any enrolled fingerprint counts as not found. For
                        // example, a sensor that is present with zero fingers enrolled gives true
                        // here, so the switch resets and the alert is shown.
                        noFingerPrintHardwareFound = !fingerprintManager.hasEnrolledFingerprints()
                    } else {
                        noFingerPrintHardwareFound = true
                    }
                }

                // no fingerprint hardware: reset the switch and tell the user why
                if (noFingerPrintHardwareFound) {
                    // Disable on change callback to prevent infinite loop
                    mSwitchFingerPrint.setOnCheckedChangeListener(null)
                    mSwitchFingerPrint.isChecked = false
                    mSwitchFingerPrint.setOnCheckedChangeListener(this)

                    // The alert has no callback (null), so dismissing it does nothing further.
                    DialogsHelper.showAlert(context!!,
                            getString(R.string.finger_print_tortavik), getString(R.string.finger_print_device), null)
                } else {
                    requestFingerPrint(buttonView)
                }
            } else {
                // 0 disables and 1 (in requestFingerPrint) enables; the same switch state is also
                // stored locally.
                presenter.updateFingerPrint(0)

                CustomPreferences.updateFingerPrint(context!!, isChecked)
            }
        }
    }

    private val mOnSwitchAutoStart = CompoundButton.OnCheckedChangeListener { _, isChecked -> presenter.setAutoStartTimer(isChecked) }

    private val mOnSwitchHighAccuracy = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        presenter.setHighAccuracy(isChecked)

        if (mService != null) {
            // Called after the presenter stores the new setting. It is skipped when the service is
            // not bound yet.
            mService!!.updateLocationUpdatesAccuracy()
        }
    }

    private val mOnSwitchCalendarEvents = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        presenter.setCalendarEvent(context!!, isChecked)
    }

    private val mServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The cast requires the service to return its LocalBinder, so the binding only works
            // in the same process.
            val binder = service as GeofenceService.LocalBinder

            mService = binder.service

            mBound = true
        }

        override fun onServiceDisconnected(name: ComponentName) {
            mService = null

            // The binding stays registered after a disconnect and is released in onStop.
        }
    }

    override fun updateSwitches(profile: UserProfile?) {

        // A missing profile or missing settings leaves the switch off. Only the exact value 1L
        // turns it on, so 0L or 2L both show off.
        if (profile?.settings != null) {

            if (profile.isFingerPrintOn != null) {
                mSwitchFingerPrint.isChecked = profile.isFingerPrintOn == 1L
            } else {
                mSwitchFingerPrint.isChecked = false
            }
        } else {
            mSwitchFingerPrint.isChecked = false
        }

        // These three come from the presenter, not from the profile object.
        mSwitchGeofence.isChecked = presenter.getAutoStartTimer()
        mSwitchCalendar.isChecked = presenter.getCalendarEvent(context!!)
        mSwitchHighAccuracy.isChecked = presenter.getHighAccuracy()

        // Listeners are attached only after the states are set, so on the first call the isChecked
        // assignments above do not write back to the presenter or open the fingerprint dialog.
        mSwitchCalendar.setOnCheckedChangeListener(mOnSwitchCalendarEvents)
        mSwitchFingerPrint.setOnCheckedChangeListener(mOnSwitchFingerPrint)
        mSwitchGeofence.setOnCheckedChangeListener(mOnSwitchAutoStart)
        mSwitchHighAccuracy.setOnCheckedChangeListener(mOnSwitchHighAccuracy)
    }

    override fun showProgress() {
        mProgress.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        // The 150 ms fade runs only when the view is visible, so a second hideProgress does
        // nothing.
        if (mProgress.visibility == View.VISIBLE) {
            AnimationUtils.startFadeOutAnimation(mProgress, 150L, true)
        }
    }

    private inner class GeofenceServiceReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The extra key must match the one the sender puts in the intent.
            val location = intent.getParcelableExtra<Location>("com.tortavik.timesheets.location")
        }
    }
}
