/*
 * Tells whether the device is online by asking the system ConnectivityManager for its active
 * network and checking that it is connected.
 */
package com.tortavik.timesheet.utils.helpers

import android.content.Context
import android.net.ConnectivityManager

object ConnectivityHelper {

    /**
     * Returns false when there is no active network.
     */
    fun isConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        // An active network that is still connecting or has dropped also gives false.
        return activeNetwork != null && activeNetwork.isConnected
    }
}
