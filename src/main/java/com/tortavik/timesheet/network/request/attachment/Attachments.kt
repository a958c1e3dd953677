/*
 * Declares the Retrofit endpoints for creating, replacing and deleting an attachment. Each call
 * sends the caller's authorization value and a fixed client id header, and the request classes in
 * this package wrap these methods.
 */
package com.tortavik.timesheet.network.request.attachment

import com.tortavik.timesheet.network.model.attachment.Attachment
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface Attachments {

    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    @POST("/api/v7/attachments/")
    fun notifyAttachment(@Header("AUTHORIZATION") auth: String, @Body attachment: Attachment): Call<Attachment>

    /**
     * Replaces the attachment whose id fills the {attachmentId} path segment; Retrofit URL-encodes
     * the id before inserting it.
     */
    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    @PUT("/api/v7/attachments/{attachmentId}/")
    fun editAttachment(
        @Header("AUTHORIZATION") auth: String,
        @Path("attachmentId") attachmentId: String,
        @Body attachment: Attachment
    ): Call<Attachment>

    /**
     * Returns Call<Void> because no response body is read for a delete.
     */
    @Headers("CLIENT-ID:YOUR_CLIENT_ID")
    @DELETE("/api/v7/attachments/{attachmentId}/")
    fun deleteAttachment(
        @Header("AUTHORIZATION") auth: String,
        @Path("attachmentId") attachmentId: String
    ): Call<Void>
}
