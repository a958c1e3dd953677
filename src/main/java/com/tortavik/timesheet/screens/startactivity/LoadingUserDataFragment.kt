/*
 * Loads the signed-in user's profile and subscription during startup, then hands over to
 * LoadSpecialDataFragment. When the local database already holds a profile with settings, that
 * stored copy goes into Cache and is posted on EventBus at once, a background request refreshes
 * it, and the flow moves on; otherwise the fragment waits for the network profile.
 * loadSubscription repeats the same stored-first-or-wait pattern for the subscription and is
 * reached either from onViewCreated or from the foreground profile listener. The two argument
 * flags are only passed through to the next fragment.
 */
package com.tortavik.timesheet.screens.startactivity

import android.os.Bundle
import android.os.Handler
import android.view.View

import com.tortavik.timesheet.R
import com.tortavik.timesheet.datasource.cache.Cache
import com.tortavik.timesheet.datasource.ormlite.DatabaseProvider
import com.tortavik.timesheet.datasource.preferences.general.LoginHolder
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.network.model.subscription.Subscription
import com.tortavik.timesheet.network.request.accounts.GetAccountInfoRetrofitRequest
import com.tortavik.timesheet.network.request.subscription.GetSubscriptionRetrofitRequest
import com.tortavik.timesheet.network.retrofit.BaseNetworkRetrofitRequestListener
import com.tortavik.timesheet.network.retrofit.BaseProgressAwareNetworkRetrofitListener
import com.tortavik.timesheet.utils.events.ProfileUpdatedEvent
import com.tortavik.timesheet.utils.events.SubscriptionUpdateEvent
import com.tortavik.timesheet.utils.helpers.HeaderHelper
import com.tortavik.timesheet.utils.views.contentFragment.ButterContentFragment

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Response

