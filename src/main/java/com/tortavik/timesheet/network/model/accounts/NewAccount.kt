/*
 * Builder-style body for creating an account, filled through setters and then serialized by Gson;
 * nothing can be read back in Kotlin.
 */
package com.tortavik.timesheet.network.model.accounts

import com.google.gson.annotations.SerializedName

class NewAccount {

    /**
     * A lateinit field that was never set holds null in its backing field, so Gson leaves it out
     * instead of failing.
     */
    @SerializedName("username")
    private lateinit var mUsername: String

    @SerializedName("last_name")
    private lateinit var mLastName: String

    @SerializedName("first_name")
    private lateinit var mFirstName: String

    @SerializedName("email")
    private lateinit var mEmail: String

    @SerializedName("type")
    private lateinit var mType: String

    @SerializedName("company")
    private lateinit var mCompany: NewAccountCompanyInfo

    fun setUsername(username: String) {
        mUsername = username
    }

    fun setLastName(lastName: String) {
        mLastName = lastName
    }

    fun setFirstName(firstName: String) {
        mFirstName = firstName
    }

    fun setEmail(email: String) {
        mEmail = email
    }

    fun setCompany(company: NewAccountCompanyInfo) {
        mCompany = company
    }

    /**
     * Maps true to "personal" and false to "business"; the other Account types cannot be set
     * through this class.
     */
    fun setTypePersonal(personal: Boolean) {
        mType = if (personal) Account.TYPE_PERSONAL else Account.TYPE_BUSINESS
    }
}
