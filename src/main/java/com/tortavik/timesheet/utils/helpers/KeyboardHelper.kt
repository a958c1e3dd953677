package com.tortavik.timesheet.utils.helpers

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.support.annotation.IdRes
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object KeyboardHelper {

    /**
     * A keyboard is taken as shown when it covers more than this share of the screen height.
     */
    private const val KEYBOARD_MIN_SCREEN_SHARE = 0.15

    /**
     * Does nothing for a null activity.
     */
    fun hideKeyboard(activity: Activity?) {
        if (activity == null) {
            return
        }
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Without a focused view the window token of the content view is used.
        val view = activity.currentFocus ?: activity.findViewById<View>(android.R.id.content) ?: return
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showKeyboard(context: Context, view: View) {
        view.requestFocus()
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Makes a touch on view, or on any view inside it that is not an EditText, hide the keyboard.
     * The touch is not consumed, so the views keep their own handling.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setupKeyboardUI(view: View, activity: Activity) {
        if (view !is EditText) {
            view.setOnTouchListener { _, _ ->
                hideKeyboard(activity)
                false
            }
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                setupKeyboardUI(view.getChildAt(i), activity)
            }
        }
    }

    /**
     * Calls the listener each time the keyboard appears or disappears, judged by how much of the
     * window it covers. rootId names the view to watch; while it is not in the activity's view
     * tree yet (a fragment's view during onViewCreated), the activity's content view is watched.
     * Once the rootId view has been found and later leaves the window, the listener is no longer called.
     */
    fun setKeyboardVisibilityListener(activity: Activity, @IdRes rootId: Int, listener: KeyboardVisibilityListener) {
        val rootView = activity.findViewById<View>(rootId) ?: activity.findViewById<View>(android.R.id.content) ?: return
        rootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            private var mWasVisible = false
            private var mWatchedView: View? = null

            override fun onGlobalLayout() {
                val watchedView = mWatchedView ?: activity.findViewById<View>(rootId)
                if (watchedView != null && watchedView.windowToken == null) {
                    mWatchedView = null
                    activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    return
                }
                mWatchedView = watchedView
                val visibleFrame = Rect()
                rootView.getWindowVisibleDisplayFrame(visibleFrame)
                val screenHeight = rootView.rootView.height
                val keyboardHeight = screenHeight - visibleFrame.bottom
                val visible = keyboardHeight > screenHeight * KEYBOARD_MIN_SCREEN_SHARE
                if (visible != mWasVisible) {
                    mWasVisible = visible
                    listener.onKeyboardVisibilityChanged(visible)
                }
            }
        })
    }

    interface KeyboardVisibilityListener {
        fun onKeyboardVisibilityChanged(visible: Boolean)
    }
}
