/*
 * Contract for the profile Settings screen. The presenter reads and writes the auto-start timer,
 * high-accuracy and calendar-event switches, sends fingerprint changes and returns the stored
 * profile. The view redraws its switches from a profile and reports whether it is ready.
 */
package com.tortavik.timesheet.screens.profiletabsfragment

import android.content.Context

import com.tortavik.timesheet.architecture.base.BasePresenter
import com.tortavik.timesheet.architecture.base.BaseView
import com.tortavik.timesheet.network.model.profile.UserProfile

interface ProfileSettingsContract {
    interface View : BaseView<Presenter> {
        fun updateSwitches(profile : UserProfile?)
        fun isViewReady(): Boolean
    }

    interface Presenter : BasePresenter<View> {

        //switch
        fun getAutoStartTimer() : Boolean
        fun setAutoStartTimer(value : Boolean)

        fun getHighAccuracy() : Boolean
        fun setHighAccuracy(value : Boolean)

        fun getCalendarEvent(context: Context) : Boolean
        fun setCalendarEvent(context: Context,value: Boolean)

        fun loadInformation()

        fun updateFingerPrint(value : Long)

        fun loadProfile() : UserProfile

    }
}
