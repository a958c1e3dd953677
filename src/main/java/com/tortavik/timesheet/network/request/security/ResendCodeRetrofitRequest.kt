package com.tortavik.timesheet.network.request.security

import com.tortavik.timesheet.network.model.security.MFAMobileResponse
import com.tortavik.timesheet.network.model.security.MFAResendRequest
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient
import retrofit2.Callback

/**
 * Resend a verification code to a user.
 *
 * @param mUuid String sent as the authorization header.
 * @param mResendCode [MFAResendRequest] Body of the resend request.
 */
class ResendCodeRetrofitRequest(private val mUuid: String,
                               private val mResendCode: MFAResendRequest) : RetrofitAbstractClient<MFAMobileResponse, SecurityService>(MFAMobileResponse::class.java, SecurityService::class.java) {


    /**
     * Each call builds a new Call, so calling it twice sends two resend requests.
     */
    fun loadDataFromNetwork(callback: Callback<MFAMobileResponse>) {
        // Returns at once; non-2xx statuses still reach onResponse, not onFailure.
        service.resendCode(mUuid, mResendCode).enqueue(callback)
    }

}
