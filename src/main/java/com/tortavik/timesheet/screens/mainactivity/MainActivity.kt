/*
 * Hosts the main bottom-navigation shell and the MainContract view side, with a Koin-injected
 * presenter that is attached in onStart and receives lifecycle events, intent extras, tab clicks
 * and geofence broadcasts. Screens are fragments cached by class name and swapped into one
 * container, while full-screen content goes through startFragmentWithStacking into a second
 * container. Timer state is shown on the time card tab icon, and geofence events become dialogs
 * whose buttons restart GeofenceService with one boolean extra naming the choice. The lifecycle
 * order matters: onCreate builds the receiver, onResume registers it, onPause unregisters it, and
 * onStop unbinds the service that initService bound.
 */
package com.tortavik.timesheet.screens.mainactivity

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.support.annotation.RequiresApi
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.content.LocalBroadcastManager
import android.util.Log
import android.view.View

import com.afollestad.materialdialogs.MaterialDialog
import com.github.javiersantos.appupdater.AppUpdaterUtils
import com.github.javiersantos.appupdater.enums.AppUpdaterError
import com.github.javiersantos.appupdater.objects.Update
import com.tortavik.timesheet.R
import com.tortavik.timesheet.datasource.preferences.general.CustomPreferences
import com.tortavik.timesheet.network.model.projects.Project
import com.tortavik.timesheet.screens.calendartabsfragment.CalendarPagesFragment
import com.tortavik.timesheet.screens.dashboardfragment.DashboardFragment
import com.tortavik.timesheet.screens.editprofilefragment.EditProfileStepsListener
import com.tortavik.timesheet.screens.fingerprintactivity.FingerPrintActivity
import com.tortavik.timesheet.screens.mapfragment.MapFragment
import com.tortavik.timesheet.screens.profiletabsfragment.ProfileTabsFragment
import com.tortavik.timesheet.screens.projectfragment.ProjectPagesFragment
import com.tortavik.timesheet.screens.reportsfragment.ReportsFragment
import com.tortavik.timesheet.screens.startactivity.StartUpActivity
import com.tortavik.timesheet.screens.timecardfragment.TimeCardFragment
import com.tortavik.timesheet.services.GeofenceService
import com.tortavik.timesheet.utils.helpers.NotificationHelper
import com.tortavik.timesheet.utils.views.animation.AnimationUtils
import com.tortavik.timesheet.utils.views.animation.Animations
import com.tortavik.timesheet.utils.views.animation.TransitionAnimation
import com.tortavik.timesheet.utils.views.bottomnavigationpanel.BottomNavigationItem
import com.tortavik.timesheet.utils.views.bottomnavigationpanel.BottomNavigationView
import com.tortavik.timesheet.utils.views.contentActivity.BaseContentHolderActivity
import com.tortavik.timesheet.utils.views.contentFragment.ContentFragment

import kotlinx.android.synthetic.main.activity_main_screen.*

import org.koin.android.ext.android.inject

class MainActivity : BaseContentHolderActivity(), MainContract.View, EditProfileStepsListener {

