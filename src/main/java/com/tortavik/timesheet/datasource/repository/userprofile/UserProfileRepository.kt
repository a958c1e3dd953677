package com.tortavik.timesheet.datasource.repository.userprofile

import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.network.model.accounts.Account
import com.tortavik.timesheet.network.model.connected_apps.ConnectedApp
import com.tortavik.timesheet.network.model.currency.Currency
import com.tortavik.timesheet.network.model.customers.CustomersListResponse
import com.tortavik.timesheet.network.model.profile.TeamMembersListResponse
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.network.model.subscription.Subscription

/**
 * APIs that should be available for User Profile`s details, settings, etc
 */
interface UserProfileRepository {
    /**
     * Returns User Profile with user device details
     */
    fun requestUserProfileData(interactionListener: RepositoryInteractionListener<UserProfile>)

    /**
     * Update User Profile With response
     */
    fun updateUserProfileData(userProfile: UserProfile,
                              interactionListener: RepositoryInteractionListener<UserProfile>)

    /**
     * Update User Avatar
     */
    fun updateAvatarProfileData(avatar: String,
                                interactionListener: RepositoryInteractionListener<UserProfile>)

    /**
     * Returns the list of all available Currencies for User Closed Company
     */
    fun requestUserCurrencyList(interactionListener: RepositoryInteractionListener<Array<Currency>>)

    /**
     * Returns the list of all linked Accounts for User Closed Company
     */
    fun requestUserAccountsList(interactionListener: RepositoryInteractionListener<Array<Account>>)

    /**
     * Returns the list of all connected apps to User`s device
     */
    fun requestUserConnectedAppList(interactionListener: RepositoryInteractionListener<Array<ConnectedApp>>)

    /**
     * get User Subscriptions
     */
    fun requestUserSubscriptions(interactionListener: RepositoryInteractionListener<Subscription>)

    /**
     * get User Team Members
     */
    fun requestTeamMembers(companyId: String, interactionListener: RepositoryInteractionListener<TeamMembersListResponse>)

    /**
     * Get List of User`s Customers
     */
    fun requestCustomers(interactionListener: RepositoryInteractionListener<CustomersListResponse>)
}
