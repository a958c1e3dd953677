/*
 * Builds themed AlertDialogs for messages, confirmations, text input and single choice, and passes
 * the user's answer back through a Runnable or one of the two nested callback interfaces. Each
 * method creates and shows its dialog immediately, so the Context must be able to host a dialog.
 * Callbacks run after the dialog is dismissed.
 */
package com.tortavik.timesheet.utils.helpers

import android.content.Context
import android.os.Handler
import android.support.v7.app.AlertDialog
import android.view.ViewGroup
import android.widget.EditText
import com.tortavik.timesheet.R

object DialogsHelper {
    fun showInfo(context: Context, title: String, message: String, onOk: Runnable?) {
        // Unlike showAlert, the cancel listener also runs onOk. Closing the dialog with back or an
        // outside touch therefore continues the same way as pressing OK.
        AlertDialog.Builder(context, R.style.MyDialogTheme).setTitle(title)
                .setMessage(message)
                .setOnCancelListener {
                    di -> di.dismiss()
                    onOk?.run()
                }
                .setPositiveButton(android.R.string.ok) { di, _ -> di.dismiss()
                    onOk?.run()
                }.show()
    }

    fun showAlert(context: Context, title: String, message: String, onOk: Runnable?) {
        AlertDialog.Builder(context, R.style.MyDialogTheme).setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok) { di, _ -> di.dismiss()
                    onOk?.run()
                }.show()
    }

    /**
     * onOk runs only for the positive button; Cancel and back just close the dialog.
     */
    fun askConfirm(context: Context, title: String, message: String, onOk: Runnable?) {
        AlertDialog.Builder(context, R.style.MyDialogTheme).setTitle(title)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel) { di, _ -> di.dismiss() }
                .setPositiveButton(android.R.string.ok) { di, _ ->
                    di.dismiss()
                    onOk?.run()
                }.show()
    }

    interface OnNewValue {
        fun onValue(value: String)
    }

    fun showEnterValue(context: Context, title: String, value: String, inputType: Int?, newValue: OnNewValue) {
        val text = EditText(context)
        text.setText(value)
        if (inputType != null) {
            text.inputType = inputType
        }

        AlertDialog.Builder(context, R.style.MyDialogTheme)
                .setView(text)
                .setTitle(title)
                .setNegativeButton(android.R.string.cancel) { di, _ -> di.dismiss() }
                .setPositiveButton(android.R.string.ok) { di, _ ->
                    di.dismiss()
                    newValue.onValue(text.text.toString())
                }.show()

        (text.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = context.resources.getDimension(R.dimen.dialog_edit_margin).toInt()
        (text.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = context.resources.getDimension(R.dimen.dialog_edit_margin).toInt()

        // Handler() binds to the calling thread's Looper, so this must be called on a Looper
        // thread. The 500 ms delay lets the dialog appear before the keyboard is requested.
        Handler().postDelayed({ KeyboardHelper.showKeyboard(context, text) }, 500)
    }

    interface OnSelect<T> {
        fun onSelect(value: T)
    }

    fun <T> showSelect(context: Context, title: String, values: Map<T, String>, current: T, callback: OnSelect<T>) {
        val keys = ArrayList(values.keys)
        val strings = arrayOfNulls<String>(keys.size)
        // Stays -1 when current is not among the keys, so the list shows nothing checked. For
        // example, keys [A, B] with current B give 1.
        var selected = -1
        for (i in 0 until keys.size) {
             strings[i] = values[keys[i]]
            if (keys[i] == current) selected = i
        }


        AlertDialog.Builder(context, R.style.MyDialogTheme).setSingleChoiceItems(strings, selected,
                        { dialogInterface, i ->  dialogInterface.dismiss()
                            if (i in 0 until keys.size) { callback.onSelect(keys[i]) }})
                .setTitle(title)
                .setNegativeButton(android.R.string.cancel) { di, _ -> di.dismiss()
                }.setCancelable(true).show()
    }
}
