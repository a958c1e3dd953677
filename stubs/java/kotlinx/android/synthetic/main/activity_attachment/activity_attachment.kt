// Stand-in for the Kotlin Android Extensions properties of layout activity_attachment
// (kotlinx.android.synthetic.main.activity_attachment): each view looked up by its id.
package kotlinx.android.synthetic.main.activity_attachment

import android.app.Activity
import android.view.View
import com.tortavik.timesheet.R

val Activity.progress: View get() = findViewById(R.id.progress)
