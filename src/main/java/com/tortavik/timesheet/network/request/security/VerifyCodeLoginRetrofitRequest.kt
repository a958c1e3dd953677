package com.tortavik.timesheet.network.request.security

import com.tortavik.timesheet.network.model.accounts.SignInNetworkResponse
import com.tortavik.timesheet.network.model.security.MFAVerifyCodeLoginRequest
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient
import retrofit2.Callback

/**
 * Verify an MFA code to complete the sign in.
 *
 * @param mUuid String sent as the authorization header.
 * @param mVerifyCode [MFAVerifyCodeLoginRequest] Object containing the code verification information.
 */
class VerifyCodeLoginRetrofitRequest(private val mUuid: String,
                                     private val mVerifyCode: MFAVerifyCodeLoginRequest) : RetrofitAbstractClient<SignInNetworkResponse, SecurityService>(SignInNetworkResponse::class.java, SecurityService::class.java) {


    /**
     * The reply is a SignInNetworkResponse, so a successful code yields sign-in data rather than
     * MFA state.
     */
    fun loadDataFromNetwork(callback: Callback<SignInNetworkResponse>) {
        // mUuid goes in the AUTHORIZATION header; a rejected code arrives through onResponse with
        // a non-2xx status.
        service.verifyLoginCode(mUuid, mVerifyCode).enqueue(callback)
    }

}
