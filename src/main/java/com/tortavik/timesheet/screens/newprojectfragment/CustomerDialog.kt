/*
 * Shows a Material dialog for entering a customer's name, email, address and phone, optionally
 * prefilled for editing. The constructor binds the custom view with ButterKnife and fills in
 * whichever values are non-null. It then registers validation as the positive action and calls
 * show on the builder. On confirm, validateFields checks the name and posts a create-customer
 * request. The caller must set mCustomerCallback before the user confirms, because validation and
 * both network callbacks dereference it to report progress and the created customer.
 */
package com.tortavik.timesheet.screens.newprojectfragment

import android.content.Context
import android.widget.EditText
import android.widget.Toast

import butterknife.BindView
import butterknife.ButterKnife

import com.afollestad.materialdialogs.MaterialDialog
import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.customers.Customer
import com.tortavik.timesheet.network.request.customers.CreateCustomerRetrofitRequest
import com.tortavik.timesheet.network.retrofit.BaseNetworkRetrofitRequestListener
import com.tortavik.timesheet.utils.helpers.FieldsValidatorHelper
import com.tortavik.timesheet.utils.helpers.HeaderHelper

import kotlin.jvm.JvmField

import retrofit2.Call
import retrofit2.Response

/**
 * The constructor is private, so instances come only from the two newInstance factories; any
 * argument passed as null leaves its field as the layout defines it.
 */
class CustomerDialog private constructor(name: String?, email: String?, address: String?, phone: String?,
                                         contactId: Int?, builder: MaterialDialog.Builder) :
    MaterialDialog(builder) {

    companion object {
        /**
         * Builds a blank dialog for creating a customer: every prefill argument is null, so
         * nothing is written into the fields.
         */
        fun newInstance(context: Context, title: Int): CustomerDialog {
            val builder = MaterialDialog.Builder(context).title(title)
                .widgetColorRes(R.color.colorPrimary)
                .positiveColorRes(R.color.colorPrimary)
                .negativeColorRes(R.color.colorPrimary)
                .customView(R.layout.dialog_edit_customer, true)
                .positiveText(R.string.dialog_positive)
                .negativeText(R.string.dialog_negative)

            return CustomerDialog(null, null, null, null, null, builder)
        }

        /**
         * Uses the same builder settings as the blank factory but passes the given texts through;
         * contactId stays nullable and is stored only when it is non-null.
         */
        fun newInstance(context: Context, title: Int, name: String, email: String, address: String, phone: String,
                        contactId: Int?): CustomerDialog {
            val builder = MaterialDialog.Builder(context).title(title)
                .widgetColorRes(R.color.colorPrimary)
                .positiveColorRes(R.color.colorPrimary)
                .negativeColorRes(R.color.colorPrimary)
                .customView(R.layout.dialog_edit_customer, true)
                .positiveText(R.string.dialog_positive)
                .negativeText(R.string.dialog_negative)

            return CustomerDialog(name, email, address, phone, contactId, builder)
        }
    }

    // --------------------------------------------------------------------------------
    // MARK: Views

    @BindView(R.id.edit_name)
    @JvmField
    var mName: EditText? = null

    @BindView(R.id.edit_email)
    @JvmField
    var mEmail: EditText? = null

    @BindView(R.id.edit_address)
    @JvmField
    var mAddress: EditText? = null

    @BindView(R.id.edit_phone)
    @JvmField
    var mPhone: EditText? = null

    // --------------------------------------------------------------------------------
    // MARK: Variables

    private var mContactId: Int? = null

    /**
     * Neither factory sets this, so the caller must assign it before the user presses the positive
     * button, or the !! calls in validateFields throw.
     */
    var mCustomerCallback: CustomerContract? = null

    // --------------------------------------------------------------------------------
    // MARK: Initializers

    init {
        // Binding must come first: the EditText fields stay null until ButterKnife fills them from
        // the custom view, and the !! setters below would throw otherwise.
        if (this.customView != null) ButterKnife.bind(this, this.customView!!)
        if (name != null) this.mName!!.setText(name)
        if (contactId != null) this.mContactId = contactId
        if (email != null) this.mEmail!!.setText(email)
        if (address != null) this.mAddress!!.setText(address)
        if (phone != null) this.mPhone!!.setText(phone)

        // Pressing the positive button runs validateFields; no handler is registered for the
        // negative button here.
        builder.onPositive { _, _ -> validateFields() }.show()
    }

    // --------------------------------------------------------------------------------
    // MARK: Private Methods

    private fun validateFields() {
        // The context is captured once so that the anonymous listener below can use it for the
        // failure toast.
        val context = this.context

        // Fields
        val fieldName = this.context.getString(R.string.name)
        // Only the name is validated. Email, phone and address are sent as typed, so an empty
        // phone field goes out as an empty string.
        val isOKName = FieldsValidatorHelper.isFieldOk(context, this.mName!!, fieldName)
        if (isOKName) {
            val customer = Customer()
            customer.name = this.mName!!.text.toString()
            customer.email = this.mEmail!!.text.toString()
            customer.phone = this.mPhone!!.text.toString()
            customer.address = this.mAddress!!.text.toString()

            // Progress is shown before the request and hidden in both onResponse and onFailure, so
            // each request pairs one show with one hide.
            this.mCustomerCallback!!.customerShowProgress()
            // The headers are built for the current user from the context and sent with the create
            // request.
            val headers = HeaderHelper.getHeaderForUser(context)
            CreateCustomerRetrofitRequest(headers, customer)
                .loadDataFromNetwork(object : BaseNetworkRetrofitRequestListener<Customer>() {
                    override fun onResponse(call: Call<Customer>, response: Response<Customer>) {
                        // The base listener's handling runs first, before any callback is
                        // notified.
                        super.onResponse(call, response)

                        mCustomerCallback!!.customerHideProgress()
                        // An unsuccessful status, such as a 4xx, only hides progress: no message
                        // appears and customerCreated is not called.
                        if (response.isSuccessful) {
                            // The body is asserted to be non-null on success, and the server's
                            // returned Customer, not the locally built one, is passed on.
                            mCustomerCallback!!.customerCreated(response.body()!!)
                        }
                    }

                    // A network failure hides progress and tells the user that the server could not be
                    // reached; the callback is told nothing else.
                    override fun onFailure(call: Call<Customer>, t: Throwable) {
                        mCustomerCallback!!.customerHideProgress()
                        Toast.makeText(context, R.string.error_retrofit_response, Toast.LENGTH_LONG).show()
                    }
                })
        }
    }
}
