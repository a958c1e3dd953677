/*
 * Connects a DashboardFragment's altitude button to openAltimeter without storing the button in
 * the fragment; only the view is held here, in view2131296351, so unbind can remove its listener.
 */
package com.tortavik.timesheet.screens.dashboardfragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortavik.timesheet.R;

public final class DashboardFragment_ViewBinding implements Unbinder {
  private DashboardFragment target;

  private View view2131296351;

  @UiThread
  public DashboardFragment_ViewBinding(final DashboardFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_altitude, "method 'openAltimeter'");
    view2131296351 = view;
    // The debouncing listener drops further clicks until a later main-thread pass re-enables it,
    // so a quick double tap calls openAltimeter once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openAltimeter();
      }
    });
  }

  @Override
  public void unbind() {
    DashboardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131296351.setOnClickListener(null);
    view2131296351 = null;
  }
}
