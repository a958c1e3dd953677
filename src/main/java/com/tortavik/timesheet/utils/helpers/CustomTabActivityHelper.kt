package com.tortavik.timesheet.utils.helpers

import android.app.Activity
import android.net.Uri
import android.support.customtabs.CustomTabsIntent
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import com.tortavik.timesheet.R

/**
 * This class is used for open *Chrome Custom Tabs* and calls the fallback if no package
 * supporting custom tabs is found for the [Activity] or [Fragment].
 */
object CustomTabActivityHelper {

    /**
     * Open the [Chrome Custom Tab] from an [Activity] with the fallback in case of failure.
     *
     * @param [activity] that will use the custom tab.
     * @param [uri] with the url send to open in the custom tabls.
     * @param [fallback] external intent launcher if the browser is not installed.
     */
    inline fun openCustomTab(activity: Activity, uri: Uri, fallback: (Activity, Uri) -> Unit) {
        // Because the function is inline, this return exits openCustomTab itself once the fallback
        // has run. The fallback is used when no package supporting custom tabs is found.
        val packageNameToUse = CustomTabsHelper.getPackageNameToUse(activity) ?: return fallback.invoke(activity, uri)
        val intentBuilder = CustomTabsIntent.Builder()
        intentBuilder.setToolbarColor(ContextCompat.getColor(activity, R.color.colorPrimary))
        val customTabsIntent = intentBuilder.build()
        // Pinning the package sends the URL to the chosen custom-tabs provider instead of any
        // browser that could handle it.
        customTabsIntent.intent.setPackage(packageNameToUse)
        customTabsIntent.launchUrl(activity, uri)
    }

    /**
     * Open the [Chrome Custom Tab] from an [Fragment] with the fallback in case of failure.
     *
     * @param [fragment] that will use the custom tab.
     * @param [uri] for the url send to open in the custom tabls.
     * @param [fallback] external intent launcher if the browser is not installed.
     * @param [requestCode] for the result ok in the [Activity].
     */
    inline fun openCustomTabForResult(fragment: Fragment, uri: Uri, fallback: (Fragment, Uri) -> Unit, requestCode: Int) {
        // The !! throws if the fragment is not attached to a context.
        val packageNameToUse = CustomTabsHelper.getPackageNameToUse(fragment.context!!) ?: return fallback.invoke(fragment, uri)
        val intentBuilder = CustomTabsIntent.Builder()
        intentBuilder.setToolbarColor(ContextCompat.getColor(fragment.context!!, R.color.colorPrimary))
        intentBuilder.setShowTitle(true)
        val customTabsIntent = intentBuilder.build()
        customTabsIntent.intent.setPackage(packageNameToUse)
        // The data is set by hand because the intent is started directly rather than through
        // launchUrl, which would set it.
        customTabsIntent.intent.data = uri
        // The result comes back to this fragment's onActivityResult under requestCode.
        fragment.startActivityForResult(customTabsIntent.intent, requestCode)
    }
}
