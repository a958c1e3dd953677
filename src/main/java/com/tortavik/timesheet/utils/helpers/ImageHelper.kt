/*
 * Loads image files into downsampled bitmaps and shows them in an ImageView. decodeFile reads the
 * file twice, once to learn its size and once to decode it with a power-of-two sample size derived
 * from IMAGE_MAX_WIDTH and IMAGE_MAX_HEIGHT. loadImage runs that decode on a new thread and then
 * posts the bitmap to the UI thread.
 */
package com.tortavik.timesheet.utils.helpers

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import android.widget.ImageView
import java.io.File
import java.io.FileInputStream
import java.io.IOException

object ImageHelper {
    /**
     * Mutable limits read by decodeFile; the larger of the two sets the target size.
     */
    var IMAGE_MAX_WIDTH: Int = 1024
    var IMAGE_MAX_HEIGHT: Int = 768

    //decodes image and scales it to reduce memory consumption
    @Throws(IOException::class)
    fun decodeFile(f: File): Bitmap? {
        val o: BitmapFactory.Options

        //Decode image size
        o = BitmapFactory.Options()
        // With inJustDecodeBounds set, the first pass fills only outWidth and outHeight and
        // allocates no pixels.
        o.inJustDecodeBounds = true

        var stream1: FileInputStream? = FileInputStream(f)
        BitmapFactory.decodeStream(stream1, null, o)
        stream1!!.close()

        val REQUIRED_SIZE = Math.max(IMAGE_MAX_HEIGHT, IMAGE_MAX_WIDTH).toDouble()

        //Find the correct scale value. It should be the power of 2.
        var scale = 1
        // Each side is checked against its own limit, but the scale is computed from the larger
        // limit. An 800x800 image exceeds the height of 768, yet ceil(log(1024/800)/log(0.5)) is
        // 0, so the scale stays 1.
        if (o.outHeight > IMAGE_MAX_HEIGHT || o.outWidth > IMAGE_MAX_WIDTH) {
            // Worked example: for a 4000x3000 image, 1024/4000 is 0.256, and log(0.256)/log(0.5)
            // is about 1.97, which rounds up to 2. The scale is therefore 2^2 = 4, and the image
            // is decoded at 1000x750.
            scale = Math.pow(
                2.0,
                Math.ceil(
                    Math.log(
                        REQUIRED_SIZE / (Math.max(
                            o.outHeight,
                            o.outWidth
                        ))
                    ) / Math.log(0.5)
                ).toInt().toDouble()
            ).toInt()
        }

        //Decode with inSampleSize
        val o2 = BitmapFactory.Options()
        o2.inSampleSize = scale
        // The stream is opened again because the bounds pass has already consumed the first one.
        stream1 = FileInputStream(f)
        // decodeStream returns null when the file cannot be decoded as an image.
        val bitmap = BitmapFactory.decodeStream(stream1, null, o2)
        stream1.close()
        return bitmap
    }

    /**
     * The context must be an Activity. Any other context fails the cast, and that error, like a
     * decode IOException, is caught and only printed, so the view stays unchanged.
     */
    fun loadImage(context: Context, imageView: ImageView, file: File) {
        val backgroundThread = Thread(object : Runnable {
            override fun run() {
                try {
                    val bitmap = decodeFile(file)
                    if (bitmap != null) {
                        val activity = context as Activity
                        // Views may only be changed on the UI thread, so the bitmap is posted back
                        // to it.
                        activity.runOnUiThread(object : Runnable {
                            override fun run() {
                                imageView.setImageBitmap(bitmap)
                            }
                        })
                    } else {
                        Log.d("ImageHelper", "Error")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        backgroundThread.start()
    }
}
