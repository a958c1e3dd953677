// Stand-in for the Kotlin Android Extensions properties of layout activity_manual_time_sheet
// (kotlinx.android.synthetic.main.activity_manual_time_sheet): each view looked up by its id.
package kotlinx.android.synthetic.main.activity_manual_time_sheet

import android.app.Activity
import android.view.View
import com.tortavik.timesheet.R

val Activity.progress: View get() = findViewById(R.id.progress)