class LoadingUserDataFragment : ButterContentFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_splash
    }

    override fun hasLeftMenu(): Boolean {
        return false
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override val titleStringId: Int
        get() = R.string.app_name

    override fun onBack(soft: Boolean): Boolean {
        return true
    }

    /**
     * Both flags are filled in onCreate from the arguments and only forwarded to
     * LoadSpecialDataFragment.create.
     */
    private var mStarting: Boolean = false
    private var mNewUserCreated: Boolean = false

    /**
     * Foreground subscription listener, used when no stored subscription exists; it moves to the
     * next screen only on a successful response.
     */
    private val mOnSubscriptionDataReady = object : BaseProgressAwareNetworkRetrofitListener<Subscription>(this) {
        override fun onResponse(call: Call<Subscription>, response: Response<Subscription>) {
            super.onResponse(call, response)

            if (response.isSuccessful) {
                val subscription = response.body()
                // Order matters: cache first, then persist under the LoginHolder name, then
                // broadcast, so listeners reacting to the event already see the new Cache value.
                Cache.INSTANCE.subscription = subscription

                val login = LoginHolder(application!!).userName!!
                DatabaseProvider.instance.userProfileService.saveSubscription(login, subscription!!)
                EventBus.getDefault().post(SubscriptionUpdateEvent(subscription))

                startFragment(LoadSpecialDataFragment.create(mStarting, mNewUserCreated), null)
            }
        }
    }

    /**
     * Background subscription refresh, used after a stored subscription was already published; it
     * updates cache, database and listeners but never navigates, because loadSubscription has
     * already started the next fragment.
     */
    private val mOnSubscriptionDataReadyBackground = object : BaseProgressAwareNetworkRetrofitListener<Subscription>(this) {
        override fun onResponse(call: Call<Subscription>, response: Response<Subscription>) {
            super.onResponse(call, response)

            if (response.isSuccessful) {
                val subscription = response.body()
                Cache.INSTANCE.subscription = subscription

                val login = LoginHolder(application!!).userName!!
                DatabaseProvider.instance.userProfileService.saveSubscription(login, subscription!!)
                EventBus.getDefault().post(SubscriptionUpdateEvent(subscription))
            }
        }

        override fun onFailure(call: Call<Subscription>, t: Throwable) {
            super.onFailure(call, t)

            // Re-post the cached subscription so listeners still get an update
            Handler().postDelayed({
                EventBus.getDefault().post(SubscriptionUpdateEvent(Cache.INSTANCE.subscription!!))
            }, 1000)
        }
    }

    /**
     * Foreground profile listener; on success it chains into loadSubscription, so the subscription
     * step starts only after the profile has arrived.
     */
    private val mOnUserDataReady = object : BaseProgressAwareNetworkRetrofitListener<UserProfile>(this) {
        override fun onResponse(call: Call<UserProfile>, response: Response<UserProfile>) {
            super.onResponse(call, response)

            if (response.isSuccessful) {
                val userProfile = response.body()
                Cache.INSTANCE.putProfile(userProfile!!)

                // The profile is keyed by its own userName from the response, not by the
                // LoginHolder name used elsewhere.
                DatabaseProvider.instance.userProfileService.saveUserProfile(userProfile.userName!!, userProfile)

                EventBus.getDefault().post(ProfileUpdatedEvent(userProfile))

                loadSubscription()
            }
        }
    }

    /**
     * Background profile refresh, not tied to this fragment, so it neither shows progress through
     * it nor continues the chain.
     */
    private val mOnUserDataReadyBackground = object : BaseNetworkRetrofitRequestListener<UserProfile>() {
        override fun onResponse(call: Call<UserProfile>, response: Response<UserProfile>) {
            super.onResponse(call, response)

            if (response.isSuccessful) {
                val userProfile = response.body()
                Cache.INSTANCE.putProfile(userProfile!!)

                DatabaseProvider.instance.userProfileService.saveUserProfile(userProfile.userName!!, userProfile)

                EventBus.getDefault().post(ProfileUpdatedEvent(userProfile))
            }
        }

        override fun onFailure(call: Call<UserProfile>, t: Throwable) {
            super.onFailure(call, t)

            // Re-post the cached profile so listeners still get an update
            Handler().postDelayed({
                EventBus.getDefault().post(ProfileUpdatedEvent(Cache.INSTANCE.profile!!))
            }, 1000)
        }
    }

    /**
     * Missing keys default to starting = true and newUserCreated = false; arguments themselves
     * must be set, as create does.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mStarting = arguments!!.getBoolean(KEY_STARTING, true)
        mNewUserCreated = arguments!!.getBoolean(KEY_NEW_USER_CREATED, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val login = LoginHolder(application!!).userName
        val headerData = HeaderHelper.getHeaderForUserOrDevice(application!!)
        val request = GetAccountInfoRetrofitRequest(headerData, login!!)

        // The stored profile is used only when the database reports one and it has non-null
        // settings; if getSavedUserProfile returns null, an empty UserProfile stands in and the
        // settings check decides.
        val hasProfileInfo = DatabaseProvider.instance.userProfileService.hasProfileInfo(login)

        if (hasProfileInfo) {
            var userProfile = DatabaseProvider.instance.userProfileService.getSavedUserProfile(login)

            if (userProfile == null) {
                userProfile = UserProfile()
            }

            if (userProfile.settings != null) {
                Cache.INSTANCE.putProfile(userProfile)
                EventBus.getDefault().post(ProfileUpdatedEvent(userProfile))

                // The same request object serves both branches; only the listener differs.
                request.loadDataFromNetwork(mOnUserDataReadyBackground)

                loadSubscription()

                // Returning here keeps the foreground request below from also being sent.
                return
            }
        }

        request.loadDataFromNetwork(mOnUserDataReady)
    }

    /**
     * Publishes a stored subscription immediately and navigates without waiting, refreshing in the
     * background; with nothing stored it waits for mOnSubscriptionDataReady to navigate.
     */
    private fun loadSubscription() {
        val login = LoginHolder(application!!).userName!!

        if (DatabaseProvider.instance.userProfileService.hasSubscriptionInfo(login)) {
            var subscription = DatabaseProvider.instance.userProfileService.getSavedSubscription(login)

            if (subscription == null) {
                subscription = Subscription()
            }

            Cache.INSTANCE.subscription = subscription
            EventBus.getDefault().post(SubscriptionUpdateEvent(subscription))

            val headerData = HeaderHelper.getHeaderForUserOrDevice(application!!)
            val request = GetSubscriptionRetrofitRequest(headerData)
            request.loadDataFromNetwork(mOnSubscriptionDataReadyBackground)

            // Navigation happens right after the background request is queued, before its
            // response.
            startFragment(LoadSpecialDataFragment.create(mStarting, mNewUserCreated), null)
        } else {
            val headerData = HeaderHelper.getHeaderForUserOrDevice(application!!)
            val request = GetSubscriptionRetrofitRequest(headerData)
            request.loadDataFromNetwork(mOnSubscriptionDataReady)
        }
    }

    companion object {

        /**
         * Argument keys shared by create and onCreate.
         */
        private val KEY_STARTING = "key_starting"
        private val KEY_NEW_USER_CREATED = "key_created"

        /**
         * Builds the fragment with both flags in its arguments, which onCreate depends on.
         */
        fun create(isStarting: Boolean, isNewUserCreated: Boolean): LoadingUserDataFragment {
            val fragment = LoadingUserDataFragment()
            val args = Bundle()
            args.putBoolean(KEY_STARTING, isStarting)
            args.putBoolean(KEY_NEW_USER_CREATED, isNewUserCreated)
            fragment.arguments = args
            return fragment
        }
    }
}
