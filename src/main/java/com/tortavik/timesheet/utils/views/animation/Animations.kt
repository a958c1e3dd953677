/*
 * Holds shared TransitionAnimation sets built from animation resources and provides expand and
 * collapse animations based on height. Each helper runs a custom Animation whose
 * applyTransformation rewrites the view's layout height on every frame and requests a new layout,
 * so the views around it move too.
 */
package com.tortavik.timesheet.utils.views.animation

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import com.tortavik.timesheet.R

object Animations {
    var ANIMATION_DURATION_SHORT: Long = 100          // Milliseconds.
        private set
    val DEFAULT: TransitionAnimation
    val APPEAR_FROM_BOTTOM: TransitionAnimation
    val APPEAR_FROM_TOP: TransitionAnimation
    val APPEAR_FROM_RIGHT: TransitionAnimation
    val APPEAR_FROM_LEFT: TransitionAnimation

    /**
     * APPEAR_FROM_TOP uses the APPEAR_FROM_BOTTOM resources in reverse order, and APPEAR_FROM_LEFT
     * swaps the slide resources of APPEAR_FROM_RIGHT in pairs, so each pair mirrors the other.
     */
    init {
        ANIMATION_DURATION_SHORT = 100

        DEFAULT = TransitionAnimation(
                R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)

        /**
         * Slide up and down animation.
         */
        APPEAR_FROM_BOTTOM = TransitionAnimation(
                R.anim.show_detail, android.R.anim.fade_out, android.R.anim.fade_in, R.anim.hide_detail)

        /**
         * Slide up and down animation.
         */
        APPEAR_FROM_TOP = TransitionAnimation(
                R.anim.hide_detail, android.R.anim.fade_in, android.R.anim.fade_out, R.anim.show_detail)

        /**
         * Slide left and right animation.
         */
        APPEAR_FROM_RIGHT = TransitionAnimation(
                R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)

        /**
         * Slide left and right animation.
         */
        APPEAR_FROM_LEFT = TransitionAnimation(
                R.anim.slide_from_left, R.anim.slide_to_right, R.anim.slide_from_right, R.anim.slide_to_left)
    }

    fun collapse(view: View, duration: Long) {
        // The height is read once so every frame scales from the same start. collapse does not
        // measure the view itself, so a view that was never measured gives 0.
        val measuredHeight = view.measuredHeight

        val a = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // On the final frame the view is hidden rather than set to height 0, and its
                // layout height keeps the last value set.
                if (interpolatedTime == 1f) {
                    view.visibility = View.GONE
                } else {
                    // The height shrinks linearly: 200 px at interpolatedTime 0.25 gives 200 - 50
                    // = 150 px.
                    view.layoutParams.height = measuredHeight - (measuredHeight * interpolatedTime).toInt()
                    view.requestLayout()
                }
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        a.duration = duration
        view.startAnimation(a)
    }

    fun expand(view: View, duration: Long) {
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val measuredHeight = view.measuredHeight
        // Starting at 1 px instead of the full height keeps the view from showing at full size
        // before the first frame.
        view.layoutParams.height = 1
        view.visibility = View.VISIBLE

        val a = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // The height grows linearly, so 300 px at 0.5 gives 150 px. On the last frame it
                // becomes WRAP_CONTENT, so the view then follows its content.
                view.layoutParams.height = if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (measuredHeight * interpolatedTime).toInt()
                view.requestLayout()
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        a.duration = duration
        view.startAnimation(a)
    }
}
