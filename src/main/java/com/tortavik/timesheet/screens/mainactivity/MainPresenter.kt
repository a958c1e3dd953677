/*
 * Drives the main screen from stored login, profile, device and timer state. start() checks that a
 * user is logged in and the database is updated. If so, it builds the navigation, loads the
 * avatar, selects the current tab and starts the service; otherwise it logs out. Launch extras and
 * the hardware key route to the time card, carrying any project found in the intent. Between
 * start() and onPause() the presenter listens on EventBus for log-out and profile-update events. A
 * log-out stops the service, wipes the database, accounts, subscriptions, device registration and
 * timer data, then sends the view to the start-up activity.
 */
package com.tortavik.timesheet.screens.mainactivity

import android.content.Intent
import android.util.Log
import com.tortavik.timesheet.R
import com.tortavik.timesheet.datasource.preferences.device.DeviceDataPersistence
import com.tortavik.timesheet.datasource.preferences.general.Preferences
import com.tortavik.timesheet.datasource.preferences.timer.TimerDataPersistence
import com.tortavik.timesheet.datasource.preferences.timer.TimerDataSharedPreferencesPersistenceImpl
import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import com.tortavik.timesheet.datasource.room.TimeSheetDataBase
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.utils.events.LogOutEvent
import com.tortavik.timesheet.utils.events.ProfileUpdatedEvent
import com.tortavik.timesheet.utils.helpers.NotificationTypes
import com.tortavik.timesheet.utils.views.bottomnavigationpanel.BottomNavigationItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainPresenter(private val userAccountDataPersistence: UserAccountDataPersistence,
                    private val userProfileDataPersistence: UserProfileDataPersistence,
                    private val generalPreferences: Preferences,
                    private val timerDataPersistence: TimerDataPersistence,
                    private val timeSheetDataBase: TimeSheetDataBase,
                    private val deviceDataPersistence: DeviceDataPersistence): MainContract.Presenter {

    /**
     * Tab last chosen through onScreenSelected; it starts on the time card and survives repeated
     * start() calls, so the same tab is reselected.
     */
    private var mCurrentScreenId = R.id.navigation_timecard
    /**
     * Project taken from the most recent matching launch extra and handed to the time card screen;
     * later intents without such an extra leave it unchanged.
     */
    private var mProject: Project? = null
    /**
     * Set by logOut() so start() can tell that the session ended while it was building the UI.
     */
    private var mLoggedOut = false

    /**
     * Must be assigned before start() or any other method that calls the view, or lateinit access
     * throws.
     */
    override lateinit var view: MainContract.View

    private fun logOut() {
        // Set first so a start() that reached this through updateViewWithProfile can stop before
        // touching the tabs or the service.
        mLoggedOut = true
        view.stopService()
        timeSheetDataBase.clearAllTables()
        userAccountDataPersistence.logOut()
        userProfileDataPersistence.clearAccounts()
        userProfileDataPersistence.clearSubscriptions()
        deviceDataPersistence.unRegisterDevice()
        timerDataPersistence.logOut()
        view.startStartUpActivityAndFinish()
    }

    override fun checkInAppNotifications(intent: Intent) {
        // Each cast is to a non-null type, so a missing extra or one of another type throws here;
        // the floor extra is read only for the two floor notification types.
        val typeNotification = intent.getSerializableExtra("com.tortavik.timesheets.notification_type") as NotificationTypes
        val username = intent.getSerializableExtra("com.tortavik.timesheets.name") as String
        val projectDescription = intent.getSerializableExtra("com.tortavik.timesheets.project") as Project
        when (typeNotification) {
            NotificationTypes.ARRIVE_PROJECT -> view.showArriveProjectNotification(username, projectDescription)
            NotificationTypes.ARRIVE_DIFFERENT_FLOOR ->
                view.showArriveDifferentFloorNotification(username, projectDescription,
                        intent.getSerializableExtra("com.tortavik.timesheets.floor") as Int)
            NotificationTypes.LEAVE_PROJECT -> view.showLeaveProjectNotification(username, projectDescription)
            NotificationTypes.LEAVE_PROJECT_FLOOR ->
                view.showLeaveProjectFloorNotification(username, projectDescription,
                        intent.getSerializableExtra("com.tortavik.timesheets.floor") as Int)
            NotificationTypes.LONG_BREAK -> view.showLongBreakNotification(username, projectDescription)
            NotificationTypes.LONG_HOURS -> view.showLongHoursNotification(username, projectDescription)
        }
    }

    override fun checkTimerNavigationBottomView() {
        val timerStatus = timerDataPersistence.timerStatus
        // Maps the stored timer status straight onto one of the view's three button states.
        when (timerStatus) {
            TimerDataSharedPreferencesPersistenceImpl.TimerStatus.RUNNING -> { view.showRunning() }
            TimerDataSharedPreferencesPersistenceImpl.TimerStatus.PAUSED -> { view.showPaused() }
            TimerDataSharedPreferencesPersistenceImpl.TimerStatus.STOPPED -> { view.showStopped() }
        }
    }

    override fun getBottomNavigationItems(): Array<BottomNavigationItem> {
        // Five items in array order, with the time card third; the dashboard id that
        // onScreenSelected accepts has no item here.
        val items = arrayOf(
                BottomNavigationItem(R.id.navigation_timesheets, R.string.bottom_navigation_title_time_sheets,
                        R.drawable.ic_calendar_alt, null, false),
                BottomNavigationItem(R.id.navigation_projects, R.string.bottom_navigation_title_projects,
                R.drawable.ic_projects, null, false),
                BottomNavigationItem(R.id.navigation_timecard, R.string.bottom_navigation_title_time_card,
                        R.drawable.ic_stopwatch, null, false),
                BottomNavigationItem(R.id.navigation_reports, R.string.bottom_navigation_title_reports,
                        R.drawable.ic_reports, null, false),
                BottomNavigationItem(R.id.navigation_account, R.string.bottom_navigation_title_profile,
                        R.drawable.ic_user_circle, null, false))
        return items
    }

    override fun onExtras(intent: Intent) {
        // Extras are tested in this fixed order and only the first one present is used. For
        // example, an intent carrying both the near and clock extras takes its project from the
        // near extra.
        if (intent.getSerializableExtra("com.tortavik.timesheets.started_from_near_notification") != null) {
            mProject = intent.getSerializableExtra("com.tortavik.timesheets.started_from_near_notification") as Project
            selectTimeCard()
        } else if (intent.getSerializableExtra("com.tortavik.timesheets.started_from_arrive_notification") != null) {
            mProject = intent.getSerializableExtra("com.tortavik.timesheets.started_from_arrive_notification") as Project
            selectTimeCard()
        } else if (intent.getSerializableExtra("com.tortavik.timesheets.started_from_long_hours") != null) {
            mProject = intent.getSerializableExtra("com.tortavik.timesheets.started_from_long_hours") as Project
            selectTimeCard()
        } else if (intent.getSerializableExtra("com.tortavik.timesheets.started_from_clock") != null) {
            mProject = intent.getSerializableExtra("com.tortavik.timesheets.started_from_clock") as Project
            selectTimeCard()
        } else if (intent.getSerializableExtra("com.tortavik.timesheets.started_from_long_break") != null) {
            mProject = intent.getSerializableExtra("com.tortavik.timesheets.started_from_long_break") as Project
            selectTimeCard()
        } else if (intent.getSerializableExtra("com.tortavik.timesheets.started_from_not_floor") != null) {
            mProject = intent.getSerializableExtra("com.tortavik.timesheets.started_from_not_floor") as Project
            selectTimeCard()
        } else if (intent.getBooleanExtra("com.sonim.intent.action.YELLOW_KEY_DOWN", false)) {
            // The device's hardware yellow key also opens the time card
            selectTimeCard()
        }
    }

    /**
     * Delivered on the main thread because logOut calls view methods.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogOutEvent(logOutEvent: LogOutEvent) {
        logOut()
        // Unregisters because logOut ends the session; start() registers again on the next run.
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        // Paired with the register call in start(), so events arrive only while the screen is
        // between start() and onPause().
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileChanged(event: ProfileUpdatedEvent) {
        // Guarded because updateViewWithProfile logs out when no profile is found, which would
        // repeat a log-out for a user already gone.
        if (userAccountDataPersistence.isUserLogged) {
            updateViewWithProfile()
        }
    }

    /**
     * The id is stored before switching so that selectTimeCard can tell which tab is current.
     */
    override fun onScreenSelected(screenId: Int): Boolean {
        when (screenId) {
            R.id.navigation_dashboard -> {
                mCurrentScreenId = R.id.navigation_dashboard
                view.switchToDashboardScreen()
                return true
            }
            R.id.navigation_timecard -> {
                mCurrentScreenId = R.id.navigation_timecard
                view.switchToTimeCardScreen(mProject)
                return true
            }
            R.id.navigation_timesheets -> {
                mCurrentScreenId = R.id.navigation_timesheets
                view.switchToTimeSheetsScreen()
                return true
            }
            R.id.navigation_projects -> {
                mCurrentScreenId = R.id.navigation_projects
                view.switchToProjectsScreen()
                return true
            }
            R.id.navigation_reports -> {
                mCurrentScreenId = R.id.navigation_reports
                view.switchToReportsScreen()
                return true
            }
            R.id.navigation_account -> {
                mCurrentScreenId = R.id.navigation_account
                view.switchToProfileScreen()
                return true
            }
            else -> {
                // An unknown id leaves mCurrentScreenId unchanged and is reported to the caller as
                // false.
                Log.e(MainPresenter::class.java.name, "Unknown screen id: $screenId")
                return false
            }
        }
    }

    override fun selectTimeCard() {
        // When the time card is already current, calling onScreenSelected directly makes the view
        // switch again and receive the new mProject; otherwise selectTab leaves the switch to the
        // view's tab handling.
        if (mCurrentScreenId == R.id.navigation_timecard) {
            onScreenSelected(R.id.navigation_timecard)
        } else {
            view.selectTab(R.id.navigation_timecard)
        }
    }

    override fun start() {
        // Cleared on each start so a log-out from an earlier run does not cut this one short.
        mLoggedOut = false
        // Registered before the login check and left registered even when logOut runs below; only
        // onPause or a log-out event unregisters.
        EventBus.getDefault().register(this)
        if (userAccountDataPersistence.isUserLogged && deviceDataPersistence.isDataBaseUpdated()) {
            view.setUpBottomNavigationItems()
            updateViewWithProfile()
            // updateViewWithProfile may have logged out for lack of a profile; the view is then
            // already leaving for the start-up activity, so tab selection and the service are
            // skipped.
            if (mLoggedOut) return
            view.selectTab(mCurrentScreenId)
            view.initService()
            // Set only after the service has been asked to start, and only on the logged-in path.
            timerDataPersistence.ignoreServerNotification = true
        } else {
            // Reached when no user is logged in or the database is not marked updated.
            logOut()
        }
    }

    override fun updateViewWithProfile() {
        // The profile is looked up by the stored user name; a null result is treated as a broken
        // session and logs out.
        val user = userProfileDataPersistence.getUserProfile(userAccountDataPersistence.userName)
        if (user == null) {
            logOut()
        } else {
            // The avatar is asserted non-null, so a profile without an avatar throws here instead
            // of updating the icon.
            view.updateUserProfileImage(user.avatar!!, R.id.navigation_account)
        }
    }
}
