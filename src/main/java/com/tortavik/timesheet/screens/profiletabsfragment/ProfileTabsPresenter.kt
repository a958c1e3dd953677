/*
 * Backs a profile screen that has two fixed tabs and a list of the user's accounts. Every account
 * query reads the account list again from UserProfileDataPersistence, keyed by the stored user
 * name, and maps a list position to a name, subtitle, avatar or current-account flag. Missing
 * lists, bad positions and null fields turn into empty or default results. Switching accounts
 * takes two steps: checkInternetSwitchToAccount asks the view to request the switch only when a
 * network is connected, and requestSwitchToAccount then replaces the stored account and wipes
 * local data. The view must be assigned before any method that calls it.
 */
package com.tortavik.timesheet.screens.profiletabsfragment

import android.content.Context
import android.net.ConnectivityManager
import com.tortavik.timesheet.datasource.ormlite.DatabaseProvider
import com.tortavik.timesheet.datasource.preferences.timer.TimerDataPersistence
import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import com.tortavik.timesheet.datasource.room.TimeSheetDataBase
import com.tortavik.timesheet.network.model.accounts.Account
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.utils.views.contentFragment.ButterContentFragment

class ProfileTabsPresenter(private val userProfileDataPersistence: UserProfileDataPersistence,
                           private val userAccountDataPersistence: UserAccountDataPersistence,
                           private val timerDataPersistence: TimerDataPersistence,
                           private val timeSheetDataBase: TimeSheetDataBase) : ProfileTabsContract.Presenter {

    override fun start() {
    }

    /**
     * Set by the owner after construction; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var view: ProfileTabsContract.View

    /**
     * Fixed tab order: the about tab is position 0 and the settings tab is position 1, and the
     * position-based tab methods index this list directly.
     */
    private var mFragmentsList: List<ButterContentFragment> = listOf(ProfileAboutFragment(), ProfileSettingsFragment())

    private fun getFragmentIndexByClassName(className: String) : Int {
        // Compares full runtime class names and takes the first match, so passing
        // ProfileSettingsFragment's qualified name yields 1, while an unknown name yields -1.
        val classList = mFragmentsList.indices
                .filter { mFragmentsList[it].javaClass.name == className }
        if (classList.isEmpty()) {
            return -1
        }
        return classList.first()
    }

    private fun isAccountType(account: Account) : Boolean {
        // True if either the account itself or its company is typed "accountant"; a null company
        // only fails the second test.
        return account.type  == "accountant" || account.company?.type == "accountant"
    }

    private fun loadProfile() : UserProfile {
        // load profile
        val userName = userAccountDataPersistence.userName
        val userProfileService = DatabaseProvider.instance.userProfileService
        // Falls back to an empty UserProfile, so callers never get null.
        return userProfileService.getSavedUserProfile(userName) ?: UserProfile()
    }

    override fun checkInternetSwitchToAccount(context: Context, position: Int) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // A null activeNetworkInfo, meaning no active network, counts as disconnected.
        val isConnected = networkInfo?.isConnected == true
        if (isConnected) {
            view.requestSwitchToAccount(position)
        } else {
            view.showInternetError()
        }
    }

    override fun getAccountsCount(): Int {
        // get accounts list
        val accounts = userProfileDataPersistence.getAccounts(userAccountDataPersistence.userName)
        return accounts?.size ?: 0
    }

    override fun getAvatarForPosition(position: Int): String {
        // get accounts list
        val accounts = userProfileDataPersistence.getAccounts(userAccountDataPersistence.userName)
        
        val first = 0
        // With a null list last becomes -1, so the range 0..-1 is empty; with 3 accounts valid
        // positions are 0..2.
        val last = (accounts?.size ?: 0) - 1
        if (accounts != null && position in first..last) {
            // Prefers the full avatar, then the thumbnail, and otherwise returns an empty string.
            return  accounts[position].avatar ?: (accounts[position].avatarThumb ?: "")
        }
        return ""
    }

    override fun getFragmentForPosition(position: Int): ButterContentFragment {
        // There is no bounds check here, so only 0 and 1 are valid positions.
        return mFragmentsList[position]
    }

    override fun getFragmentsCount(): Int {
        return mFragmentsList.size
    }

    override fun getNameForPosition(position: Int): String {
        try {
            // get accounts list
            val accounts = userProfileDataPersistence.getAccounts(userAccountDataPersistence.userName) ?: return ""

            // An out-of-range position, or a null value hit by !! below, throws and is caught,
            // which gives "".
            val account = accounts[position]
            // if my own
            if (account.isPrimary) {
                return "${account.firstName} ${account.lastName}"
            }

            if (isAccountType(account)) {
                return account.company!!.name!!
            }

            return account.username!!
        } catch (ignore: Exception) {
        }
        return ""
    }

    override fun getSubTitleForPosition(position: Int): String {
        try {
            // get accounts list
            val accounts = userProfileDataPersistence.getAccounts(userAccountDataPersistence.userName) ?: return ""
            val account = accounts[position]
            // A null or empty type becomes "personal". capitalize upper-cases the first letter, so
            // "accountant" with a company name gives "Accountant " followed by that name.
            val typeTemplate = (if (account.type.isNullOrEmpty()) "personal" else account.type!!).capitalize()

            val company = account.company?.name ?: ""
            val type = if (company.isNotEmpty()) {
                "$typeTemplate $company"
            } else {
                typeTemplate
            }
            return type
        } catch (ignore: Exception) {
        }
        return ""
    }

    override fun getTitleIdForPosition(position: Int): Int {
        return mFragmentsList[position].titleStringId
    }

    override fun getUserOthersAccounts(): List<Account> {
        // get accounts list
        val accounts = userProfileDataPersistence.getAccounts(userAccountDataPersistence.userName)
        // Copies the result into a new list, and null becomes an empty list.
        return accounts?.toList() ?: listOf()
    }

    override fun isCurrentUserAccount(position: Int) : Boolean {
        // get accounts list
        val accounts = userProfileDataPersistence.getAccounts(userAccountDataPersistence.userName)
        // Returns false when the list is null, the position is past its end, or the username is
        // null.
        if (accounts != null && accounts.size > position) {
            val account = accounts[position]
            val userName = account?.username
            if (userName != null) {
                return userAccountDataPersistence.userName == userName
            }
        }
        return false
    }

    override fun requestEditProfile() {
        view.openEditProfile()
    }

    override fun requestHelpDesk() {
        view.onLiveChatClicked()
    }

    override fun requestSwitchToAccount(position: Int) {
        // get accounts list
        val accounts = userProfileDataPersistence.getAccounts(userAccountDataPersistence.userName) ?: return
        val account = accounts[position]
        // Fails silently if no list is stored. The chosen account is stored first, and then timer
        // state, profile services and every Room table are cleared before the view is told to
        // load, so nothing from the previous account remains.
        userAccountDataPersistence.setAccount(account)
        timerDataPersistence.logOut()
        userProfileDataPersistence.clearProfileServices()
        timeSheetDataBase.clearAllTables()
        view.startLoadAnotherAccount()
    }

    override fun requestUserProfileData() {
        val profile = loadProfile()
        val avatarUrl = profile.avatarSquare
        // The square avatar wins when it is present; otherwise the plain avatar is used, or ""
        // when that is null too.
        if (avatarUrl.isNullOrEmpty()) {
            view.setUserProfileImage(profile.avatar ?: "")
        } else {
            view.setUserSquareProfileImage(avatarUrl)
        }

        view.setUserFullName(profile.firstName ?: "", profile.lastName ?: "")
        view.setUserEmail(profile.email ?: "")
    }
}
