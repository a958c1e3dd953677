/*
 * Connects a project-editing fragment to its layout. A toolbar, five text views and an avatar
 * image are looked up and stored in the fragment's fields. Eleven clickable views get listeners
 * that forward to fragment methods. Each clickable view is also kept in a field of this object so
 * that unbind can detach its listener later. The constructor must run before any of those fields
 * are read, and unbind may run only once, after which the fragment holds no reference to these
 * views.
 */
package com.tortavik.timesheet.screens.newprojectfragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortavik.timesheet.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class NewProjectFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a repeated call.
   */
  private NewProjectFragment target;

  /**
   * Held only so unbind can remove the listener; the fragment's own mAvatar field points at the
   * same view.
   */
  private View mAvatarView;

  private View mAvatarButton;

  private View mEditDateInView;

  private View mEditHourInView;

  private View mEditDateOutView;

  private View mEditHourOutView;

  private View mCalendarEventView;

  private View mEditCustomerView;

  private View mEditProjectLeadsView;

  private View mEditTeamMemberView;

  private View mEditNotesView;

  @UiThread
  public NewProjectFragment_ViewBinding(final NewProjectFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field if the id is absent or
    // the view has another type, so a layout change fails here rather than as a later null.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTextViewStartDate = Utils.findRequiredViewAsType(source, R.id.txt_start_time, "field 'mTextViewStartDate'", TextView.class);
    target.mTextViewStartHour = Utils.findRequiredViewAsType(source, R.id.txt_start_time_hour, "field 'mTextViewStartHour'", TextView.class);
    target.mTextViewEndDate = Utils.findRequiredViewAsType(source, R.id.txt_end_time, "field 'mTextViewEndDate'", TextView.class);
    target.mTextViewEndHour = Utils.findRequiredViewAsType(source, R.id.txt_end_time_hour, "field 'mTextViewEndHour'", TextView.class);
    target.mTextViewNotes = Utils.findRequiredViewAsType(source, R.id.txt_notes, "field 'mTextViewNotes'", TextView.class);
    // This view is both a field and a click target, so it is fetched untyped and then cast, and
    // the same reference goes to the fragment, this object and the listener.
    view = Utils.findRequiredView(source, R.id.img_avatar, "field 'mAvatar' and method 'onAvatarImage'");
    target.mAvatar = Utils.castView(view, R.id.img_avatar, "field 'mAvatar'", CircleImageView.class);
    mAvatarView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarImage();
      }
    });
    // This view has no fragment field, so mAvatarButton is the only reference kept to it, and
    // unbind needs it to clear the listener.
    view = Utils.findRequiredView(source, R.id.fab_avatar, "method 'onAvatar'");
    mAvatarButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatar();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_start_time_date, "method 'editDateIn'");
    mEditDateInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editDateIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_start_time_hour, "method 'editHourIn'");
    mEditHourInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editHourIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_end_time_date, "method 'editDateOut'");
    mEditDateOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editDateOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_end_time_hour, "method 'editHourOut'");
    mEditHourOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editHourOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_calendar_event, "method 'onCalendarEvent'");
    mCalendarEventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCalendarEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_customer, "method 'editCustomer'");
    mEditCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editCustomer();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_project_leads, "method 'editProjectLeads'");
    mEditProjectLeadsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editProjectLeads();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_team_member, "method 'editTeamMember'");
    mEditTeamMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editTeamMember();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_notes, "method 'editNotes'");
    mEditNotesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editNotes();
      }
    });
  }

  @Override
  public void unbind() {
    NewProjectFragment target = this.target;
    // A second call fails here because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields lets the views be released while the fragment itself
    // stays alive.
    target.mToolbar = null;
    target.mTextViewStartDate = null;
    target.mTextViewStartHour = null;
    target.mTextViewEndDate = null;
    target.mTextViewEndHour = null;
    target.mTextViewNotes = null;
    target.mAvatar = null;

    // Each listener captures the fragment, so it is removed before the reference is dropped;
    // otherwise a surviving view would keep calling into a fragment whose views were cleared.
    mAvatarView.setOnClickListener(null);
    mAvatarView = null;
    mAvatarButton.setOnClickListener(null);
    mAvatarButton = null;
    mEditDateInView.setOnClickListener(null);
    mEditDateInView = null;
    mEditHourInView.setOnClickListener(null);
    mEditHourInView = null;
    mEditDateOutView.setOnClickListener(null);
    mEditDateOutView = null;
    mEditHourOutView.setOnClickListener(null);
    mEditHourOutView = null;
    mCalendarEventView.setOnClickListener(null);
    mCalendarEventView = null;
    mEditCustomerView.setOnClickListener(null);
    mEditCustomerView = null;
    mEditProjectLeadsView.setOnClickListener(null);
    mEditProjectLeadsView = null;
    mEditTeamMemberView.setOnClickListener(null);
    mEditTeamMemberView = null;
    mEditNotesView.setOnClickListener(null);
    mEditNotesView = null;
  }
}
