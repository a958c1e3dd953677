/*
 * Binds a permission slide's icon, title and description views into its fields, and sends clicks
 * on the grant button to its grantPermission handler. Unbind may run only once; it nulls the three
 * fields and removes the button's listener so the button no longer reaches the slide.
 */
package com.tortavik.timesheet.screens.onboardingactivity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortavik.timesheet.R;

public final class OnBoardingSlidePermissions_ViewBinding implements Unbinder {
  private OnBoardingSlidePermissions target;

  private View mGrantPermissionView;

  @UiThread
  public OnBoardingSlidePermissions_ViewBinding(final OnBoardingSlidePermissions target,
      View source) {
    this.target = target;

    View view;
    target.mImage = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'mImage'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'mDescription'", TextView.class);
    // Only the listener needs this view, so it is stored here rather than in a field of the slide.
    view = Utils.findRequiredView(source, R.id.btn_grant_permission, "method 'grantPermission'");
    mGrantPermissionView = view;
    // Debouncing means several quick taps lead to one grantPermission call rather than several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.grantPermission();
      }
    });
  }

  @Override
  public void unbind() {
    OnBoardingSlidePermissions target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mTitle = null;
    target.mDescription = null;

    mGrantPermissionView.setOnClickListener(null);
    mGrantPermissionView = null;
  }
}
