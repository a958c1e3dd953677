/*
 * Viewport bounds inside a Geometry, one value per compass side; Gson binds each property to the
 * key in its annotation, not to its name.
 */
package com.tortavik.timesheet.network.model.projects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class GeometryViewport : Serializable {
    @SerializedName("east")
    var lat: Double? = null

    @SerializedName("north")
    var lng: Double? = null

    @SerializedName("south")
    var south: Double? = null

    @SerializedName("west")
    var west: Double? = null
}
