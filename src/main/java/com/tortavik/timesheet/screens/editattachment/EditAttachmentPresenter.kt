/*
 * Sends edit and delete requests for one attachment and reports their outcome to the bound view.
 * Each action builds a request from the user's header and the attachment id as text, then handles
 * the network callback. Failures and unsuccessful statuses raise an error alert only when the view
 * is ready, and a successful delete closes the view.
 */
package com.tortavik.timesheet.screens.editattachment

import android.util.Log

import com.tortavik.timesheet.datasource.preferences.useraccount.UserAccountDataPersistence
import com.tortavik.timesheet.network.model.attachment.Attachment
import com.tortavik.timesheet.network.request.attachment.DeleteAttachmentRetrofitRequest
import com.tortavik.timesheet.network.request.attachment.EditAttachmentRetrofitRequest
import com.tortavik.timesheet.network.retrofit.BaseNetworkRetrofitRequestListener

import retrofit2.Call
import retrofit2.Response

/**
 * EditAttachmentContract presenter
 */

class EditAttachmentPresenter(private val userAccountDataPersistence: UserAccountDataPersistence) : EditAttachmentContract.Presenter {

    companion object {
        private const val TAG = "AttachmentPresenter"
    }

    /**
     * Must be assigned before either request's callback runs, because reading a lateinit property
     * earlier throws.
     */
    override lateinit var view: EditAttachmentContract.View

    override fun start() {
        Log.d(TAG, "start")
    }

    override fun editAttachment(description: String, attachment: Attachment) {
        // The caller's attachment is changed in place before sending, so it keeps the new
        // description whether or not the request succeeds.
        attachment.description = description
        val retrofitRequest = EditAttachmentRetrofitRequest(userAccountDataPersistence.headerForUser, attachment, attachment.id.toString())
        retrofitRequest.loadDataFromNetwork(object : BaseNetworkRetrofitRequestListener<Attachment>() {
            override fun onFailure(call: Call<Attachment>, t: Throwable) {
                if (view.isViewReady()) {
                    view.showEditErrorAlert()
                }
            }

            override fun onResponse(call: Call<Attachment>, response: Response<Attachment>) {
                // Only a non-success status is acted on here; a successful edit makes no view
                // call.
                if (!response.isSuccessful && view.isViewReady()) {
                    view.showEditErrorAlert()
                }
            }

        })
    }

    override fun delete(attachment: Attachment) {
        // The delete needs only the id, sent as its decimal text, and its response has no body,
        // hence the Void type.
        val retrofitRequest = DeleteAttachmentRetrofitRequest(userAccountDataPersistence.headerForUser, attachment.id.toString())
        retrofitRequest.loadDataFromNetwork(object : BaseNetworkRetrofitRequestListener<Void>() {
            override fun onFailure(call: Call<Void>, t: Throwable) {
                if (view.isViewReady()) {
                    view.showDeleteErrorAlert()
                }
            }

            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                if (response.isSuccessful) {
                    view.closeView()
                } else {
                    if (view.isViewReady()) {
                        view.showDeleteErrorAlert()
                    }
                }
            }

        })
    }

}
