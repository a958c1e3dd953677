/*
 * Binds MapExampleFragment's two geofence buttons. Each is stored in a Button field and wired to a
 * handler that receives the clicked view, and unbind clears the fields and the listeners. Unbind
 * runs once; a second call throws IllegalStateException.
 */
package com.tortavik.timesheet.screens.mapfragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortavik.timesheet.R;

public final class MapExampleFragment_ViewBinding implements Unbinder {
  private MapExampleFragment target;

  private View view2131296341;

  private View view2131296769;

  @UiThread
  public MapExampleFragment_ViewBinding(final MapExampleFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler. castView throws if
    // add_geofences_button is not a Button.
    view = Utils.findRequiredView(source, R.id.add_geofences_button, "field 'mAddGeofencesButton' and method 'addGeofencesButtonHandler'");
    target.mAddGeofencesButton = Utils.castView(view, R.id.add_geofences_button, "field 'mAddGeofencesButton'", Button.class);
    view2131296341 = view;
    // The handler receives the clicked view p0, and debouncing drops clicks that come too soon
    // after the last one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addGeofencesButtonHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remove_geofences_button, "field 'mRemoveGeofencesButton' and method 'removeGeofencesButtonHandler'");
    target.mRemoveGeofencesButton = Utils.castView(view, R.id.remove_geofences_button, "field 'mRemoveGeofencesButton'", Button.class);
    view2131296769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeGeofencesButtonHandler(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MapExampleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddGeofencesButton = null;
    target.mRemoveGeofencesButton = null;

    // Listeners are removed through the saved views so the buttons no longer hold references to
    // the fragment.
    view2131296341.setOnClickListener(null);
    view2131296341 = null;
    view2131296769.setOnClickListener(null);
    view2131296769 = null;
  }
}
