/*
 * Runs as a foreground service that uploads one file per start command to an S3 bucket through
 * TransferUtility, then reports the uploaded object to the server. onStartCommand reads the file,
 * description and timesheet id from the intent, uploadFiles builds the object key and starts the
 * transfer, and buildNotification puts the service in the foreground with a cancel action.
 * UploadListener copies the shared fields when it is created and writes them back on completion,
 * just before notifyServer reads them. mStartedUploadingMap tracks pending uploads by key, and
 * stopService stops the service only once that map is empty.
 */
package com.tortavik.timesheet.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import android.support.v4.content.LocalBroadcastManager
import android.util.Log

import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.mobile.config.AWSConfiguration
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.S3ClientOptions
import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.attachment.Attachment
import com.tortavik.timesheet.network.request.attachment.NotifyAttachmentRetrofitRequest
import com.tortavik.timesheet.network.retrofit.BaseNetworkRetrofitRequestListener
import com.tortavik.timesheet.utils.helpers.HeaderHelper

import java.io.File
import java.util.LinkedHashMap

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Response

class UploadDocumentsService : Service() {

    /**
     * Built in onCreate; stays null if that setup throws.
     */
    private var transferUtility: TransferUtility? = null

    /**
     * Maps each pending S3 object key to its transfer id, in start order; starting the same
     * timesheet and file name again overwrites the earlier entry under the same key.
     */
    private var mStartedUploadingMap: MutableMap<String, Int> = LinkedHashMap()

    /**
     * Created in onCreate and registered for the STOP action in buildNotification.
     */
    private lateinit var mStopReceiver: BroadcastReceiver

    private var handler: Handler? = null

