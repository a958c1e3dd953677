/*
 * Binds an onboarding fragment's pager and its indicator into the fragment's fields, and routes
 * the sign-in and sign-up buttons to the fragment's handlers. The two buttons are kept here only
 * so that unbind can detach their listeners. Unbind may run only once, and it nulls everything the
 * constructor set up.
 */
package com.tortavik.timesheet.screens.onboardingactivity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.itsronald.widget.ViewPagerIndicator;
import com.tortavik.timesheet.R;

public final class OnBoardingFragment_ViewBinding implements Unbinder {
  private OnBoardingFragment target;

  private View mSignInView;

  private View mSignUpView;

  @UiThread
  public OnBoardingFragment_ViewBinding(final OnBoardingFragment target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mViewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.view_pager_indicator, "field 'mViewPagerIndicator'", ViewPagerIndicator.class);
    // The button ids must match the layout exactly; if one is missing, this lookup throws
    // IllegalStateException.
    view = Utils.findRequiredView(source, R.id.btn_sing_in, "method 'onSignIn'");
    mSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sing_up, "method 'onSignUp'");
    mSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignUp();
      }
    });
  }

  @Override
  public void unbind() {
    OnBoardingFragment target = this.target;
    // Detects a second unbind, since the first one sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mViewPagerIndicator = null;

    mSignInView.setOnClickListener(null);
    mSignInView = null;
    mSignUpView.setOnClickListener(null);
    mSignUpView = null;
  }
}
