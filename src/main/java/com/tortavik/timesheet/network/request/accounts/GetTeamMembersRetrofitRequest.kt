/*
 * Loads a company's team members by enqueuing getTeamMembers with the stored authorization value
 * and company id. The TeamMembersListResponse reaches the given callback.
 */
package com.tortavik.timesheet.network.request.accounts

import com.tortavik.timesheet.network.model.profile.TeamMembersListResponse
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient
import retrofit2.Callback

class GetTeamMembersRetrofitRequest(
    private val mAuth: String,
    private val mCompanyId: String
) : RetrofitAbstractClient<TeamMembersListResponse, Accounts>(
    TeamMembersListResponse::class.java, Accounts::class.java
) {

    /**
     * Loads user`s team list`s data from network.
     */
    fun loadDataFromNetwork(callback: Callback<TeamMembersListResponse>) {
        // The company id fills the {companyId} path segment, for example "42" gives
        // /api/v7/companies/42/users.
        service.getTeamMembers(
            mAuth, mCompanyId
        ).enqueue(callback)
    }
}
