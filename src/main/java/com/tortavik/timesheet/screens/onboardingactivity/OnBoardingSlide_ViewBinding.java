/*
 * Looks up a slide's icon, title and description by id, stores them in its fields, and nulls them
 * on unbind; no listeners are attached.
 */
package com.tortavik.timesheet.screens.onboardingactivity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortavik.timesheet.R;

public final class OnBoardingSlide_ViewBinding implements Unbinder {
  private OnBoardingSlide target;

  @UiThread
  public OnBoardingSlide_ViewBinding(OnBoardingSlide target, View source) {
    this.target = target;

    // Required lookups throw IllegalStateException if an id is missing or the view has another
    // type.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'mImage'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'mDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    OnBoardingSlide target = this.target;
    // A second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mTitle = null;
    target.mDescription = null;
  }
}
