/*
 * Connects an EditTimeSheetFragment to its layout. The constructor stores the toolbar, the scroll
 * container, the date, hour, project, notes, job, break and total-time text views, the job row and
 * the list in the fragment's fields. It then attaches debounced click handlers to ten rows and
 * buttons, and each handler calls one fragment method with no arguments. Every clickable view is
 * also kept in this binding so that unbind can remove its listener after clearing the fragment's
 * fields. unbind must run once, after the constructor.
 */
package com.tortavik.timesheet.screens.edittimesheetsfragment;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortavik.timesheet.R;
import com.tortavik.timesheet.utils.views.recycleview.EmptyViewRecycleView;

public final class EditTimeSheetFragment_ViewBinding implements Unbinder {
  private EditTimeSheetFragment target;

  /**
   * These ten fields exist only so unbind can detach listeners. Of these views, only the job row
   * is also exposed to the fragment, as mLayoutJob.
   */
  private View jobLayoutView;

  private View dateInView;

  private View hourInView;

  private View dateOutView;

  private View hourOutView;

  private View projectView;

  private View attachmentView;

  private View notesView;

  private View playView;

  private View expandView;

  @UiThread
  public EditTimeSheetFragment_ViewBinding(final EditTimeSheetFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup searches source for the id and casts the result. A missing id or a view of the
    // wrong class stops the constructor with an exception that names the field, so the layout must
    // contain every one of these views.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScroll'", NestedScrollView.class);
    target.mTextViewStartDate = Utils.findRequiredViewAsType(source, R.id.txt_start_time, "field 'mTextViewStartDate'", TextView.class);
    target.mTextViewStartHour = Utils.findRequiredViewAsType(source, R.id.txt_start_time_hour, "field 'mTextViewStartHour'", TextView.class);
    target.mTextViewEndDate = Utils.findRequiredViewAsType(source, R.id.txt_end_time, "field 'mTextViewEndDate'", TextView.class);
    target.mTextViewEndHour = Utils.findRequiredViewAsType(source, R.id.txt_end_time_hour, "field 'mTextViewEndHour'", TextView.class);
    target.mTextViewProject = Utils.findRequiredViewAsType(source, R.id.txt_project, "field 'mTextViewProject'", TextView.class);
    target.mTextViewNotes = Utils.findRequiredViewAsType(source, R.id.txt_notes, "field 'mTextViewNotes'", TextView.class);
    target.mTextViewJob = Utils.findRequiredViewAsType(source, R.id.txt_job, "field 'mTextViewJob'", TextView.class);
    target.mTextViewBreaks = Utils.findRequiredViewAsType(source, R.id.txt_breaks, "field 'mTextViewBreaks'", TextView.class);
    target.mTextViewTotalTime = Utils.findRequiredViewAsType(source, R.id.txt_time_worked, "field 'mTextViewTotalTime'", TextView.class);
    // The job row is both a field and a click target, so it is found once as a View and cast
    // afterwards, and the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.rl_job, "field 'mLayoutJob' and method 'editJob'");
    target.mLayoutJob = Utils.castView(view, R.id.rl_job, "field 'mLayoutJob'", RelativeLayout.class);
    jobLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editJob();
      }
    });
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", EmptyViewRecycleView.class);
    // From here on, each row is found only to attach a handler, and the fragment gets no field for
    // it. The local variable view is reused, so each result is copied into its own field before
    // the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.rl_start_date, "method 'editDateIn'");
    dateInView = view;
    // The clicked view p0 is ignored, and each handler simply calls the matching fragment method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editDateIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_start_hour, "method 'editHourIn'");
    hourInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editHourIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_end_date, "method 'editDateOut'");
    dateOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editDateOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_end_hour, "method 'editHourOut'");
    hourOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editHourOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_project, "method 'editProject'");
    projectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editProject();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_attach, "method 'openAttachment'");
    attachmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAttachment();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_notes, "method 'editNotes'");
    notesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editNotes();
      }
    });
    // The play button and the expand image follow the same pattern as the rows above.
    view = Utils.findRequiredView(source, R.id.btn_play, "method 'onPlay'");
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_expand, "method 'onExpand'");
    expandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpand();
      }
    });
  }

  @Override
  public void unbind() {
    EditTimeSheetFragment target = this.target;
    // A second call fails here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines, fragment code that touches these views sees null, so it must not use them
    // once unbind has run.
    target.mToolbar = null;
    target.mScroll = null;
    target.mTextViewStartDate = null;
    target.mTextViewStartHour = null;
    target.mTextViewEndDate = null;
    target.mTextViewEndHour = null;
    target.mTextViewProject = null;
    target.mTextViewNotes = null;
    target.mTextViewJob = null;
    target.mTextViewBreaks = null;
    target.mTextViewTotalTime = null;
    target.mLayoutJob = null;
    target.mList = null;

    // Each listener is removed before its field is cleared, because the field is the binding's
    // only reference to that view. Removing the listener also stops the view from keeping the
    // fragment reachable through the captured handler.
    jobLayoutView.setOnClickListener(null);
    jobLayoutView = null;
    dateInView.setOnClickListener(null);
    dateInView = null;
    hourInView.setOnClickListener(null);
    hourInView = null;
    dateOutView.setOnClickListener(null);
    dateOutView = null;
    hourOutView.setOnClickListener(null);
    hourOutView = null;
    projectView.setOnClickListener(null);
    projectView = null;
    attachmentView.setOnClickListener(null);
    attachmentView = null;
    notesView.setOnClickListener(null);
    notesView = null;
    playView.setOnClickListener(null);
    playView = null;
    expandView.setOnClickListener(null);
    expandView = null;
  }
}
