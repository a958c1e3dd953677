/*
 * Holds one connected-app entry as Gson reads it from JSON. The active flag comes in as an
 * integer, and isActive and setActive turn it into a Boolean and back.
 */
package com.tortavik.timesheet.network.model.connected_apps

import com.google.gson.annotations.SerializedName

/**
 * Connected app model in JSON structure
 */

class ConnectedApp {

    @SerializedName("logo_url_gray")
    var logoGrayUrl: String? = null

    @SerializedName("is_available")
    var isAvailable: Boolean? = null

    @SerializedName("edit_url")
    var editUrl: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("id")
    var id: Int? = null

    @SerializedName("description")
    var description: String? = null

    /**
     * The private setter means only Gson, which sets fields directly, or this class can fill in
     * authUrl.
     */
    @SerializedName("auth_url")
    var authUrl: String? = null
        private set

    @SerializedName("logo_url")
    var logoUrl: String? = null

    @SerializedName("section_name")
    var sectionName: String? = null

    @SerializedName("section_id")
    var sectionId: Int? = null

    @SerializedName("logo_url_red")
    var logoRedUrl: String? = null

    /**
     * Stored as an Int to match the JSON; 1 means active.
     */
    @SerializedName("is_active")
    var mIsActive: Int? = null

    /**
     * Returns true only when mIsActive is exactly 1, so null, 0 or 2 all give false.
     */
    fun isActive(): Boolean {
        return if (mIsActive != null && mIsActive == 1) {
            true
        } else {
            false
        }
    }

    /**
     * Writes only 1 or 0, so a value set here always reads back the same through isActive.
     */
    fun setActive(isActive: Boolean) {
        if (isActive) {
            mIsActive = 1
        } else {
            mIsActive = 0
        }
    }

    @SerializedName("code_name")
    var codeName: String? = null

    @SerializedName("section_code_name")
    var sectionCodeName: String? = null
}
