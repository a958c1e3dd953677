/*
 * Shows the signed-in user's profile screen: a collapsing header with name, email and images, a
 * tab pager, and a switchable list of accounts supplied by the presenter. The fragment is the
 * passive view of a presenter resolved through Koin. onStart attaches the fragment to the
 * presenter, starts it and wires up the views, and the presenter then calls back through the
 * setters and the switch, email and navigation methods. The fragment binds to GeofenceService from
 * onStart to onStop so it can stop that service before an account switch. A local broadcast
 * receiver is registered only while the fragment is resumed.
 */
package com.tortavik.timesheet.screens.profiletabsfragment

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Color
import android.graphics.PorterDuff
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import android.support.v4.widget.TextViewCompat
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewSwitcher

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.crashlytics.android.Crashlytics
import com.jaredrummler.android.device.DeviceName
import com.tortavik.timesheet.R
import com.tortavik.timesheet.datasource.preferences.device.DeviceRegistration
import com.tortavik.timesheet.datasource.preferences.general.LoginHolder
import com.tortavik.timesheet.screens.editprofilefragment.EditProfileActivity
import com.tortavik.timesheet.screens.mainactivity.MainActivity
import com.tortavik.timesheet.screens.profiletabsfragment.view.adapter.ViewPagerAdapter
import com.tortavik.timesheet.screens.startactivity.StartUpActivity
import com.tortavik.timesheet.services.GeofenceService
import com.tortavik.timesheet.utils.helpers.DialogsHelper
import com.tortavik.timesheet.utils.helpers.EmailHelper
import com.tortavik.timesheet.utils.helpers.PicassoHelper
import com.tortavik.timesheet.utils.views.glidetransformations.ZoomCenterTransformation

import jp.wasabeef.glide.transformations.BlurTransformation

import org.koin.android.ext.android.inject

import kotlin.math.abs

