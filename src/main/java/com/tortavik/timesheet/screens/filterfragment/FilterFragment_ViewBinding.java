/*
 * Connects a FilterFragment to its layout. The toolbar and scroll container are stored in fields,
 * and the team and project rows are wired so that a debounced click calls selectTeamMember or
 * selectProject. unbind clears the fields and listeners, and a second call throws
 * IllegalStateException.
 */
package com.tortavik.timesheet.screens.filterfragment;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortavik.timesheet.R;

public final class FilterFragment_ViewBinding implements Unbinder {
  private FilterFragment target;

  /**
   * The fragment has no fields for the team and project rows, so these are held only so that
   * unbind can remove their click listeners.
   */
  private View teamMemberView;

  private View projectView;

  @UiThread
  public FilterFragment_ViewBinding(final FilterFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScroll'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.rl_team, "method 'selectTeamMember'");
    teamMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTeamMember();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_project, "method 'selectProject'");
    projectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectProject();
      }
    });
  }

  @Override
  public void unbind() {
    FilterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mScroll = null;

    // The listeners are cleared before these references are nulled, because these references are
    // the binding's only handle on the rows. After this, the rows no longer keep the fragment
    // reachable through the captured handlers.
    teamMemberView.setOnClickListener(null);
    teamMemberView = null;
    projectView.setOnClickListener(null);
    projectView = null;
  }
}
