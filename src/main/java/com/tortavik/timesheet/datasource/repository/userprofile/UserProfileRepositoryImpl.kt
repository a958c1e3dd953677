/*
 * Fetches and updates the signed-in user's account data over the network and passes each result to
 * a RepositoryInteractionListener. Each method builds a Retrofit request object with the header
 * taken from userAccountDataPersistence, and the profile calls also pass its userName. It then
 * starts the request with loadDataFromNetwork and handles the reply in an anonymous
 * BaseNetworkRetrofitRequestListener. In every callback the base class handler runs first, and
 * then a thrown error, a 2xx body or a bad status is mapped to the listener. The two update
 * methods also store the returned profile through userProfileDataPersistence on a background task.
 */
package com.tortavik.timesheet.datasource.repository.userprofile

import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.datasource.preferences.userprofile.UserProfileDataPersistence
import com.tortavik.timesheet.datasource.repository.RepositoryInteractionListener
import com.tortavik.timesheet.network.model.accounts.Account
import com.tortavik.timesheet.network.model.connected_apps.ConnectedApp
import com.tortavik.timesheet.network.model.currency.Currency
import com.tortavik.timesheet.network.model.customers.CustomersListResponse
import com.tortavik.timesheet.network.model.profile.TeamMembersListResponse
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.network.model.subscription.Subscription
import com.tortavik.timesheet.network.request.accounts.AccountsListRetrofitRequest
import com.tortavik.timesheet.network.request.accounts.GetAccountInfoRetrofitRequest
import com.tortavik.timesheet.network.request.accounts.GetTeamMembersRetrofitRequest
import com.tortavik.timesheet.network.request.accounts.UpdateProfileRetrofitRequest
import com.tortavik.timesheet.network.request.accounts.UploadAvatarRetrofitRequest
import com.tortavik.timesheet.network.request.connectedApps.ConnectedAppsRetrofitRequest
import com.tortavik.timesheet.network.request.currency.GetCurrenciesRetrofitRequest
import com.tortavik.timesheet.network.request.customers.CustomerListRetrofitRequest
import com.tortavik.timesheet.network.request.subscription.GetSubscriptionRetrofitRequest
import com.tortavik.timesheet.network.model.accounts.AccountsListResponse
import com.tortavik.timesheet.network.model.currency.CurrenciesResponse
import com.tortavik.timesheet.network.retrofit.BaseNetworkRetrofitRequestListener
import org.jetbrains.anko.doAsync
import retrofit2.Call
import retrofit2.Response

/**
 * Holds no state of its own beyond the two persistence objects, which are read again on each call,
 * so a header or user name changed between calls takes effect on the next request.
 */
