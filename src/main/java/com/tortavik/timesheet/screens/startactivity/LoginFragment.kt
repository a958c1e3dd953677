/*
 * Login and sign-up screen that also registers the device with the server as soon as its view is
 * built. onCreate reads the Firebase instance token, falling back to an empty string, and
 * onCreateView sends it with the stored device UUID through DevicesRetrofitRequest. The outcome
 * reaches the hosting activity through DeviceRegistrationListener. The two buttons push the
 * create-account or login fragment onto the back stack.
 */
package com.tortavik.timesheet.screens.startactivity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.OnClick

import com.google.firebase.iid.FirebaseInstanceId
import com.tortavik.timesheet.R
import com.tortavik.timesheet.datasource.preferences.device.DeviceRegistration
import com.tortavik.timesheet.network.request.device.DevicesRetrofitRequest
import com.tortavik.timesheet.network.retrofit.BaseNetworkRetrofitRequestListener
import com.tortavik.timesheet.screens.startactivity.stepslisteners.DeviceRegistrationListener
import com.tortavik.timesheet.utils.views.animation.Animations
import com.tortavik.timesheet.utils.views.contentFragment.ButterContentFragment

import retrofit2.Call
import retrofit2.Response

class LoginFragment : ButterContentFragment() {

    /**
     * Set only when the host activity implements the interface; the response callbacks dereference
     * it with !!, so any other host throws when the reply arrives.
     */
    private var mDeviceRegistrationListener: DeviceRegistrationListener? = null
    private var gcmToken: String? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_login
    }

    override val titleStringId: Int
        get() = R.string.title_login_signup

    /**
     * The check uses the attached activity rather than the context parameter.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity is DeviceRegistrationListener) {
            mDeviceRegistrationListener = activity as DeviceRegistrationListener
        }
    }

    /**
     * A null instance or a null token both end with gcmToken = ""; only a non-null token returns
     * early and is kept.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val instance = FirebaseInstanceId.getInstance()
        if (instance != null) {
            gcmToken = instance.token
            if (gcmToken != null) {
                return
            }
        }
        gcmToken = ""
    }

    @OnClick(R.id.btn_login_sign_up)
    fun onCreateAccount() {
        startFragmentWithStacking(CreateAccountFragment(), Animations.DEFAULT)
    }

    @OnClick(R.id.btn_login)
    fun onLoginClick() {
        startFragmentWithStacking(PerformLoginFragment(), Animations.DEFAULT)
    }

    /**
     * Runs on every view creation, so the registration request is sent again each time the view is
     * rebuilt, for example when this fragment returns from the back stack.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val deviceRegistration = DeviceRegistration(application!!)
        // gcmToken!! holds because onCreate always runs before onCreateView and leaves it
        // non-null.
        val devicesRetrofitRequest = DevicesRetrofitRequest(deviceRegistration.getUuid(), gcmToken!!)
        devicesRetrofitRequest.loadDataFromNetwork(mRequestListener)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Declared below onCreateView, but property initializers run at construction, so the listener
     * exists before the request uses it.
     */
    private val mRequestListener = object : BaseNetworkRetrofitRequestListener<Void>() {
        override fun onResponse(call: Call<Void>, response: Response<Void>) {
            super.onResponse(call, response)
            // Only a 2xx response counts as finished; an error status and a transport failure both
            // report a failed registration.
            if (response.isSuccessful) {
                mDeviceRegistrationListener!!.onDeviceLoginRegistrationFinished()
            } else {
                mDeviceRegistrationListener!!.onDeviceLoginRegistrationFail()
            }
        }

        override fun onFailure(call: Call<Void>, t: Throwable) {
            super.onFailure(call, t)
            mDeviceRegistrationListener!!.onDeviceLoginRegistrationFail()
        }

    }

}
