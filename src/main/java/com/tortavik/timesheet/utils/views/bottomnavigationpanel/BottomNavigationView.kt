package com.tortavik.timesheet.utils.views.bottomnavigationpanel

import android.content.Context
import android.support.annotation.IdRes
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.tortavik.timesheet.R

/**
 * The tab bar of the main screen: one BottomNavigationItemView per BottomNavigationItem, side by
 * side in equal widths. Selecting a tab asks the item click listener, and the tab is marked
 * selected when the listener accepts it.
 */
class BottomNavigationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    private val mItemViews = ArrayList<BottomNavigationItemView>()
    private var mSelectedId = View.NO_ID
    private var mCallback: OnBottomNavigationCallback? = null
    private var mItemClickListener: OnBottomNavigationItemClickListener? = null

    private val mSelectedColor = ContextCompat.getColor(context, R.color.colorPrimary)
    private val mUnselectedColor = ContextCompat.getColor(context, R.color.colorLightGreyText)

    init {
        orientation = HORIZONTAL
    }

    /**
     * Replaces the tabs by the items, in their order, with none selected, then tells the callback.
     */
    fun resetTabs(vararg items: BottomNavigationItem) {
        removeAllViews()
        mItemViews.clear()
        mSelectedId = View.NO_ID
        for (item in items) {
            val itemView = BottomNavigationItemView(context, item)
            itemView.setOnClickListener { selectTab(item.id) }
            addView(itemView, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            mItemViews.add(itemView)
        }
        requestItemsIconUpdate()
        mCallback?.onNavigationViewReady(true)
    }

    fun getItemById(@IdRes id: Int): BottomNavigationItemView? {
        return mItemViews.firstOrNull { it.item.id == id }
    }

    /**
     * Shows the current icon of every tab.
     */
    fun requestItemsIconUpdate() {
        for (itemView in mItemViews) {
            itemView.updateIcon(itemView.item.id == mSelectedId, mSelectedColor, mUnselectedColor)
        }
    }

    /**
     * Gives the tab's icon this colour whatever the selection, until setCustomColor(id, false).
     */
    fun updateIconColor(@IdRes id: Int, color: Int) {
        val itemView = getItemById(id) ?: return
        itemView.customColor = color
        itemView.item.customColor = true
        itemView.updateIcon(id == mSelectedId, mSelectedColor, mUnselectedColor)
    }

    /**
     * With false the tab's icon follows the selection colours again.
     */
    fun setCustomColor(@IdRes id: Int, customColor: Boolean) {
        val itemView = getItemById(id) ?: return
        itemView.item.customColor = customColor
        itemView.updateIcon(id == mSelectedId, mSelectedColor, mUnselectedColor)
    }

    /**
     * Does what a tap on the tab does. Ids without a tab are ignored.
     */
    fun selectTab(@IdRes id: Int) {
        val itemView = getItemById(id) ?: return
        val listener = mItemClickListener
        if (listener == null || listener.onNavigationItemClick(itemView.item)) {
            mSelectedId = id
            requestItemsIconUpdate()
        }
    }

    fun setOnBottomNavigationCallback(callback: OnBottomNavigationCallback) {
        mCallback = callback
    }

    fun setOnBottomNavigationItemClickListener(listener: OnBottomNavigationItemClickListener) {
        mItemClickListener = listener
    }

    interface OnBottomNavigationCallback {
        fun onNavigationViewReady(result: Boolean)
    }

    interface OnBottomNavigationItemClickListener {
        /**
         * Returns true when the tab should show as selected.
         */
        fun onNavigationItemClick(item: BottomNavigationItem): Boolean
    }
}
