/*
 * A fragment base for screens shown inside a host activity that implements ContentFragmentHolder.
 * On attach it checks that the activity is such a host, keeps a weak reference to it and copies
 * its application. Progress, navigation and back calls are then forwarded to that host, and are
 * skipped when the reference is gone. The open members with defaults let each screen declare its
 * toolbar, tabs, menu, floating button and search behaviour for the host to read.
 */
package com.tortavik.timesheet.utils.views.contentFragment

import android.app.Application
import android.content.Context
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.view.View

import com.tortavik.timesheet.utils.views.animation.TransitionAnimation

import java.lang.ref.WeakReference

abstract class ContentFragment : Fragment() {

    /**
     * A WeakReference does not keep the host activity reachable; it is null until onAttach runs.
     */
    private var mHolder: WeakReference<ContentFragmentHolder>? = null
    var application: Application? = null
        private set

    open val tab: Int
        get() = 0

    open val titleStringId: Int
        get() = NO_ID

    open val titleString: String?
        get() = null

    open fun isToolbarCollapsible(): Boolean {
        return false
    }

    open fun hasLeftMenu(): Boolean {
        return true
    }

    /**
     * Null before onAttach or once the host has been collected, so the forwarding methods below
     * then do nothing.
     */
    protected val holder: ContentFragmentHolder?
        get() = if (mHolder != null) mHolder!!.get() else null

    open fun hasCustomItem(): Boolean {
        return false
    }

    open fun notifyHasOngoing(has: Boolean) {}

    open fun getFabColor(context: Context): Int {
        return context.resources.getColor(android.R.color.holo_red_dark)
    }

    open fun getFabIcon(): Int {
        return android.R.drawable.ic_dialog_info
    }

    open val currentMenuId: Int
        get() = NO_ID

    open fun onCustomClicked() {

    }

    open fun searchDone(reload: Boolean) {}

    open fun onSearch(searchString: String) {}

    open fun hasTabs(): Boolean {
        return false
    }

    open fun getTabs(context: Context): Array<String>? {
        return null
    }

    open fun onTab(position: Int) {}

    open fun showProgress() {
        holder?.showProgress()
    }

    open fun showProgress(titleId: Int) {
        holder?.showProgress(titleId)
    }

    open fun showProgress(title: String) {
        holder?.showProgress(title)
    }

    open fun hideProgress() {
        holder?.hideProgress()
    }

    fun startFragment(contentFragment: ContentFragment, animation: TransitionAnimation?) {
        holder?.startFragment(contentFragment, animation)
    }

    fun startFragmentWithStacking(contentFragment: ContentFragment, animation: TransitionAnimation) {
        holder?.startFragmentWithStacking(contentFragment, animation)
    }

    open fun onBack(soft: Boolean): Boolean {
        return false
    }

    open fun back() {
        holder?.back()
    }

    /**
     * Unlike the other forwarding members, this throws when there is no host instead of doing
     * nothing; a host that is present may still return null.
     */
    open val tabLayout: TabLayout?
        get() {
            val holder = holder ?: throw RuntimeException("Should have TabLayout")
            return holder.tabLayout
        }

    open fun notifyUiUpdatedOnBack() {}

    /**
     * The fragment's view, for screens written against a support library that has this call.
     * Throws before onCreateView and after onDestroyView, when there is none.
     */
    fun requireView(): View {
        return view ?: throw IllegalStateException("Fragment $this has no view now")
    }

    open fun hasToolbar(): Boolean {
        return true
    }

    open fun hasFab(): Boolean {
        return false
    }

    open fun onFab() {

    }

    open fun onSwitchChanged(chacked: Boolean) {

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to any other kind of activity fails at once, so later holder lookups can rely
        // on the host type.
        if (activity !is ContentFragmentHolder) {
            throw RuntimeException("Can be used only in ContentFragmentHolder")
        }
        mHolder = WeakReference(activity as ContentFragmentHolder?)
        application = (activity as ContentFragmentHolder).applicationFragment

    }

    companion object {
        /**
         * Returned by the id getters to mean that a screen supplies no title string resource or
         * menu id.
         */
        val NO_ID: Int = -1
    }
}
