/*
 * Holds one bottom navigation entry: fixed id and title resources, plus a changeable image
 * resource, nullable image URL and nullable custom-color flag.
 */
package com.tortavik.timesheet.utils.views.bottomnavigationpanel

import android.support.annotation.DrawableRes
import android.support.annotation.IdRes
import android.support.annotation.StringRes

class BottomNavigationItem(@param:IdRes val id: Int, @param:StringRes val titleStringResource: Int, @param:DrawableRes var imageResource: Int, var imageUrl: String?, var customColor: Boolean?)
