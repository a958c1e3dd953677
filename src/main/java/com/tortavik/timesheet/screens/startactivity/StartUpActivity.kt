/*
 * Chooses which start-up step fragment to show, either from the navigation mode extra set by
 * createIntent or from the stored device-registration and login flags. The step listener callbacks
 * then persist registration, swap to the next fragment, or launch MainActivity (plus
 * OnBoardingActivity when onboarding is unseen) and finish this activity. While started, it
 * receives error events from EventBus and shows them as dialogs; fatal ones close the activity.
 * The persistence fields and progress view are set in onCreate and must not be used before it
 * runs.
 */
package com.tortavik.timesheet.screens.startactivity

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.LongDef
import android.support.design.widget.TabLayout
import android.view.View
import android.view.WindowManager
import com.afollestad.materialdialogs.MaterialDialog
import com.tortavik.timesheet.R
import com.tortavik.timesheet.datasource.preferences.device.DeviceDataSharedPreferencesPersistenceImpl
import com.tortavik.timesheet.datasource.preferences.general.Preferences
import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataSharedPreferencesPersistenceImpl
import com.tortavik.timesheet.screens.mainactivity.MainActivity
import com.tortavik.timesheet.screens.onboardingactivity.OnBoardingActivity
import com.tortavik.timesheet.screens.startactivity.stepslisteners.DeviceRegistrationListener
import com.tortavik.timesheet.screens.startactivity.stepslisteners.InitialSettingsListener
import com.tortavik.timesheet.screens.startactivity.stepslisteners.LoadSpecialDataListener
import com.tortavik.timesheet.utils.events.FatalExceptionEvent
import com.tortavik.timesheet.utils.events.GeneralTextErrorEvent
import com.tortavik.timesheet.utils.events.ServerErrorResponseEvent
import com.tortavik.timesheet.utils.views.animation.AnimationUtils
import com.tortavik.timesheet.utils.views.contentActivity.BaseContentHolderActivity
import com.tortavik.timesheet.utils.views.contentFragment.ButterContentFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Checks whether the device is registered and the user is logged in,
 * then starts the matching start-up step.
 */
class StartUpActivity : BaseContentHolderActivity(), DeviceRegistrationListener, LoadSpecialDataListener, InitialSettingsListener {

    /**
     * Both are assigned in onCreate; the listener callbacks read them, so a callback arriving
     * before onCreate would throw for an uninitialized lateinit property.
     */
    private lateinit var mDeviceDataPersistence: DeviceDataSharedPreferencesPersistenceImpl
    private lateinit var mUserAccountDataPersistence: UserAccountDataSharedPreferencesPersistenceImpl

    /**
     * Looked up after super.onCreate; showProgress or hideProgress before that throws for an
     * uninitialized lateinit property.
     */
    lateinit var progress: View

    override val applicationFragment: Application
        get() = application

    override val tabLayout: TabLayout?
        get() = null

    /**
     * Always reports no ongoing processes to the base activity.
     */
    override fun hasOngoingProcesses(): Boolean {
        return false
    }

    override val layoutId: Int
        get() = R.layout.activity_startup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        progress = findViewById(R.id.progress)

        mDeviceDataPersistence = DeviceDataSharedPreferencesPersistenceImpl(this)
        mUserAccountDataPersistence = UserAccountDataSharedPreferencesPersistenceImpl(this)

