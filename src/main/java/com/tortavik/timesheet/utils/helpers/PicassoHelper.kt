/*
 * Loads URL images into ImageViews through Glide, always decoding as bitmaps and showing a
 * placeholder while loading and a red block drawable on failure. The public functions differ in
 * cropping, rounding, caching and transformations. Two of them hand off to private overloads that
 * carry a retry count. In those overloads the failure listener re-issues the same request on a
 * RuntimeException until the count reaches zero. Other failures, and the final one, are reported
 * by posting a LogCrashEvent on the default EventBus. Results land in the view asynchronously, and
 * nothing is returned to the caller.
 */
package com.tortavik.timesheet.utils.helpers

import android.annotation.TargetApi
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.support.v7.graphics.Palette
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.Target
import com.tortavik.timesheet.R
import com.tortavik.timesheet.utils.events.LogCrashEvent
import org.greenrobot.eventbus.EventBus

object PicassoHelper {
    /**
     * Init any advanced image loading settings here
     *
     * @param context
     */
    fun initPicasso(context: Application) {
    }

    /**
     * downloads images from URL into target image view with rounded corners
     *
     * @param context
     * @param target
     * @param url
     */
    fun loadBusinessLogoIntoAvatar(context: Context?, target: ImageView, url: String) {
        // A null context only skips the rounding in setResource; Glide.with falls back to the
        // view's context.
        Glide.with(context ?: target.context)
                .load(url)
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.ic_sync_black_48dp)
                .error(R.drawable.ic_block_red_48dp)
                .into(object : BitmapImageViewTarget(target) {
                    @TargetApi(21)
                    override fun onResourceReady(resource: Bitmap?, animation: GlideAnimation<in Bitmap>?) {
                        super.onResourceReady(resource, animation)
                    }

                    // Overrides the default, which puts the bitmap straight into the view, so the
                    // loaded bitmap is shown only as a RoundedBitmapDrawable built with the given
                    // context's resources.
                    override fun setResource(resource: Bitmap) {

                        context?.let {
                            val avatar = RoundedBitmapDrawableFactory.create(
                                    it.resources, resource)
                            // The radius is in pixels, so the rounding looks smaller on denser
                            // screens.
                            avatar.cornerRadius = 25f
                            target.setImageDrawable(avatar)
                        }

                    }
                })
    }

    /**
     * downloads images from URL into target image view
     *
     * @param context
     * @param target
     * @param url
     */
    fun loadFromCache(context: Context, target: ImageView, url: String) {
        // Starts with 5 retries, so one URL is requested at most six times: the first try plus
        // five repeats while the failures are RuntimeExceptions.
        loadFromCache(context, target, url, 5)
    }

    private fun loadFromCache(context: Context, target: ImageView, url: String, retry: Int) {
        Glide.with(context)
                .load(url)
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.ic_wallpaper_lightgray_24dp)
                .error(R.drawable.ic_block_red_48dp)
                .listener(object : RequestListener<String, Bitmap> {
                    // Each call of the private overload installs its own listener capturing its
                    // own retry value. For example, starting from 5 the repeats run with 4, 3, 2,
                    // 1 and 0, and a failure at 0 posts the no-more-retry event.
                    override fun onException(e: Exception?, model: String, t: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                        if (e != null) {
                            // Only RuntimeExceptions are retried; any other exception is posted as
                            // a crash event once, with no repeat.
                            if (e is RuntimeException) {
                                Log.d("IMG_GL", e.toString())
                                if (retry > 0) {
                                    // Passing retry - 1 bounds the recursion; the repeat uses the
                                    // same context, view, URL and options.
                                    loadFromCache(context, target, url, retry - 1)
                                } else {
                                    EventBus.getDefault().post(LogCrashEvent("no more retry. " + e.toString()))
                                }

                            } else {
                                EventBus.getDefault().post(LogCrashEvent(e.toString()))
                            }
                        } else {
                            EventBus.getDefault().post(LogCrashEvent("null exception in glide"))

                        }
                        // Returning false tells Glide the listener did not handle the failure, so
                        // Glide's normal error handling, including the error drawable, still runs.
                        return false
                    }

                    override fun onResourceReady(resource: Bitmap, model: String, target: Target<Bitmap>, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                        // Returning false lets Glide set the bitmap on the view as usual.
                        return false
                    }
                })
                .into(target)
    }

    /**
     * downloads images from URL into target image view without cropping
     *
     * @param context
     * @param target
     * @param url
     */
    fun loadFromCacheNoCrop(context: Context, target: ImageView, url: String) {

        // Without an explicit centerCrop, Glide chooses its scaling from the view's scaleType.
        Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.ic_wallpaper_lightgray_24dp)
                .error(R.drawable.ic_block_red_48dp)
                .into(target)
    }

    fun loadFromCacheWithPalette(context: Context, target: ImageView, url: String) {
        Glide.with(context)
                .load(url)
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.ic_wallpaper_lightgray_24dp)
                .error(R.drawable.ic_block_red_48dp)
                .into(object : BitmapImageViewTarget(target) {

                    override fun onResourceReady(drawable: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                        super.onResourceReady(drawable, glideAnimation)
                        // The bitmap may be null or already recycled by the time this runs, so the
                        // palette is computed only for a live bitmap.
                        drawable?.let {
                            if (!it.isRecycled) {
                                Palette.from(it).generate()
                            }
                        }
                    }
                })
    }

    /**
     * downloads images from URL into target image view, applying the given transformations
     *
     * @param context
     * @param target
     * @param url
     */
    fun loadFromCacheWithTransformation(context: Context, target: ImageView, url: String, vararg transformation: Transformation<Bitmap>) {
        // Uses the same retry budget of 5 as loadFromCache; the spread operator forwards the
        // transformations array as it is.
        loadFromCacheWithTransformation(context, target, url, 5, *transformation)
    }

    private fun loadFromCacheWithTransformation(context: Context, target: ImageView, url: String, retry: Int, vararg transformation: Transformation<Bitmap>) {

        Glide.with(context)
                .load(url)
                .asBitmap()
                .transform(*transformation)
                .placeholder(R.drawable.ic_wallpaper_lightgray_24dp)
                .error(R.drawable.ic_block_red_48dp)
                .listener(object : RequestListener<String, Bitmap> {
                    // Branches the same way as in loadFromCache: RuntimeExceptions repeat down to
                    // zero, every other failure posts a single LogCrashEvent, and returning false
                    // lets Glide's error handling run.
                    override fun onException(e: Exception?, model: String, t: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                        if (e != null) {
                            if (e is RuntimeException) {
                                Log.d("IMG_GL", e.toString())
                                if (retry > 0) {
                                    // The retry keeps the transformations and lowers the count.
                                    loadFromCacheWithTransformation(context, target, url, retry - 1, *transformation)
                                } else {
                                    EventBus.getDefault().post(LogCrashEvent("no more retry. " + e.toString()))
                                }

                            } else {
                                EventBus.getDefault().post(LogCrashEvent(e.toString()))
                            }
                        } else {
                            EventBus.getDefault().post(LogCrashEvent("null exception in glide"))

                        }
                        return false
                    }

                    override fun onResourceReady(resource: Bitmap, model: String, target: Target<Bitmap>, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                        return false
                    }
                }).into(target)
    }

    /**
     * Skipping the memory cache and using no disk cache makes each call fetch the URL again and
     * store nothing, so a changed image at the same URL appears.
     */
    fun loadNoCacheNoCrop(context: Context, target: ImageView, url: String) {

        Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.ic_wallpaper_lightgray_24dp)
                .error(R.drawable.ic_block_red_48dp)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(target)
    }
}
