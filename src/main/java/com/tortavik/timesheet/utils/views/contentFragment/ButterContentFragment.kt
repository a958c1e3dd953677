/*
 * A fragment base that inflates a subclass's layout, binds its views with ButterKnife and keeps a
 * readiness flag in step with the lifecycle: true after view creation, restore, start and resume,
 * false after pause, stop and view destruction.
 */
package com.tortavik.timesheet.utils.views.contentFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.ButterKnife
import butterknife.Unbinder

abstract class ButterContentFragment : ContentFragment() {

    /**
     * Tells callers whether the view can be touched now: false from onPause or onStop until the
     * next onStart or onResume, and after onDestroyView until a new view is made.
     */
    val isFragmentReady: Boolean
        get() = mUIReady

    private var unBinder: Unbinder? = null

    private var mUIReady = true

    protected abstract fun getLayoutId(): Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = LayoutInflater.from(activity).inflate(getLayoutId(), container, false)
        // The Unbinder is kept so that onDestroyView can release the bindings to this view.
        unBinder = ButterKnife.bind(this, view)
        mUIReady = true
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unBinder!!.unbind()
        mUIReady = false
    }

    override fun onPause() {
        super.onPause()
        mUIReady = false
    }

    override fun onResume() {
        super.onResume()
        mUIReady = true
    }

    override fun onStart() {
        super.onStart()
        mUIReady = true
    }

    override fun onStop() {
        super.onStop()
        mUIReady = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mUIReady = true
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        mUIReady = true
    }

}
