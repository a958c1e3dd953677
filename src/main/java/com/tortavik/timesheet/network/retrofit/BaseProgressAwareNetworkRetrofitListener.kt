package com.tortavik.timesheet.network.retrofit

import com.tortavik.timesheet.utils.views.contentFragment.ContentFragment

import retrofit2.Call
import retrofit2.Response

/**
 * Request listener that hides the progress of the target once the request finishes
 */
open class BaseProgressAwareNetworkRetrofitListener<RESULT>(private val mTarget: ContentFragment?)
    : BaseNetworkRetrofitRequestListener<RESULT>() {

    /**
     * Base handling runs first, then the target's progress is hidden on both outcomes; a null
     * target just skips hiding.
     */
    override fun onFailure(call: Call<RESULT>, t: Throwable) {
        super.onFailure(call, t)

        mTarget?.hideProgress()
    }

    override fun onResponse(call: Call<RESULT>, response: Response<RESULT>) {
        super.onResponse(call, response)

        mTarget?.hideProgress()
    }
}