        // An explicit navigation mode wins over the stored flags, so createIntent can force any
        // step.
        if (intent.hasExtra(NAVIGATION_MODE_KEY)) {
            processIntent()

        } else {
            // Unregistered device gives RegisterDeviceFragment whatever the login state;
            // registered and logged in gives LoadingUserDataFragment; registered but logged out
            // gives LoginFragment. LoadSpecialDataFragment is only reachable through navigation
            // mode 2.
            val fragment: ButterContentFragment =
                    if (mDeviceDataPersistence.isRegistered()) {
                        if (mUserAccountDataPersistence.isUserLogged) {
                            LoadingUserDataFragment.create(true, false)
                        } else {
                            LoginFragment()
                        }

                    } else {
                        RegisterDeviceFragment()
                    }

            startFragment(fragment, null)
        }

    }

    override fun onStart() {
        super.onStart()
        // Registered here and unregistered in onStop, so a plain post while the activity is
        // stopped never reaches these error handlers.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    private fun processIntent() {
        // The -1 default only applies if the extra exists but is not a long; it then falls to the
        // exception branch. Example: createIntent(context, 2L) leads to
        // LoadSpecialDataFragment.create(true, false).
        val navigationMode = intent.getLongExtra(NAVIGATION_MODE_KEY, -1)
        val fragment: ButterContentFragment

        if (navigationMode == DEVICE_REGISTRATION) {
            fragment = RegisterDeviceFragment()

        } else if (navigationMode == LOAD_USER_DATA) {
            fragment = LoadingUserDataFragment.create(true, false)

        } else if (navigationMode == LOAD_SPECIAL_DATA) {
            fragment = LoadSpecialDataFragment.create(true, false)

        } else if (navigationMode == USER_LOGIN_OR_REGISTRATION) {
            fragment = LoginFragment()

        } else {
            // Any value outside 0 to 3 fails activity creation.
            throw IllegalArgumentException("Unknown navigation mode : $navigationMode")
        }

        startFragment(fragment, null)
    }

    override fun onDataReady(isNewUserCreated: Boolean) {
        val preferences = Preferences(application!!)

        // Users who have not seen onboarding get OnBoardingActivity on top of MainActivity. It sets
        // the flag, and its finish button reveals MainActivity.
        val wasOnboarding = preferences.isWasOnboarding()
        // MainActivity goes first because its NEW_TASK and CLEAR_TASK flags empty the task;
        // launching onboarding before it would have it cleared away.
        startMainActivityAndFinish()
        if (!wasOnboarding) {
            startActivity(Intent(this, OnBoardingActivity::class.java))
        }
    }

    override fun onDeviceRegistrationFinished() {
        // The flag is stored before navigating, so a later launch of this activity skips
        // RegisterDeviceFragment.
        mDeviceDataPersistence.registerDevice()

        if (mUserAccountDataPersistence.isUserLogged) {
            startFragment(LoadingUserDataFragment.create(true, false), null)

        } else {
            startFragment(LoginFragment(), null)
        }
    }

    override fun onDeviceRegistrationFail() {
        // The fatal dialog appears over the next step, which still starts; the device stays
        // unregistered, so the next launch without a mode shows RegisterDeviceFragment again.
        EventBus.getDefault().post(FatalExceptionEvent(getString(R.string.register_device_error)))
        if (mUserAccountDataPersistence.isUserLogged) {
            startFragment(LoadingUserDataFragment.create(true, false), null)

        } else {
            startFragment(LoginFragment(), null)
        }
    }

    override fun onDeviceLoginRegistrationFinished() {
        // Only stores the flag; no navigation follows.
        mDeviceDataPersistence.registerDevice()
    }

    override fun onDeviceLoginRegistrationFail() {
        // Only posts the fatal error; onFatalError then shows the exit dialog.
        EventBus.getDefault().post(FatalExceptionEvent(getString(R.string.register_device_error)))
    }

    override fun onSettingsDone() {
        // Goes straight to MainActivity with no onboarding check, unlike onDataReady.
        startMainActivityAndFinish()
    }

    /*
    Event listeners
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFatalError(fatalExceptionEvent: FatalExceptionEvent) {
        // fatal is true, so the dialog cannot be cancelled and its Exit button finishes the
        // activity.
        showError(getString(R.string.dialog_title_fatal_error), fatalExceptionEvent.message, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGeneralError(textErrorEvent: GeneralTextErrorEvent) {
        showError(getString(R.string.dialog_title_error), textErrorEvent.message, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onServerError(serverErrorEvent: ServerErrorResponseEvent) {
        // Throws if the server error carries no error text.
        showError(getString(R.string.dialog_title_error), serverErrorEvent.serverError.error!!, false)
    }

    /*
    Utils
    */

    private fun showError(title: String, message: String, fatal: Boolean) {
        // For fatal errors the dialog ignores back and outside taps and Exit finishes the
        // activity; otherwise any of these only dismisses the dialog.
        MaterialDialog.Builder(this)
                .title(title)
                .content(message)
                .widgetColorRes(R.color.colorPrimary)
                .negativeColorRes(R.color.colorPrimary)
                .positiveColorRes(R.color.colorPrimary)
                .positiveText(if (fatal) R.string.exit else R.string.dialog_positive)
                .cancelable(!fatal)
                .canceledOnTouchOutside(!fatal)
                .cancelListener { if (fatal) finish() }
                .onPositive { dialog, _ -> if (fatal) finish() else dialog.dismiss() }
                .show()
    }

    private fun startMainActivityAndFinish() {
        val intent = Intent(this, MainActivity::class.java)
        // Together these flags make MainActivity the root of a fresh task, removing this activity
        // and anything below it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    override fun finish() {
        super.finish()
        // Every finish, including the fatal dialog path, uses a fade-out exit and no enter
        // animation.
        overridePendingTransition(0, android.R.anim.fade_out)
    }

    override fun showProgress() {
        progress.visibility = View.VISIBLE
    }

    /**
     * The title is ignored; the same progress view is shown.
     */
    override fun showProgress(titleId: Int) {
        showProgress()
    }

    override fun showProgress(title: String) {
        showProgress()
    }

    override fun hideProgress() {
        // Only animates a view that is showing, so repeated hide calls do not restart the fade.
        if (progress.visibility == View.VISIBLE) {
            AnimationUtils.startFadeOutAnimation(progress, 150, true)
        }
    }

    companion object {

        /**
         * Private, so createIntent is the only way to set a navigation mode.
         */
        private const val NAVIGATION_MODE_KEY = "navigation_mode"

        /**
         * Navigation mode :  start navigation from the fact that device is not registered yet
         */
        const val DEVICE_REGISTRATION = 0L

        /**
         * Navigation mode :  start navigation from where user should load his data
         */
        const val LOAD_USER_DATA = 1L

        /**
         * Navigation mode :  start navigation from where special data should be loaded
         */
        const val LOAD_SPECIAL_DATA = 2L

        /**
         * Navigation mode :  start navigation from where user should log in or registration
         */
        const val USER_LOGIN_OR_REGISTRATION = 3L

        /**
         * Creating intent to start this activity
         *
         * @param context        to work with
         * @param navigationMode from where start navigation
         * @return the intent
         */
        fun createIntent(context: Context, @NavigationMode navigationMode: Long): Intent {
            val intent = Intent(context, StartUpActivity::class.java)
            // Stored as a long, matching getLongExtra in processIntent; an Int extra would read
            // back as -1 and fail.
            intent.putExtra(NAVIGATION_MODE_KEY, navigationMode)
            return intent
        }

        /**
         * Source retention means only lint checks callers; at runtime processIntent rejects other
         * values itself.
         */
        @Retention(AnnotationRetention.SOURCE)
        @LongDef(
                DEVICE_REGISTRATION,
                LOAD_USER_DATA,
                LOAD_SPECIAL_DATA,
                USER_LOGIN_OR_REGISTRATION
        )
        annotation class NavigationMode
    }
}
