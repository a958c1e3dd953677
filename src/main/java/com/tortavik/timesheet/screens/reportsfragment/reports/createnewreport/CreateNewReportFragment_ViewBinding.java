/*
 * Wires a CreateNewReportFragment to its layout. The constructor finds the date labels, project
 * views, format radio group and scroll view in source and assigns them to fragment fields. It also
 * hooks five clickable views to the handlers for choosing projects, start and end dates, and
 * creating the report. Four of those clickable views are held only in this binding's fields, not
 * the fragment's. unbind, allowed once, nulls the fragment fields and removes all five listeners.
 */
package com.tortavik.timesheet.screens.reportsfragment.reports.createnewreport;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortavik.timesheet.R;
import com.tortavik.timesheet.utils.views.flowlayout.FlowLayout;

public final class CreateNewReportFragment_ViewBinding implements Unbinder {
  private CreateNewReportFragment target;

  private View view2131296668;

  private View view2131296645;

  private View view2131296650;

  private View view2131296632;

  private View view2131296453;

  @UiThread
  public CreateNewReportFragment_ViewBinding(final CreateNewReportFragment target, View source) {
    this.target = target;

    View view;
    target.mStartDate = Utils.findRequiredViewAsType(source, R.id.date_from, "field 'mStartDate'", TextView.class);
    target.mEndDate = Utils.findRequiredViewAsType(source, R.id.date_to, "field 'mEndDate'", TextView.class);
    // This view is both the fragment's mProjectsView field and the click target for
    // onSelectProjects, which is why the description names a field and a method.
    view = Utils.findRequiredView(source, R.id.lyt_projects_selected, "field 'mProjectsView' and method 'onSelectProjects'");
    target.mProjectsView = view;
    view2131296668 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSelectProjects();
      }
    });
    target.mFormatsGroup = Utils.findRequiredViewAsType(source, R.id.report_format, "field 'mFormatsGroup'", RadioGroup.class);
    target.mProjectsHolder = Utils.findRequiredViewAsType(source, R.id.lyt_projects, "field 'mProjectsHolder'", FlowLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScrollView'", ScrollView.class);
    // Only the listener needs this view, so it is kept in view2131296645 and not handed to the
    // fragment; unbind depends on that field to detach the listener.
    view = Utils.findRequiredView(source, R.id.lyt_projects_single, "method 'onProjectSelected'");
    view2131296645 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onProjectSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.lyt_start_date, "method 'selectStartDate'");
    view2131296650 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.selectStartDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.lyt_end_date, "method 'selectEndDate'");
    view2131296632 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.selectEndDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.create_new_report, "method 'onCreateReportClick'");
    view2131296453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Unlike the other handlers, onCreateReportClick receives the clicked view, which is the
        // view this listener was set on.
        target.onCreateReportClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    CreateNewReportFragment target = this.target;
    // Rejects a second unbind, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStartDate = null;
    target.mEndDate = null;
    target.mProjectsView = null;
    target.mFormatsGroup = null;
    target.mProjectsHolder = null;
    target.mScrollView = null;

    // Listeners are detached after the fragment fields are cleared. This works because these
    // binding fields still hold the views. Each anonymous listener captures the fragment, so
    // removing it stops the view from keeping the fragment reachable.
    view2131296668.setOnClickListener(null);
    view2131296668 = null;
    view2131296645.setOnClickListener(null);
    view2131296645 = null;
    view2131296650.setOnClickListener(null);
    view2131296650 = null;
    view2131296632.setOnClickListener(null);
    view2131296632 = null;
    view2131296453.setOnClickListener(null);
    view2131296453 = null;
  }
}
