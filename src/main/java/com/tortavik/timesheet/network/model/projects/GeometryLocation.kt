/*
 * Point coordinates inside a Geometry, read by Gson from the lat and lng keys.
 */
package com.tortavik.timesheet.network.model.projects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class GeometryLocation : Serializable {
    @SerializedName("lat")
    var lat: Double? = null

    @SerializedName("lng")
    var lng: Double? = null
}
