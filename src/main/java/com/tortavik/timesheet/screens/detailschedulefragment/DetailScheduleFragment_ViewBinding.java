/*
 * Binds a DetailScheduleFragment's toolbar and nested scroll view into its fields and nulls them
 * in unbind; no click listeners are set, so no views are kept here besides the target.
 */
package com.tortavik.timesheet.screens.detailschedulefragment;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortavik.timesheet.R;

public final class DetailScheduleFragment_ViewBinding implements Unbinder {
  private DetailScheduleFragment target;

  @UiThread
  public DetailScheduleFragment_ViewBinding(DetailScheduleFragment target, View source) {
    this.target = target;

    // Throws if the layout has no toolbar view or that view is not a Toolbar.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScroll'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    DetailScheduleFragment target = this.target;
    // A second unbind throws here because the first has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mScroll = null;
  }
}
