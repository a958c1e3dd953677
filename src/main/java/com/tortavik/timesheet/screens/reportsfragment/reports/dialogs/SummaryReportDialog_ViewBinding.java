/*
 * Binds a SummaryReportDialog to its views. Three summary TextViews and the email EditText are
 * looked up and assigned, and the report_request view is wired to requestNewReport. unbind clears
 * the fields and the listener, and throws if called twice.
 */
package com.tortavik.timesheet.screens.reportsfragment.reports.dialogs;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortavik.timesheet.R;

public final class SummaryReportDialog_ViewBinding implements Unbinder {
  private SummaryReportDialog target;

  private View view2131296777;

  @UiThread
  public SummaryReportDialog_ViewBinding(SummaryReportDialog target) {
    // Searches the dialog window's decor view. The dialog's views must already be in that window,
    // or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SummaryReportDialog_ViewBinding(final SummaryReportDialog target, View source) {
    this.target = target;

    View view;
    target.mSummaryFormat = Utils.findRequiredViewAsType(source, R.id.report_summary_format, "field 'mSummaryFormat'", TextView.class);
    target.mSummaryBetween = Utils.findRequiredViewAsType(source, R.id.report_summary_between, "field 'mSummaryBetween'", TextView.class);
    target.mSummaryProjects = Utils.findRequiredViewAsType(source, R.id.report_summary_projects, "field 'mSummaryProjects'", TextView.class);
    target.mSummaryEmail = Utils.findRequiredViewAsType(source, R.id.report_email, "field 'mSummaryEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.report_request, "method 'requestNewReport'");
    view2131296777 = view;
    // Debounced, so a quick repeat tap on the request view, before the main thread has handled the
    // first, does not call requestNewReport twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.requestNewReport();
      }
    });
  }

  @Override
  public void unbind() {
    SummaryReportDialog target = this.target;
    // The first unbind nulls target, so a repeat call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSummaryFormat = null;
    target.mSummaryBetween = null;
    target.mSummaryProjects = null;
    target.mSummaryEmail = null;

    view2131296777.setOnClickListener(null);
    view2131296777 = null;
  }
}
