/*
 * Declares the Retrofit service for account, profile, settings, team-list, sign-in, sign-up and
 * social-connect endpoints under /api/v7/. The request classes in this package call these methods
 * through their service property, then enqueue the returned Call. Each method returns an
 * unexecuted Call, so nothing is sent until the caller enqueues or executes it. Every method takes
 * the AUTHORIZATION header value from its caller and also sends a fixed CLIENT-ID header.
 */
package com.tortavik.timesheet.network.request.accounts

import com.tortavik.timesheet.network.model.accounts.AccountsListResponse
import com.tortavik.timesheet.network.model.accounts.CreateAccountNetworkRequest
import com.tortavik.timesheet.network.model.accounts.NewAccount
import com.tortavik.timesheet.network.model.accounts.SignInNetworkRequest
import com.tortavik.timesheet.network.model.accounts.SignInNetworkResponse
import com.tortavik.timesheet.network.model.accounts.SocialSignInNetworkRequest
import com.tortavik.timesheet.network.model.profile.TeamMembersListResponse
import com.tortavik.timesheet.network.model.profile.UserProfile
import com.tortavik.timesheet.network.model.profile.UserSettings
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Retrofit builds the implementation from these annotations, and the return types set how each
 * response body is parsed.
 */
interface Accounts {

    @GET("/api/v7/accounts/")
    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    fun getUserAccounts(
        @Header("AUTHORIZATION") auth: String
    ): Call<AccountsListResponse>

    /**
     * The username argument is substituted into {username}, so getAccountInfo(auth, "kim")
     * requests /api/v7/accounts/kim/.
     */
    @GET("/api/v7/accounts/{username}/")
    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    fun getAccountInfo(
        @Header("AUTHORIZATION") auth: String,
        @Path("username") username: String
    ): Call<UserProfile>

    /**
     * This uses the same path as getAccountInfo, but as a PUT with the whole UserProfile as its
     * body. The avatar upload also sends its profile through this method.
     */
    @PUT("/api/v7/accounts/{username}/")
    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    fun updateAccountInfo(
        @Header("AUTHORIZATION") auth: String,
        @Path("username") username: String,
        @Body profile: UserProfile
    ): Call<UserProfile>

    /**
     * This PUT goes to the settings sub-path and parses its response as UserSettings, not
     * UserProfile.
     */
    @PUT("/api/v7/accounts/{username}/settings/")
    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    fun updateAccountSettings(
        @Header("AUTHORIZATION") auth: String,
        @Path("username") username: String,
        @Body settings: UserSettings
    ): Call<UserSettings>

    /**
     * Unlike the other paths here, this one has no trailing slash after users.
     */
    @GET("/api/v7/companies/{companyId}/users")
    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    fun getTeamMembers(
        @Header("AUTHORIZATION") auth: String,
        @Path("companyId") companyId: String
    ): Call<TeamMembersListResponse>

    /**
     * This POST shares its path with getUserAccounts, and only the HTTP method tells the two
     * apart.
     */
    @POST("/api/v7/accounts/")
    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    fun createNewAccount(
        @Header("AUTHORIZATION") auth: String,
        @Body newAccount: NewAccount
    ): Call<UserProfile>

    /**
     * The method name is spelled singIn, and callers must use that spelling.
     */
    @POST("/api/v7/accounts/sign-in/")
    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    fun singIn(
        @Header("AUTHORIZATION") auth: String,
        @Body request: SignInNetworkRequest
    ): Call<SignInNetworkResponse>

    /**
     * The sign-up response parses into the same SignInNetworkResponse type as sign-in.
     */
    @POST("/api/v7/accounts/sign-up/")
    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    fun createAccount(
        @Header("AUTHORIZATION") auth: String,
        @Body request: CreateAccountNetworkRequest
    ): Call<SignInNetworkResponse>

    /**
     * The body is a SocialSignInNetworkRequest rather than the email-and-password
     * SignInNetworkRequest.
     */
    @POST("/api/v7/accounts/connect/")
    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    fun accountConnect(
        @Header("AUTHORIZATION") auth: String,
        @Body request: SocialSignInNetworkRequest
    ): Call<SignInNetworkResponse>
}
