/*
 * Runs the profile About screen. It shows the stored company name and a plan crown for the current
 * user name, and opens the plan page. It also mails the timer log and handles logout with or
 * without clocking out. Clocking out goes through sendEndTimeSheetRequest, which either deletes a
 * too-short time sheet or completes it on the server; every repository callback, success or
 * failure, ends in logOut. logOut wipes the local tables and all stored account, profile,
 * subscription, device and timer data, then closes the view. view must therefore be assigned
 * before any method here runs.
 */
package com.tortavik.timesheet.screens.profiletabsfragment

import android.content.Context
import android.support.v4.content.FileProvider
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.google.gson.Gson
import com.tortavik.timesheet.datasource.ormlite.DatabaseProvider
import com.tortavik.timesheet.datasource.preferences.device.DeviceDataPersistence
import com.tortavik.timesheet.datasource.preferences.timer.TimerDataPersistence
import com.tortavik.timesheet.datasource.preferences.timer.TimerDataSharedPreferencesPersistenceImpl
import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.datasource.repository.timesheets.TimeSheetRepository
import com.tortavik.timesheet.datasource.room.TimeSheetDataBase
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.network.model.subscription.Subscription
import com.tortavik.timesheet.network.model.timesheets.TimeSheet
import com.tortavik.timesheet.utils.helpers.DateHelper
import com.tortavik.timesheet.utils.helpers.FilesHelper

import java.io.File
import java.io.FileWriter
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

