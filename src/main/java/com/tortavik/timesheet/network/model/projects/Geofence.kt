/*
 * Area of a project: a polygon of GeoLocation vertices plus an optional altitude range, both read
 * from nested JSON.
 */
package com.tortavik.timesheet.network.model.projects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Geofence : Serializable {

    @SerializedName("elevation")
    var elevation: GeoAltitude? = null

    @SerializedName("polygon")
    var polygon: Array<GeoLocation>? = null

}
