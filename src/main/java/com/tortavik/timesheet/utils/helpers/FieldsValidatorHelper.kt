package com.tortavik.timesheet.utils.helpers

import android.content.Context
import android.support.v4.app.Fragment
import android.util.Patterns
import android.widget.EditText
import com.tortavik.timesheet.R

/**
 * Checks of the text of input fields. A failed check on a field puts an error on that field.
 */
object FieldsValidatorHelper {

    /**
     * A field is ok when it holds more than blanks. name is the field's name in the error text.
     */
    fun isFieldOk(context: Context, field: EditText, name: String): Boolean {
        return isFieldFilled(context, field, name)
    }

    fun isFieldOk(fragment: Fragment, field: EditText, name: String): Boolean {
        return isFieldFilled(fragment.requireContext(), field, name)
    }

    /**
     * The trimmed text of the field must be an e-mail address.
     */
    fun isValidEmailAddress(fragment: Fragment, field: EditText): Boolean {
        if (!isValidEmailAddress(fragment, field.text.toString().trim())) {
            field.error = fragment.getString(R.string.error_invalid_email)
            field.requestFocus()
            return false
        }
        field.error = null
        return true
    }

    /**
     * Checks the address only; nothing is marked.
     */
    @Suppress("UNUSED_PARAMETER")
    fun isValidEmailAddress(fragment: Fragment, email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun isFieldFilled(context: Context, field: EditText, name: String): Boolean {
        if (field.text.toString().trim().isEmpty()) {
            field.error = context.getString(R.string.error_field_required, name)
            field.requestFocus()
            return false
        }
        field.error = null
        return true
    }
}
