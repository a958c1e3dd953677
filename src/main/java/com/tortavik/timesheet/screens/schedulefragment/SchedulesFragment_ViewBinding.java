/*
 * Binds a SchedulesFragment's list, swipe-refresh layout, progress view and empty-list view from
 * source, and clears them in unbind. No click handlers are attached, so unbind has no listeners to
 * remove.
 */
package com.tortavik.timesheet.screens.schedulefragment;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortavik.timesheet.R;
import com.tortavik.timesheet.utils.views.recycleview.EmptyViewRecycleView;

public final class SchedulesFragment_ViewBinding implements Unbinder {
  private SchedulesFragment target;

  @UiThread
  public SchedulesFragment_ViewBinding(SchedulesFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", EmptyViewRecycleView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.lyt_swipe_to_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    // mProgress and mEmptyList are looked up without a type, so any View in the layout is
    // accepted. The lookups above instead cast their result to the named class.
    target.mProgress = Utils.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mEmptyList = Utils.findRequiredView(source, R.id.lyt_empty, "field 'mEmptyList'");
  }

  @Override
  public void unbind() {
    SchedulesFragment target = this.target;
    // Calling unbind twice throws here, since target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mRefreshLayout = null;
    target.mProgress = null;
    target.mEmptyList = null;
  }
}
