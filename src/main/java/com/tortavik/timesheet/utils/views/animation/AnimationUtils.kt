/*
 * Fades a view in or out by animating its alpha with ObjectAnimator and sets its visibility around
 * the animation. Fade-in makes the view visible before the alpha starts at 0. Fade-out hides it
 * with GONE only once the alpha reaches 0.
 */
package com.tortavik.timesheet.utils.views.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View

/**
 * Utils class for some animations.
 */
class AnimationUtils {

    companion object {

        /**
         * Initiates fade in animation on a view.
         */
        @JvmStatic
        fun startFadeInAnimation(view: View, duration: Long) {
            // The animation always starts from alpha 0, so a partly visible view first jumps to
            // fully transparent.
            val fadeInAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
            fadeInAnim.duration = duration
            view.visibility = View.VISIBLE
            fadeInAnim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    view.visibility = View.VISIBLE
                }
            })
            fadeInAnim.start()
        }

        /**
         * Initiates fade out animation on a view.
         */
        @JvmStatic
        fun startFadeOutAnimation(view: View, duration: Long, resetAfter: Boolean) {
            val fadeOutAnim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
            fadeOutAnim.duration = duration
            fadeOutAnim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    // GONE is set only at the end so the view keeps its place while it fades.
                    // Resetting alpha to 1 lets a later visibility change show the view fully
                    // opaque.
                    view.visibility = View.GONE
                    if (resetAfter) view.alpha = 1f
                }
            })
            fadeOutAnim.start()
        }

        const val ANIMATION_DURATION_SHORT: Long = 150
    }

}
