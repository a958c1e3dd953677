/*
 * Contract for the profile tabs screen. It pairs fragments chosen by position with a list of the
 * user's other accounts. The presenter answers position-based questions for both and can report
 * whether an entry is the current account. It drives the view to show the user's name, email and
 * images, move to a position, switch accounts and report a missing internet connection. Account
 * switching has two entries: one that takes a Context and one that takes only the position.
 */
package com.tortavik.timesheet.screens.profiletabsfragment

import android.content.Context
import android.support.v4.app.Fragment

import com.tortavik.timesheet.architecture.base.BasePresenter
import com.tortavik.timesheet.architecture.base.BaseView
import com.tortavik.timesheet.network.model.accounts.Account

interface ProfileTabsContract {
    interface View : BaseView<Presenter> {
        fun openEditProfile()
        //help desk
        fun onLiveChatClicked()

        fun requestSwitchToAccount(position: Int)

        fun startLoadAnotherAccount()


        fun setUserProfileImage(imageUrl: String)

        fun setUserSquareProfileImage(imageUrl: String)

        fun setUserFullName(firstName: String, lastName: String)

        fun setUserEmail(userEmail: String)


        fun switchToPosition(position: Int)


        fun setLoginHolder(authKey: String, username: String)

        fun showInternetError()
    }

    interface Presenter : BasePresenter<View> {

        fun requestUserProfileData()

        fun getUserOthersAccounts(): List<Account>

        fun checkInternetSwitchToAccount(context: Context, position: Int)

        fun requestSwitchToAccount(position: Int)


        fun getFragmentForPosition(position: Int): Fragment

        fun getTitleIdForPosition(position: Int): Int

        fun requestEditProfile()

        fun requestHelpDesk()

        fun getAccountsCount(): Int

        fun getFragmentsCount(): Int

        fun getNameForPosition(position: Int): String

        fun getAvatarForPosition(position: Int): String

        fun getSubTitleForPosition(position: Int): String

        fun isCurrentUserAccount(position: Int): Boolean
    }
}
