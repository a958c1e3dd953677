package com.tortavik.timesheet.screens.profiletabsfragment

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.support.customtabs.CustomTabsIntent
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.MotionEventCompat
import android.support.v4.widget.NestedScrollView
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView
import butterknife.OnClick
import butterknife.OnTouch

import com.afollestad.materialdialogs.MaterialDialog
import com.jaredrummler.android.device.DeviceName
import com.tortavik.timesheet.R
import com.tortavik.timesheet.datasource.preferences.device.DeviceRegistration
import com.tortavik.timesheet.datasource.preferences.general.CustomPreferences
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.screens.logsfragment.LogsFragment
import com.tortavik.timesheet.screens.startactivity.StartUpActivity
import com.tortavik.timesheet.services.GeofenceService
import com.tortavik.timesheet.utils.events.ProfileUpdatedEvent
import com.tortavik.timesheet.utils.helpers.CustomTabsHelper
import com.tortavik.timesheet.utils.helpers.EmailHelper
import com.tortavik.timesheet.utils.views.animation.AnimationUtils
import com.tortavik.timesheet.utils.views.animation.Animations
import com.tortavik.timesheet.utils.views.contentFragment.ButterContentFragment

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

class ProfileAboutFragment : ButterContentFragment(), ProfileAboutContract.View {

    private var onBusy: Boolean = false

    override val presenter: ProfileAboutContract.Presenter by inject()

    @BindView(R.id.txt_profile_company_name)
    lateinit var mCompanyName: TextView

    @BindView(R.id.scrollView)
    lateinit var scrollView: NestedScrollView

    @BindView(R.id.image_crown)
    lateinit var mImageCrown: ImageView

    @BindView(R.id.view_loading)
    lateinit var mProgress: View

    @BindView(R.id.txt_my_plan)
    lateinit var mMyPlan: TextView

    @BindView(R.id.txt_app_version)
    lateinit var mAppVersion: TextView

    private var geofenceServiceReceiver: GeofenceServiceReceiver? = null

    // counts the taps used to open the developer logs
    private var mCounter: Int = 0

    // Tracks the bound state of the service.
    private var mBound: Boolean = false

    // The bound geofence service
    private var mService: GeofenceService? = null

