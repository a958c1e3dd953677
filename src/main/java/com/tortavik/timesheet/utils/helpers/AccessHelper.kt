/*
 * Gates subscription-limited features: each public check loads the saved subscription for the
 * current login from the local database, returns true when the plan allows the action, and
 * otherwise shows a dialog and returns false. The shared login field is written by the report and
 * rule checks, and the other checks and the upgrade dialog read it, so one of those two must run
 * first. showDialog picks a login prompt or an upgrade prompt from the login state, and the
 * upgrade prompt can open the plan's web page as a stacked fragment.
 */
package com.tortavik.timesheet.utils.helpers

import android.app.Activity
import android.support.annotation.UiThread
import android.support.v7.app.AlertDialog

import com.tortavik.timesheet.R
import com.tortavik.timesheet.datasource.ormlite.DatabaseProvider
import com.tortavik.timesheet.datasource.preferences.general.LoginHolder
import com.tortavik.timesheet.network.model.subscription.Subscription
import com.tortavik.timesheet.screens.reportsfragment.reports.DetailBrowserFragment
import com.tortavik.timesheet.utils.views.animation.Animations
import com.tortavik.timesheet.utils.views.contentActivity.BaseContentHolderActivity

/**
 * A singleton, so login is shared by every caller in the process.
 */
object AccessHelper {

    /**
     * Every subscription lookup reads this. Since it is lateinit, reading it before the report or
     * rule check has assigned it throws.
     */
    lateinit var login: String

