/*
 * Looks up the profile "about" screen's views inside a root view, stores them in fields of the
 * fragment, and wires five click handlers and one touch handler to fragment methods. The
 * constructor must run on the UI thread against an inflated layout. A missing id, or a view of the
 * wrong type, fails there with an exception that names the field or method. unbind reverses all of
 * this exactly once: it nulls the fragment fields and detaches every listener, and a second call
 * throws.
 */
package com.tortavik.timesheet.screens.profiletabsfragment;

import android.annotation.SuppressLint;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortavik.timesheet.R;

public final class ProfileAboutFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private ProfileAboutFragment target;

  /**
   * Kept so unbind can remove the touch listener, whose anonymous class holds the fragment.
   */
  private View appVersionView;

  private View myPlanButton;

  private View helpCenterView;

  private View logoutButton;

  private View debugInfoView;

  private View rateAppView;

  @UiThread
  @SuppressLint("ClickableViewAccessibility")
  public ProfileAboutFragment_ViewBinding(final ProfileAboutFragment target, View source) {
    this.target = target;

    // Reused for each view that gets a listener; each result is also copied to its own field so
    // unbind can reach it later.
    View view;
    target.mCompanyName = Utils.findRequiredViewAsType(source, R.id.txt_profile_company_name, "field 'mCompanyName'", TextView.class);
    target.mAppVersion = Utils.findRequiredViewAsType(source, R.id.txt_app_version, "field 'mAppVersion'", TextView.class);
    target.mProgress = Utils.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mMyPlan = Utils.findRequiredViewAsType(source, R.id.txt_my_plan, "field 'mMyPlan'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.mImageCrown = Utils.findRequiredViewAsType(source, R.id.image_crown, "field 'mImageCrown'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'doLogout'");
    logoutButton = view;
    // The debouncing listener drops further clicks until it re-enables itself on the main thread,
    // so a quick double tap calls doLogout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doLogout();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_my_plan, "method 'onMyPlanClick'");
    myPlanButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyPlanClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_help_center, "method 'openHelpCenter'");
    helpCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openHelpCenter();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_debug_info, "method 'openDebug'");
    debugInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openDebug();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_rate_app, "method 'startRateAppActivity'");
    rateAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startRateAppActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_app_version, "method 'onTouchEvent'");
    appVersionView = view;
    // A touch listener rather than a click listener, so the fragment sees every MotionEvent on
    // this row. Returning true consumes the event, so the row gets no further handling for it.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouchEvent(event);
      }
    });
  }

  @Override
  public void unbind() {
    ProfileAboutFragment target = this.target;
    // Makes unbind single-use: target is cleared before any other work, so a repeat call always
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCompanyName = null;
    target.mAppVersion = null;
    target.mProgress = null;
    target.mMyPlan = null;
    target.scrollView = null;
    target.mImageCrown = null;

    // Removing the listeners drops the references from the views back to the fragment, which each
    // anonymous listener captures.
    logoutButton.setOnClickListener(null);
    logoutButton = null;
    myPlanButton.setOnClickListener(null);
    myPlanButton = null;
    helpCenterView.setOnClickListener(null);
    helpCenterView = null;
    debugInfoView.setOnClickListener(null);
    debugInfoView = null;
    rateAppView.setOnClickListener(null);
    rateAppView = null;
    // Cleared with setOnTouchListener, matching how this view was bound in the constructor.
    appVersionView.setOnTouchListener(null);
    appVersionView = null;
  }
}
