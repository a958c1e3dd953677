/*
 * Opens the user's email apps through a chooser, either with a mailto address and text or with a
 * file attached. It also reports whether any app can take a mailto request.
 */
package com.tortavik.timesheet.utils.helpers

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.tortavik.timesheet.R
import com.tortavik.timesheet.datasource.preferences.general.LoginHolder

object EmailHelper {
    fun canSendEmail(activity: Activity) : Boolean {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "demo@mail.example", null))
        // True when at least one installed activity resolves a mailto SENDTO intent; the address
        // in the URI only shapes the query.
        val resInfo = activity.packageManager.queryIntentActivities(intent, 0)
        return resInfo.size > 0
    }

    fun sendEmail(activity: Activity, email: String, subject: String, message: String) {
        val uri = Uri.fromParts("mailto", email, null)
        val intent = Intent(Intent.ACTION_SENDTO, uri)

        // The address is already in the mailto URI; EXTRA_EMAIL is added on top only once login is
        // done.
        if (LoginHolder(activity.application).isLoginDone)
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, message)
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.sending_email)))
    }

    fun sendFile(activity: Activity, email: String, subject: String, info: String, fileUri: Uri) {
        // ACTION_SEND carries no URI, so the recipient is prefilled only through EXTRA_EMAIL,
        // which happens only after login. The file travels as EXTRA_STREAM.
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        if (LoginHolder(activity.application).isLoginDone)
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, info)
        intent.putExtra(Intent.EXTRA_STREAM, fileUri)

        activity.startActivity(Intent.createChooser(intent,activity.getString(R.string.sending_email)))
    }
}