    /**
     * Shown when no login is done; it only offers a dismiss button.
     */
    private fun showPleaseLoginDialog(activity: Activity) {
        AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.members_only))
                .setMessage(activity.getString(R.string.members_description))
                .setPositiveButton(android.R.string.ok) { di, _ -> di.dismiss() }
                .show()
    }

    private fun showPleaseUpgradeDialog(activity: Activity) {

        val savedSubscription = DatabaseProvider.instance.userProfileService
                .getSavedSubscription(login)
        // The trailing space lets the plan name sit between the two message strings. With no saved
        // subscription the name is dropped and the strings are joined by a single space.
        val planName = if (savedSubscription != null) savedSubscription.plan!!.name!! + " " else ""

        AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.plan_not_available))
                .setMessage(activity.getString(R.string.plan_subscription) + " " +
                        planName + activity.getString(R.string.plan_upgrade))
                .setNegativeButton(android.R.string.ok) { di, _ -> di.dismiss() }
                .setPositiveButton(activity.getString(R.string.plan_upgrade_title)) { di, _ ->
                    di.dismiss()
                    // The upgrade page can only be opened from activities that host stacked
                    // content fragments; in any other activity the button just closes the dialog.
                    if (activity is BaseContentHolderActivity) {
                        val application = activity.getApplication()
                        LoginHolder(application)
                        // Any failure while opening the plan page is printed and swallowed, so the
                        // click does not crash the activity.
                        try {
                            if (savedSubscription != null) {
                                // Opens the plan's URL in a browser fragment titled with the
                                // subscription label, sliding in from the right.
                                activity.startFragmentWithStacking(DetailBrowserFragment
                                        .create(savedSubscription.plan!!.url!!,
                                                activity.getString(R.string.plan_subscription), null),
                                        Animations.APPEAR_FROM_RIGHT)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                .show()
    }

    /**
     * Grants the app if it maps to 1 in any of the accounting, import, productivity or storage
     * tables, checked in that order. For example, with accounting {x=0} and import {x=1}, app x
     * passes at the second branch. Any other value, or absence from all four tables, shows the
     * dialog.
     */
    @UiThread
    fun checkCanAddConnectedApplicationElseShowDialog(activity: Activity, appId: String): Boolean {
        val subscription = DatabaseProvider.instance.userProfileService
                .getSavedSubscription(login)
        if (subscription != null &&
                subscription.services?.connectedApps?.accounting?.containsKey(appId)!! &&
                subscription.services?.connectedApps?.accounting!![appId] == 1) {
            return true
        } else if (subscription != null &&
                subscription.services?.connectedApps?.`import`?.containsKey(appId)!! &&
                subscription.services?.connectedApps?.`import`!![appId] == 1) {
            return true
        } else if (subscription != null &&
                subscription.services?.connectedApps?.productivity?.containsKey(appId)!! &&
                subscription.services?.connectedApps?.productivity!![appId] == 1) {
            return true
        } else if (subscription != null &&
                subscription.services?.connectedApps?.storage?.containsKey(appId)!! &&
                subscription.services?.connectedApps?.storage!![appId] == 1) {
            return true
        }
        showDialog(activity)
        return false
    }

    /**
     * The limit must be strictly greater than the current count: a limit of 3 with 3 linked
     * accounts returns false and shows the dialog.
     */
    @UiThread
    fun checkCanAddLinkedAccountElseShowDialog(activity: Activity, currentCount: Int): Boolean {
        val subscription = DatabaseProvider.instance.userProfileService
                .getSavedSubscription(login)
        if (subscription != null &&
                subscription.services?.linkedAccounts?.limit!! > currentCount) {
            return true
        }
        showDialog(activity)
        return false
    }

    @UiThread
    fun checkCanAddReportElseShowDialog(activity: Activity, type: String,
                                        formatType: String, groupingEnable: Boolean,
                                        filtersEnable: Boolean): Boolean {

        val application = activity.getApplication()
        // Refreshes the shared login from the stored credentials before the lookup.
        login = LoginHolder(application).userName!!

        val subscription = DatabaseProvider.instance.userProfileService
                .getSavedSubscription(login)

        if (subscription != null) {

            // Receipts need the report flag plus the requested format, grouping and filters, while
            // logbook and ledger need only their own flag. An unknown type, or no saved
            // subscription, falls through to the dialog.
            if ("receipts" == type &&
                    subscription.services!!.reports!!.receipts == 1 &&
                    checkType(formatType, subscription) &&
                    checkGrouping(groupingEnable, subscription) &&
                    checkFilters(filtersEnable, subscription)) {
                return true
            }

            if ("logbook" == type &&
                    subscription.services!!.reports!!.logbook == 1) {
                return true
            }

            if ("ledger" == type &&
                    subscription.services!!.reports!!.ledger == 1) {
                return true
            }

            if ("timesheets" == type &&
                    subscription.services!!.reports!!.receipts == 1) {
                return true
            }

        }

        showDialog(activity)
        return false
    }

    /**
     * The subscription is only checked once login is done; otherwise the login dialog follows. The
     * limit works as for linked accounts: a limit of 5 with 4 rules returns true.
     */
    @UiThread
    fun checkCanAddRuleElseShowDialog(activity: Activity, currentCount: Int): Boolean {

        val application = activity.getApplication()
        val loginHolder = LoginHolder(application)
        login = loginHolder.userName!!
        if (loginHolder.isLoginDone) {
            val subscription = DatabaseProvider.instance.userProfileService
                    .getSavedSubscription(login)
            if (subscription != null &&
                    subscription.services?.rules?.limit!! > currentCount) {
                return true
            }
        }
        showDialog(activity)
        return false
    }

    /**
     * Only iif, pdf, csv and xls can pass, each against its own flag equal to 1; any other format
     * string returns false.
     */
    fun checkType(formatType: String, subscription: Subscription): Boolean {
        if ("iif" == formatType && subscription.services!!.reports!!.iif == 1) {
            return true
        }
        if ("pdf" == formatType && subscription.services!!.reports!!.mPdf == 1) {
            return true
        }
        if ("csv" == formatType && subscription.services!!.reports!!.mCsv == 1) {
            return true
        }
        if ("xls" == formatType && subscription.services!!.reports!!.mXls == 1) {
            return true
        }
        return false
    }

    /**
     * A feature that is not requested always passes; a requested one needs the plan's flag to be
     * 1.
     */
    fun checkGrouping(groupingEnable: Boolean, subscription: Subscription): Boolean {
        return !groupingEnable || subscription.services!!.reports!!.mGrouping == 1
    }

    fun checkFilters(filtersEnable: Boolean, subscription: Subscription): Boolean {
        return !filtersEnable || subscription.services!!.reports!!.mFilters == 1
    }

    /**
     * Logged-in users are told to upgrade, and everyone else is told to log in.
     */
    fun showDialog(activity: Activity) {
        val application = activity.getApplication()
        val loginHolder = LoginHolder(application)
        if (loginHolder.isLoginDone) {
            showPleaseUpgradeDialog(activity)
        } else {
            showPleaseLoginDialog(activity)
        }
    }

}
