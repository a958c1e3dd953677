/*
 * Deletes one attachment by id through Attachments.deleteAttachment, passing the stored
 * authorization value and reporting the outcome asynchronously to the given callback.
 */
package com.tortavik.timesheet.network.request.attachment

import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient
import retrofit2.Callback

class DeleteAttachmentRetrofitRequest(
    private val mAuth: String, private val mAttachmentId: String
) : RetrofitAbstractClient<Void, Attachments>(Void::class.java, Attachments::class.java) {

    fun loadDataFromNetwork(callback: Callback<Void>) {
        service.deleteAttachment(mAuth, mAttachmentId).enqueue(callback)
    }
}