    /**
     * Shared per-upload state: onStartCommand sets description and timeSheetId, and uploadFiles
     * sets pathPrefix; every new start overwrites them, which is why each listener keeps its own
     * copy.
     */
    private var description: String = ""
    private var timeSheetId: String = ""
    private var pathPrefix: String = ""

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // Clearing the map lets stopService's empty check pass, so the cancel action takes the
        // service out of the foreground and stops it.
        mStopReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                mStartedUploadingMap.clear()
                stopService()
            }
        }
        // Any failure while building the client is only logged, which leaves transferUtility null.
        try {
            val awsConfiguration = AWSConfiguration(applicationContext)
            val credentialsProvider = CognitoCachingCredentialsProvider(
                applicationContext, awsConfiguration
            )
            // region of the bucket
            val mS3Client = AmazonS3Client(credentialsProvider)
            mS3Client.setRegion(Region.getRegion(Regions.US_WEST_1))
            // Accelerate mode sends transfers through the bucket's S3 Transfer Acceleration
            // endpoint.
            mS3Client.setS3ClientOptions(S3ClientOptions.builder().setAccelerateModeEnabled(true).build())
            transferUtility = TransferUtility.builder()
                .awsConfiguration(awsConfiguration)
                .context(applicationContext)
                .s3Client(mS3Client)
                .build()
        } catch (e: Exception) {
            Log.d(TAG_UPLOAD, "Amazon transferUtility Error: ", e)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        try {
            // The receiver is registered only in buildNotification, so unregistering can throw if
            // no upload was started; that case is caught and logged.
            unregisterReceiver(mStopReceiver)
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage)
        }
        super.onDestroy()
    }


    /**
     * While any upload is pending this does nothing, and the call that removes the last key stops
     * the service.
     */
    private fun stopService() {
        if (mStartedUploadingMap.isEmpty()) {
            stopForeground(true)
            stopSelf()
        }
    }

    /**
     * [TransferListener] that logs the upload and notifies the server once it completes
     */
    private inner class UploadListener internal constructor(val file: File) : TransferListener {

        /**
         * These copies are taken at construction, right after uploadFiles set pathPrefix, because
         * a later onStartCommand can overwrite the shared fields before this transfer ends.
         */
        private val path = pathPrefix
        private val fileDescription = description
        private val fileTimeSheetId = timeSheetId

        override fun onError(id: Int, e: Exception) {
            Log.e(TAG, "Error during upload: $id", e)
            Log.d(TAG_UPLOAD, "$AWS_ERROR $id $e")
            mStartedUploadingMap.remove(path)
            stopService()
        }

        override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
            Log.d(TAG, String.format("onProgressChanged: %d, total: %d, current: %d", id, bytesTotal, bytesCurrent))
            // For example, 512 of 2048 bytes gives 25.0; with bytesTotal 0 the float division
            // yields NaN or Infinity instead of throwing.
            val percent = (bytesCurrent.toFloat() / bytesTotal.toFloat()) * 100.0f
            try {
                Log.d(TAG, "Percent: $percent")
            } catch (e: Exception) {
                Log.d(TAG, "error: $e")
                Log.d(TAG_UPLOAD, "Amazon SDk onProgressChanged: $id", e)
            }

        }

        override fun onStateChanged(id: Int, newState: TransferState) {
            Log.d(TAG, "onStateChanged: $id, $newState")
            // The server is told only on COMPLETED. FAILED ends this upload; CANCELED and other
            // states are only logged.
            if (newState === TransferState.COMPLETED) {
                // notifyServer reads pathPrefix, description and timeSheetId from the shared
                // fields rather than from arguments, so this upload's values are put back first.
                pathPrefix = path
                description = fileDescription
                timeSheetId = fileTimeSheetId
                notifyServer(file)
            } else if (newState === TransferState.FAILED) {
                mStartedUploadingMap.remove(path)
                stopService()
            }
        }

    }

    private fun uploadFiles(file: File) {
        // The key is the object type, then the timesheet id, then the file name; for example, id
        // 42 and receipt.pdf give time_sheet/42/receipt.pdf, which is also the path later sent to
        // the server.
        pathPrefix = BUCKET_TIMESHEET + "/" + timeSheetId + "/" + file.name
        val uploadListener = UploadListener(file)
        val observer = transferUtility!!.upload(
            BUCKET_NAME,
            pathPrefix,
            file
        )
        // The entry is recorded before the listener is attached, so it already exists when any
        // callback removes it.
        mStartedUploadingMap[pathPrefix] = observer.id
        observer.setTransferListener(uploadListener)
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // -1 is the fallback meaning that no start type was given.
        val type = intent.getIntExtra(START_TYPE_KEY, -1)
        var errorMessage: String? = null
        if (type == -1) {
            errorMessage = "Start type should be specify"
        } else {
            when (type) {
                UPLOAD_TYPE -> {
                    // These extras are the ones createUploadIntent puts.
                    val file = intent.getSerializableExtra(AWS_KEY_FILE) as File
                    description = intent.getStringExtra(AWS_KEY_DESCRIPTION)
                    timeSheetId = intent.getStringExtra(AWS_KEY_TIMESHEET_ID)
                    uploadFiles(file)
                    // Runs on every upload start, and each time it calls startForeground again
                    // with the same notification id.
                    buildNotification()
                    return START_NOT_STICKY
                }
                else -> errorMessage = "Unknown start type : $type"
            }
        }

        Log.e(TAG, errorMessage)
        // stopSelf(startId) stops the service only if no later start command has arrived, so an
        // upload begun by a newer command keeps running.
        stopSelf(startId)
        return START_NOT_STICKY
    }

    fun notifyServer(file: File) {
        // The key is captured now because pathPrefix can change before the asynchronous reply
        // arrives, and the callbacks must remove this upload's entry.
        val key = pathPrefix
        val attachment = Attachment()
        attachment.bucket = BUCKET_NAME
        attachment.path = pathPrefix
        attachment.name = file.name
        attachment.description = description
        attachment.objectName = BUCKET_TIMESHEET
        attachment.objectId = timeSheetId
        val headerForUser = HeaderHelper.getHeaderForUser(applicationContext)
        // Sends the bucket, object key, file name, description, object type and timesheet id with
        // the user headers.
        NotifyAttachmentRetrofitRequest(headerForUser, attachment).loadDataFromNetwork(object : BaseNetworkRetrofitRequestListener<Attachment>() {
            override fun onFailure(call: Call<Attachment>, t: Throwable) {
                super.onFailure(call, t)
                Log.d(TAG, "Attachment Failed")
                mStartedUploadingMap.remove(key)
                stopService()
            }

            override fun onResponse(call: Call<Attachment>, response: Response<Attachment>) {
                super.onResponse(call, response)
                // Only a successful response broadcasts. Every response ends this upload and
                // tries to stop.
                if (response.isSuccessful()) {
                    Log.d(TAG, "Attachment Success")
                    LocalBroadcastManager.getInstance(applicationContext)
                            .sendBroadcast(Intent(ACTION_BROADCAST))
                }
                // Every response ends tracking for this upload, and a response that is not
                // successful is handled the same way apart from the broadcast.
                mStartedUploadingMap.remove(key)
                stopService()
            }
        })
    }


    private fun buildNotification() {

        val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels are required from Android O onward, and creating an existing
        // channel again has no effect.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                NotificationManager.IMPORTANCE_NONE)

            mNotificationManager.createNotificationChannel(notificationChannel)
        }

        registerReceiver(mStopReceiver, IntentFilter(STOP))

        // The broadcast carries the STOP action that mStopReceiver listens for; request code 0
        // with FLAG_UPDATE_CURRENT reuses one PendingIntent across starts.
        val pendingIntentYes = PendingIntent.getBroadcast(this, 0, Intent(STOP), PendingIntent.FLAG_UPDATE_CURRENT)

        val action = NotificationCompat.Action(R.drawable.ic_close_black_24dp, getString(R.string.cancel), pendingIntentYes)

        val notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(getString(R.string.upload))
            .setContentText(getString(R.string.uploading_document_in_process))
            .setOngoing(true)

        // Set the small icon and the cancel action on Lollipop and later.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.ic_file_upload_white_24dp)
            notificationBuilder.addAction(action)
        }
        // Start foreground service.
        startForeground(NOTIFICATION_ID, notificationBuilder.build())
    }


    fun getHandler(): Handler? {
        return handler
    }

    fun setHandler(handler: Handler?) {
        this.handler = handler
    }

    companion object {
        const val TAG = "UploadDocumentsService"
        const val TAG_UPLOAD = "TRACK_UPLOAD"
        const val AWS_ERROR = "AWS upload error:"


        private const val PACKAGE_NAME = "com.tortavik.timesheet"
        const val ACTION_BROADCAST = PACKAGE_NAME + ".broadcast.upload"
        /**
         * A fixed id means repeated startForeground calls replace a single notification rather
         * than adding new ones.
         */
        private const val NOTIFICATION_ID = 888888
        const val CHANNEL_ID = "timesheet_uploading_channel_id"
        const val CHANNEL_NAME = "timesheet_uploading_channel_notification"
        const val STOP = "stop"

        const val UPLOAD_TYPE = 0
        const val RETRY_TYPE = 1

        const val AWS_KEY_FILE = "file"
        const val AWS_KEY_DESCRIPTION = "description"
        const val AWS_KEY_TIMESHEET_ID = "timeSheetId"

        const val BUCKET_NAME = "example-attachments"
        const val BUCKET_TIMESHEET = "time_sheet"

        const val START_TYPE_KEY = "start_type"

        /**
         * The extra keys and the UPLOAD_TYPE value must match what onStartCommand reads, or the
         * start is logged as an error and stopped.
         */
        fun createUploadIntent(context: Context, file: File, timeSheetId: String,
                               description: String): Intent {
            val uploadIntent = Intent(context, UploadDocumentsService::class.java)
            uploadIntent.putExtra(START_TYPE_KEY, UPLOAD_TYPE)
            uploadIntent.putExtra(AWS_KEY_FILE, file)
            uploadIntent.putExtra(AWS_KEY_TIMESHEET_ID, timeSheetId)
            uploadIntent.putExtra(AWS_KEY_DESCRIPTION, description)
            return uploadIntent
        }

        @Retention(AnnotationRetention.SOURCE)
        annotation class StartType
    }
}