class UserProfileRepositoryImpl(
        private val userAccountDataPersistence: UserAccountDataPersistence,
        private val userProfileDataPersistence: UserProfileDataPersistence
) : UserProfileRepository {

    /**
     * Delivers the customer list response object as it is, without unwrapping it.
     */
    override fun requestCustomers(interactionListener: RepositoryInteractionListener<CustomersListResponse>) {
        val request = CustomerListRetrofitRequest(userAccountDataPersistence.headerForUser)
        request.loadDataFromNetwork(object : BaseNetworkRetrofitRequestListener<CustomersListResponse>() {
            override fun onFailure(call: Call<CustomersListResponse>, t: Throwable) {
                super.onFailure(call, t)
                // A Throwable with no message is reported as an empty string, so listeners always
                // receive a non-null text.
                interactionListener.onRequestFailure(t.message ?: "")
            }

            override fun onResponse(call: Call<CustomersListResponse>, response: Response<CustomersListResponse>) {
                super.onResponse(call, response)
                // Reading the body once into a local lets the null check smart-cast it, so no
                // non-null assertion is needed when it is passed on.
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    interactionListener.onRequestSuccess(body)
                } else {
                    // For example, a 401 reply reaches the listener as the text "Http status code:
                    // 401".
                    interactionListener.onRequestFailure("Http status code: ${response.code()}")
                }
            }
        })
    }

    /**
     * Like every other request here but the connected-app list, this one turns a non-2xx status
     * into onRequestFailure.
     */
    override fun requestTeamMembers(companyId: String, interactionListener: RepositoryInteractionListener<TeamMembersListResponse>) {
        GetTeamMembersRetrofitRequest(userAccountDataPersistence.headerForUser, companyId).loadDataFromNetwork(object : BaseNetworkRetrofitRequestListener<TeamMembersListResponse>() {
            override fun onFailure(call: Call<TeamMembersListResponse>, t: Throwable) {
                super.onFailure(call, t)
                interactionListener.onRequestFailure(t.message ?: "")
            }

            override fun onResponse(call: Call<TeamMembersListResponse>, response: Response<TeamMembersListResponse>) {
                super.onResponse(call, response)
                // Unsuccessful responses carry no body, so the status check comes first
                if (response.isSuccessful) {
                    if (response.body() != null) {
                        interactionListener.onRequestSuccess(response.body()!!)
                    }
                } else {
                    interactionListener.onRequestFailure("Http status code: ${response.code()}")
                }
            }
        })
    }

    /**
     * Unlike requestCustomers, this method unwraps the accounts array from the
     * AccountsListResponse, so callers receive Array<Account> rather than the response object.
     */
    override fun requestUserAccountsList(interactionListener: RepositoryInteractionListener<Array<Account>>) {
        AccountsListRetrofitRequest(userAccountDataPersistence.headerForUser).loadDataFromNetwork(object : BaseNetworkRetrofitRequestListener<AccountsListResponse>() {
            override fun onFailure(call: Call<AccountsListResponse>, t: Throwable) {
                super.onFailure(call, t)
                interactionListener.onRequestFailure(t.message ?: "")
            }

            override fun onResponse(call: Call<AccountsListResponse>, response: Response<AccountsListResponse>) {
                super.onResponse(call, response)
                if (response.isSuccessful && response.body() != null) {
                    // The accounts field is asserted non-null in addition to the body.
                    interactionListener.onRequestSuccess(response.body()!!.accounts!!)
                } else {
                    interactionListener.onRequestFailure("Http status code: ${response.code()}")
                }
            }
        })
    }

    /**
     * The server returns a bare array here, so the listener type matches the response type and
     * nothing is unwrapped.
     */
    override fun requestUserConnectedAppList(interactionListener: RepositoryInteractionListener<Array<ConnectedApp>>) {
        ConnectedAppsRetrofitRequest(userAccountDataPersistence.headerForUser).loadDataFromNetwork(object : BaseNetworkRetrofitRequestListener<Array<ConnectedApp>>() {
            override fun onFailure(call: Call<Array<ConnectedApp>>, t: Throwable) {
                super.onFailure(call, t)
                interactionListener.onRequestFailure(t.message ?: "")
            }

            override fun onResponse(call: Call<Array<ConnectedApp>>, response: Response<Array<ConnectedApp>>) {
                super.onResponse(call, response)
                // The let block runs only when a body is present, and the inner condition
                // additionally requires a 2xx status before the array is delivered.
                response.body()?.let {
                    if (response.isSuccessful && response.body() != null) {
                        interactionListener.onRequestSuccess(response.body()!!)
                    }
                }
            }
        })
    }

    /**
     * Works like requestUserAccountsList, but the unwrapped field is currencies from
     * CurrenciesResponse.
     */
    override fun requestUserCurrencyList(interactionListener: RepositoryInteractionListener<Array<Currency>>) {
        GetCurrenciesRetrofitRequest(userAccountDataPersistence.headerForUser).loadDataFromNetwork(object : BaseNetworkRetrofitRequestListener<CurrenciesResponse>() {
            override fun onFailure(call: Call<CurrenciesResponse>, t: Throwable) {
                super.onFailure(call, t)
                interactionListener.onRequestFailure(t.message ?: "")
            }

            override fun onResponse(call: Call<CurrenciesResponse>, response: Response<CurrenciesResponse>) {
                super.onResponse(call, response)
                if (response.isSuccessful && response.body() != null) {
                    interactionListener.onRequestSuccess(response.body()!!.currencies!!)
                } else {
                    interactionListener.onRequestFailure("Http status code: ${response.code()}")
                }
            }
        })
    }

    /**
     * The user name is sent with the header so the server returns the profile for the account
     * stored in persistence. The result is only passed on here and is not saved locally, unlike in
     * the two update methods below.
     */
    override fun requestUserProfileData(interactionListener: RepositoryInteractionListener<UserProfile>) {
        GetAccountInfoRetrofitRequest(userAccountDataPersistence.headerForUser, userAccountDataPersistence.userName).loadDataFromNetwork(object : BaseNetworkRetrofitRequestListener<UserProfile>() {
            override fun onFailure(call: Call<UserProfile>, t: Throwable) {
                super.onFailure(call, t)
                interactionListener.onRequestFailure(t.message ?: "")
            }

            override fun onResponse(call: Call<UserProfile>, response: Response<UserProfile>) {
                super.onResponse(call, response)
                if (response.isSuccessful && response.body() != null) {
                    interactionListener.onRequestSuccess(response.body()!!)
                } else {
                    interactionListener.onRequestFailure("Http status code: ${response.code()}")
                }
            }
        })
    }

    /**
     * Delivers the Subscription body unchanged. Its error mapping is identical to that of
     * requestUserProfileData.
     */
    override fun requestUserSubscriptions(interactionListener: RepositoryInteractionListener<Subscription>) {
        GetSubscriptionRetrofitRequest(userAccountDataPersistence.headerForUser).loadDataFromNetwork(object : BaseNetworkRetrofitRequestListener<Subscription>() {
            override fun onFailure(call: Call<Subscription>, t: Throwable) {
                super.onFailure(call, t)
                interactionListener.onRequestFailure(t.message ?: "")
            }

            override fun onResponse(call: Call<Subscription>, response: Response<Subscription>) {
                super.onResponse(call, response)
                if (response.isSuccessful && response.body() != null) {
                    interactionListener.onRequestSuccess(response.body()!!)
                } else {
                    interactionListener.onRequestFailure("Http status code: ${response.code()}")
                }
            }
        })
    }

    /**
     * Sends the avatar string for the stored user. The server's reply is treated as the updated
     * profile, so it is both cached and returned to the caller.
     */
    override fun updateAvatarProfileData(avatar: String, interactionListener: RepositoryInteractionListener<UserProfile>) {
        UploadAvatarRetrofitRequest(userAccountDataPersistence.headerForUser, userAccountDataPersistence.userName, avatar).loadDataFromNetwork(object : BaseNetworkRetrofitRequestListener<UserProfile>() {
            override fun onFailure(call: Call<UserProfile>, t: Throwable) {
                super.onFailure(call, t)
                interactionListener.onRequestFailure(t.message ?: "")
            }

            override fun onResponse(call: Call<UserProfile>, response: Response<UserProfile>) {
                super.onResponse(call, response)
                if (response.isSuccessful && response.body() != null) {
                    // doAsync runs the save on a background thread, so the disk write stays off
                    // the Retrofit callback thread. It is not awaited, so the listener below may
                    // run before the profile is stored.
                    doAsync {
                        userProfileDataPersistence.saveUserProfile(userAccountDataPersistence.userName, response.body()!!)
                    }
                    // The body is read a second time rather than captured, so the value passed
                    // here and the one saved above come from separate body() calls on the same
                    // response.
                    interactionListener.onRequestSuccess(response.body()!!)
                } else {
                    interactionListener.onRequestFailure("Http status code: ${response.code()}")
                }
            }
        })
    }

    /**
     * Sends the whole edited UserProfile for the stored user name. Persistence is only updated
     * from the server's reply, never from the object passed in, so locally stored data matches
     * what the server accepted.
     */
    override fun updateUserProfileData(userProfile: UserProfile, interactionListener: RepositoryInteractionListener<UserProfile>) {
        UpdateProfileRetrofitRequest(userAccountDataPersistence.headerForUser, userAccountDataPersistence.userName, userProfile)
                .loadDataFromNetwork(object : BaseNetworkRetrofitRequestListener<UserProfile>() {
                    override fun onFailure(call: Call<UserProfile>, t: Throwable) {
                        super.onFailure(call, t)
                        interactionListener.onRequestFailure(t.message ?: "")
                    }

                    override fun onResponse(call: Call<UserProfile>, response: Response<UserProfile>) {
                        super.onResponse(call, response)
                        if (response.isSuccessful && response.body() != null) {
                            // This save runs in the background with the user name read at the time
                            // the task runs, and the listener call below does not wait for it to
                            // finish.
                            doAsync {
                                userProfileDataPersistence.saveUserProfile(userAccountDataPersistence.userName, response.body()!!)
                            }
                            interactionListener.onRequestSuccess(response.body()!!)
                        } else {
                            // On a non-2xx reply nothing is saved, so the previously stored
                            // profile remains in place.
                            interactionListener.onRequestFailure("Http status code: ${response.code()}")
                        }
                    }
                })
    }
}
