/*
 * Posts the stored attachment to the attachments endpoint with the stored authorization value.
 * Enqueue runs the request off the calling thread and reports success or failure to the callback.
 */
package com.tortavik.timesheet.network.request.attachment

import com.tortavik.timesheet.network.model.attachment.Attachment
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient
import retrofit2.Callback

class NotifyAttachmentRetrofitRequest(private val mAuth: String, private val mAttachment: Attachment) :
    RetrofitAbstractClient<Attachment, Attachments>(Attachment::class.java, Attachments::class.java) {

    fun loadDataFromNetwork(callback: Callback<Attachment>) {
        service.notifyAttachment(mAuth, mAttachment).enqueue(callback)
    }
}
