/*
 * Finds the settings screen's progress view, scroll view and four SwitchCompat toggles under a
 * root view and assigns them to fields of the fragment. No listeners are set here, so toggle
 * handling lies in the fragment itself. unbind clears those six fields once and throws if it is
 * called again.
 */
package com.tortavik.timesheet.screens.profiletabsfragment;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortavik.timesheet.R;

public final class ProfileSettingsFragment_ViewBinding implements Unbinder {
  private ProfileSettingsFragment target;

  @UiThread
  public ProfileSettingsFragment_ViewBinding(ProfileSettingsFragment target, View source) {
    this.target = target;

    // mProgress is bound as a plain View with no type check. The other lookups cast their view and
    // fail if the layout holds another type under that id.
    target.mProgress = Utils.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.mSwitchFingerPrint = Utils.findRequiredViewAsType(source, R.id.switch_finger_print, "field 'mSwitchFingerPrint'", SwitchCompat.class);
    target.mSwitchGeofence = Utils.findRequiredViewAsType(source, R.id.switch_geofence, "field 'mSwitchGeofence'", SwitchCompat.class);
    target.mSwitchCalendar = Utils.findRequiredViewAsType(source, R.id.switch_calendar, "field 'mSwitchCalendar'", SwitchCompat.class);
    target.mSwitchHighAccuracy = Utils.findRequiredViewAsType(source, R.id.switch_high_accuracy, "field 'mSwitchHighAccuracy'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    ProfileSettingsFragment target = this.target;
    // target is nulled before the fields, so any repeat call stops at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgress = null;
    target.scrollView = null;
    target.mSwitchFingerPrint = null;
    target.mSwitchGeofence = null;
    target.mSwitchCalendar = null;
    target.mSwitchHighAccuracy = null;
  }
}
