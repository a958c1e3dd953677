package com.tortavik.timesheet.services

import android.app.NotificationManager
import android.content.Context
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.tortavik.timesheet.network.model.notifications.NotificationParams
import com.tortavik.timesheet.utils.helpers.NotificationHelper

/**
 * Receives the server's pushes. The wake_up message that GeofenceService asks for at night
 * (scheduleWakeUpNotification) shows the morning notification; other messages are ignored.
 */
class TimeSheetsMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (remoteMessage.data["action"] == NotificationParams.WAKE_UP) {
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(NOTIFICATION_ID, NotificationHelper.getOnServerNotification(this))
        }
    }

    companion object {
        private const val NOTIFICATION_ID = 31383933
    }
}
