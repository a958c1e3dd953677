/*
 * Holds one attachment record as Gson reads it from JSON, with each property bound to its
 * snake_case key. Every field is nullable and stays null when its key is missing. Implementing
 * Serializable lets Java serialization write the whole object.
 */
package com.tortavik.timesheet.network.model.attachment

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Attachment model in JSON structure
 */

class Attachment : Serializable {

    @SerializedName("id")
    var id: Int? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("bucket")
    var bucket: String? = null

    @SerializedName("path")
    var path: String? = null

    @SerializedName("thumbnail_url")
    var thumbnailUrl: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("object_id")
    var objectId: String? = null

    @SerializedName("object_name")
    var objectName: String? = null

    @SerializedName("url")
    var url: String? = null
}
