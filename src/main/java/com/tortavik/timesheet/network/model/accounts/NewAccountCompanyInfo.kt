/*
 * Company details sent with NewAccount under "company", filled only through setters.
 */
package com.tortavik.timesheet.network.model.accounts

import com.google.gson.annotations.SerializedName

class NewAccountCompanyInfo {

    /**
     * The string fields are lateinit and have no getters, so Gson reads them by reflection and
     * leaves out any field whose setter was never called.
     */
    @SerializedName("name")
    private lateinit var mName: String

    @SerializedName("address")
    private lateinit var mAddress: String

    @SerializedName("city")
    private lateinit var mCity: String

    @SerializedName("state")
    private lateinit var mState: String

    @SerializedName("country")
    private lateinit var mCountry: String

    @SerializedName("postal_code")
    private lateinit var mPostalCode: String

    @SerializedName("website_url")
    private lateinit var mWebSite: String

    /**
     * Unlike the string fields, size is explicitly nullable, and setSize(null) clears a value set
     * before.
     */
    @SerializedName("size")
    private var mSize: Int? = null

    fun setName(name: String) {
        mName = name
    }

    fun setAddress(address: String) {
        mAddress = address
    }

    fun setCity(city: String) {
        mCity = city
    }

    fun setState(state: String) {
        mState = state
    }

    fun setCountry(country: String) {
        mCountry = country
    }

    fun setPostalCode(postalCode: String) {
        mPostalCode = postalCode
    }

    fun setWebSite(webSite: String) {
        mWebSite = webSite
    }

    fun setSize(size: Int?) {
        mSize = size
    }
}
