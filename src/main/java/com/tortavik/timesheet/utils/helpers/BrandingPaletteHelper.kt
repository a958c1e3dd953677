/*
 * Derives a dark background color and a light foreground color from a bitmap's palette, and
 * carries the pair through a Parcel. The bitmap constructor runs Palette generation synchronously
 * on the calling thread, then picks each color from a fallback chain of swatches. The Parcel
 * constructor and writeToParcel restore and save the two ints in the same order.
 */
package com.tortavik.timesheet.utils.helpers

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.support.v7.graphics.Palette

class BrandingPaletteHelper : Parcelable {

    /**
     * A packed ARGB int, set only by the constructors.
     */
    var backgroundColor: Int = 0
        private set

    var foregroundColor: Int = 0
        private set

    constructor(drawable: Bitmap) {
        val palette = Palette.from(drawable).generate()
        backgroundColor = getBackgroundColor(palette)
        foregroundColor = getForegroundColor(palette)
    }

    /**
     * Must read in the order writeToParcel writes: background first, then foreground.
     */
    protected constructor(input: Parcel) {
        backgroundColor = input.readInt()
        foregroundColor = input.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeInt(backgroundColor)
        parcel.writeInt(foregroundColor)
    }

    companion object {

        private fun getBackgroundColor(palette: Palette): Int {

            // Tries dark vibrant, dark muted, then vibrant; falls back to black when none of those
            // swatches exists.
            return if (palette.darkVibrantSwatch != null) {
                palette.darkVibrantSwatch!!.rgb
            } else if (palette.darkMutedSwatch != null) {
                palette.darkMutedSwatch!!.rgb
            } else if (palette.vibrantSwatch != null) {
                palette.vibrantSwatch!!.rgb
            } else {
                Color.rgb(0, 0, 0)
            }

        }

        private fun getForegroundColor(palette: Palette): Int {

            // Tries light vibrant, light muted, then muted; falls back to white when none of those
            // swatches exists.
            return if (palette.lightVibrantSwatch != null) {
                palette.lightVibrantSwatch!!.rgb
            } else if (palette.lightMutedSwatch != null) {
                palette.lightMutedSwatch!!.rgb
            } else if (palette.mutedSwatch != null) {
                palette.mutedSwatch!!.rgb
            } else {
                Color.rgb(255, 255, 255)
            }

        }

        // Parcel looks up CREATOR by reflection, so it must be a public static field
        @JvmField val CREATOR: Parcelable.Creator<BrandingPaletteHelper> = object : Parcelable.Creator<BrandingPaletteHelper> {
            override fun createFromParcel(input: Parcel): BrandingPaletteHelper {
                return BrandingPaletteHelper(input)
            }

            override fun newArray(size: Int): Array<BrandingPaletteHelper?> {
                return arrayOfNulls(size)
            }
        }
    }
}
