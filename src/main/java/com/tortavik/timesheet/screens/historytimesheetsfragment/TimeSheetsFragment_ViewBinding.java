/*
 * Looks up four views in the fragment's inflated layout and stores them in TimeSheetsFragment's
 * fields, then sets them back to null on unbind. The constructor must run before the fragment
 * reads these fields, and unbind can run only once, because a second call finds target null and
 * throws IllegalStateException.
 */
package com.tortavik.timesheet.screens.historytimesheetsfragment;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortavik.timesheet.R;
import com.tortavik.timesheet.utils.views.recycleview.EmptyViewRecycleView;

public final class TimeSheetsFragment_ViewBinding implements Unbinder {
  private TimeSheetsFragment target;

  @UiThread
  public TimeSheetsFragment_ViewBinding(TimeSheetsFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the quoted field, if the id is missing from
    // source. For the typed calls it also throws when the view has a different class.
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", EmptyViewRecycleView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.lyt_swipe_to_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mProgress = Utils.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mEmptyList = Utils.findRequiredView(source, R.id.lyt_empty, "field 'mEmptyList'");
  }

  @Override
  public void unbind() {
    TimeSheetsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mRefreshLayout = null;
    target.mProgress = null;
    target.mEmptyList = null;
  }
}
