/*
 * Wraps the currencies JSON array as Currency objects; the array stays null when the response has
 * no currencies key.
 */
package com.tortavik.timesheet.network.model.currency

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Currencies response model in JSON structure
 */

class CurrenciesResponse : Serializable {

    @SerializedName("currencies")
    var currencies: Array<com.tortavik.timesheet.network.model.currency.Currency>? =
        null
}
