/*
 * Adds a toolbar to the base content activity. onCreate makes the layout's toolbar the support
 * action bar and keeps its holder view, and every updateUI shows or hides that holder for the
 * incoming fragment. A click listener forwards custom-item clicks to the current fragment.
 */
package com.tortavik.timesheet.utils.views.contentActivity

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import com.tortavik.timesheet.R
import com.tortavik.timesheet.utils.views.contentFragment.ContentFragment

abstract class BaseToolbarActivity : BaseContentHolderActivity() {
    private var mCustomItem: ImageView? = null
    protected lateinit var mToolbarHolder: View
    lateinit var toolbar: Toolbar

    protected val toolbarViewId: Int
        get() = R.id.lyt_toolbar

    private val mOnCustomClicked = object : View.OnClickListener {
        override fun onClick(v: View) {
            val currentFragment = getCurrentFragment()
            currentFragment?.onCustomClicked()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate has set the content view, so both toolbar views must exist in
        // layoutId.
        toolbar = findViewById(toolbarViewId)
        setSupportActionBar(toolbar)
        mToolbarHolder = findViewById(R.id.lyt_toolbar_holder)
    }

    public override fun updateUI(incomingFragment: ContentFragment?) {
        super.updateUI(incomingFragment)
        // Needs a non-null fragment, because hasToolbar is reached through !!; when the toolbar is
        // hidden, the custom item's visibility is left unchanged.
        if (incomingFragment!!.hasToolbar()) {
            mToolbarHolder.visibility = View.VISIBLE
            mCustomItem?.visibility = if (incomingFragment.hasCustomItem()) View.VISIBLE else View.GONE
        } else {
            mToolbarHolder.visibility = View.GONE
        }
    }
}
