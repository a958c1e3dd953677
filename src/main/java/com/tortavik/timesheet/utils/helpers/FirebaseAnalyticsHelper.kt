/*
 * Configures Firebase Remote Config and holds the string constants used as analytics event and
 * parameter names, grouped by feature in nested objects. loadRemoteConfig assigns the shared
 * mFirebaseRemoteConfig instance, applies settings and XML defaults, then calls fetchData, which
 * starts an asynchronous fetch and activates the values only if it succeeds.
 * parameterRatingReviewExperiment reads the activated or default value from that same instance.
 * The nested objects only hold constants and do not touch the config state.
 */
package com.tortavik.timesheet.utils.helpers

import android.annotation.SuppressLint
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.tortavik.timesheet.R

object FirebaseAnalyticsHelper {
    private val TAG: String = FirebaseAnalyticsHelper::class.java.simpleName

    /**
     * Shared by all members and null until loadRemoteConfig assigns it; the getter falls back to 0
     * while it is null, but fetchData dereferences it with !! and so must run only after that
     * assignment.
     */
    @SuppressLint("StaticFieldLeak")
    var mFirebaseRemoteConfig: FirebaseRemoteConfig? = null

    /**
     * Because loadRemoteConfig turns developer mode off, cacheExpiration stays at 3600 seconds, so
     * values fetched within the last hour can be served from cache instead of the service.
     */
    private fun fetchData() {
        var cacheExpiration: Long = 3600 // 1 hour in seconds.

        // If your app is using developer mode, cacheExpiration is set to 0, so each fetch will
        // retrieve values from the service.
        if (mFirebaseRemoteConfig!!.info.configSettings!!
                .isDeveloperModeEnabled
        ) {
            cacheExpiration = 0
        }

        if (mFirebaseRemoteConfig != null) {
            val task = mFirebaseRemoteConfig!!.fetch(cacheExpiration)
            // The fetch finishes later on its own; until the listener runs, getLong keeps
            // returning defaults or earlier activated values, including right after
            // loadRemoteConfig returns.
            task?.addOnCompleteListener(object : OnCompleteListener<Void> {
                override fun onComplete(task: Task<Void>) {
                    if (task.isSuccessful) {
                        // Fetched values are not visible to getLong until they are activated; a
                        // failed fetch leaves the current values in place.
                        mFirebaseRemoteConfig?.activateFetched()
                    }
                }
            })
        }
    }

    /**
     * Only the remote values 0 and 2 pass through: a value of 2 returns 2, while 1, 5 or a null
     * config all return 0.
     */
    val parameterRatingReviewExperiment: Int
        get() {
            if (mFirebaseRemoteConfig != null) {
                if (mFirebaseRemoteConfig!!.getLong(RatingReviewExperiment.RATING_REVIEW_POSITION) == 0L) {
                    return 0
                } else if (mFirebaseRemoteConfig!!.getLong(RatingReviewExperiment.RATING_REVIEW_POSITION) == 2L) {
                    return 2
                }
            }
            return 0
        }

    /**
     * Order matters: the instance is assigned before fetchData dereferences it, and settings and
     * defaults are applied before the fetch so that fetchData sees developer mode off.
     */
    fun loadRemoteConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setDeveloperModeEnabled(false)
            .build()
        mFirebaseRemoteConfig?.setConfigSettings(configSettings)

        // Set default Remote Config parameter values.
        mFirebaseRemoteConfig?.setDefaults(R.xml.remote_config_defaults)
        fetchData()
    }

    /**
     * These are text prefixes ending in ": ", not event names like the constants in the other
     * groups.
     */
    object CurrentScreens {
        const val FIREBASE_SCREEN_NAME: String = "Set FirebaseAnalytics screen name : "
        const val FIREBASE_SCREEN_CLASS: String = "Set FirebaseAnalytics screen class name : "
    }

    object ReportsScope {
        const val CREATE_REPORT_TAG: String = "create_report"
        const val CREATE_REPORT_CANCELED_TAG: String = "create_report_canceled"
    }

    object GoogleSignInScope {
        const val GOOGLE_SIGN_IN_TAG: String = "sign_in_with_google"
        const val GOOGLE_SIGN_IN_SUCCESS_TAG: String = "sign_in_with_google_success"
        const val GOOGLE_SIGN_IN_NOT_FINISHED_TAG: String = "sign_in_with_google_not_finished"
    }

    object FacebookSignInScope {
        const val FACEBOOK_SIGN_IN_TAG: String = "sign_in_with_facebook"
        const val FACEBOOK_SIGN_IN_SUCCESS_TAG: String = "sign_in_with_facebook_success"
        const val FACEBOOK_SIGN_IN_FAIL_TAG: String = "sign_in_with_facebook_fail"
        const val FACEBOOK_SIGN_CANCELED_TAG: String = "sign_in_with_facebook_canceled"
    }

    object CreateAccountScope {
        const val CREATE_ACCOUNT_TAG: String = "create_account"
        const val FIRST_NAME_IS_EMPTY_KEY: String = "first_name_is_empty"
        const val LAST_NAME_IS_EMPTY_KEY: String = "last_name_is_empty"
        const val EMAIL_IS_EMPTY_KEY: String = "email_is_empty"
        const val PASSWORD_IS_EMPTY_KEY: String = "password_is_epmty"
    }

    object CreateAdditionalAccountScope {
        const val TAG: String = "create_additional_account"
        const val SUBSCRIPTION_NAME_KEY: String = "subscriptions_name_key"
        const val HAS_SUBSCRIPTIONS_KEY: String = "has_subscriptions_key"
    }

    object ReportErrors {
        const val RECYCLEVIEW_ERROR: String = "recycleview_error"

        const val EXCEPTION_LOC_MESSAGE: String = "exception_loc_message"
        const val EXCEPTION_MESSAGE: String = "exception_message"
        const val UPLOAD_FAILED: String = "upload_failed"
        const val UPLOAD_PROGRESS: String = "upload_error"
        const val UPLOAD_FAILED_AMAZON_SDK: String = "upload_failed_amazon_sdk"

        const val UNKNOWN_EXCEPTION: String = "unknown_exception"
    }

    /**
     * Key that parameterRatingReviewExperiment passes to getLong.
     */
    object RatingReviewExperiment {
        const val RATING_REVIEW_POSITION: String = "rating_review_position"
    }

    object RatingReview {
        const val RATING_REVIEW_ENJOY: String = "rating_review_enjoy"
        const val RATING_REVIEW_FEEDBACK: String = "rating_review_feedback"
        const val RATING_REVIEW_PLAYSTORE: String = "rating_review_playstore"

        const val RATING_REVIEW_CANCEL_ENJOY: String = "rating_review_cancel_enjoy"
        const val RATING_REVIEW_CANCEL_FEEDBACK: String = "rating_review_cancel_feedback"
        const val RATING_REVIEW_CANCEL_PLAYSTORE: String = "rating_review_cancel_playstore"
    }
}
