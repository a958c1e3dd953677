// Stand-in for the Kotlin Android Extensions properties of layout activity_create_new_report
// (kotlinx.android.synthetic.main.activity_create_new_report): each view looked up by its id.
package kotlinx.android.synthetic.main.activity_create_new_report

import android.app.Activity
import android.view.View
import com.tortavik.timesheet.R

val Activity.progress: View get() = findViewById(R.id.progress)
