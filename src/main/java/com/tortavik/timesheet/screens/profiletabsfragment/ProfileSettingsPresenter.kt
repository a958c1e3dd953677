/*
 * Settings presenter. The auto-start and high-accuracy switches read and write timer persistence
 * directly, and the calendar switch goes through CustomPreferences with the caller's Context. The
 * fingerprint flag goes to the server through the profile repository. After that request, the
 * view's switches are redrawn from the returned profile, or from the stored one on failure, but
 * only while the view reports it is ready.
 */
package com.tortavik.timesheet.screens.profiletabsfragment

import android.content.Context
import android.util.Log

import com.tortavik.timesheet.datasource.preferences.general.CustomPreferences
import com.tortavik.timesheet.datasource.preferences.timer.TimerDataPersistence
import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.datasource.repository.userprofile.UserProfileRepository
import com.tortavik.timesheet.network.model.profile.UserProfile

class ProfileSettingsPresenter constructor(
        private val userProfileDataPersistence: UserProfileDataPersistence,
        private val userAccountDataPersistence: UserAccountDataPersistence,
        private val userProfileRepository: UserProfileRepository,
        private val timerDataPersistence: TimerDataPersistence
) : ProfileSettingsContract.Presenter {

    /**
     * Must be assigned before updateFingerPrint's callbacks run, since both read it.
     */
    override lateinit var view: ProfileSettingsContract.View

    private val TAG = ProfileSettingsPresenter::class.java.name

    override fun start() {

    }

    override fun getAutoStartTimer(): Boolean {
        return timerDataPersistence.autoStartTimeSheet
    }

    override fun setAutoStartTimer(value: Boolean) {
        timerDataPersistence.autoStartTimeSheet = value
    }

    override fun getHighAccuracy(): Boolean {
        return timerDataPersistence.highAccuracy
    }

    override fun setHighAccuracy(value: Boolean) {
        timerDataPersistence.highAccuracy = value
    }

    /*BIOMETRIC AUTHENTICATION ***************************************************************************************************************************************/
    override fun loadInformation() {
    }

    /**
     * Builds a fresh UserProfile whose only field set here is isFingerPrintOn, passed as a Long,
     * and sends it as the change.
     */
    override fun updateFingerPrint(value : Long) {
        //create profile changes
        val changesProfile = UserProfile()
        changesProfile.isFingerPrintOn = value

        //update
        userProfileRepository.updateUserProfileData(
                changesProfile,
                object : RepositoryInteractionListener<UserProfile> {
                    override fun onRequestSuccess(response: UserProfile) {
                        Log.d(TAG, response.toString())
                        if (view.isViewReady())
                            view!!.updateSwitches(response)
                    }

                    // On failure, the switches revert to the stored profile's values; if no
                    // profile is stored, nothing is redrawn.
                    override fun onRequestFailure(error: String?) {
                        Log.e(TAG, error)
                        if (view.isViewReady())
                            userProfileDataPersistence.getUserProfile(userAccountDataPersistence.userName)?.let { view.updateSwitches(it) }
                    }
                }
        )
    }

    /**
     * Requires a profile stored for the current user name; the !! throws NullPointerException when
     * there is none.
     */
    override fun loadProfile(): UserProfile {
        val profile = userProfileDataPersistence.getUserProfile(userAccountDataPersistence.userName)
        return profile!!
    }

    override fun getCalendarEvent(context : Context): Boolean {
        return CustomPreferences.getCalendar(context)
    }

    override fun setCalendarEvent(context: Context, value: Boolean) {
        CustomPreferences.updateCalendar(context,value)
    }

}
