/*
 * Connects LogsFragment to its layout. The constructor fills four view fields and makes the export
 * button call exportBarometerLogs, and unbind nulls those fields and detaches the listener. The
 * button is kept in view2131296517 so that unbind can reach it without another lookup, and a
 * second unbind throws IllegalStateException.
 */
package com.tortavik.timesheet.screens.logsfragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortavik.timesheet.R;

public final class LogsFragment_ViewBinding implements Unbinder {
  private LogsFragment target;

  private View view2131296517;

  @UiThread
  public LogsFragment_ViewBinding(final LogsFragment target, View source) {
    this.target = target;

    View view;
    target.mProgress = Utils.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.generalLogsTextView = Utils.findRequiredViewAsType(source, R.id.generalLogsTextView, "field 'generalLogsTextView'", TextView.class);
    target.logsTextView = Utils.findRequiredViewAsType(source, R.id.logsTextView, "field 'logsTextView'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The quoted text is used only in the error thrown when the id is missing. No fragment field
    // is bound here, only the click handler.
    view = Utils.findRequiredView(source, R.id.exportBarometerButton, "method 'exportBarometerLogs'");
    view2131296517 = view;
    // The debouncing listener drops a click that comes too soon after a previous one, so a quick
    // double tap does not call exportBarometerLogs twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exportBarometerLogs();
      }
    });
  }

  @Override
  public void unbind() {
    LogsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgress = null;
    target.generalLogsTextView = null;
    target.logsTextView = null;
    target.mToolbar = null;

    view2131296517.setOnClickListener(null);
    view2131296517 = null;
  }
}
