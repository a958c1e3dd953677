/*
 * Binds a CalendarPagesFragment to its layout by storing the add-timesheet view in
 * mAddTimeSheetButton and sending its clicks to openAddTimeSheet; unbind clears the field and the
 * listener, and may run only once per binding.
 */
package com.tortavik.timesheet.screens.calendartabsfragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortavik.timesheet.R;

public final class CalendarPagesFragment_ViewBinding implements Unbinder {
  private CalendarPagesFragment target;

  private View view2131296345;

  @UiThread
  public CalendarPagesFragment_ViewBinding(final CalendarPagesFragment target, View source) {
    this.target = target;

    View view;
    // Fails at once if the layout lacks this view; the message names both the field and the method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.add_timesheet, "field 'mAddTimeSheetButton' and method 'openAddTimeSheet'");
    target.mAddTimeSheetButton = view;
    view2131296345 = view;
    // The listener captures target, so the button keeps the fragment reachable until unbind
    // removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openAddTimeSheet();
      }
    });
  }

  @Override
  public void unbind() {
    CalendarPagesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddTimeSheetButton = null;

    view2131296345.setOnClickListener(null);
    view2131296345 = null;
  }
}
