/*
 * A shared MaterialDialog button callback whose onClick ignores both the dialog and the pressed
 * action.
 */
package com.tortavik.timesheet.screens.timecardfragment

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

internal object ShowAddProjectDialogCallback : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) = Unit
}
