package com.tortavik.timesheet.utils.views.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.maps.SupportMapFragment

/**
 * A map fragment that reports touches on the map, so a scrolling parent can be told to leave the
 * gesture to the map.
 */
class MySupportMapFragment : SupportMapFragment() {

    private var mListener: OnTouchListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val mapView = super.onCreateView(inflater, container, savedInstanceState)
        val wrapper = TouchableWrapper(inflater.context)
        if (mapView != null) {
            wrapper.addView(mapView)
        }
        return wrapper
    }

    fun setListener(listener: OnTouchListener) {
        mListener = listener
    }

    interface OnTouchListener {
        fun onTouch()
    }

    /**
     * Sees every touch on its way to the map, before the map handles it.
     */
    private inner class TouchableWrapper(context: android.content.Context) : FrameLayout(context) {
        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> mListener?.onTouch()
            }
            return super.dispatchTouchEvent(event)
        }
    }
}
