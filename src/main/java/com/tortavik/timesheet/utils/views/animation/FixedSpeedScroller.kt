/*
 * Uses reflection to replace a support ViewPager's private scroller with one whose scrolls always
 * last 2000 ms, so page switches run at a fixed speed. The first injectScroller installs a new
 * FixedSpeedScroller and returns the scroller it replaced. Passing that value to the second
 * overload later puts the original back.
 */
package com.tortavik.timesheet.utils.views.animation

import android.content.Context
import android.support.v4.view.ViewPager
import android.view.animation.Interpolator
import android.widget.Scroller

/**
 * This class helps change a default [ViewPager] page switch speed to 2000 milliseconds.
 */
class FixedSpeedScroller : Scroller {
    private val mDuration = 2000

    companion object {
        /**
         * Returns null when the field cannot be found or set, and the restoring overload then does
         * nothing.
         */
        fun injectScroller(pager: ViewPager, interpolator: Interpolator): Scroller? {
            try {
                val viewpager = ViewPager::class.java
                val scroller = viewpager.getDeclaredField("mScroller")
                scroller.isAccessible = true
                val initialScroller = FixedSpeedScroller(pager.context, interpolator)
                // The current scroller is read before the field is overwritten, so it can be
                // returned and restored later.
                val originalScroller = scroller[pager] as Scroller
                scroller[pager] = initialScroller
                return originalScroller
            } catch (e: NoSuchFieldException) {
                return null
            } catch (e: IllegalArgumentException) {
                return null
            } catch (e: IllegalAccessException) {
                return null
            }
        }

        fun injectScroller(pager: ViewPager, scroller: Scroller?) {
            if (scroller == null) return
            try {
                val viewpager = ViewPager::class.java
                val intancedScroller = viewpager.getDeclaredField("mScroller")
                intancedScroller.isAccessible = true
                intancedScroller.set(pager, scroller)
            } catch (e: NoSuchFieldException) {
                return
            } catch (e: IllegalArgumentException) {
                return
            } catch (e: IllegalAccessException) {
                return
            }
        }
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        super.startScroll(startX, startY, dx, dy, this.mDuration)
    }

    /**
     * Both startScroll overloads ignore any duration the caller passes and always use mDuration.
     */
    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, mDuration)
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, interpolator: Interpolator) : super(context, interpolator)
    constructor(context: Context, interpolator: Interpolator, flywheel: Boolean) : super(context, interpolator, flywheel)
}
