package com.tortavik.timesheet.utils.views.bottomnavigationpanel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.Animatable
import android.support.annotation.DrawableRes
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.support.v7.content.res.AppCompatResources
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.tortavik.timesheet.utils.views.view.ViewUtils

/**
 * One tab of the BottomNavigationView: the item's icon above its title. Icon changes made here
 * show after BottomNavigationView.requestItemsIconUpdate.
 */
class BottomNavigationItemView(context: Context, val item: BottomNavigationItem) : LinearLayout(context) {

    private val mIcon = ImageView(context)
    private val mTitle = TextView(context)

    /**
     * The icon colour while item.customColor is true.
     */
    var customColor: Int? = null

    init {
        id = item.id
        orientation = VERTICAL
        gravity = Gravity.CENTER
        isClickable = true
        val padding = ViewUtils.dpToPx(context, 4)
        setPadding(padding, padding, padding, padding)
        val iconSize = ViewUtils.dpToPx(context, 24)
        addView(mIcon, LayoutParams(iconSize, iconSize))
        mTitle.setText(item.titleStringResource)
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        mTitle.gravity = Gravity.CENTER
        mTitle.maxLines = 1
        addView(mTitle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * The icon becomes the drawable resource, in place of any image url.
     */
    fun setImageResource(@DrawableRes imageResource: Int) {
        item.imageResource = imageResource
        item.imageUrl = null
    }

    /**
     * The icon becomes the image at url, shown as a circle; the resource is shown until it loads.
     */
    fun setImageUrl(url: String?) {
        item.imageUrl = url
    }

    /**
     * Shows the item's current icon and the colours of the selection state. An image url is shown
     * untinted; a resource icon gets the custom colour when item.customColor is set, else the
     * selection colour. An animated icon is started.
     */
    fun updateIcon(selected: Boolean, selectedColor: Int, unselectedColor: Int) {
        val stateColor = if (selected) selectedColor else unselectedColor
        mTitle.setTextColor(stateColor)
        val url = item.imageUrl
        if (url != null && url.isNotEmpty()) {
            mIcon.clearColorFilter()
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(item.imageResource)
                    .error(item.imageResource)
                    .into(object : BitmapImageViewTarget(mIcon) {
                        override fun setResource(resource: Bitmap?) {
                            if (resource == null) {
                                super.setResource(resource)
                                return
                            }
                            val avatar = RoundedBitmapDrawableFactory.create(context.resources, resource)
                            avatar.isCircular = true
                            mIcon.setImageDrawable(avatar)
                        }
                    })
        } else {
            Glide.clear(mIcon)
            val drawable = AppCompatResources.getDrawable(context, item.imageResource)
            mIcon.setImageDrawable(drawable)
            val iconColor = if (item.customColor == true) customColor ?: selectedColor else stateColor
            mIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
            if (drawable is Animatable) {
                drawable.start()
            }
        }
    }
}
