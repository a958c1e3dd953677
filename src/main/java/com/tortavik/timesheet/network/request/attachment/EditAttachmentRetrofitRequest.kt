/*
 * Sends the stored attachment as a PUT that replaces the attachment with the stored id, delivering
 * the result to a callback.
 */
package com.tortavik.timesheet.network.request.attachment

import com.tortavik.timesheet.network.model.attachment.Attachment
import com.tortavik.timesheet.network.retrofit.RetrofitAbstractClient
import retrofit2.Callback

class EditAttachmentRetrofitRequest(
    private val mAuth: String, private val mAttachment: Attachment, private val mAttachmentId: String
) : RetrofitAbstractClient<Attachment, Attachments>(Attachment::class.java, Attachments::class.java) {

    fun loadDataFromNetwork(callback: Callback<Attachment>) {
        // Arguments follow the interface order, with the id before the body, which differs from
        // the constructor order.
        service.editAttachment(mAuth, mAttachmentId, mAttachment).enqueue(callback)
    }
}
