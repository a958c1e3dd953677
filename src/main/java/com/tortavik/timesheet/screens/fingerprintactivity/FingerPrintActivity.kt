package com.tortavik.timesheet.screens.fingerprintactivity

import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewSwitcher

import com.multidots.fingerprintauth.FingerPrintAuthCallback
import com.multidots.fingerprintauth.FingerPrintAuthHelper
import com.multidots.fingerprintauth.FingerPrintUtils
import com.tortavik.timesheet.R
import com.tortavik.timesheet.datasource.preferences.general.CustomPreferences
import com.tortavik.timesheet.screens.mainactivity.MainActivity

/**
 * This class will show Finger Print Scan dialog and will authenticate user.
 */
class FingerPrintActivity : AppCompatActivity(), FingerPrintAuthCallback {

    private var mSwitcher: ViewSwitcher? = null
    private var mFingerPrintAuthHelper: FingerPrintAuthHelper? = null
    private var mAuthMsgTv: TextView? = null
    private var mGoToSettingsBtn: Button? = null

    /**
     * Called if the device has no Finger Print Scanner. Access is granted without
     * Finger Print Authentication and the main screen is opened.
     */
    override fun onNoFingerPrintHardwareFound() {
        mAuthMsgTv!!.text = getString(R.string.finger_print_device)
        CustomPreferences.updateFingerPrintAccessGranted(applicationContext, true)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * Called when there is no finger print registered on device. Shows the button that
     * opens the security settings.
     */
    override fun onNoFingerPrintRegistered() {
        mAuthMsgTv!!.text = getString(R.string.finger_print_settings)
        mGoToSettingsBtn!!.visibility = View.VISIBLE
    }

    /**
     * Called when the finger print matches with any of the finger print registered on device.
     *
     * @param cryptoObject Generated FingerPrintManager.CryptoObject instance.
     */
    override fun onAuthSuccess(cryptoObject: FingerprintManager.CryptoObject) {
        Toast.makeText(this, "Authentication succeeded.", Toast.LENGTH_SHORT).show()
        CustomPreferences.updateFingerPrintAccessGranted(this, true)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * Called when the finger print doesn't matches with any of the finger print registered
     * on device, or if the finger print has been scanned successfully but validation fails.
     *
     * @param errorCode Integer identifier for the error message.
     * @param errorMessage String error message can be shown to the user.
     */
    override fun onAuthFailed(errorCode: Int, errorMessage: String) {
        // Error codes reported by the fingerprint library; 566 switches to the PIN view
        when (errorCode) {
            456 -> {
                mAuthMsgTv!!.text = getString(R.string.finger_print_can_not)
            }
            843 -> {
                mAuthMsgTv!!.text = getString(R.string.finger_print_initialize)
            }
            566 -> {
                mAuthMsgTv!!.text = getString(R.string.finger_print_initialize)
                mSwitcher!!.showNext()
            }
        }
    }

    /**
     * Called when device's SDK version is below 23. Access is granted without
     * Finger Print Authentication and the main screen is opened.
     */
    override fun onBelowMarshmallow() {
        mAuthMsgTv!!.text = getString(R.string.finger_print_old)
        CustomPreferences.updateFingerPrintAccessGranted(applicationContext, true)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * Override Activity's onCreate and initialize the class members.
     *
     * @param savedInstanceState Activity's previously saved state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_finger_print)
        mGoToSettingsBtn = findViewById(R.id.go_to_settings_btn)
        mGoToSettingsBtn!!.setOnClickListener { FingerPrintUtils.openSecuritySettings(this@FingerPrintActivity) }
        mSwitcher = findViewById(R.id.main_switcher)
        mAuthMsgTv = findViewById(R.id.auth_message_tv)
        val pinEt = findViewById<EditText>(R.id.pin_et)
        pinEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.toString() == "1234") {
                    Toast.makeText(this@FingerPrintActivity, "Authentication succeeded.", Toast.LENGTH_SHORT).show()
                    CustomPreferences.updateFingerPrintAccessGranted(applicationContext, true)
                    startActivity(Intent(this@FingerPrintActivity, MainActivity::class.java))
                    finish()
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        mFingerPrintAuthHelper = FingerPrintAuthHelper.getHelper(this, this)
    }

    /**
     * Override the activity's onPause. Stops listening for finger prints.
     */
    override fun onPause() {
        super.onPause()
        mFingerPrintAuthHelper!!.stopAuth()
    }

    /**
     * Override the activity's onResume. Resets the UI and starts listening for finger prints.
     */
    override fun onResume() {
        super.onResume()
        mGoToSettingsBtn!!.visibility = View.GONE
        mAuthMsgTv!!.text = getString(R.string.finger_print_scan)
        mFingerPrintAuthHelper!!.startAuth()
    }
}
