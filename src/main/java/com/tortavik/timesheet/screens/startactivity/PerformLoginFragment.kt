/*
 * Shows the login screen and signs the user in with email and password. The login click checks the
 * fields, shows progress and sends the device UUID, email and password to
 * mSignInRequestRetrofitListener, which comes from BaseLoginFragment. A keyboard listener set in
 * onViewCreated keeps keyboardVisible current. It also hides the Google sign-in holder while the
 * keyboard is up, changes the title's bottom margin, and switches the link text between register
 * and forgotten password. The register click reads that text to decide where to go, and onBack
 * reads keyboardVisible to decide whether a back press only hides the keyboard.
 */
package com.tortavik.timesheet.screens.startactivity

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.tortavik.timesheet.R
import com.tortavik.timesheet.datasource.preferences.device.DeviceRegistration
import com.tortavik.timesheet.network.model.accounts.SignInNetworkResponse
import com.tortavik.timesheet.network.request.accounts.AccountsSignInRetrofitRequest
import com.tortavik.timesheet.utils.helpers.FieldsValidatorHelper
import com.tortavik.timesheet.utils.helpers.KeyboardHelper
import com.tortavik.timesheet.utils.views.animation.Animations
import com.tortavik.timesheet.utils.views.view.ViewUtils

class PerformLoginFragment : BaseLoginFragment() {
    @BindView(R.id.title)
    lateinit var mTitle: TextView

    @BindView(R.id.edit_email)
    lateinit var mEditEmail: EditText

    @BindView(R.id.edit_password)
    lateinit var mEditPassword: EditText

    @BindView(R.id.register)
    lateinit var mRegisterOrRetrievePassword: TextView

    @BindView(R.id.scrollView)
    lateinit var scrollView: ScrollView

    @BindView(R.id.googleHolder)
    lateinit var mGoogleHolder: ViewGroup

    @BindView(R.id.sign_in_button)
    lateinit var mGoogleButton: View

    /**
     * Written only by the keyboard listener from onViewCreated; onBack reads it.
     */
    private var keyboardVisible: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_perform_login
    }

    override fun hasLeftMenu(): Boolean {
        return false
    }

    override val titleStringId: Int
        get() = R.string.title_login

    /**
     * While the keyboard is shown, a back press only hides it and returns true to consume the
     * event, so the screen is not left.
     */
    override fun onBack(soft: Boolean): Boolean {
        if (keyboardVisible) {
            KeyboardHelper.hideKeyboard(activity)
            return true
        } else {
            return super.onBack(soft)
        }
    }

    /**
     * Passes the response to successLogin unchanged, even when it is null.
     */
    override fun codeVerified(signInNetworkResponse: SignInNetworkResponse?) {
        successLogin(signInNetworkResponse)
    }

    @OnClick(R.id.login)
    fun onLogin() {
        KeyboardHelper.hideKeyboard(activity)
        // The checks run left to right and stop at the first failure, so the progress indicator
        // and the request happen only when all three pass.
        if (FieldsValidatorHelper.isFieldOk(this, mEditEmail, "Email") && FieldsValidatorHelper.isValidEmailAddress(this, mEditEmail) && FieldsValidatorHelper.isFieldOk(this, mEditPassword, "Password")) {
            showProgress(R.string.progress_login)

            // The !! throws if the fragment has no application, for example when it is detached.
            val deviceRegistration = DeviceRegistration(application!!)
            val uuid = deviceRegistration.getUuid()
            val email = mEditEmail.text.toString()
            val password = mEditPassword.text.toString()

            val accountsSignInRetrofitRequest = AccountsSignInRetrofitRequest(uuid, email, password)
            // The outcome arrives in mSignInRequestRetrofitListener, which is inherited; this
            // method does not hide the progress itself.
            accountsSignInRetrofitRequest.loadDataFromNetwork(mSignInRequestRetrofitListener)
        }
    }

    @OnClick(R.id.register)
    fun onRegisterOrRetrievePassword() {
        // Copied into a local so the null check smart-casts; the client stops auto-managing and
        // disconnects before the screen is left.
        val mGoogleApiClient = this.mGoogleApiClient
        if (mGoogleApiClient != null) {
            mGoogleApiClient.stopAutoManage(activity!!)
            mGoogleApiClient.disconnect()
        }

        // The branch depends on the link text that the keyboard listener set. With the keyboard up
        // it reads forgotten password and opens the recovery URL with ACTION_VIEW; otherwise
        // CreateAccountFragment is pushed onto the back stack.
        if (mRegisterOrRetrievePassword.text.toString() == getString(R.string.forgotten_password)) {
            val url = getString(R.string.url_recover)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        } else {
            val fragment = CreateAccountFragment()
            startFragmentWithStacking(fragment, Animations.DEFAULT)
        }
    }

    /**
     * Sets the default typeface and masks the password input; runs at the end of onViewCreated,
     * once the views are bound.
     */
    private fun initPasswordTypeface() {
        mEditPassword.typeface = Typeface.DEFAULT
        mEditPassword.transformationMethod = PasswordTransformationMethod()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The closure below captures resultCode, so Play Services availability is checked only
        // once per view.
        val resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity)
        if (resultCode != ConnectionResult.SUCCESS) {
            mGoogleHolder.visibility = View.GONE
        } else {
            mGoogleHolder.visibility = View.VISIBLE
        }


        KeyboardHelper.setKeyboardVisibilityListener(activity!!, R.id.scrollView, object : KeyboardHelper.KeyboardVisibilityListener {
            override fun onKeyboardVisibilityChanged(visible: Boolean) {
                keyboardVisible = visible

                if (resultCode != ConnectionResult.SUCCESS) {
                    mGoogleHolder.visibility = View.GONE
                } else {
                    // With Play Services present, the Google holder is hidden only while the
                    // keyboard is visible.
                    mGoogleHolder.visibility = if (visible) View.GONE else View.VISIBLE
                }

                val layoutParams = (mTitle.layoutParams as LinearLayout.LayoutParams)

                val left = layoutParams.leftMargin
                val top = layoutParams.topMargin
                val right = layoutParams.rightMargin
                val bottom: Int
                // Bottom margin is 14dp when the keyboard is visible and 0 when hidden; the left,
                // top and right margins stay as they were.
                if (visible) {
                    bottom = ViewUtils.dpToPx(activity!!, 14)
                } else {
                    bottom = ViewUtils.dpToPx(activity!!, 0)
                }

                layoutParams.setMargins(left, top, right, bottom)
                // Assigning the params again makes the view lay itself out with the new margin.
                mTitle.layoutParams = layoutParams
                // This text is the state that onRegisterOrRetrievePassword later compares against.
                mRegisterOrRetrievePassword.setText(if (visible) R.string.forgotten_password else R.string.register)
            }
        })

        initPasswordTypeface()
    }
}
