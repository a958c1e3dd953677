package com.tortavik.timesheet.utils.views.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.util.TypedValue

object ViewUtils {

    /**
     * Converts density-independent pixels to pixels of the screen of the context, e.g. 14 dp at
     * density 2.0 gives 28 px.
     */
    fun dpToPx(context: Context, dp: Int): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()
    }

    /**
     * Fills the drawable with color. The drawable is mutated first, so other views that use the
     * same drawable resource keep their own colour.
     */
    fun setColorToDrawable(drawable: Drawable, color: Int) {
        val mutated = drawable.mutate()
        when (mutated) {
            is GradientDrawable -> mutated.setColor(color)
            is ShapeDrawable -> mutated.paint.color = color
            is ColorDrawable -> mutated.color = color
            else -> mutated.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
        mutated.invalidateSelf()
    }
}
