package com.tortavik.timesheet.screens.startactivity

import android.content.Intent

import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.gson.Gson
import com.tortavik.timesheet.R
import com.tortavik.timesheet.datasource.preferences.device.DeviceRegistration
import com.tortavik.timesheet.datasource.preferences.general.LoginHolder
import com.tortavik.timesheet.network.model.accounts.AccountType
import com.tortavik.timesheet.network.model.accounts.SignInNetworkResponse
import com.tortavik.timesheet.network.model.server.ServerError
import com.tortavik.timesheet.network.request.accounts.AccountConnectRetrofitRequest
import com.tortavik.timesheet.network.retrofit.BaseProgressAwareNetworkRetrofitListener
import com.tortavik.timesheet.utils.events.GeneralTextErrorEvent
import com.tortavik.timesheet.utils.events.ServerErrorResponseEvent
import com.tortavik.timesheet.utils.views.animation.Animations
import com.tortavik.timesheet.utils.views.contentFragment.ButterContentFragment

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Response

/**
 * Base of the sign-in and sign-up screens: sends their answer on to the MFA step or to loading the
 * user's data, and holds the Google sign-in button of the binding. Errors go to the host
 * activity as events.
 */
abstract class BaseLoginFragment : ButterContentFragment(), MFALoginFragment.CallbackMFA,
        GoogleApiClient.OnConnectionFailedListener {

    var mGoogleApiClient: GoogleApiClient? = null

    /**
     * A request id in the answer means the server asks for a second step (MFA); otherwise the
     * answer carries the api key and the user is signed in.
     */
    protected val mSignInRequestRetrofitListener = object : BaseProgressAwareNetworkRetrofitListener<SignInNetworkResponse>(this) {
        override fun onResponse(call: Call<SignInNetworkResponse>, response: Response<SignInNetworkResponse>) {
            super.onResponse(call, response)

            val signInNetworkResponse = response.body()
            if (response.isSuccessful && signInNetworkResponse != null && signInNetworkResponse.error == null) {
                val requestId = signInNetworkResponse.requestId
                if (requestId != null) {
                    val title = signInNetworkResponse.message ?: getString(R.string.dialog_login_mfa)
                    startFragmentWithStacking(MFALoginFragment.newInstance(title, requestId, this@BaseLoginFragment), Animations.DEFAULT)
                } else {
                    successLogin(signInNetworkResponse)
                }
            } else {
                // The server's error comes in the body of a failed answer, in the ServerError form.
                val serverError = signInNetworkResponse
                        ?: response.errorBody()?.let { body -> try { Gson().fromJson(body.charStream(), ServerError::class.java) } catch (e: Exception) { null } }
                if (serverError?.error != null) {
                    EventBus.getDefault().post(ServerErrorResponseEvent(serverError))
                } else {
                    EventBus.getDefault().post(GeneralTextErrorEvent(getString(R.string.error_retrofit_response)))
                }
            }
        }

        override fun onFailure(call: Call<SignInNetworkResponse>, t: Throwable) {
            super.onFailure(call, t)

            EventBus.getDefault().post(GeneralTextErrorEvent(getString(R.string.error_retrofit_response)))
        }
    }

    /**
     * Keeps the api key and user name, then loads the user's data.
     */
    fun successLogin(signInNetworkResponse: SignInNetworkResponse?) {
        LoginHolder(application!!).setAuthKey(signInNetworkResponse!!.apiKey, signInNetworkResponse.userName!!, true)
        startFragment(LoadingUserDataFragment.create(true, signInNetworkResponse.isNewUser), null)
    }

    /**
     * Bound to the optional sign_in_button. The Google account found is connected to the user's
     * account on the server, which answers like a sign-in.
     */
    fun onGoogleSignIn() {
        if (mGoogleApiClient == null) {
            val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.google_server_client_id))
                    .requestEmail()
                    .build()
            mGoogleApiClient = GoogleApiClient.Builder(activity!!)
                    .enableAutoManage(activity!!, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, options)
                    .build()
        }
        startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient), RC_GOOGLE_SIGN_IN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == RC_GOOGLE_SIGN_IN) {
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
            val account = result?.signInAccount
            if (result != null && result.isSuccess && account != null) {
                showProgress(R.string.progress_login)
                AccountConnectRetrofitRequest(DeviceRegistration(application!!).getUuid(), AccountType.GOOGLE,
                        account.idToken.orEmpty(), account.email.orEmpty(), account.photoUrl?.toString().orEmpty())
                        .loadDataFromNetwork(mSignInRequestRetrofitListener)
            } else {
                EventBus.getDefault().post(GeneralTextErrorEvent(getString(R.string.error_retrofit_response)))
            }
        }
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        EventBus.getDefault().post(GeneralTextErrorEvent(connectionResult.errorMessage ?: getString(R.string.error_retrofit_response)))
    }

    /**
     * Releases the auto-managed client, so a later screen can manage a new one for the activity.
     */
    override fun onDestroy() {
        val googleApiClient = mGoogleApiClient
        if (googleApiClient != null && activity != null) {
            googleApiClient.stopAutoManage(activity!!)
            googleApiClient.disconnect()
        }
        mGoogleApiClient = null
        super.onDestroy()
    }

    companion object {
        private const val RC_GOOGLE_SIGN_IN = 9001
    }
}
