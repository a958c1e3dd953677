/*
 * Converts between money strings and Float amounts, and looks up currency names and symbols. A
 * single DecimalFormat is built when the object initializes and is shared by every parsing and
 * formatting method. It always uses '.' as the decimal separator and ',' for grouping, whatever
 * the device locale. The currency lookups read the sorted array stored by setCurrency. Before that
 * call, they find no symbol and return "" or a symbol-less string, and getNameByCode expects the
 * array to be set.
 */
package com.tortavik.timesheet.utils.helpers

import com.tortavik.timesheet.network.model.currency.Currency

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.util.Collections

object PriceHelper {

    private val sFormat: DecimalFormat
    var currencies: Array<Currency>? = null
        private set

    init {
        // This pattern always writes two decimals and groups thousands, so 1234.5 formats as
        // "1,234.50" and that string parses back to 1234.5.
        sFormat = DecimalFormat("###,##0.00")
        val symbols = DecimalFormatSymbols()
        symbols.decimalSeparator = '.'
        symbols.groupingSeparator = ','
        sFormat.decimalFormatSymbols = symbols
    }

    /**
     * Returns amount as float for given formatted string
     * @param amount - example "1,234.50"
     * @return 1234.5, or 0 when the amount is empty or can't be parsed
     */
    fun getAmountWithoutCurrency(amount: String): Float? {
        return if ("" == amount) {
            0f
        } else {
            try {
                sFormat.parse(amount).toFloat()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                0f
            } catch (e: ParseException) {
                e.printStackTrace()
                0f
            }
        }
    }

    /**
     * Strips the currency symbol, currency code, letters and direction marks before parsing the amount
     */
    fun getAmountWithoutCurrency(amount: String, currencyCode: String): Float? {
        // Returns 0 when the amount is empty or no currencies have been set. If several currencies
        // match the code, the last match's symbol is used.
        if ("" != amount && currencies != null) {
            var symbol: String? = ""
            for (currency in currencies!!) {
                if (currency.code!!.equals(currencyCode, ignoreCase = true)) {
                    symbol = currency.symbol
                }
            }
            return try {
                // Removes the symbol, the code in its exact case, every ASCII letter,
                // left-to-right marks and spaces. For example, "USD 1,234.50" with code "USD"
                // leaves "1,234.50", which parses to 1234.5.
                sFormat.parse(amount.replace(symbol!!, "").replace(currencyCode, "").trim { it <= ' ' }.replace("[a-zA-Z]".toRegex(), "").trim { it <= ' ' }.replace("\u200e".toRegex(), "").replace(" ".toRegex(), "").trim { it <= ' ' }).toFloat()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                0f
            } catch (e: ParseException) {
                e.printStackTrace()
                0f
            }

        }
        return 0f
    }

    fun getFormattedPriceForChart(price: Float?, currencyCode: String): String {
        var symbol: String? = ""
        if (currencies != null) {
            for (currency in currencies!!) {
                if (currency.code!!.equals(currencyCode, ignoreCase = true)) {
                    symbol = currency.symbol
                }
            }
        }
        // toInt drops the fraction toward zero, so 523.9 prints as 523. The left-to-right marks
        // keep the symbol before the number inside right-to-left text.
        return String.format("\u200e%s \u200e%d", symbol, price!!.toInt())
    }

    /**
     * Formats float to string, add decimals
     * @param price - example 523.1
     * @return - "523.10"
     */
    fun getFormtattedPrice(price: Float?): String {
        return sFormat.format(price)
    }

    fun getFormtattedPrice(price: Float?, currencyCode: String): String {
        // A null price gives an empty string instead of a formatted amount.
        return if (price != null) String.format("\u200e%s \u200e%s", currencyCode, sFormat.format(price)) else ""
    }

    fun getFormtattedPriceWithCurrencyCode(price: Float?, currencyCode: String): String {
        return currencyCode + " " + sFormat.format(price)
    }


    /***
     * Get currency name for the given currency code
     * @param code - currency code
     * @return - Currency name or an empty string
     */
    fun getNameByCode(code: String): String? {
        for (currency in currencies!!) {
            if (currency.code!!.equals(code, ignoreCase = true)) {
                return currency.name
            }
        }
        return ""
    }

    fun getSymbolByCode(code: String): String? {
        if (currencies != null) {
            for (currency in currencies!!) {
                if (currency.code!!.equals(code, ignoreCase = true)) {
                    return currency.symbol
                }
            }
        }
        return ""
    }

    fun setCurrency(currency: Array<Currency>) {
        val list: MutableList<Currency>
        list = currency.toMutableList()
        // Sorting follows Currency's own natural ordering. The input is first copied into a new
        // list, so the caller's array keeps its order.
        Collections.sort<Currency>(list)
        currencies = list.toTypedArray()
    }
}
