/*
 * Binds the reports list, empty view, progress view and swipe-to-refresh layout to the fragment's
 * fields, and routes clicks on the add-report view to onAddReportClick. The add view is held only
 * by this binding, not by the fragment. That makes unbind the one place that detaches its
 * listener.
 */
package com.tortavik.timesheet.screens.reportsfragment;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortavik.timesheet.R;

public final class ReportsFragment_ViewBinding implements Unbinder {
  private ReportsFragment target;

  private View addReportView;

  @UiThread
  public ReportsFragment_ViewBinding(final ReportsFragment target, View source) {
    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mEmpty = Utils.findRequiredView(source, R.id.lyt_empty, "field 'mEmpty'");
    target.mProgress = Utils.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.lyt_swipe_to_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The add-report view is not stored on the fragment; the addReportView field keeps it so
    // unbind can reach it.
    view = Utils.findRequiredView(source, R.id.add_report, "method 'onAddReportClick'");
    addReportView = view;
    // Debounced, so quick repeated taps reach onAddReportClick only once until the listener
    // re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddReportClick();
      }
    });
  }

  @Override
  public void unbind() {
    ReportsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mEmpty = null;
    target.mProgress = null;
    target.mSwipeRefreshLayout = null;

    // Removes the listener, which captures the fragment, before dropping the view reference.
    addReportView.setOnClickListener(null);
    addReportView = null;
  }
}
