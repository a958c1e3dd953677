/*
 * Contract between the profile About screen and its presenter. The presenter reads stored profile,
 * subscription and timer state and pushes results into the view through these callbacks. The view
 * forwards logout, clock-out, plan and log-mail actions back to it.
 */
package com.tortavik.timesheet.screens.profiletabsfragment

import android.content.Context
import android.net.Uri

import com.tortavik.timesheet.architecture.base.BasePresenter
import com.tortavik.timesheet.architecture.base.BaseView
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.network.model.subscription.Subscription

interface ProfileAboutContract {
    interface View : BaseView<Presenter> {
        fun closeActivity() //logout

        fun sendEmail()

        fun sendEmailWithFile(uriFile : Uri)

        /**
         * No-argument overload, used when the stored company name is null or empty.
         */
        fun setCompanyName()

        fun setCompanyName(companyName : String)

        /**
         * Takes an android.view.View visibility constant; the presenter passes only VISIBLE or
         * INVISIBLE.
         */
        fun setImageCrown(visibleValue : Int )

        fun openCustomTabNavigation(url : String)

        fun showLogoutMessage()

        fun showClockOutMessage()

        fun isViewReady(): Boolean
    }

    interface Presenter : BasePresenter<View> {

        fun loadProfile() : UserProfile

        fun loadInformation()

        fun checkTimer()

        fun clockOutLogOut()

        fun logOut()

        //my plan function
        val subscription : Subscription?

        fun openMyPlan()

        fun createLogFile(context : Context)
    }
}
