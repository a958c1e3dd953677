/*
 * Connects MapFragment to its toolbar and two buttons. Two typed fields are filled, the location
 * button calls showMyLocation and the close button calls closeMap, and unbind reverses all of it.
 * The clickable views are kept only so unbind can remove their listeners, and unbind throws if it
 * has already run.
 */
package com.tortavik.timesheet.screens.mapfragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortavik.timesheet.R;

public final class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  private View view2131296717;

  private View view2131296439;

  @UiThread
  public MapFragment_ViewBinding(final MapFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTextViewToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTextViewToolbar'", TextView.class);
    // This view has no fragment field. The description appears only in the exception thrown when
    // my_location_button is missing.
    view = Utils.findRequiredView(source, R.id.my_location_button, "method 'showMyLocation'");
    view2131296717 = view;
    // A debounced listener, so a second tap that comes too soon after the first is dropped and
    // showMyLocation is not called again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMyLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_map, "method 'closeMap'");
    view2131296439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeMap();
      }
    });
  }

  @Override
  public void unbind() {
    MapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTextViewToolbar = null;

    view2131296717.setOnClickListener(null);
    view2131296717 = null;
    view2131296439.setOnClickListener(null);
    view2131296439 = null;
  }
}
