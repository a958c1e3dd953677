/*
 * Shows a date picker that starts at a stored date string and reports the picked date over the
 * default EventBus as a DateUpdatedEvent tagged with the caller's id. create packs both values
 * into the arguments, onCreate unpacks them, onCreateDialog sets the starting date, and onDateSet
 * posts the result.
 */
package com.tortavik.timesheet.screens.reportsfragment.reports.dialogs

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.widget.DatePicker
import com.tortavik.timesheet.utils.events.DateUpdatedEvent
import com.tortavik.timesheet.utils.helpers.DateHelper
import java.util.Calendar
import org.greenrobot.eventbus.EventBus

/**
 * Date picker that posts the chosen date as a DateUpdatedEvent.
 */
class DatePickerDialog : DialogFragment(), android.app.DatePickerDialog.OnDateSetListener {

  private var mType: String? = null
  private var mValue: String? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val bundle = arguments

    if (bundle != null) {
      // The id is read only when a value is present. Without one, mType stays null and no event is
      // posted.
      if (bundle.containsKey(VALUE)) {
        mValue = bundle.getString(VALUE)
        mType = bundle.getString(VALUE_ID)
      }
    }
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    var calendar = Calendar.getInstance()

    if (mValue != null) {
      calendar = DateHelper.getCalendarByDateTime(mValue!!)
    }

    val year = calendar.get(Calendar.YEAR)
    // Calendar months start at 0 (0 is January), which is what the platform picker expects.
    val month = calendar.get(Calendar.MONTH)
    val day = calendar.get(Calendar.DAY_OF_MONTH)

    return android.app.DatePickerDialog(activity!!, this, year, month, day)
  }

  override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
    if (mType != null) {
      // The calendar starts from now, so every field except year, month and day keeps the current
      // time.
      val calendar = Calendar.getInstance()
      calendar.set(Calendar.YEAR, year)
      calendar.set(Calendar.MONTH, monthOfYear)
      calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

      val dateTime = DateHelper.getDateString(calendar)
      EventBus.getDefault().post(DateUpdatedEvent(mType!!, dateTime))
    }
  }

  companion object {
    val VALUE_ID = "VALUE_ID"
    val VALUE = "VALUE"

    fun create(valueId: String, value: String): DatePickerDialog {
      val frag = DatePickerDialog()
      val args = Bundle()
      args.putString(VALUE_ID, valueId)
      args.putString(VALUE, value)
      frag.arguments = args
      return frag
    }
  }
}
