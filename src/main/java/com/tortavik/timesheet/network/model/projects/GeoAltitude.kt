/*
 * Vertical limits of a geofence, given both as elevation values and as a range of floors. Every
 * field is nullable, so a key missing from the JSON stays null.
 */
package com.tortavik.timesheet.network.model.projects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class GeoAltitude : Serializable {

    @SerializedName("elevation_base")
    var elevationBase: Double? = null

    @SerializedName("elevation_from")
    var elevationFrom: Double? = null

    @SerializedName("elevation_to")
    var elevationTo: Double? = null

    @SerializedName("floor_from")
    var floorFrom: Int? = null

    @SerializedName("floor_to")
    var floorTo: Int? = null

}
