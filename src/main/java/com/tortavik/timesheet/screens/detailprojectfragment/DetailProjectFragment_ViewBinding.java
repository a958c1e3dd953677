/*
 * Attaches a DetailProjectFragment to its layout in two stages: the constructor first fills the
 * fragment's view fields (toolbar, scroll view, start and end date and hour texts, notes text and
 * avatar), then gives eleven views click listeners that each forward to one fragment method, for
 * editing dates, hours, customer, leads, team members or notes, or for the avatar and calendar
 * event. Each clickable view is remembered in its own field so that unbind can later clear the
 * fragment's fields and detach every listener; unbind runs once per binding.
 */
package com.tortavik.timesheet.screens.detailprojectfragment;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortavik.timesheet.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class DetailProjectFragment_ViewBinding implements Unbinder {
  private DetailProjectFragment target;

  /**
   * Each of these eleven fields holds one clicked view only so unbind can remove its listener;
   * none is read anywhere else in this class.
   */
  private View view2131296362;

  private View view2131296761;

  private View view2131296650;

  private View view2131296651;

  private View view2131296632;

  private View view2131296633;

  private View view2131296567;

  private View view2131296628;

  private View view2131296647;

  private View view2131296652;

  private View view2131296644;

  /**
   * Meant for the main thread, after source has been inflated with every id used below; a missing
   * id makes the lookup throw partway through, leaving the fields set before it in place.
   */
  @UiThread
  public DetailProjectFragment_ViewBinding(final DetailProjectFragment target, View source) {
    this.target = target;

    // Reused for each clickable view in turn; its value is copied into a dedicated field before
    // the next lookup overwrites it.
    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScroll'", NestedScrollView.class);
    target.mTextViewStartDate = Utils.findRequiredViewAsType(source, R.id.txt_start_time, "field 'mTextViewStartDate'", TextView.class);
    target.mTextViewStartHour = Utils.findRequiredViewAsType(source, R.id.txt_start_time_hour, "field 'mTextViewStartHour'", TextView.class);
    target.mTextViewEndDate = Utils.findRequiredViewAsType(source, R.id.txt_end_time, "field 'mTextViewEndDate'", TextView.class);
    target.mTextViewEndHour = Utils.findRequiredViewAsType(source, R.id.txt_end_time_hour, "field 'mTextViewEndHour'", TextView.class);
    target.mTextViewNotes = Utils.findRequiredViewAsType(source, R.id.txt_notes, "field 'mTextViewNotes'", TextView.class);
    // The avatar is both a field and a click target, so it is looked up once as a plain View and
    // then cast; castView throws if the avatar in the layout is not a CircleImageView.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'mAvatar' and method 'onAvatarImage'");
    target.mAvatar = Utils.castView(view, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
    view2131296362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAvatarImage();
      }
    });
    // img_pick_avatar and avatar call different methods, onAvatar and onAvatarImage, so a tap on
    // each reaches a separate handler.
    view = Utils.findRequiredView(source, R.id.img_pick_avatar, "method 'onAvatar'");
    view2131296761 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAvatar();
      }
    });
    // The four layouts below split editing into date and hour for both the in and out times, each
    // tied to its own edit method.
    view = Utils.findRequiredView(source, R.id.layout_date_in, "method 'editDateIn'");
    view2131296650 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.editDateIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_hour_in, "method 'editHourIn'");
    view2131296651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.editHourIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_date_out, "method 'editDateOut'");
    view2131296632 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.editDateOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_hour_out, "method 'editHourOut'");
    view2131296633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.editHourOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_calendar_event, "method 'onCalendarEvent'");
    view2131296567 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCalendarEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_customer, "method 'editCustomer'");
    view2131296628 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.editCustomer();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_project_leads, "method 'editProjectLeads'");
    view2131296647 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.editProjectLeads();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_team_member, "method 'editTeamMember'");
    view2131296652 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.editTeamMember();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_notes, "method 'editNotes'");
    view2131296644 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.editNotes();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local so the field can be nulled first; a second unbind then finds null
    // and throws.
    DetailProjectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these eight fields keeps the fragment from referencing these views after unbind.
    target.mToolbar = null;
    target.mScroll = null;
    target.mTextViewStartDate = null;
    target.mTextViewStartHour = null;
    target.mTextViewEndDate = null;
    target.mTextViewEndHour = null;
    target.mTextViewNotes = null;
    target.mAvatar = null;

    // Removing each listener drops the anonymous classes that capture target, so the views no
    // longer keep the fragment reachable; the order among these pairs does not matter.
    view2131296362.setOnClickListener(null);
    view2131296362 = null;
    view2131296761.setOnClickListener(null);
    view2131296761 = null;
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
    view2131296628.setOnClickListener(null);
    view2131296628 = null;
    view2131296647.setOnClickListener(null);
    view2131296647 = null;
    view2131296652.setOnClickListener(null);
    view2131296652 = null;
    view2131296644.setOnClickListener(null);
    view2131296644 = null;
  }
}