    // Defines callbacks for service binding, passed to bindService()
    private val mServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(className: ComponentName,
                                        service: IBinder) {
            // We've bound to the service, cast the IBinder and get the service instance
            val binder = service as GeofenceService.LocalBinder
            mService = binder.service
            // mService is set only here, when the connection callback arrives; mBound is also
            // set when bindService in onStart returns.
            mBound = true
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            // This runs when the connection is lost unexpectedly, not on unbindService. Clearing
            // mService keeps a dead service from being used.
            mService = null
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_about_profile
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override val titleStringId: Int get() {
        return R.string.profile_screen_about_title
    }

    override fun isViewReady(): Boolean {
        return isFragmentReady
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // One receiver instance is created here so that the same object is registered in onResume
        // and unregistered in onPause.
        geofenceServiceReceiver = GeofenceServiceReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        onBusy = true
    }

    override fun onResume() {
        super.onResume()

        // Registration in onResume is paired with unregistration in onPause, so broadcasts are
        // received only while the fragment is in the foreground.
        LocalBroadcastManager.getInstance(context!!).registerReceiver(
            geofenceServiceReceiver!!,
            IntentFilter("com.tortavik.timesheets.broadcast")
        )

    }

    override fun onStart() {
        super.onStart()
        // The view is set before start so that presenter callbacks made during start reach this
        // fragment.
        presenter.view = this
        presenter.start()
        loadInformation()

        // Bind to the service.
        mBound = activity!!.bindService(Intent(context, GeofenceService::class.java), mServiceConnection,
            Context.BIND_AUTO_CREATE)
    }

    override fun onPause() {
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(
            geofenceServiceReceiver!!
        )
        super.onPause()
    }

    override fun onStop() {

        // unbind from the service
        if (mBound) {
            // Unbinding happens only while bound, and mBound is reset afterwards. Unbinding a
            // connection that is not bound throws IllegalArgumentException.
            activity!!.unbindService(mServiceConnection)
            mBound = false
        }

        super.onStop()
    }


    /**
     * Method that asks for confirmation before clocking out and logging out
     */
    override fun showClockOutMessage() {
        MaterialDialog.Builder(activity!!).content(R.string.dialog_logout_content_timer)
            .widgetColorRes(R.color.colorPrimary)
            .negativeColorRes(R.color.colorPrimary)
            .positiveColorRes(R.color.colorRed)
            .positiveText(R.string.dialog_logout_positive_timer)
            .negativeText(R.string.dialog_logout_negative_timer)
            .onPositive { _, _ ->

                // clear all stored preferences
                CustomPreferences.removeAll(context!!)

                // The service is stopped only if onServiceConnected has set mService. Preferences are
                // cleared first, then the service is stopped, and only then does the presenter log
                // out.
                mService?.stopService()

                // Call the presenter to do the logic of log out.
                presenter.clockOutLogOut()

            }
            .show()
    }

    /**
     * Method that displays a dialog message to
     * warn that you are log out
     */
    override fun showLogoutMessage() {
        MaterialDialog.Builder(activity!!).content(R.string.dialog_logout_content)
            .widgetColorRes(R.color.colorPrimary)
            .negativeColorRes(R.color.colorPrimary)
            .positiveColorRes(R.color.colorRed)
            .positiveText(R.string.dialog_logout_positive)
            .negativeText(R.string.dialog_logout_negative)
            .onPositive { _, _ ->

                // clear all stored preferences
                CustomPreferences.removeAll(context!!)

                // This follows the same order as the clock-out dialog: clear preferences, stop the
                // service, then log out through the presenter.
                mService?.stopService()

                // Call the presenter to do the logic of log out.
                presenter.logOut()

            }
            .show()
    }

    /**
     * Subscribe to the profile updates
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileReady(profileUpdatedEvent: ProfileUpdatedEvent) {
        // Get user information
        loadProfile()
    }

    /*
     *  Loads the user profile and refreshes the displayed information
     */
    private fun loadProfile(): UserProfile? {
        // loadInformation runs even when no profile is returned, so the version and plan text are
        // refreshed either way.
        val userProfile: UserProfile? = presenter.loadProfile()

        loadInformation()

        return userProfile
    }

    /**
     * Method that loads the profile information,
     * the app version and the plan name
     */
    private fun loadInformation() {

        presenter.loadInformation()

        setAppVersion()

        setPlanName()

    }

    /**
     * Method that returns the subject and the message
     */
    private fun getSubjectAndMessage(): Pair<String, String> {
        // String with the information of the message in the email
        val message = getString(R.string.email_message,
            "1.0.6",
            DeviceName.getDeviceName() + ", Android " + Build.VERSION.RELEASE + " (" + 126 + "), " + DeviceRegistration(
                application!!
            ).getUuid(), presenter.subscription?.plan?.name ?: " not registered")
        var subject = getString(R.string.feedback_question)
        // The plan name goes into the subject only when subscription, plan and name are all
        // non-null. For example, a plan named "Pro" gives the plan_email text + "Pro - " + the
        // feedback question. In every other case the subject stays the feedback question.
        if (presenter.subscription?.plan?.run {
                if (presenter.subscription?.plan?.name != null) getString(R.string.plan_email) + presenter.subscription?.plan?.name + " - " + subject
            } != null) {
            subject = presenter.subscription?.plan?.
                run {
                    if (presenter.subscription?.plan?.name != null) getString(R.string.plan_email) + presenter.subscription?.plan?.name + " - " + subject
                    else subject
                }!!
        }
        return Pair(subject, message)
    }

    /**
     * Method that open custom browser activity
     * @param url the url to display
     */
    private fun openBrowser(url: String) {
        // Use a CustomTabsIntent.Builder to configure CustomTabsIntent.
        // Once ready, call CustomTabsIntent.Builder.build() to create a CustomTabsIntent
        // and launch the desired Url with CustomTabsIntent.launchUrl()

        val activity = activity as Activity

        val uri = Uri.parse(url)

        val packageName = CustomTabsHelper.getPackageNameToUse(activity)

        // When no Custom Tabs package is found, the uri is opened with a plain ACTION_VIEW intent.
        if (packageName == null) {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            activity.startActivity(intent)
        } else {
            val intentBuilder = CustomTabsIntent.Builder()
            intentBuilder.setToolbarColor(ContextCompat.getColor(activity, R.color.colorPrimary))
            val customTabsIntent = intentBuilder.build()
            // setPackage pins the tab to the package chosen by CustomTabsHelper instead of leaving
            // the choice to the system.
            customTabsIntent.intent.setPackage(packageName)
            customTabsIntent.launchUrl(activity, uri)
        }
    }

    private fun openLogsDeveloper() {
        startFragmentWithStacking(LogsFragment(), Animations.APPEAR_FROM_RIGHT)
    }

    /**
     * Present the app version
     */
    private fun setAppVersion() {
        val message = getString(R.string.app_version) + " - 1.0.6 (126)"
        mAppVersion.text = message
    }

    /**
     * Method that sets the plan of the current user
     */
    private fun setPlanName() {
        // The text is set only when presenter.subscription, its plan and name are non-null. It is
        // reached from onStart through loadInformation.
        presenter.subscription?.plan?.name?.let { mMyPlan.text = getString(R.string.plan, it) }
    }

    override fun closeActivity() {
        // StartUpActivity is started before this activity finishes, so the app keeps a screen to
        // show. The value 3L is passed to createIntent as is.
        activity!!.startActivity(StartUpActivity.createIntent(context!!, 3L))
        activity!!.finish()
    }

    /*
     * These are for the open url actions
     */
    @OnClick(R.id.txt_help_center)
    fun openHelpCenter() {
        openBrowser("https://www.timesheet-app.example/privacy/")
    }

    @OnClick(R.id.txt_rate_app)
    fun startRateAppActivity() {
        openBrowser(PLAY_STORE_URL)
    }

    /**
     * Method that save the log file
     */
    @OnClick(R.id.txt_debug)
    fun openDebug() {
        presenter.createLogFile(context!!)
    }


    /**
     * Method that sends an email to the support
     */
    override fun sendEmail() {
        // When no email app can handle the request, nothing is sent and the user is not told.
        if (EmailHelper.canSendEmail(activity!!)) {
            val (subject, message) = getSubjectAndMessage()
            EmailHelper.sendEmail(activity!!, getString(R.string.support_email), subject, message)
        }
    }

    override fun sendEmailWithFile(uriFile: Uri) {
        val (subject, message) = getSubjectAndMessage()
        EmailHelper.sendFile(activity!!, getString(R.string.support_email), subject, message, uriFile)
    }

    /**
     * Method that shows the hint to add a company
     */
    override fun setCompanyName() {
        mCompanyName.text = getString(R.string.profile_add_company)
    }

    override fun setCompanyName(companyName: String) {
        mCompanyName?.text = companyName
    }

    /**
     * Method that sets the visibility of the crown image
     */
    override fun setImageCrown(visibleValue: Int) {
        mImageCrown.visibility = visibleValue
    }

    /**
     * Method that displays the load
     */
    override fun showProgress() {
        mProgress.visibility = View.VISIBLE
    }

    /**
     * Method that hides the load
     */
    override fun hideProgress() {
        if (mProgress.visibility == View.VISIBLE) {
            // The fade runs only while the view is visible, so repeated hide calls do not restart
            // the animation.
            AnimationUtils.startFadeOutAnimation(mProgress, 150, true)
        }
    }

    /**
     * Method that opens the plan screen
     */
    @OnClick(R.id.txt_my_plan)
    fun onMyPlanClick() {
        presenter.openMyPlan()
    }

    /**
     * Method that starts the log out process
     */
    @OnClick(R.id.btn_logout)
    fun doLogout() {
        presenter.checkTimer()
    }

    /**
     * Method that opens the custom tab navigator
     */
    override fun openCustomTabNavigation(url: String) {
        openBrowser(url)
    }

    @OnTouch(R.id.scrollView)
    fun onTouchEvent(event: MotionEvent): Boolean {
        var eventaction: Int = MotionEventCompat.getActionMasked(event)
        // Only ACTION_UP or ACTION_CANCEL is counted, so each gesture adds one tap however many
        // move events it sends.
        if (eventaction == MotionEvent.ACTION_UP || eventaction == MotionEvent.ACTION_CANCEL) {
            // this will reset the counter three seconds after the first tap
            if (mCounter == 0) {
                // The reset is scheduled only on the first tap, so all ten taps must land within
                // three seconds of it; otherwise mResetCounter sets the count back to zero and
                // counting starts over.
                mHandler.postDelayed(mResetCounter, 3000)
            }
            // this will increase the tap counter
            mCounter++
            if (mCounter == 10) {
                // this will remove the pending reset
                mHandler.removeCallbacks(mResetCounter)
                // The pending reset is removed before zeroing, so a stale reset cannot cut short
                // the next round of taps.
                mCounter = 0
                // this will show a toast
                Toast.makeText(
                    context,
                    "Developer Logs",
                    Toast.LENGTH_SHORT
                ).show()
                openLogsDeveloper()
            }
        }
        // Returning false leaves the event unconsumed, so the NestedScrollView still scrolls
        // normally.
        return false
    }

    private val mHandler = Handler()

    private val mResetCounter: Runnable = object : Runnable {
        override fun run() {
            mCounter = 0
        }
    }

    private inner class GeofenceServiceReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val location : Location? = intent.getParcelableExtra("com.tortavik.timesheets.location")
        }
    }

    companion object {
        const val PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.tortavik.timesheet"
    }
}
