package com.tortavik.timesheet.utils.helpers

import android.content.Context
import android.support.v4.app.Fragment
import android.util.Patterns
import android.widget.EditText

/**
 * Checks of the text of input fields. A failed check on a field puts an error on that field.
 */
object FieldsValidatorHelper {

    /**
     * A field is ok when it holds more than blanks. name is the field's name in the error text.
     */
    @Suppress("UNUSED_PARAMETER")
    fun isFieldOk(context: Context, field: EditText, name: String): Boolean {
        return isFieldFilled(field, name)
    }

    @Suppress("UNUSED_PARAMETER")
    fun isFieldOk(fragment: Fragment, field: EditText, name: String): Boolean {
        return isFieldFilled(field, name)
    }

    /**
     * The trimmed text of the field must be an e-mail address.
     */
    fun isValidEmailAddress(fragment: Fragment, field: EditText): Boolean {
        if (!isValidEmailAddress(fragment, field.text.toString().trim())) {
            field.error = "Not a valid e-mail address"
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

    private fun isFieldFilled(field: EditText, name: String): Boolean {
        if (field.text.toString().trim().isEmpty()) {
            field.error = "$name is required"
            field.requestFocus()
            return false
        }
        field.error = null
        return true
    }
}
