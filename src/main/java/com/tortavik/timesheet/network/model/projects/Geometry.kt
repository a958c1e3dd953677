/*
 * Gson model pairing a point location with a viewport box; either nested object may be null.
 */
package com.tortavik.timesheet.network.model.projects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Geometry : Serializable {

    @SerializedName("location")
    var location: GeometryLocation? = null

    @SerializedName("viewport")
    var viewPort: GeometryViewport? = null
}
