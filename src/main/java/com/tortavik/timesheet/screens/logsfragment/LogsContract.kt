package com.tortavik.timesheet.screens.logsfragment

import android.content.Context
import android.net.Uri

import com.tortavik.timesheet.architecture.base.BasePresenter
import com.tortavik.timesheet.architecture.base.BaseView
import com.tortavik.timesheet.network.model.subscription.Subscription
import com.tortavik.timesheet.network.model.timesheets.WayPoint

/**
 * Contract class to implement the MVP pattern in this section
 */
interface LogsContract {

    /**
     * Presenter and View are typed against each other, so an implementation of one can only attach
     * to the matching other. subscription may be null, so callers must handle a missing
     * subscription.
     */
    interface Presenter : BasePresenter<View> {

        /**
         * Method to load the location logs in the view
         */
        fun loadLogs()

        /**
         * Method to get a formatted String included all logs section
         * @param log Location information in the view.
         */
        fun getStringFormatLog(log: WayPoint): String

        /**
         * Method to create the file with the logs to send in the email
         * @param context Context saved in the presenter
         */
        fun createLogFile(context: Context)

        /**
         * Method to create the file with the barometer logs to send in the email
         * @param context Context saved in the presenter
         */
        fun createBarometerLogFile(context: Context)

        /**
         * Method to get the current user subscription information
         * @return @see [Subscription] with the subscription information
         */
        val subscription: Subscription?
    }

    /**
     * sendEmail and sendEmailWithFile are separate paths: one sends the text already loaded by
     * loadLogs, the other attaches a file Uri produced by the presenter's file methods.
     */
    interface View : BaseView<Presenter> {
        /**
         * Method to load the information in the log field
         * @param logs Information to put in the textField
         */
        fun loadLogs(logs: String)

        /**
         * Method to send the email intent with the text input
         */
        fun sendEmail()

        /**
         * Method to send the email intent with the file attached
         * @param uriFile Uri of the file saved in the local disk
         */
        fun sendEmailWithFile(uriFile: Uri)

        /**
         * Method to hide the material progress dialog
         */
        fun hideProgress()

        /**
         * Method to verify if the fragment is ready
         * @return true if the fragment is ready to show or otherwise is false.
         */
        fun isViewReady(): Boolean
    }
}
