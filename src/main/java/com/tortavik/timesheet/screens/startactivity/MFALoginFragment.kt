/*
 * Shows a screen where the user enters a six-digit multi-factor code, copies each typed digit into
 * one of six boxes, and sends the code with the stored request id once the sixth digit arrives.
 * The hidden edit text drives the flow: its text-change callback feeds textChanged, which fills
 * the boxes and, at length six, calls tortavikCode, which shows a progress dialog and posts the
 * request. An SMS catcher built in onStart can instead fill the boxes and submit a code found in
 * an incoming message. A successful response goes to the CallbackMFA given to newInstance.
 * Rejections clear the input, and every third rejection offers a resend; a successful resend
 * replaces requestId with the id the server returns.
 */
package com.tortavik.timesheet.screens.startactivity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick
import butterknife.OnTextChanged

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.stfalcon.smsverifycatcher.OnSmsCatchListener
import com.stfalcon.smsverifycatcher.SmsVerifyCatcher
import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.accounts.SignInNetworkResponse
import com.tortavik.timesheet.network.model.security.MFAMobileResponse
import com.tortavik.timesheet.network.model.security.MFAResendRequest
import com.tortavik.timesheet.network.model.security.MFAVerifyCodeLoginRequest
import com.tortavik.timesheet.network.request.security.ResendCodeRetrofitRequest
import com.tortavik.timesheet.network.request.security.VerifyCodeLoginRetrofitRequest
import com.tortavik.timesheet.utils.helpers.DialogsHelper
import com.tortavik.timesheet.utils.helpers.HeaderHelper
import com.tortavik.timesheet.utils.helpers.KeyboardHelper
import com.tortavik.timesheet.utils.views.contentFragment.ButterContentFragment

