package com.tortavik.timesheet.utils.views.imageview

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector

/**
 * An ImageView that can be zoomed with two fingers, between its own size and MAX_SCALE times it.
 */
class ImageViewPinchZoom @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : AppCompatImageView(context, attrs, defStyle) {

    private var mScale = 1f

    private val mScaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            mScale = Math.max(1f, Math.min(mScale * detector.scaleFactor, MAX_SCALE))
            scaleX = mScale
            scaleY = mScale
            return true
        }
    })

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        mScaleDetector.onTouchEvent(event)
        super.onTouchEvent(event)
        // Taking the whole gesture from its first touch lets the detector see the second finger.
        return true
    }

    companion object {
        private const val MAX_SCALE = 4f
    }
}