    /**
     * Of these constants, only REPORTS_PERMISSIONS_REQUEST and REPORT_PERMISSIONS are read in this
     * class. The values are distinct, so onRequestPermissionsResult and any result handler can
     * tell one request from another.
     */
    companion object {
        /**
         * Static attributes
         */
        const val EDIT_PROFILE_REQUEST_CODE = 4
        const val NEW_TIMESHEET_REQUEST_CODE = 5
        const val SCHEDULE_DETAIL = 6
        const val FILTER_REQUEST_CODE = 7
        const val NEW_PROJECT_REQUEST_CODE = 8
        const val UPDATE_PROJECT_REQUEST_CODE = 9
        const val CAMERA_REQUEST_CODE = 10
        const val NEW_REPORT_REQUEST_CODE = 3
        const val REPORTS_PERMISSIONS_REQUEST = 102
        /**
         * The order is read, then write, and its size of 2 is the count that grantResults must
         * match before any result is handled.
         */
        val REPORT_PERMISSIONS = arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Private attributes
     */
    override val presenter by inject<MainContract.Presenter>()
    /**
     * Keyed by a fragment's simple class name, or by the caller's tag for full fragments, so each
     * screen keeps one instance across tab switches. onReportPermissionsGranted finds the reports
     * screen only through this key.
     */
    private val mContentFragmentsMap = mutableMapOf<String, Fragment>()
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected, so stopService does
     * nothing to the service while it is not connected.
     */
    private var mService: GeofenceService? = null
    /**
     * Created in onCreate and then dereferenced with !! in onResume and onPause, so it must exist
     * before either runs.
     */
    private var geofenceServiceReceiver: GeofenceServiceReceiver? = null
    /**
     * Set from the bindService result and again on connection, then cleared after unbinding in
     * onStop.
     */
    private var mBound = false


    /**
     * Private methods
     */
    private fun checkFingerPrint() {
        // The activity is sent to FingerPrintActivity and closed only when the fingerprint
        // preference is on and access has not yet been granted. With the preference off, or access
        // already granted, nothing happens.
        if (CustomPreferences.getFingerPrint(this) && !CustomPreferences.getFingerPrintAccessGranted(this)) {
            startActivity(Intent(this, FingerPrintActivity::class.java))
            finish()
        }
    }

    private fun checkTimer() {
        presenter.checkTimerNavigationBottomView()
    }

    /**
     * Runs on every onResume, so the update check and its dialog can repeat each time the activity
     * returns to the foreground.
     */
    private fun checkUpdates() {
        AppUpdaterUtils(this)
                .withListener(object : AppUpdaterUtils.UpdateListener {
                    override fun onSuccess(update: Update?, isUpdateAvailable: Boolean?) {
                        // A null update skips everything. Otherwise isUpdateAvailable is forced
                        // non-null with !!, and the dialog appears only when it is true.
                        if (update != null) {
                            Log.d("URL", update.urlToDownload.toString())
                            Log.d("Is update available?", isUpdateAvailable!!.toString())
                            if (isUpdateAvailable) {
                                showUpdateDialog()
                            }
                        }
                    }

                    override fun onFailed(error: AppUpdaterError) {
                        Log.d("AppUpdater Error", "Something went wrong")
                    }
                })
                .start()
    }

    /**
     * If the reports screen was never opened there is no cached entry, the cast yields null, and
     * the grant is silently dropped.
     */
    private fun onReportPermissionsGranted() {
        val reportsFragment = mContentFragmentsMap[ReportsFragment::class.java.simpleName] as ReportsFragment?
        reportsFragment?.onPermissionsGranted()
    }

    private fun openPlayStore() {
        val appPackageName = packageName
        try {
            // The market: URI targets an installed store app. Any exception from startActivity
            // falls back to the web page for the same package id.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
        } catch (anfe: Exception) {
            startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
        }
    }

    /**
     * The negative button has an empty handler, so it only dismisses the dialog. The positive
     * button opens the store listing.
     */
    private fun showUpdateDialog() {
        MaterialDialog.Builder(this)
                .title(R.string.update_title)
                .content(R.string.update_body)
                .widgetColorRes(R.color.colorPrimary)
                .negativeColorRes(R.color.colorRed)
                .positiveColorRes(R.color.colorPrimary)
                .positiveText(R.string.update_button)
                .negativeText(R.string.update_cancel)
                .onNegative { _, _ -> }
                .onPositive { _, _ ->
                    openPlayStore()
                }
                .show()
    }

    /**
     * The fragment is forced non-null with !!, so every caller must pass a fragment. The switch*
     * methods always pass the entry they have just ensured exists in the cache.
     */
    private fun switchToFragment(fragment: Fragment?) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // The new fragment fades in, and the outgoing one gets 0, meaning no exit animation.
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, 0)
        // replace without addToBackStack, so Back does not step through earlier tabs.
        fragmentTransaction.replace(R.id.fragment_container, fragment!!)
        fragmentTransaction.commit()
    }


    /**
     * MainContract.View methods implementation section
     */
    override fun addAnimationBottomNavigationView(avatarItemId: Int, drawable: Int) {
        // The item id must exist in the navigation view, since !! throws otherwise.
        // requestItemsIconUpdate redraws the icons after the image is changed.
        val item = navigation.getItemById(avatarItemId)
        item!!.setImageResource(drawable)
        navigation.requestItemsIconUpdate()
    }

    override val applicationFragment: Application
        get() = this.application

    override val fragmentHolderViewId: Int
        get() = R.id.fragment_container

    override val layoutId: Int
        get() = R.layout.activity_main_screen

    /**
     * Returns null, so this holder supplies no tab strip of its own.
     */
    override val tabLayout: TabLayout?
        get() = null

    /**
     * Always false, so this activity never reports work in progress to its base class.
     */
    override fun hasOngoingProcesses(): Boolean {
        return false
    }

    override fun hideProgress() {
        // The fade-out runs only while the view is visible, so repeated calls do not restart the
        // 150 ms animation.
        if (progress.visibility == View.VISIBLE) {
            AnimationUtils.startFadeOutAnimation(progress, 150, true)
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed. mBound records whether binding started, and
     * mService stays null until onServiceConnected.
     */
    override fun initService() {
        Intent(this, GeofenceService::class.java).also { intent ->
            mBound = bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built here rather than per resume, so onResume and onPause register and unregister the
        // same instance.
        this.geofenceServiceReceiver = GeofenceServiceReceiver()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only the new intent's extras reach the presenter here. setIntent is not called, so the
        // intent reread in onStart stays the one that launched the activity.
        if (intent != null) {
            presenter.onExtras(intent)
        }
    }

    override fun onPause() {
        super.onPause()
        val bm = LocalBroadcastManager.getInstance(this)
        // This pairs with the registration in onResume, so broadcasts reach the presenter only
        // while the activity is resumed.
        bm.unregisterReceiver(geofenceServiceReceiver!!)
        presenter.onPause()
    }

    /**
     * Called through EditProfileStepsListener. It uses the same refresh that onResume does.
     */
    override fun onProfileChanged() {
        /**
         * Updates view with current profile
         */
        presenter.updateViewWithProfile()
    }

    /**
     * Only REPORTS_PERMISSIONS_REQUEST is handled. A result whose length differs from
     * REPORT_PERMISSIONS, such as an empty array from a cancelled request, falls through with no
     * action.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REPORTS_PERMISSIONS_REQUEST -> if (grantResults.size == REPORT_PERMISSIONS.size) {
                // Example: results [GRANTED, DENIED] give a one-element list, so none() is false
                // and each permission is inspected in turn.
                val deniedPermissions = grantResults.filter { it != PERMISSION_GRANTED }
                // Both permissions must be granted before the reports fragment is told to
                // continue.
                if (deniedPermissions.none()) {
                    //Feature existing only if permissions are accepted
                    onReportPermissionsGranted()
                } else {
                    //Check permissions status
                    for (i in grantResults.indices) {
                        val permission = permissions[i]
                        // shouldShowRequestPermissionRationale is false after "don't ask again", so
                        // the settings dialog appears only in that case and only for the read
                        // permission. A denied write permission alone shows nothing.
                        if (grantResults[i] == PERMISSION_DENIED && !shouldShowRequestPermissionRationale(permission)) {
                            if (READ_EXTERNAL_STORAGE == permission) {
                                // The positive button opens this app's system settings page, where
                                // storage access can be re-enabled. The negative button just
                                // closes the dialog.
                                MaterialDialog.Builder(this)
                                        .widgetColorRes(R.color.colorPrimary)
                                        .negativeColorRes(R.color.colorPrimary)
                                        .positiveColorRes(R.color.colorPrimary)
                                        .title(R.string.dialog_no_storage_access)
                                        .content(R.string.dialog_document_storage)
                                        .positiveText(R.string.dialog_app_settings)
                                        .negativeText(R.string.dialog_positive)
                                        .onPositive { _, _ ->
                                            val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
                                            // NEW_TASK starts the settings screen as its own task.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            startActivity(intent)
                                        }
                                        .show()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The profile and timer tab state are refreshed on every resume, because either may have
        // changed while the activity was hidden.
        presenter.updateViewWithProfile()
        checkTimer()
        checkUpdates()
        val bm = LocalBroadcastManager.getInstance(this)
        // Only local broadcasts with this exact action string reach the receiver.
        bm.registerReceiver(geofenceServiceReceiver!!, IntentFilter("com.tortavik.timesheets.broadcast"))
    }

    override fun onStart() {
        super.onStart()
        // The view must be attached before onExtras and start, because both may call back into the
        // view.
        presenter.view = this
        presenter.onExtras(intent)
        presenter.start()
        // Runs after presenter.start, so the presenter has already started even when the activity
        // then finishes to ask for a fingerprint.
        checkFingerPrint()
    }

    override fun onStop() {
        // unbindService on a connection that is not bound throws IllegalArgumentException. mBound
        // becomes true once bindService succeeds, which guards that call.
        if (mBound) {
            // Unbinding here pairs with initService. mBound is then reset so that a later onStop
            // does not unbind twice.
            unbindService(mServiceConnection)
            mBound = false
        }
        super.onStop()
    }

    override fun openFullFragment(contentFragment: ContentFragment) {
        // Always slides up from the bottom into the full-screen container, and a new instance is
        // used on each call.
        startFragmentWithStacking(contentFragment, Animations.APPEAR_FROM_BOTTOM, R.id.fragment_full_container)
    }

    override fun openFullFragment(contentFragment: ContentFragment, tag: String, transitionAnimation: TransitionAnimation) {
        // The first fragment given for a tag is kept. On later calls with the same tag, the passed
        // contentFragment is ignored and the cached one is shown.
        if (!mContentFragmentsMap.containsKey(tag)) {
            mContentFragmentsMap[tag] = contentFragment
        }
        startFragmentWithStacking(mContentFragmentsMap[tag] as ContentFragment, transitionAnimation, R.id.fragment_full_container)
    }

    override fun selectTab(itemId: Int) {
        // This is driven from the presenter, so the tab highlight can change without a user click.
        navigation.selectTab(itemId)
    }

    override fun setUpBottomNavigationItems() {
        // The ready callback is left empty, so nothing waits on navigation readiness.
        navigation.setOnBottomNavigationCallback(object : BottomNavigationView.OnBottomNavigationCallback {
            override fun onNavigationViewReady(result: Boolean) {}
        })

        /*
         * Adding tabs to Bottom Navigation
         */
        navigation.resetTabs(*presenter.getBottomNavigationItems())
        // Tabs come entirely from the presenter. The click listener returns the presenter's
        // onScreenSelected result to the navigation view, and the coordinator layout is stored
        // afterwards for snackbars.
        navigation.setOnBottomNavigationItemClickListener(object : BottomNavigationView.OnBottomNavigationItemClickListener {
            override fun onNavigationItemClick(item: BottomNavigationItem): Boolean {
                return presenter.onScreenSelected(item.id)
            }
        })

        /*
         * Storing main CoordinatorLayout for Snackbar provider
         */
        setCoordinatorLayout(coordinator_layout)
    }

    /**
     * The title is the greeting plus the username. The geofence, its elevation, and floorFrom and
     * floorTo must all be non-null, because each is read with !!.
     */
    override fun showArriveDifferentFloorNotification(username: String, project: Project, floor: Int) {
        val title = "${NotificationHelper.getGreetingMessage(this)} $username"
        val floorFrom = project.geofence!!.elevation!!.floorFrom!!
        val floorTo = project.geofence!!.elevation!!.floorTo!!
        val builder = StringBuilder()
        // Inside this initializer, floor still refers to the parameter, so the current floor is
        // printed as passed while the expected floors have 1 added. With floorFrom = floorTo = 2
        // the text ends in "3", and with 2 and 4 it ends in "3 - 5".
        val floor = if (floorFrom == floorTo) {
            builder.append(getString(R.string.arrived_wrong_floor_body_1))
            builder.append(" ")
            builder.append(floor)
            builder.append(" at ")
            builder.append(project.name)
            builder.append(". ")
            builder.append(getString(R.string.arrived_wrong_floor_body_2))
            builder.append(" ")
            builder.append(project.geofence!!.elevation!!.floorFrom!! + 1)
            builder.toString()
        } else {
            builder.append(getString(R.string.arrived_wrong_floor_body_1))
            builder.append(" ")
            builder.append(floor)
            builder.append(" at ")
            builder.append(project.name)
            builder.append(". ")
            builder.append(getString(R.string.arrived_wrong_floor_body_2))
            builder.append(" ")
            builder.append((project.geofence!!.elevation!!.floorFrom!! + 1).toString())
            builder.append(" - ")
            builder.append(project.geofence!!.elevation!!.floorTo!! + 1)
            builder.toString()
        }
        val content = floor
        // The positive label shows only the lower bound, floorFrom plus one.
        val buttonText = "${getString(R.string.arrived_wrong_floor_answer_1)} ${project.geofence!!.elevation!!.floorFrom!!+1}"
        MaterialDialog.Builder(this)
                .title(title)
                .content(content)
                .widgetColorRes(R.color.colorPrimary)
                .negativeColorRes(R.color.colorRed)
                .positiveColorRes(R.color.colorPrimary)
                .positiveText(buttonText)
                .negativeText(R.string.cancel)
                .canceledOnTouchOutside(true)
                .onNegative { _, _ -> }
                .onPositive { _, _ ->
                    val serviceIntent = Intent(this, GeofenceService::class.java)
                    // Calibrating restarts GeofenceService with this single flag and then shows
                    // the time card. Cancel only dismisses the dialog.
                    serviceIntent.putExtra("com.tortavik.timesheets.started_from_calibrate", true)
                    serviceIntent.setClass(this, GeofenceService::class.java)
                    startService(serviceIntent)
                    presenter.selectTimeCard()
                }
                .show()
    }

    /**
     * Three answers map to three service flags. The neutral answer is the only one that does not
     * switch to the time card.
     */
    override fun showArriveProjectNotification(username: String, project: Project) {
        val title = "${NotificationHelper.getGreetingMessage(this)} $username"
        val content = "${getString(R.string.arrived_body_1)} ${project.name}. ${getString(R.string.arrived_body_2)}"
        MaterialDialog.Builder(this)
                .title(title)
                .content(content)
                .widgetColorRes(R.color.colorPrimary)
                .negativeColorRes(R.color.colorPrimary)
                .positiveColorRes(R.color.colorPrimary)
                .positiveText(getString(R.string.arrived_answer_1))
                .negativeText(getString(R.string.arrived_answer_2))
                .neutralText(getString(R.string.arrived_answer_3))
                .canceledOnTouchOutside(true)
                .onPositive { _, _ ->
                    val serviceIntent = Intent(this, GeofenceService::class.java)
                    // Plain yes. The negative button sends the remember variant of the same
                    // answer.
                    serviceIntent.putExtra("com.tortavik.timesheets.started_from_yes", true)
                    serviceIntent.setClass(this, GeofenceService::class.java)
                    startService(serviceIntent)
                    presenter.selectTimeCard()
                }
                .onNegative { _, _ ->
                    val serviceIntent = Intent(this, GeofenceService::class.java)
                    serviceIntent.putExtra("com.tortavik.timesheets.started_from_yes_remember", true)
                    serviceIntent.setClass(this, GeofenceService::class.java)
                    startService(serviceIntent)
                    presenter.selectTimeCard()
                }
                .onNeutral { _, _ ->
                    val serviceIntent = Intent(this, GeofenceService::class.java)
                    // The service is told about the refusal, and the visible screen is left
                    // unchanged.
                    serviceIntent.putExtra("com.tortavik.timesheets.started_from_not", true)
                    serviceIntent.setClass(this, GeofenceService::class.java)
                    startService(serviceIntent)
                }
                .show()
    }

    /**
     * The content shows the floor exactly as passed, while the neutral label adds 1 to floorFrom,
     * so with floorFrom 0 it shows 1.
     */
    override fun showLeaveProjectFloorNotification(username: String, project: Project, floor: Int) {
        val title = "${NotificationHelper.getGreetingMessage(this)} $username"
        val content = "${getString(R.string.leaving_body_3)} $floor at ${project.name}. ${getString(R.string.leaving_body_2)}"
        val neutralText = "${getString(R.string.floor_answer_1)} ${project.geofence!!.elevation!!.floorFrom!! + 1}"
        MaterialDialog.Builder(this)
                .title(title)
                .content(content)
                .widgetColorRes(R.color.colorPrimary)
                .negativeColorRes(R.color.colorRed)
                .positiveColorRes(R.color.colorPrimary)
                .positiveText(getString(R.string.leaving_answer_8))
                .negativeText(getString(R.string.leaving_answer_2))
                .neutralText(neutralText)
                .canceledOnTouchOutside(true)
                .onPositive { _, _ ->
                    val serviceIntent = Intent(this, GeofenceService::class.java)
                    // Ignoring the floor restarts the service without changing screens. The other
                    // two buttons also open the time card.
                    serviceIntent.putExtra("com.tortavik.timesheets.started_from_ignore_floor", true)
                    startService(serviceIntent)
                }
                .onNegative { _, _ ->
                    val serviceIntent = Intent(this, GeofenceService::class.java)
                    // Clock-out uses the same flag here as in the leave, long-break and long-hours
                    // dialogs.
                    serviceIntent.putExtra("com.tortavik.timesheets.started_from_clock_out", true)
                    startService(serviceIntent)
                    presenter.selectTimeCard()
                }
                .onNeutral { _, _ ->
                    val serviceIntent = Intent(this, GeofenceService::class.java)
                    // The same calibrate flag is sent from the wrong-floor dialog and from the
                    // leave-project dialog.
                    serviceIntent.putExtra("com.tortavik.timesheets.started_from_calibrate", true)
                    serviceIntent.setClass(this, GeofenceService::class.java)
                    startService(serviceIntent)
                    presenter.selectTimeCard()
                }
                .show()
    }

    /**
     * The body is built as leaving_body, then the project name, then leaving_body_2, with the name
     * set off by a space and a period.
     */
    override fun showLeaveProjectNotification(username: String, project: Project) {
        val title = "${NotificationHelper.getGreetingMessage(this)} $username"
        val contentBuilder = StringBuilder()
        contentBuilder.append(getString(R.string.leaving_body))
        contentBuilder.append(" ")
        contentBuilder.append(project.name)
        contentBuilder.append(". ")
        contentBuilder.append(getString(R.string.leaving_body_2))
        MaterialDialog.Builder(this)
                .title(title)
                .content(contentBuilder.toString())
                .widgetColorRes(R.color.colorPrimary)
                .negativeColorRes(R.color.colorRed)
                .positiveColorRes(R.color.colorPrimary)
                .positiveText(getString(R.string.leaving_answer_1))
                .negativeText(getString(R.string.leaving_answer_2))
                .neutralText(getString(R.string.leaving_answer_3))
                .canceledOnTouchOutside(true)
                .onPositive { _, _ ->
                    val serviceIntent = Intent(this, GeofenceService::class.java)
                    // Every button here restarts the service with its own flag and then shows the
                    // time card.
                    serviceIntent.putExtra("com.tortavik.timesheets.started_from_break", true)
                    startService(serviceIntent)
                    presenter.selectTimeCard()
                }
                .onNegative { _, _ ->
                    val serviceIntent = Intent(this, GeofenceService::class.java)
                    serviceIntent.putExtra("com.tortavik.timesheets.started_from_clock_out", true)
                    startService(serviceIntent)
                    presenter.selectTimeCard()
                }
                .onNeutral { _, _ ->
                    val serviceIntent = Intent(this, GeofenceService::class.java)
                    serviceIntent.putExtra("com.tortavik.timesheets.started_from_calibrate", true)
                    serviceIntent.setClass(this, GeofenceService::class.java)
                    startService(serviceIntent)
                    presenter.selectTimeCard()
                }
                .show()
    }

    /**
     * The username and project are not used. The text comes from string resources only.
     */
    override fun showLongBreakNotification(username: String, project: Project) {
        val title = getString(R.string.long_break_title)
        val contentBuilder = StringBuilder()
        contentBuilder.append(getString(R.string.long_break_body))
        MaterialDialog.Builder(this)
                .title(title)
                .content(contentBuilder.toString())
                .widgetColorRes(R.color.colorPrimary)
                .negativeColorRes(R.color.colorRed)
                .positiveColorRes(R.color.colorPrimary)
                .positiveText(getString(R.string.long_break_answer_2))
                .negativeText(getString(R.string.long_break_answer_1))
                .neutralText(getString(R.string.long_break_answer_3))
                .canceledOnTouchOutside(true)
                .onPositive { _, _ ->
                    val serviceIntent = Intent(this, GeofenceService::class.java)
                    // Resume and clock-out both open the time card, while ignoring the break
                    // leaves the current screen.
                    serviceIntent.putExtra("com.tortavik.timesheets.started_from_resume", true)
                    startService(serviceIntent)
                    presenter.selectTimeCard()
                }
                .onNegative { _, _ ->
                    val serviceIntent = Intent(this, GeofenceService::class.java)
                    serviceIntent.putExtra("com.tortavik.timesheets.started_from_clock_out", true)
                    startService(serviceIntent)
                    presenter.selectTimeCard()
                }
                .onNeutral { _, _ ->
                    val serviceIntent = Intent(this, GeofenceService::class.java)
                    serviceIntent.putExtra("com.tortavik.timesheets.started_from_ignore_long_break", true)
                    startService(serviceIntent)
                }
                .show()
    }

    /**
     * The positive button is coloured red and means clock out, while the negative one ignores the
     * warning. This is the reverse of the colour roles in the other dialogs.
     */
    override fun showLongHoursNotification(username: String, project: Project) {
        val title = getString(R.string.long_hours_title)
        val contentBuilder = StringBuilder()
        contentBuilder.append(getString(R.string.long_hours_body))
        MaterialDialog.Builder(this)
                .title(title)
                .content(contentBuilder.toString())
                .widgetColorRes(R.color.colorPrimary)
                .negativeColorRes(R.color.colorPrimary)
                .positiveColorRes(R.color.colorRed)
                .positiveText(getString(R.string.long_hours_answer_1))
                .negativeText(getString(R.string.long_hours_answer_2))
                .canceledOnTouchOutside(true)
                .onPositive { _, _ ->
                    val serviceIntent = Intent(this, GeofenceService::class.java)
                    // After this clock-out flag the time card is shown. The ignore flag on the
                    // negative button does not change screens.
                    serviceIntent.putExtra("com.tortavik.timesheets.started_from_clock_out", true)
                    startService(serviceIntent)
                    presenter.selectTimeCard()
                }
                .onNegative { _, _ ->
                    val serviceIntent = Intent(this, GeofenceService::class.java)
                    serviceIntent.putExtra("com.tortavik.timesheets.started_from_ignore_long_hours", true)
                    startService(serviceIntent)
                }
                .show()
    }

    /**
     * The paused state swaps the timer tab icon and tints it orange. showRunning and showStopped
     * use the same icon slot.
     */
    override fun showPaused() {
        addAnimationBottomNavigationView(R.id.navigation_timecard, R.drawable.ic_stopwatch_3)
        navigation.updateIconColor(R.id.navigation_timecard, resources.getColor(R.color.md_deep_orange_400))
    }

    override fun showProgress() {
        // Shown without animation, but hidden with a fade in hideProgress.
        progress.visibility = View.VISIBLE
    }

    /**
     * Both titled overloads ignore the title and show the same untitled indicator.
     */
    override fun showProgress(titleId: Int) {
        showProgress()
    }

    override fun showProgress(title: String) {
        showProgress()
    }

    /**
     * Uses an animated-vector drawable and the primary colour for the running timer.
     */
    override fun showRunning() {
        addAnimationBottomNavigationView(R.id.navigation_timecard, R.drawable.ic_stopwatch_2_avd)
        navigation.updateIconColor(R.id.navigation_timecard, resources.getColor(R.color.colorPrimary))
    }

    /**
     * Only the stopped state also recolours navigationLine, and it turns the custom tab colour off
     * instead of setting a colour.
     */
    override fun showStopped() {
        navigationLine.setBackgroundColor(resources.getColor(R.color.colorLightGreyText))
        addAnimationBottomNavigationView(R.id.navigation_timecard, R.drawable.ic_stopwatch)
        navigation.setCustomColor(R.id.navigation_timecard, false)
    }

    override fun startStartUpActivityAndFinish() {
        // Finishing removes the main screen, so Back does not return to it after the start-up
        // screen opens.
        startActivity(StartUpActivity.createIntent(this, 0))
        finish()
    }

    override fun stopService() {
        // Stops the service only if it is currently connected. The application-context preferences
        // are then passed to CustomPreferences.removeAll, whether or not a service was stopped.
        mService?.stopService()
        if (applicationContext != null) {
            CustomPreferences.removeAll(applicationContext)
        }
    }

    override fun switchToDashboardScreen() {
        // Every switch* method follows this pattern: create the fragment only on first use, cache
        // it under its class name, then swap it in.
        val tag = DashboardFragment::class.java.simpleName
        if (!mContentFragmentsMap.containsKey(tag)) {
            mContentFragmentsMap[tag] = DashboardFragment()
        }
        switchToFragment(mContentFragmentsMap[tag])
    }

    /**
     * This one is not a contract override. It is public and uses the same cache as the other
     * screen switches.
     */
    fun switchToMapScreen() {
        val tag = MapFragment::class.java.simpleName
        if (!mContentFragmentsMap.containsKey(tag)) {
            mContentFragmentsMap[tag] = MapFragment()
        }
        switchToFragment(mContentFragmentsMap[tag])
    }

    override fun switchToProfileScreen() {
        val tag = ProfileTabsFragment::class.java.simpleName
        if (!mContentFragmentsMap.containsKey(tag)) {
            mContentFragmentsMap[tag] = ProfileTabsFragment()
        }
        switchToFragment(mContentFragmentsMap[tag])
    }

    override fun switchToProjectsScreen() {
        val tag = ProjectPagesFragment::class.java.simpleName
        if (!mContentFragmentsMap.containsKey(tag)) {
            mContentFragmentsMap[tag] = ProjectPagesFragment()
        }
        switchToFragment(mContentFragmentsMap[tag])
    }

    override fun switchToReportsScreen() {
        val tag = ReportsFragment::class.java.simpleName
        if (!mContentFragmentsMap.containsKey(tag)) {
            mContentFragmentsMap[tag] = ReportsFragment()
        }
        switchToFragment(mContentFragmentsMap[tag])
    }

    /**
     * On first creation, the project is passed through newInstance.
     */
    override fun switchToTimeCardScreen(project: Project?) {
        val tag = TimeCardFragment::class.java.simpleName
        if (!mContentFragmentsMap.containsKey(tag)) {
            mContentFragmentsMap[tag] = TimeCardFragment.newInstance(project)
        } else {
            // For a cached fragment, a non-null project replaces its arguments with a new bundle
            // under "project". A null project leaves the earlier arguments in place.
            if (project != null) {
                val bundle = Bundle()
                bundle.putSerializable("project", project)
                mContentFragmentsMap[tag]!!.arguments = bundle
            }
        }
        switchToFragment(mContentFragmentsMap[tag])
    }

    override fun switchToTimeSheetsScreen() {
        val tag = CalendarPagesFragment::class.java.simpleName
        if (!mContentFragmentsMap.containsKey(tag)) {
            mContentFragmentsMap[tag] = CalendarPagesFragment()
        }
        switchToFragment(mContentFragmentsMap[tag])
    }

    /**
     * Like addAnimationBottomNavigationView, but it loads the avatar from a URL. The id must
     * exist, because of !!.
     */
    override fun updateUserProfileImage(profileUrl: String, avatarItemId: Int) {
        val item = navigation.getItemById(avatarItemId)
        item!!.setImageUrl(profileUrl)
        navigation.requestItemsIconUpdate()
    }


    /**
     * Private classes
     */
    private val mServiceConnection = object : ServiceConnection {

        // Fires asynchronously after initService. Once mService is set, the service is asked to
        // start geofence updates.
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // Bound to GeofenceService, cast the IBinder and get the service instance
            val binder = service as GeofenceService.LocalBinder
            mService = binder.service
            mBound = true

            mService!!.requestGeofencesUpdates()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Android calls this only when the service's process dies or it is killed, not on
            // unbindService; the binding stays registered, so onStop still unbinds.
            mService = null
        }
    }

    /**
     * An inner class, so it can reach the activity's presenter. Broadcasts without the
     * notification_type extra are ignored.
     */
    private inner class GeofenceServiceReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The whole intent is handed to the presenter, which reads the notification details
            // from it.
            if (intent.hasExtra("com.tortavik.timesheets.notification_type")) {
                presenter.checkInAppNotifications(intent)
            }
        }
    }
}
