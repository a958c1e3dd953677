/*
 * Gson model of a sign-in reply that extends ServerError, so one parsed object carries both the
 * success fields and the ones it inherits.
 */
package com.tortavik.timesheet.network.model.accounts

import com.google.gson.annotations.SerializedName
import com.tortavik.timesheet.network.model.server.ServerError

class SignInNetworkResponse : ServerError() {

    @SerializedName("api_key")
    var apiKey: String? = null
        private set

    @SerializedName("username")
    var userName: String? = null
        private set

    @SerializedName("email")
    var email: String? = null
        private set

    @SerializedName("next")
    var next: String? = null
        private set

    @SerializedName("message")
    var message: String? = null
        private set

    @SerializedName("new_user")
    private var mNewUser: Int? = null

    @SerializedName("request_id")
    var requestId: String? = null
        private set

    /**
     * Turns a missing new_user into 0, so this getter never returns null although it is typed
     * Int?.
     */
    val newUser: Int?
        get() = mNewUser ?: 0

    /**
     * The !! cannot throw because newUser falls back to 0; 1 gives true, while 0, 2 or a missing
     * value give false.
     */
    val isNewUser: Boolean
        get() = newUser!! == 1
}
