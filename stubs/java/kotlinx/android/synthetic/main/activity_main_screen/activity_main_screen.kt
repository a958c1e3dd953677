// Stand-in for the Kotlin Android Extensions properties of layout activity_main_screen
// (kotlinx.android.synthetic.main.activity_main_screen): each view looked up by its id.
package kotlinx.android.synthetic.main.activity_main_screen

import android.app.Activity
import android.support.design.widget.CoordinatorLayout
import android.view.View
import com.tortavik.timesheet.R
import com.tortavik.timesheet.utils.views.bottomnavigationpanel.BottomNavigationView

val Activity.progress: View get() = findViewById(R.id.progress)

val Activity.navigation: BottomNavigationView get() = findViewById(R.id.navigation)

val Activity.navigationLine: View get() = findViewById(R.id.navigationLine)

val Activity.coordinator_layout: CoordinatorLayout get() = findViewById(R.id.coordinator_layout)
