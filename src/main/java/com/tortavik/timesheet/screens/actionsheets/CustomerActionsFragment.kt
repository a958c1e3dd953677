package com.tortavik.timesheet.screens.actionsheets

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.tortavik.timesheet.R
import com.tortavik.timesheet.network.model.customers.Customer

/**
 *  Customer selection action sheet
 */
class CustomerActionsFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * Get CustomerAction fragment instance
         */
        fun createFragment(): CustomerActionsFragment {
            return CustomerActionsFragment()
                    .apply {
                        // The presenter is not passed in arguments; callers must assign mPresenter
                        // before the dialog is set up, or setupDialog throws.
                        arguments = Bundle()
                    }
        }
    }
    /**
     * Action sheet contract presenter
     */
    var mPresenter: CustomerActionsContract? = null
    /**
     * Local cache of the customers
     */
    var customers: List<Customer>? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * Set up the dialog content.
     */
    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog?, style: Int) {
        super.setupDialog(dialog, style)
        // Provide Customer title
        val contentView = View.inflate(context, R.layout.fragment_customer_actions, null)
        // The presenter's customers are copied into a separate list, so the adapter keeps a
        // snapshot whose positions are handed back to the presenter.
        dialog?.setContentView(contentView)
        // Load customers from the presenter
        customers = mPresenter!!.loadCustomersAction().toMutableList()
        // List view to display customer actions
        val listView = contentView.findViewById<ListView>(R.id.list)
        // Add new customer action
        contentView.findViewById<TextView>(R.id.txt_clear).apply {
            // Shown unconditionally, since adding a customer does not depend on a current
            // selection.
            visibility = View.VISIBLE
            setOnClickListener {
                mPresenter!!.addNewCustomer()
                // Allows dismissal after onSaveInstanceState, where plain dismiss would throw; the
                // dismissal is then lost if state is restored.
                dismissAllowingStateLoss()
            }
        }
        // Customer list adapter containing action sheet customers
        val adapter = ListAdapter(context!!, R.layout.list_item_job_action, customers!!)
        // Set adapter to the listView
        listView.adapter = adapter
        // Select current list item
        listView.onItemClickListener =(AdapterView.OnItemClickListener { _, _, position, _ ->
            mPresenter!!.getCustomerAtIndex(position)
            // The returned customer is discarded; the index reaches the presenter before the sheet
            // closes and before setCurrentCustomerAction.
            dismissAllowingStateLoss()
            mPresenter!!.setCurrentCustomerAction()
        })
    }
    /**
     * List adapter to display customers
     */
    class ListAdapter(context: Context, resId: Int, items: List<Customer>) : ArrayAdapter<Customer>(context, resId, items) {
        @SuppressLint("InflateParams")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view = convertView
            if (view == null) {
                // Only a missing row is inflated; recycled rows are rebound. A null parent means
                // root layout params from the row XML are ignored.
                view = LayoutInflater.from(context).inflate(R.layout.list_item_job_action, null)
            }
            getItem(position)?.apply {
                // Customer name
                view!!.findViewById<TextView>(R.id.txt_job_name).apply {
                    // A null name throws here while binding the row.
                    text = name!!
                }
                // Selected customer check mark
                view.findViewById<ImageView>(R.id.img_check).visibility = if (isSelected) View.VISIBLE else View.GONE
            }
            // Non-null here: the view was either recycled or just inflated.
            return view!!
        }
    }
}
