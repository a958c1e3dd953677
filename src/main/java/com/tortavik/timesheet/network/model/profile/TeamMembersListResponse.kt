/*
 * Holds the UserProfile array that the JSON response puts under the "users" key.
 */
package com.tortavik.timesheet.network.model.profile

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TeamMembersListResponse : Serializable {
    @SerializedName(value = "users")
    var teamMembers: Array<UserProfile>? = null
}
