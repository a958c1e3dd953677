/*
 * Registers the device with the backend behind a splash layout, then tells the host activity how
 * it went. onAttach keeps the activity as the listener if it implements
 * DeviceRegistrationListener. onCreate reads the Firebase token, with an empty-string fallback.
 * onCreateView sends the device UUID and the token, so it relies on that order. Success calls
 * onDeviceRegistrationFinished; a non-successful response or a network failure calls
 * onDeviceRegistrationFail.
 */
package com.tortavik.timesheet.screens.startactivity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.firebase.iid.FirebaseInstanceId
import com.tortavik.timesheet.R
import com.tortavik.timesheet.datasource.preferences.device.DeviceRegistration
import com.tortavik.timesheet.network.request.device.DevicesRetrofitRequest
import com.tortavik.timesheet.network.retrofit.BaseNetworkRetrofitRequestListener
import com.tortavik.timesheet.screens.startactivity.stepslisteners.DeviceRegistrationListener
import com.tortavik.timesheet.utils.views.contentFragment.ButterContentFragment

import retrofit2.Call
import retrofit2.Response

class RegisterDeviceFragment : ButterContentFragment() {
    /**
     * Stays null if the activity does not implement the interface; the callbacks' !! would then
     * throw.
     */
    private var mDeviceRegistrationListener: DeviceRegistrationListener? = null
    /**
     * Never null after onCreate; it holds "" when no instance or token is available.
     */
    private var gcmToken: String? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_splash
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun hasLeftMenu(): Boolean {
        return false
    }

    override val titleStringId: Int
        get() = R.string.app_name

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (activity is DeviceRegistrationListener) {
            mDeviceRegistrationListener = activity as DeviceRegistrationListener
        }
    }

    /**
     * Consumes every back press, so back cannot leave this screen during registration.
     */
    override fun onBack(soft: Boolean): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val instance = FirebaseInstanceId.getInstance()
        if (instance != null) {
            val token = instance.token

            if (token != null) {
                gcmToken = token
            } else {
                gcmToken = ""
            }

        } else {
            gcmToken = ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs each time the view is created, so a recreated view sends the registration request
        // again.
        val deviceRegistration = DeviceRegistration(application!!)
        val uuid = deviceRegistration.getUuid()

        // The !! relies on onCreate having set the token before the view is created.
        val devicesRetrofitRequest = DevicesRetrofitRequest(uuid, gcmToken!!)
        devicesRetrofitRequest.loadDataFromNetwork(mRequestListener)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private val mRequestListener = object : BaseNetworkRetrofitRequestListener<Void>() {
        override fun onResponse(call: Call<Void>, response: Response<Void>) {
            super.onResponse(call, response)

            // Retrofit counts only 2xx responses as successful; other status codes go to the
            // failure callback.
            if (response.isSuccessful) {
                mDeviceRegistrationListener!!.onDeviceRegistrationFinished()

            } else {
                mDeviceRegistrationListener!!.onDeviceRegistrationFail()
            }
        }

        override fun onFailure(call: Call<Void>, t: Throwable) {
            super.onFailure(call, t)

            mDeviceRegistrationListener!!.onDeviceRegistrationFail()
        }
    }
}
