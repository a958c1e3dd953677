/*
 * Connects a TimeCardFragment's inflated layout to the fragment's view fields and click methods,
 * and later undoes that connection. The constructor finds each required view under the source
 * view, casts it to the declared widget type and stores it on the fragment. Eleven views also get
 * a DebouncingOnClickListener that forwards a tap to a fragment method such as clockInAction or
 * editJob. Those eleven views are kept in this object's own fields so that unbind can detach their
 * listeners. unbind may run only once after construction: it clears the fragment's fields and the
 * listeners, and a second call throws.
 */
package com.tortavik.timesheet.screens.timecardfragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hanks.htextview.base.HTextView;
import com.tortavik.timesheet.R;

public final class TimeCardFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being wired. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private TimeCardFragment target;

  /**
   * Holds the rl_job view so unbind can remove its listener. The fields below do the same for the
   * other clickable views, in the order the constructor binds them.
   */
  private View view2131296791;

  private View view2131296435;

  private View view2131296437;

  private View view2131296434;

  private View view2131296436;

  private View view2131296567;

  private View view2131296649;

  private View view2131296651;

  private View view2131296793;

  private View view2131296792;

  private View view2131296717;

  /**
   * Must run on the UI thread. Each Utils lookup throws if the id is absent from source or the
   * view has the wrong type, and its string argument names the field or method in that error. As a
   * result, construction either binds everything or fails.
   */
  @UiThread
  public TimeCardFragment_ViewBinding(final TimeCardFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, then copied into its own field before the next lookup
    // overwrites it.
    View view;
    target.mLayoutTime = Utils.findRequiredViewAsType(source, R.id.rl_time, "field 'mLayoutTime'", RelativeLayout.class);
    target.mChronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'mChronometer'", Chronometer.class);
    target.mEditTextDate = Utils.findRequiredViewAsType(source, R.id.edit_text_date, "field 'mEditTextDate'", TextView.class);
    target.mEditTextHour = Utils.findRequiredViewAsType(source, R.id.edit_text_hour, "field 'mEditTextHour'", TextView.class);
    target.mEditTextProject = Utils.findRequiredViewAsType(source, R.id.edit_text_project, "field 'mEditTextProject'", TextView.class);
    target.mEditTextNotes = Utils.findRequiredViewAsType(source, R.id.edit_text_notes, "field 'mEditTextNotes'", TextView.class);
    target.mLayoutLocation = Utils.findRequiredViewAsType(source, R.id.ly_location, "field 'mLayoutLocation'", RelativeLayout.class);
    target.mLayoutClockIn = Utils.findRequiredViewAsType(source, R.id.ly_clock_in, "field 'mLayoutClockIn'", FrameLayout.class);
    target.mLayoutClockOut = Utils.findRequiredViewAsType(source, R.id.ly_clock_out, "field 'mLayoutClockOut'", FrameLayout.class);
    target.mLayoutClockBreak = Utils.findRequiredViewAsType(source, R.id.ly_clock_break, "field 'mLayoutClockBreak'", FrameLayout.class);
    target.mLayoutClockResume = Utils.findRequiredViewAsType(source, R.id.ly_clock_resume, "field 'mLayoutClockResume'", FrameLayout.class);
    // rl_job is both a field and a click target, so it is found once and then cast with castView
    // rather than looked up a second time.
    view = Utils.findRequiredView(source, R.id.rl_job, "field 'mLayoutJob' and method 'editJob'");
    target.mLayoutJob = Utils.castView(view, R.id.rl_job, "field 'mLayoutJob'", RelativeLayout.class);
    view2131296791 = view;
    // The anonymous listener captures target, so the view keeps the fragment reachable until
    // unbind clears the listener. The debouncing base class drops a rapid repeat tap instead of
    // calling editJob twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editJob();
      }
    });
    target.mEditTextJob = Utils.findRequiredViewAsType(source, R.id.edit_text_job, "field 'mEditTextJob'", TextView.class);
    target.mLayoutClockTime = Utils.findRequiredViewAsType(source, R.id.ly_clock_time, "field 'mLayoutClockTime'", LinearLayout.class);
    // Hours, minutes and seconds are each bound as two HTextView fields plus one plain TextView
    // field.
    target.mTextViewClockHour2 = Utils.findRequiredViewAsType(source, R.id.text_clock_hour_2, "field 'mTextViewClockHour2'", HTextView.class);
    target.mTextViewClockHour1 = Utils.findRequiredViewAsType(source, R.id.text_clock_hour_1, "field 'mTextViewClockHour1'", HTextView.class);
    target.mTextViewClockHour = Utils.findRequiredViewAsType(source, R.id.text_clock_hour, "field 'mTextViewClockHour'", TextView.class);
    target.mTextViewClockMin2 = Utils.findRequiredViewAsType(source, R.id.text_clock_min_2, "field 'mTextViewClockMin2'", HTextView.class);
    target.mTextViewClockMin1 = Utils.findRequiredViewAsType(source, R.id.text_clock_min_1, "field 'mTextViewClockMin1'", HTextView.class);
    target.mTextViewClockMin = Utils.findRequiredViewAsType(source, R.id.text_clock_min, "field 'mTextViewClockMin'", TextView.class);
    target.mTextViewClockSec2 = Utils.findRequiredViewAsType(source, R.id.text_clock_sec_2, "field 'mTextViewClockSec2'", HTextView.class);
    target.mTextViewClockSec1 = Utils.findRequiredViewAsType(source, R.id.text_clock_sec_1, "field 'mTextViewClockSec1'", HTextView.class);
    target.mTextViewClockSec = Utils.findRequiredViewAsType(source, R.id.text_clock_sec, "field 'mTextViewClockSec'", TextView.class);
    // From here on, the views are only click targets: the fragment gets no field for them, just a
    // listener calling the named method.
    view = Utils.findRequiredView(source, R.id.clock_in_button, "method 'clockInAction'");
    view2131296435 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clockInAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.clock_resume_button, "method 'clockResumeAction'");
    view2131296437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clockResumeAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.clock_break_button, "method 'clockBreakAction'");
    view2131296434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clockBreakAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.clock_out_button, "method 'clockOutAction'");
    view2131296436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clockOutAction();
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
    // The ly_start_time view, not a date-named view, is what triggers editDate.
    view = Utils.findRequiredView(source, R.id.ly_start_time, "method 'editDate'");
    view2131296649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_hour, "method 'editHour'");
    view2131296651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editHour();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_project, "method 'editProject'");
    view2131296793 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editProject();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_notes, "method 'editNotes'");
    view2131296792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editNotes();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_location_button, "method 'refreshMyLocation'");
    view2131296717 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshMyLocation();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before the fragment's fields are reset.
    TimeCardFragment target = this.target;
    // Guards against a second unbind, since the view fields below would already be null and
    // calling setOnClickListener on them would fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the fragment no longer references any of the views it was given, so any
    // access to these fields must check for null.
    target.mLayoutTime = null;
    target.mChronometer = null;
    target.mEditTextDate = null;
    target.mEditTextHour = null;
    target.mEditTextProject = null;
    target.mEditTextNotes = null;
    target.mLayoutLocation = null;
    target.mLayoutClockIn = null;
    target.mLayoutClockOut = null;
    target.mLayoutClockBreak = null;
    target.mLayoutClockResume = null;
    target.mLayoutJob = null;
    target.mEditTextJob = null;
    target.mLayoutClockTime = null;
    target.mTextViewClockHour2 = null;
    target.mTextViewClockHour1 = null;
    target.mTextViewClockHour = null;
    target.mTextViewClockMin2 = null;
    target.mTextViewClockMin1 = null;
    target.mTextViewClockMin = null;
    target.mTextViewClockSec2 = null;
    target.mTextViewClockSec1 = null;
    target.mTextViewClockSec = null;

    // Removing the listener drops the anonymous object that holds target, so the view no longer
    // keeps the fragment alive. Nulling the field afterward releases the view from this object.
    view2131296791.setOnClickListener(null);
    view2131296791 = null;
    view2131296435.setOnClickListener(null);
    view2131296435 = null;
    view2131296437.setOnClickListener(null);
    view2131296437 = null;
    view2131296434.setOnClickListener(null);
    view2131296434 = null;
    view2131296436.setOnClickListener(null);
    view2131296436 = null;
    view2131296567.setOnClickListener(null);
    view2131296567 = null;
    view2131296649.setOnClickListener(null);
    view2131296649 = null;
    view2131296651.setOnClickListener(null);
    view2131296651 = null;
    view2131296793.setOnClickListener(null);
    view2131296793 = null;
    view2131296792.setOnClickListener(null);
    view2131296792 = null;
    view2131296717.setOnClickListener(null);
    view2131296717 = null;
  }
}
