/*
 * Connects ManualTimeSheetFragment to its layout. The constructor assigns eleven view fields and
 * attaches nine click listeners, and each listener forwards to one edit or event method on the
 * fragment; unbind undoes both. The job and team rows are both a field and a click target, so each
 * is looked up once and then cast. Every clickable view is also kept in one of the nine view
 * fields so that unbind can remove its listener. The constructor must finish before the fragment
 * uses these fields, and unbind can run only once.
 */
package com.tortavik.timesheet.screens.manualtimesheetsfragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortavik.timesheet.R;

public final class ManualTimeSheetFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a repeated call.
   */
  private ManualTimeSheetFragment target;

  /**
   * Holds the layout_job view so that unbind can clear its listener. The eight view fields below
   * do the same for their own clickable views.
   */
  private View view2131296637;

  private View view2131296652;

  private View view2131296650;

  private View view2131296651;

  private View view2131296632;

  private View view2131296633;

  private View view2131296567;

  private View view2131296645;

  private View view2131296644;

  /**
   * A missing id or a wrongly typed view throws IllegalStateException partway through, and the
   * fields and listeners set before that point stay on target.
   */
  @UiThread
  public ManualTimeSheetFragment_ViewBinding(final ManualTimeSheetFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTextViewStartDate = Utils.findRequiredViewAsType(source, R.id.txt_start_time, "field 'mTextViewStartDate'", TextView.class);
    target.mTextViewStartHour = Utils.findRequiredViewAsType(source, R.id.txt_start_time_hour, "field 'mTextViewStartHour'", TextView.class);
    target.mTextViewEndDate = Utils.findRequiredViewAsType(source, R.id.txt_end_time, "field 'mTextViewEndDate'", TextView.class);
    target.mTextViewEndHour = Utils.findRequiredViewAsType(source, R.id.txt_end_time_hour, "field 'mTextViewEndHour'", TextView.class);
    target.mTextViewProject = Utils.findRequiredViewAsType(source, R.id.txt_project, "field 'mTextViewProject'", TextView.class);
    target.mTextViewNotes = Utils.findRequiredViewAsType(source, R.id.txt_notes, "field 'mTextViewNotes'", TextView.class);
    target.mTextViewJob = Utils.findRequiredViewAsType(source, R.id.txt_job, "field 'mTextViewJob'", TextView.class);
    target.mTextViewBreaks = Utils.findRequiredViewAsType(source, R.id.txt_breaks, "field 'mTextViewBreaks'", TextView.class);
    // The description names both uses, so a missing layout_job reports the field and the method.
    // castView then checks that the view is a RelativeLayout before assigning it.
    view = Utils.findRequiredView(source, R.id.layout_job, "field 'mLayoutJob' and method 'editJob'");
    target.mLayoutJob = Utils.castView(view, R.id.layout_job, "field 'mLayoutJob'", RelativeLayout.class);
    view2131296637 = view;
    // Debouncing ignores a click that follows another too quickly, so a double tap does not call
    // editJob twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editJob();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_team, "field 'mLayoutTeam' and method 'editTeamMember'");
    target.mLayoutTeam = Utils.castView(view, R.id.layout_team, "field 'mLayoutTeam'", RelativeLayout.class);
    view2131296652 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editTeamMember();
      }
    });
    // From here on the views are click targets only and have no fragment field. The start and end
    // dates and hours each get their own view and their own edit method.
    view = Utils.findRequiredView(source, R.id.lyt_g_in, "method 'editDateIn'");
    view2131296650 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editDateIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.lyt_g_in_time, "method 'editHourIn'");
    view2131296651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editHourIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.lyt_g_out, "method 'editDateOut'");
    view2131296632 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editDateOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.lyt_g_out_time, "method 'editHourOut'");
    view2131296633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editHourOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_calendar_event, "method 'onCalendarEvent'");
    view2131296567 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCalendarEvent();
      }
    });
    // The project and notes views, like the four date and time views, forward to an edit method
    // but are not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.layout_project, "method 'editProject'");
    view2131296645 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editProject();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_notes, "method 'editNotes'");
    view2131296644 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editNotes();
      }
    });
  }

  @Override
  public void unbind() {
    ManualTimeSheetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled before the listeners are detached. The saved views are used instead of new
    // lookups, which would need source again.
    target.mToolbar = null;
    target.mTextViewStartDate = null;
    target.mTextViewStartHour = null;
    target.mTextViewEndDate = null;
    target.mTextViewEndHour = null;
    target.mTextViewProject = null;
    target.mTextViewNotes = null;
    target.mTextViewJob = null;
    target.mTextViewBreaks = null;
    target.mLayoutJob = null;
    target.mLayoutTeam = null;

    // Removing each listener drops the anonymous class's reference to target, so clicks can no
    // longer reach the fragment.
    view2131296637.setOnClickListener(null);
    view2131296637 = null;
    view2131296652.setOnClickListener(null);
    view2131296652 = null;
    view2131296650.setOnClickListener(null);
    view2131296650 = null;
    view2131296651.setOnClickListener(null);
    view2131296651 = null;
    view2131296632.setOnClickListener(null);
    view2131296632 = null;
    view2131296633.setOnClickListener(null);
    view2131296633 = null;
    view2131296567.setOnClickListener(null);
    view2131296567 = null;
    view2131296645.setOnClickListener(null);
    view2131296645 = null;
    view2131296644.setOnClickListener(null);
    view2131296644 = null;
  }
}
