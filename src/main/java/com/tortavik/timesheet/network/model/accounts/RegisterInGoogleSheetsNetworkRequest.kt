package com.tortavik.timesheet.network.model.accounts

import com.google.gson.annotations.SerializedName

/**
 * Helper model for registering user, only with google spreadsheets
 */
class RegisterInGoogleSheetsNetworkRequest(
        @field:SerializedName("email") private val mEmail: String,
        @field:SerializedName("password") private val mPassword: String,
        @field:SerializedName("first_name") private val mFirstName: String,
        @field:SerializedName("last_name") private val mLastName: String)
