package com.tortavik.timesheet.network.request.security

import com.tortavik.timesheet.network.model.accounts.SignInNetworkResponse
import com.tortavik.timesheet.network.model.security.MFAMobileRequest
import com.tortavik.timesheet.network.model.security.MFAMobileResponse
import com.tortavik.timesheet.network.model.security.MFAResendRequest
import com.tortavik.timesheet.network.model.security.MFAVerifyCodeLoginRequest
import com.tortavik.timesheet.network.model.security.MFAVerifyCodeRequest
import com.tortavik.timesheet.network.model.security.MFAVerifyCodeResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Interface containing the methods to update the Security information (MFA) on the backend
 */
interface SecurityService {

    /**
     * Add mobile MFA credentials to this account.
     */
    @POST("/api/v7/mfa/")
    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    fun addMobile(@Header("AUTHORIZATION") auth: String,
                  @Body mobileRequest: MFAMobileRequest): Call<MFAMobileResponse>

    /**
     * Verify a mobile and register it for MFA.
     */
    @POST("/api/v7/mfa/verify/")
    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    fun verifyMobile(@Header("AUTHORIZATION") auth: String,
                  @Body verifyCodeRequest: MFAVerifyCodeRequest): Call<MFAVerifyCodeResponse>

    /**
     * Verify an MFA code to complete the sign in.
     */
    @POST("/api/v7/mfa/sign-in/")
    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    fun verifyLoginCode(@Header("AUTHORIZATION") auth: String,
                     @Body verifyCodeLoginRequest: MFAVerifyCodeLoginRequest): Call<SignInNetworkResponse>

    /**
     * Delete MFA Credentials.
     */
    @DELETE("/api/v7/mfa/")
    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    fun deleteMobile(@Header("AUTHORIZATION") auth: String): Call<MFAMobileResponse>

    /**
     * Resend a verification code
     */
    @POST("/api/v7/mfa/resend/")
    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    fun resendCode(@Header("AUTHORIZATION") auth: String,
                        @Body resendRequest: MFAResendRequest): Call<MFAMobileResponse>
}