class ProfileTabsFragment : Fragment(), ProfileTabsContract.View,
                            AppBarLayout.OnOffsetChangedListener {
    /**
     * Resolved lazily by Koin on first access, so the first use in onStart triggers the lookup.
     */
    override val presenter by inject<ProfileTabsContract.Presenter>()
    /**
     * Last app bar offset applied to the select-account button; it starts at -1 so a first
     * callback at offset 0 is not skipped.
     */
    private var lastKnownOffset = -1
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected; requestSwitchToAccount
     * falls back to Context.stopService when it is null.
     */
    private var mService: GeofenceService? = null
    private var mBound = false
    private var geofenceServiceReceiver: GeofenceServiceReceiver? = null

    /**
     * Builds the feedback email pair: the subject comes from a string resource, and the message
     * body is formatted with the fixed literals, the device name, the Android release and the UUID
     * from DeviceRegistration.
     */
    private fun getSubjectAndMessage(): Pair<String, String> {
        val subject = getString(R.string.feedback_question)
        val message = getString(R.string.email_message, "1.0.6", "${DeviceName.getDeviceName()}, Android ${Build.VERSION.RELEASE} (126), ${DeviceRegistration(requireActivity()).getUuid()}", "")
        return Pair(subject, message)
    }

    /**
     * Switches the ViewSwitcher back to its previous child, which closes the accounts list opened
     * by showSelectAccountContainer.
     */
    private fun hideSelectAccountContainer() {
        view!!.findViewById<ViewSwitcher>(R.id.view_switcher).showPrevious()
    }

    /**
     * Wires every profile view each time onStart runs, then asks the presenter for profile data;
     * the presenter answers through the setUser* methods, so the views must be ready before that
     * request.
     */
    private fun loadFunctionSetPresenter() {
        setUpAccountsList()
        view!!.findViewById<ImageView>(R.id.edit).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                presenter.requestEditProfile()
            }
        })
        view!!.findViewById<ImageView>(R.id.info).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View) {
                presenter.requestHelpDesk()
            }
        })
        view!!.findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener(this)
        setUpSelectAccount()
        setUpAccountsList()
        setUpViewPager()
        // A multiply colour filter darkens the header image so the text drawn over it stays
        // readable.
        view!!.findViewById<ImageView>(R.id.profile_image).setColorFilter(Color.rgb(135,135,135), PorterDuff.Mode.MULTIPLY)

        presenter.requestUserProfileData()
    }

    /**
     * Rebuilds the account rows from scratch; removeAllViews keeps repeated calls from adding
     * duplicate rows. With an account count of 0 the range 0..-1 is empty, so the list is left
     * blank.
     */
    private fun setUpAccountsList() {
        view!!.findViewById<LinearLayout>(R.id.accounts).removeAllViews()
        for (position in 0..(presenter.getAccountsCount() - 1)) {
            // Inflating against the accounts container with attachToRoot false gives the row
            // LinearLayout params; the row is added explicitly at the end of the loop.
            val view = LayoutInflater.from(requireContext()).inflate(R.layout.listitem_account, this@ProfileTabsFragment.view!!.findViewById<LinearLayout>(R.id.accounts), false)
            PicassoHelper.loadFromCache(requireContext(), view.findViewById<ImageView>(R.id.img_account_thumb), presenter.getAvatarForPosition(position))
            view.findViewById<TextView>(R.id.txt_account_name).apply {
                this.text = presenter.getNameForPosition(position)
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 12, 18, 1, TypedValue.COMPLEX_UNIT_SP)
            }
            view.findViewById<TextView>(R.id.txt_account_subtitle).text = presenter.getSubTitleForPosition(position)
            // The current account shows the green tick and gets a no-op listener, so tapping it
            // does nothing. Every other row asks the presenter to check the connection before
            // switching to that position.
            view.setOnClickListener(if (presenter.isCurrentUserAccount(position)) {
                view.findViewById<View>(R.id.green_tick).visibility = View.VISIBLE
                View.OnClickListener {}
            } else {
                view.findViewById<View>(R.id.green_tick).visibility = View.GONE
                View.OnClickListener { presenter.checkInternetSwitchToAccount(requireContext(), position) }
            })
            this@ProfileTabsFragment.view!!.findViewById<LinearLayout>(R.id.accounts).addView(view)
        }
    }

    /**
     * Toggles between the tabs and the accounts list, using the visibility of accounts_scroll to
     * tell which one is showing. Opening the list flips the arrow 180 degrees and hides and
     * disables the tabs. Closing it restores them and expands the app bar.
     */
    private fun setUpSelectAccount() {
        view!!.findViewById<ImageView>(R.id.select_account).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                if (view!!.findViewById<NestedScrollView>(R.id.accounts_scroll).visibility == View.VISIBLE) {
                    hideSelectAccountContainer()
                    view!!.findViewById<ImageView>(R.id.select_account).rotation = 0f
                    view!!.findViewById<TabLayout>(R.id.tabs).alpha = 1f
                    view!!.findViewById<TabLayout>(R.id.tabs).isEnabled = true
                    view!!.findViewById<TabLayout>(R.id.tabs).visibility = View.VISIBLE
                    view!!.findViewById<AppBarLayout>(R.id.app_bar_layout).setExpanded(true, true)
                } else {
                    showSelectAccountContainer()
                    view!!.findViewById<ImageView>(R.id.select_account).rotation = 180f
                    view!!.findViewById<TabLayout>(R.id.tabs).alpha = 0.5f
                    view!!.findViewById<TabLayout>(R.id.tabs).isEnabled = false
                    view!!.findViewById<TabLayout>(R.id.tabs).visibility = View.GONE
                }
            }
        })
    }

    private fun setUpViewPager() {
        // The adapter gets childFragmentManager, so the page fragments are owned by this fragment
        // rather than by the activity.
        view!!.findViewById<ViewPager>(R.id.view_pager).adapter = ViewPagerAdapter(childFragmentManager, presenter, requireContext())
        view!!.findViewById<TabLayout>(R.id.tabs).setupWithViewPager(view!!.findViewById<ViewPager>(R.id.view_pager))
        view!!.findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Selecting any page collapses the app bar with animation, including changes made
            // through switchToPosition.
            override fun onPageSelected(position: Int) {
                view!!.findViewById<AppBarLayout>(R.id.app_bar_layout).setExpanded(false, true)
            }
        })
    }

    private fun showSelectAccountContainer() {
        view!!.findViewById<ViewSwitcher>(R.id.view_switcher).showNext()
    }

    /**
     * mBound becomes true once the bind call succeeds and goes back to false in
     * onStop. onStop relies on it to decide whether to unbind.
     */
    private val mServiceConnection = object : ServiceConnection {
        // The cast requires the binder returned by GeofenceService to be its LocalBinder; the
        // service reference is then kept for requestSwitchToAccount.
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder = service as GeofenceService.LocalBinder
            mService = binder.service
            mBound = true
        }

        // Only the service reference is cleared here; mBound stays as it is, so onStop still
        // unbinds the connection.
        override fun onServiceDisconnected(name: ComponentName) {
            mService = null
        }
    }

    /**
     * Only an OK result from the edit screen reloads the profile; a cancelled edit leaves the
     * shown data untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The request code used for the edit profile screen
        if (requestCode == MainActivity.EDIT_PROFILE_REQUEST_CODE && resultCode == FragmentActivity.RESULT_OK) {
            // Posting with zero delay queues the reload on the current looper, so it runs after
            // onActivityResult returns instead of inside it.
            Handler().postDelayed(object: Runnable {
                override fun run() {
                    presenter.requestUserProfileData()
                }
            }, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The receiver is created once here; onResume and onPause rely on it being non-null
        // through the !! operator.
        geofenceServiceReceiver = GeofenceServiceReceiver()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_authorized_user_profile, container, false)
    }

    /**
     * Any exception from building or sending the email is logged to Crashlytics instead of
     * crashing the screen.
     */
    override fun onLiveChatClicked() {
        try {
            sendEmail()
        } catch (exception: Exception) {
            Crashlytics.logException(exception)
        }
    }

    /**
     * Scales the select-account button's end margin with how far the app bar has collapsed. The
     * ratio k is 0 when fully expanded and 1 when fully collapsed. For example, a totalScrollRange
     * of 300 and an offset of -150 give k = 0.5, so the margin is half the dimension resource.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (lastKnownOffset == verticalOffset) return
        val k = abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange
        val params = view!!.findViewById<ImageView>(R.id.select_account).layoutParams as ViewGroup.MarginLayoutParams
        // Both marginEnd and rightMargin are set, so the margin applies whichever of the two the
        // layout reads.
        params.marginEnd = (resources.getDimension(R.dimen.profile_screen_select_account_button_margin) * k).toInt()
        params.rightMargin = (resources.getDimension(R.dimen.profile_screen_select_account_button_margin) * k).toInt()
        if (view!!.findViewById<ImageView>(R.id.select_account) != null) {
            view!!.findViewById<ImageView>(R.id.select_account).layoutParams = params
            lastKnownOffset = verticalOffset
        }
    }

    override fun onPause() {
        // Unregisters the receiver that onResume registered, so broadcasts are received only while
        // the fragment is resumed.
        LocalBroadcastManager.getInstance(requireContext()).apply { unregisterReceiver(geofenceServiceReceiver!!) }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(requireContext()).apply { registerReceiver(geofenceServiceReceiver!!, IntentFilter("com.tortavik.timesheets.broadcast")) }
    }

    override fun onStart() {
        super.onStart()
        // The presenter must hold this view before start and before loadFunctionSetPresenter,
        // because both lead to calls back into this fragment.
        presenter.view = this
        presenter.start()
        loadFunctionSetPresenter()

        // The bind in onStart pairs with the unbind in onStop. mBound is set from the bind
        // result, so the unbind happens even if onServiceConnected has not fired yet.
        mBound = requireActivity().bindService(Intent(requireContext(), GeofenceService::class.java), mServiceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Unbinding before super.onStop balances the bind made in onStart.
     */
    override fun onStop() {
        if (mBound) {
            requireActivity().unbindService(mServiceConnection)
            mBound = false
        }
        super.onStop()
    }

    override fun openEditProfile() {
        val intent = Intent(requireContext(), EditProfileActivity::class.java)
        // The request code must match the check in onActivityResult, or the profile will not
        // reload after editing.
        startActivityForResult(intent, MainActivity.EDIT_PROFILE_REQUEST_CODE)
    }

    /**
     * Asks the user to confirm before switching. On confirmation the geofence service is stopped
     * first, through the bound binder when connected or else through Context.stopService, and only
     * then does the presenter switch accounts.
     */
    override fun requestSwitchToAccount(position: Int) {
        MaterialDialog.Builder(requireActivity())
                .title(R.string.dialog_switch_title)
                .content(R.string.dialog_switch_content)
                .widgetColorRes(R.color.colorPrimary)
                .negativeColorRes(R.color.colorPrimary)
                .positiveColorRes(R.color.colorRed)
                .positiveText(R.string.dialog_switch_positive)
                .negativeText(R.string.dialog_switch_negative)
                .onPositive(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        val service = mService
                        if (service != null) service.stopService() else requireContext().stopService(Intent(requireContext(), GeofenceService::class.java))
                        presenter.requestSwitchToAccount(position)
                    }
                })
                .show()
    }

    /**
     * Does nothing when EmailHelper reports that no email can be sent; otherwise it sends the
     * prepared subject and message to the support address resource.
     */
    fun sendEmail() {
        val activity = requireActivity()
        if (EmailHelper.canSendEmail(activity)) {
            val (subject, message) = getSubjectAndMessage()
            val toEmail = getString(R.string.support_email)
            EmailHelper.sendEmail(activity, toEmail, subject, message)
        }
    }

    /**
     * Stores the new account's auth key and username through LoginHolder, passing the flag as
     * true.
     */
    override fun setLoginHolder(authKey: String, username: String) {
        LoginHolder(requireContext()).setAuthKey(authKey, username, true)
    }

    override fun setUserEmail(userEmail: String) {
        view!!.findViewById<TextView>(R.id.email).text = userEmail
    }

    /**
     * Joins the two names with one space, so an empty last name leaves a trailing space.
     */
    override fun setUserFullName(firstName: String, lastName: String) {
        val userName = "$firstName $lastName"
        view!!.findViewById<TextView>(R.id.fullName).text = userName
    }

    /**
     * Loads into the same profile_image view as setUserSquareProfileImage, with zoom-center and
     * blur transformations, so whichever load finishes last is what shows.
     */
    override fun setUserProfileImage(imageUrl: String) {
        PicassoHelper.loadFromCacheWithTransformation(
                requireContext(),
                view!!.findViewById<ImageView>(R.id.profile_image),
                imageUrl,
                ZoomCenterTransformation(requireContext()),
                BlurTransformation(requireContext(), 7))
    }

    override fun setUserSquareProfileImage(imageUrl: String) {
        val context = context
        // Skips the load when the fragment has no context, for example after it has been detached.
        if (context != null) {
            PicassoHelper.loadFromCache(requireContext(), view!!.findViewById<ImageView>(R.id.profile_image), imageUrl)
        }
    }

    override fun showInternetError() {
        DialogsHelper.showAlert(
                requireContext(),
                getString(R.string.dialog_title_error),
                getString(R.string.alert_switch_accounts),
                null)
    }

    /**
     * Starts StartUpActivity and finishes the host activity, so Back does not return to the
     * previous account's screen.
     */
    override fun startLoadAnotherAccount() {
        val activity = requireActivity()
        startActivity(StartUpActivity.createIntent(requireContext(), 1L))
        activity.finish()
    }
    /**
     * Scrolls the pager with animation; a change of page also collapses the app bar through the
     * listener set in setUpViewPager.
     */
    override fun switchToPosition(position: Int) {
        view!!.findViewById<ViewPager>(R.id.view_pager).setCurrentItem(position, true)
    }

    private inner class GeofenceServiceReceiver: BroadcastReceiver()
    {
        /**
         * Reads the Location parcelable that the broadcast carries under the location extra key;
         * it is only received between onResume and onPause.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val location = intent.getParcelableExtra<Location>("com.tortavik.timesheets.location")
        }
    }
}
