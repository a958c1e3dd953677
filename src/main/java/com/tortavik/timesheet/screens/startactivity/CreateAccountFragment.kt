/*
 * Collects a new user's name, email and password, validates them and sends an account-creation
 * request that also carries device details. When the view is created, two background threads look
 * up the advertising id and the device model, and the create-account tap reads both later. The
 * Google holder is shown only when Play services reports success and the keyboard is hidden. A
 * keyboard listener records visibility so that back closes the keyboard before leaving the screen.
 */
package com.tortavik.timesheet.screens.startactivity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import butterknife.BindView
import butterknife.OnClick

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.jaredrummler.android.device.DeviceName
import com.tortavik.timesheet.R
import com.tortavik.timesheet.datasource.preferences.device.DeviceRegistration
import com.tortavik.timesheet.network.model.accounts.SignInNetworkResponse
import com.tortavik.timesheet.network.request.accounts.CreateAccountRetrofitRequest
import com.tortavik.timesheet.utils.helpers.FieldsValidatorHelper
import com.tortavik.timesheet.utils.helpers.KeyboardHelper

import java.io.IOException

class CreateAccountFragment : BaseLoginFragment() {

    @BindView(R.id.edit_first_name)
    lateinit var mEditFirstName: EditText

    @BindView(R.id.edit_last_name)
    lateinit var mEditLastName: EditText

    @BindView(R.id.edit_email)
    lateinit var mEditEmail: EditText

    @BindView(R.id.edit_password)
    lateinit var mEditPassword: EditText

    @BindView(R.id.googleHolder)
    lateinit var mGoogleHolder: ViewGroup

    @BindView(R.id.scrollView)
    lateinit var scrollView: View


    /**
     * Written by the keyboard listener set in onViewCreated and read by onBack; false until the
     * first visibility change.
     */
    private var isKeyboardVisible: Boolean = false

    /**
     * Both fields stay null until their background thread succeeds, and stay null for good if the
     * lookup throws.
     */
    private var mAdvertisingId: String? = null
    private var mPlatformString: String? = null
    /**
     * Always true for this screen.
     */
    protected val isNewUser: Boolean
        get() = true

    /**
     * Validates the entered fields, shows progress and sends a
     * [CreateAccountRetrofitRequest] with the entered data and device details.
     */
    @OnClick(R.id.btn_create_account)
    fun onCreateAccount() {
        KeyboardHelper.hideKeyboard(activity)
        // The checks run in order (email present, email format, password, last name, first name)
        // and stop at the first failure; a failure reaches the empty branch, so no progress is
        // shown and no request is sent.
        if (!FieldsValidatorHelper.isFieldOk(this@CreateAccountFragment, mEditEmail, "Email") ||
                !FieldsValidatorHelper.isValidEmailAddress(this@CreateAccountFragment, mEditEmail) || !FieldsValidatorHelper.isFieldOk(this@CreateAccountFragment, mEditPassword, "Password") || !FieldsValidatorHelper.isFieldOk(this@CreateAccountFragment, mEditLastName, "Last Name") ||
                !FieldsValidatorHelper.isFieldOk(this@CreateAccountFragment, mEditFirstName, "First Name")) {
        } else {
            showProgress(R.string.progress_creating)

            val versionCode = 126.toString()
            val revision = "1.0.6"
            val modelNumber = DeviceName.getDeviceName()
            val androidSDKVersion = Build.VERSION.SDK_INT.toString()
            // Throws if the fragment has no application at the time of the tap.
            val uuid = DeviceRegistration(application!!).getUuid()
            val email = mEditEmail.text.toString()
            val password = mEditPassword.text.toString()
            val firstName = mEditFirstName.text.toString()
            val lastName = mEditLastName.text.toString()
            // mPlatformString and mAdvertisingId are filled by the threads started in
            // onViewCreated. Either one still missing at the time of the tap is sent empty.
            CreateAccountRetrofitRequest(uuid, email, password, firstName, lastName, versionCode,
                    revision, modelNumber, mPlatformString.orEmpty(), androidSDKVersion, mAdvertisingId.orEmpty()).loadDataFromNetwork(mSignInRequestRetrofitListener)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_create_account

    public override val titleStringId: Int
        get() = R.string.title_login_register

    override fun hasLeftMenu(): Boolean {
        return false
    }

    /**
     * A verified response goes straight to the base class's success handling.
     */
    override fun codeVerified(signInNetworkResponse: SignInNetworkResponse?) {
        successLogin(signInNetworkResponse)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Zero is the Play services success code; any other code keeps the Google holder hidden
        // for the life of this view.
        val result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity)
        getAdvertisingIdThread()
        getPlatformThread()
        // Sets the holder's visibility once before any keyboard event arrives.
        mGoogleHolder.setVisibility(if (result != 0) View.GONE else View.VISIBLE)
        KeyboardHelper.setKeyboardVisibilityListener(activity!!, R.id.scrollView, object : KeyboardHelper.KeyboardVisibilityListener {
            override fun onKeyboardVisibilityChanged(keyboardVisible: Boolean) {
                isKeyboardVisible = keyboardVisible
                when {
                    // With Play services available, the holder is hidden while the keyboard is up,
                    // for example when a field takes focus.
                    result != 0 -> mGoogleHolder.setVisibility(View.GONE)
                    else -> mGoogleHolder.setVisibility(if (keyboardVisible) View.GONE else View.VISIBLE)
                }
            }
        })
        KeyboardHelper.setupKeyboardUI(scrollView, activity!!)
    }

    /**
     * While the keyboard is showing, back only hides it and returns true, so the screen stays;
     * otherwise the base class decides.
     */
    override fun onBack(soft: Boolean): Boolean {
        var result = false
        if (isKeyboardVisible) {
            result = true
            KeyboardHelper.hideKeyboard(activity)
        } else {
            result = super.onBack(soft)
        }
        return result
    }

    private fun getAdvertisingIdThread() {
        val thread = Thread(Runnable {
            try {
                var idInfo: AdvertisingIdClient.Info? = null
                try {
                    // Each of the three caught failures leaves idInfo null, so the next step
                    // throws and the outer catch leaves mAdvertisingId null. A detached fragment
                    // makes context!! throw into that outer catch as well.
                    idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context!!)
                } catch (e: IOException) {
                    // Google Play services could not be reached.
                } catch (e: GooglePlayServicesNotAvailableException) {
                    // Google Play services is not available.
                } catch (e: GooglePlayServicesRepairableException) {
                    e.printStackTrace()
                }

                mAdvertisingId = idInfo!!.id
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        thread.start()
    }

    private fun getPlatformThread() {
        val thread = Thread(Runnable {
            try {
                // Any failure, including a null context after detach, is caught and leaves
                // mPlatformString null, so the request sends an empty platform string.
                mPlatformString = DeviceName.getDeviceInfo(context!!).model
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        thread.start()
    }
}
