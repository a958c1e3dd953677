/*
 * Serializable pair of an optional project and an optional team member used as filter criteria,
 * with a string constant as its key.
 */
package com.tortavik.timesheet.network.model.projects

import com.google.gson.annotations.SerializedName
import com.tortavik.timesheet.network.model.profile.UserProfile

import java.io.Serializable

class FilterOptions : Serializable {

    @SerializedName("project")
    var project: Project? = null
    @SerializedName("name")
    var teamMember: UserProfile? = null

    companion object {
        const val FILTER_OPTIONS = "filter"
    }
}