import java.util.regex.Pattern

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MFALoginFragment : ButterContentFragment() {

    companion object {

        private const val KEY_REQUEST_ID = "key_request_id"
        private const val KEY_TITLE_ID = "key_title_id"

        /**
         * The request id and title travel in the arguments bundle, but the callback is kept only
         * in a field, so only the instance built here has it.
         */
        fun newInstance(title: String, requestId: String, callback: CallbackMFA): MFALoginFragment {
            val fragment = MFALoginFragment()

            val args = Bundle()
            args.putString(KEY_REQUEST_ID, requestId)
            args.putString(KEY_TITLE_ID, title)

            fragment.arguments = args
            fragment.callback = callback

            return fragment
        }
    }

    interface CallbackMFA {

        fun codeVerified(signInNetworkResponse: SignInNetworkResponse?)
    }

    /**
     * Receives the verified sign-in response; it is assigned only in newInstance.
     */
    private var callback: CallbackMFA? = null

    /**
     * Each showProgress call assigns this, and hideProgress reads it, so showProgress must run
     * before the first hideProgress.
     */
    private lateinit var materialProgress: MaterialDialog

    /**
     * This edit text holds the real code; the six TextViews below only display it one character at
     * a time.
     */
    @BindView(R.id.edit_text_code)
    lateinit var mEditTextCode: EditText

    @BindView(R.id.text_code_1)
    lateinit var textViewCode1: TextView

    @BindView(R.id.text_code_2)
    lateinit var textViewCode2: TextView

    @BindView(R.id.text_code_3)
    lateinit var textViewCode3: TextView

    @BindView(R.id.text_code_4)
    lateinit var textViewCode4: TextView

    @BindView(R.id.text_code_5)
    lateinit var textViewCode5: TextView

    @BindView(R.id.text_code_6)
    lateinit var textViewCode6: TextView

    @BindView(R.id.text_mfa_description)
    lateinit var textMfaDescription: TextView

    @BindView(R.id.progress) lateinit var mProgress: View

    private var smsVerifyCatcher : SmsVerifyCatcher? = null

    /**
     * Counts codes the server rejected; it returns to 0 when it reaches 3 and the resend dialog
     * opens.
     */
    private var attempts: Int = 0
    private var title: String? = null
    /**
     * A successful resend replaces this, so later verifications use the new id.
     */
    private var requestId: String? = null

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The SMS catcher exists only after onStart has run setUpSMSCatcher.
        smsVerifyCatcher!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override val titleStringId: Int
        get() = R.string.title_login_signup

    override fun hasToolbar(): Boolean {

        return true
    }

    override fun getLayoutId(): Int {

        return R.layout.fragment_login_mfa
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing request id becomes "", so the null checks in tortavikCode still pass and the
        // request is sent with an empty id.
        requestId = arguments!!.getString(KEY_REQUEST_ID, "")
        // Falls back to the dialog_login_mfa string when no title was passed; onViewCreated shows
        // it in textMfaDescription.
        title = arguments!!.getString(KEY_TITLE_ID, getString(R.string.dialog_login_mfa))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        textMfaDescription.text = title
        KeyboardHelper.showKeyboard(context!!, mEditTextCode)
    }

    /**
     * Each call builds and shows a new indeterminate dialog and overwrites the reference held in
     * materialProgress.
     */
    override fun showProgress() {

        materialProgress = MaterialDialog.Builder(context!!)
            .content(R.string.progress_loading)
            .progress(true, 0)
            .show()
    }

    override fun hideProgress() {

        if (materialProgress.isShowing) {

            materialProgress.dismiss()
        }
    }

    @OnClick(R.id.button_back)
    fun goBackButton() {

        back()
    }

    @OnClick(R.id.button_keyboard)
    fun openKeyboard() {

        KeyboardHelper.showKeyboard(context!!, mEditTextCode)
    }

    /**
     * Fires on every edit; code is the whole current text, and its length tells textChanged which
     * box to fill.
     */
    @OnTextChanged(value = [R.id.edit_text_code], callback = OnTextChanged.Callback.TEXT_CHANGED)
    fun onTextChanged(code: CharSequence, start: Int, count: Int, after: Int) {

        textChanged(code)
    }

    /**
     * Typing 4, 7, 2 gives lengths 1, 2 and 3, so boxes 1, 2 and 3 show 4, 7 and 2. Deleting back
     * to "47" gives length 2, which sets box 2 to 7 and clears boxes 3 to 6. Lengths above six
     * reach the empty else branch: no box changes and no request.
     */
    fun textChanged(code: CharSequence) {

        when (code.length) {
            0 -> {
                textViewCode1.text = ""
                textViewCode2.text = ""
                textViewCode3.text = ""
                textViewCode4.text = ""
                textViewCode5.text = ""
                textViewCode6.text = ""
            }
            1 -> {
                textViewCode1.text = code
                textViewCode2.text = ""
                textViewCode3.text = ""
                textViewCode4.text = ""
                textViewCode5.text = ""
                textViewCode6.text = ""
            }
            // From length 2 up, only the last character is written, into the box that matches the
            // length, and every later box is cleared, which also covers deletion.
            2 -> {
                textViewCode2.text = code[code.length - 1].toString()
                textViewCode3.text = ""
                textViewCode4.text = ""
                textViewCode5.text = ""
                textViewCode6.text = ""
            }
            3 -> {
                textViewCode3.text = code[code.length - 1].toString()
                textViewCode4.text = ""
                textViewCode5.text = ""
                textViewCode6.text = ""
            }
            4 -> {
                textViewCode4.text = code[code.length - 1].toString()
                textViewCode5.text = ""
                textViewCode6.text = ""
            }
            5 -> {
                textViewCode5.text = code[code.length - 1].toString()
                textViewCode6.text = ""
            }
            // Reaching six characters submits at once, so every return to length six after an edit
            // sends another request.
            6 -> {
                textViewCode6.text = code[code.length - 1].toString()
                tortavikCode()
            }
            else -> {

            }
        }
    }

    /**
     * Reads the code from the edit text for typed input; the overload below takes the code caught
     * from an SMS.
     */
    fun tortavikCode() {

        if (this.requestId != null) {
            val request = MFAVerifyCodeLoginRequest()
            request.code = mEditTextCode.editableText.toString()
            request.requestId = requestId
            request.validateMFA = 1

            showProgress()
            verifyCodeAndLogin(request)
        }
    }

    /**
     * Called by the SMS catcher with the parsed code; the edit text is left untouched, so it can
     * differ from the boxes.
     */
    fun tortavikCode(code: String) {

        if (requestId != null) {
            val request = MFAVerifyCodeLoginRequest()
            request.code = code
            request.requestId = requestId
            request.validateMFA = 1

            showProgress()
            verifyCodeAndLogin(request)
        }
    }

    private fun verifyCodeAndLogin(verifyCode: MFAVerifyCodeLoginRequest) {
        // The header comes from HeaderHelper for the application; the request body carries the
        // code, requestId and validateMFA = 1.
        val header = HeaderHelper.getHeaderForUserOrDevice(application!!)
        val request = VerifyCodeLoginRetrofitRequest(header, verifyCode)

        request.loadDataFromNetwork(object : Callback<SignInNetworkResponse> {

            override fun onResponse(call: Call<SignInNetworkResponse>, response: Response<SignInNetworkResponse>) {

                hideProgress()

                // A 2xx response hands its body, which may be null, to the callback, and the
                // fragment does nothing more.
                if (response.isSuccessful) {

                    this@MFALoginFragment.callback!!.codeVerified(response.body())
                } else {
                    // After back was pressed the views are unbound and the context is gone.
                    val ctx = context ?: return

                    // The first and second rejections show the code-error alert; the third resets
                    // the count to 0 and asks to resend, so the cycle starts again.
                    attempts++

                    if (attempts == 3) {
                        attempts = 0
                        // The boxes are cleared directly, and setText("") also fires the text
                        // callback with an empty string.
                        textChanged("")
                        mEditTextCode.setText("")
                        askResendCode()
                    } else {
                        textChanged("")
                        mEditTextCode.setText("")
                        DialogsHelper.showAlert(ctx, ctx.getString(R.string.security_title_error),
                            ctx.getString(R.string.security_code_error), null)
                    }
                }
            }

            // A transport failure does not count toward attempts; it only clears the input and
            // shows the generic error.
            override fun onFailure(call: Call<SignInNetworkResponse>, t: Throwable) {

                hideProgress()

                val ctx = context ?: return
                mEditTextCode.setText("")
                DialogsHelper.showAlert(ctx, ctx.getString(R.string.security_title_error),
                    ctx.getString(R.string.security_body_error), null)
            }
        })
    }

    /**
     * The dialog can be dismissed; only the positive button acts, sending the current requestId in
     * a resend request.
     */
    private fun askResendCode() {

        MaterialDialog.Builder(activity!!)
            .title(R.string.security_resend_title)
            .content(R.string.security_code_resend)
            .widgetColorRes(R.color.colorPrimary)
            .negativeColorRes(R.color.colorPrimary)
            .positiveColorRes(R.color.colorRed)
            .positiveText(R.string.security_code_resend_yes)
            .negativeText(R.string.security_code_resend_no)
            .cancelable(true)
            .canceledOnTouchOutside(true)

            .onPositive(object :  MaterialDialog.SingleButtonCallback {
                override fun onClick(dialog: MaterialDialog, which: DialogAction) {

                    val request = MFAResendRequest()
                    request.requestId = requestId

                    resendCode(request)
                }
            })
            .show()
    }

    private fun resendCode(resendRequest: MFAResendRequest) {
        val header = HeaderHelper.getHeaderForUserOrDevice(application!!)
        val request = ResendCodeRetrofitRequest(header, resendRequest)

        request.loadDataFromNetwork(object : Callback<MFAMobileResponse> {

            override fun onResponse(call: Call<MFAMobileResponse>, response: Response<MFAMobileResponse>) {
                val ctx = context ?: return

                if (response.isSuccessful) {

                    // The new request id from the server replaces the old one; this branch reads
                    // the body with !!, so it expects a body on success.
                    requestId = response.body()!!.requestId
                    DialogsHelper.showAlert(ctx, ctx.getString(R.string.security_resend_title),
                        ctx.getString(R.string.security_code_success), null)
                } else if (response.body() != null) {

                    if (response.body()!!.message != null) {

                        DialogsHelper.showAlert(ctx, ctx.getString(R.string.security_resend_title),
                            response.body()!!.message!!, null)
                    }
                } else {

                    DialogsHelper.showAlert(ctx, ctx.getString(R.string.security_resend_title),
                        ctx.getString(R.string.security_body_error), null)
                }
            }

            override fun onFailure(call: Call<MFAMobileResponse>, t: Throwable) {
                val ctx = context ?: return

                DialogsHelper.showAlert(ctx, ctx.getString(R.string.security_resend_title),
                    ctx.getString(R.string.security_body_error), null)
            }
        })
    }

    /**
     * Every start creates a new SmsVerifyCatcher before starting it; onStop stops whichever one is
     * current.
     */
    override fun onStart() {
        super.onStart()
        setUpSMSCatcher()
        smsVerifyCatcher!!.onStart()
    }

    override fun onStop() {
        super.onStop()
        smsVerifyCatcher!!.onStop()
    }

    private fun setUpSMSCatcher() {
        smsVerifyCatcher = SmsVerifyCatcher(activity, object : OnSmsCatchListener<String> {
            override fun onSmsCatch(message: String) {
                val code = parseCode(message)//Parse verification code
                // parseCode returns either "" or exactly six digits, so this check passes only for
                // a found code.
                if (code.length > 5) {

                    textViewCode1.setText(code.substring(0, 1))
                    textViewCode2.setText(code.substring(1, 2))
                    textViewCode3.setText(code.substring(2, 3))
                    textViewCode4.setText(code.substring(3, 4))
                    textViewCode5.setText(code.substring(4, 5))
                    textViewCode6.setText(code.substring(5, 6))

                    tortavikCode(code)
                }
            }
        })
    }

    private fun parseCode(message: String): String {
        // The \b boundaries stop a longer digit run from matching, so "1234567" gives no match. If
        // several six-digit numbers appear, the loop keeps the last: "code 123456 ref 654321"
        // yields "654321".
        val p = Pattern.compile("\\b\\d{6}\\b")
        val m = p.matcher(message)
        var code = ""
        while (m.find()) {
            code = m.group(0)
        }
        return code
    }

    private fun closeDialog() {

        back()
    }

    /**
     * Lets the user ask for a new code at any time, not only after three rejections; attempts is
     * not reset here.
     */
    @OnClick(R.id.text_resend_code)
    fun onResendClick() {
        askResendCode()
    }
}