class ProfileAboutPresenter constructor (
        private val userProfileDataPersistence: UserProfileDataPersistence,
        private val userAccountDataPersistence: UserAccountDataPersistence,
        private val timerDataPersistence: TimerDataPersistence,
        private val deviceDataPersistence: DeviceDataPersistence,
        private val timeSheetRepository: TimeSheetRepository,
        private val timeSheetDataBase: TimeSheetDataBase
) : ProfileAboutContract.Presenter {

    /**
     * Reading this before assignment throws UninitializedPropertyAccessException.
     */
    override lateinit var view: ProfileAboutContract.View


    override fun start() {

    }

    /**
     * Stops the timer, then branches on elapsed time: under 60 seconds the sheet is discarded,
     * otherwise it is completed and sent to the server. For example, a start 45,000 ms before now
     * gives 45 s and the discard path; 90,000 ms gives 90 s and the update path.
     */
    private fun sendEndTimeSheetRequest() {
        // Clocks out as the time card does: the finish is now, and leaving a break adds its length.
        timerDataPersistence.endTime = System.currentTimeMillis()
        timerDataPersistence.timerStatus = TimerDataSharedPreferencesPersistenceImpl.TimerStatus.STOPPED

        // Computed after endTime is stored, so it spans from the stored start to this clock-out,
        // in milliseconds.
        val timeOnline = timerDataPersistence.endTime - timerDataPersistence.startTime

        val timeSheetToUpdate = timerDataPersistence.currentTimeSheet
        // toSeconds truncates, so 59,999 ms counts as 59 s and still takes the discard path.
        if (TimeUnit.MILLISECONDS.toSeconds(timeOnline) < 60) {
            // Only a sheet with a localId is deleted; without one the code goes straight to
            // logOut.
            if (timeSheetToUpdate.localId != null) {
                //remove it from DB
                timeSheetRepository.deleteTimeSheetData(
                        timeSheetToUpdate,
                        object : RepositoryInteractionListener<Boolean> {
                            override fun onRequestSuccess(response: Boolean) {
                                Log.d(TAG, response.toString())
                                logOut()
                            }

                            // A failed delete is only logged; logout follows either way.
                            override fun onRequestFailure(error: String?) {
                                Log.e(TAG, error)
                                logOut()
                            }
                        }
                )
            } else {
                logOut()
            }
        } else {

            //update TimeSheet
            timeSheetToUpdate.startDate = DateHelper.getFormattedDate(timerDataPersistence.startTime, DateHelper.SERVER_FORMAT)
            timeSheetToUpdate.finishDate = DateHelper.getFormattedDate(timerDataPersistence.endTime, DateHelper.SERVER_FORMAT)
            timeSheetToUpdate.breaks = timerDataPersistence.numberBreakTimes
            timeSheetToUpdate.type = "tracked"
            timeSheetToUpdate.status = "completed"

            // breakTime is written only when at least one break was counted; with zero breaks the
            // sheet keeps its existing breakTime.
            if (timerDataPersistence.numberBreakTimes > 0) {
                timeSheetToUpdate.breakTime = DateHelper.getTimerValue(timerDataPersistence.breakTime)
            }


            //update server
            timeSheetRepository.updateTimeSheetsData(
                    timeSheetToUpdate,
                    object : RepositoryInteractionListener<TimeSheet> {
                        override fun onRequestSuccess(response: TimeSheet) {
                            Log.d(TAG, response.toString())
                            logOut()
                        }

                        // A failed update is only logged; logout still follows, and logOut then
                        // clears the local tables.
                        override fun onRequestFailure(error: String?) {
                            Log.e(TAG, error)
                            logOut()
                        }
                    }
            )
        }
    }

    /**
     * Looks the profile up by the stored user name and returns a blank UserProfile instead of
     * null, so callers need no null check, though its fields may still be null.
     */
    override fun loadProfile(): UserProfile {
        val profile = DatabaseProvider
                .instance
                .userProfileService
                .getSavedUserProfile(userAccountDataPersistence.userName)

        return profile ?: UserProfile() //avoid null profile
    }

    override fun loadInformation() {
        // An empty or null company name takes the no-argument setter; otherwise the profile is
        // loaded again and its name passed on.
        if (TextUtils.isEmpty(this.loadProfile().companyName)) {
            view.setCompanyName()
        } else {
            view.setCompanyName(this.loadProfile().companyName!!)
        }

        val subscription = this.subscription
        val plan = subscription?.plan
        // Only a plan named exactly PRIME shows the crown. A missing subscription or plan yields
        // null and hides it with INVISIBLE, which keeps its layout space.
        if (plan?.name == "PRIME") {
            view.setImageCrown(View.VISIBLE)
        } else {
            view.setImageCrown(View.INVISIBLE)
        }

    }

    /**
     * A stopped timer gets the plain logout message; any other status gets the clock-out message.
     */
    override fun checkTimer() {
        val status = timerDataPersistence.timerStatus
        if (status == TimerDataSharedPreferencesPersistenceImpl.TimerStatus.STOPPED) {
            view.showLogoutMessage()
        } else {
            view.showClockOutMessage()
        }

    }

    /**
     * Logout here is asynchronous: it runs from a repository callback, or at once when a short
     * sheet has no localId.
     */
    override fun clockOutLogOut() {

        sendEndTimeSheetRequest()
    }

    /**
     * Every store is cleared first; closeActivity comes last, once nothing of this user's data is
     * left in these stores.
     */
    override fun logOut() {
        timeSheetDataBase.clearAllTables()
        userAccountDataPersistence.logOut()
        userProfileDataPersistence.clearAccounts()
        userProfileDataPersistence.clearSubscriptions()
        deviceDataPersistence.unRegisterDevice()
        timerDataPersistence.logOut()
        view.closeActivity()

    }

    /**
     * Serializes the timer log waypoints to JSON, writes them to Logs.log in the pictures
     * directory, and hands a FileProvider URI to the view as an email attachment. Any exception
     * along the way falls back to a plain email with no file.
     */
    override fun createLogFile(context : Context){
        //file to create
        val file = FilesHelper.getDirectoryPictures(context) +
                "/Logs.log"


        try {
            //Convert Object to Json
            val json = Gson().toJson(timerDataPersistence.timerLogs.waypoints)

            //Create file
            val fileToSend = File(file)
            // createNewFile returns false if the file already exists; the FileWriter below
            // overwrites its contents either way.
            fileToSend.createNewFile()

            //Write File
            val fileWriter = FileWriter(file)
            // use closes the writer even when write throws.
            fileWriter.use { it.write(json) }


            //Get the URI of the file
            val fileUri = FileProvider.getUriForFile(
                    context,
                    "com.tortavik.timesheet.provider",
                    fileToSend)

            // Reached only after getUriForFile succeeds; it throws IllegalArgumentException when
            // the authority or path is not configured, and the catch then sends a plain email.
            view.sendEmailWithFile(fileUri)
        }catch (e : Exception ){
            Log.d(TAG,"Failed fileWriter")
            view.sendEmail()
        }


    }

    //region SubscriptionSection ********************************************************************************************************************

    override val subscription: Subscription? get() {
        // Read fresh on every access from the stored subscriptions for the current user name; null
        // when none is stored.
        return userProfileDataPersistence.getSubscription(userAccountDataPersistence.userName)
    }

    /**
     * Prefers the plan's own URL. Otherwise it builds a subscribe URL from the URL-encoded user
     * name and the raw auth key; for example, a user name "a b" is encoded as "a+b".
     */
    override fun openMyPlan() {
        var urlNavigate : String? = null

        val subscription = this.subscription
        // A subscription whose plan URL is null or empty falls through to the built URL.
        if (subscription != null && !TextUtils.isEmpty(subscription.plan!!.url)) {
            urlNavigate = subscription.plan!!.url
        } else {
            try {
                urlNavigate = "https://api.timesheet.example/payments/subscribe?username=" +
                        URLEncoder.encode(userAccountDataPersistence.userName, "utf-8") +
                        "&api_key=" + userAccountDataPersistence.authKey +
                        "&in-app-view=true"
            } catch (e: UnsupportedEncodingException) {
                Log.e(TAG, "Unsupported Encoding : " + e.localizedMessage)
                // Returns without opening anything if UTF-8 encoding fails, so urlNavigate is
                // non-null whenever the last line runs.
                return
            }

        }
        view.openCustomTabNavigation(urlNavigate!!)
    }

    //endregion  **************************************************************************************************************************************


    companion object {

        //logger TAG
        private const val TAG = "ProfileAboutPresenter"
    }
}
