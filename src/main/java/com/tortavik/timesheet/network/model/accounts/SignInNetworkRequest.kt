/*
 * Sign-in body that Gson serializes with only the email and password keys.
 */
package com.tortavik.timesheet.network.model.accounts

import com.google.gson.annotations.SerializedName

class SignInNetworkRequest(@field:SerializedName("email") private val mEmail: String, @field:SerializedName("password") private val mPassword: String)
