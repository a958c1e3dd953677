/*
 * Wires an AttachmentFragment to its layout: the constructor looks up the toolbar, progress view,
 * pinch-zoom photo and description field into the fragment's fields and routes submit-button
 * clicks to openSubmit, while unbind reverses all of it. Build it once the view exists, and call
 * unbind exactly once, since a second call throws.
 */
package com.tortavik.timesheet.screens.attachment;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortavik.timesheet.R;
import com.tortavik.timesheet.utils.views.imageview.ImageViewPinchZoom;

public final class AttachmentFragment_ViewBinding implements Unbinder {
  private AttachmentFragment target;

  /**
   * Kept only so unbind can detach the click listener from the submit button.
   */
  private View view2131296393;

  @UiThread
  public AttachmentFragment_ViewBinding(final AttachmentFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mProgress = Utils.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mPhoto = Utils.findRequiredViewAsType(source, R.id.img_photo, "field 'mPhoto'", ImageViewPinchZoom.class);
    target.mDescriptionEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_description, "field 'mDescriptionEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'openSubmit'");
    view2131296393 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    AttachmentFragment target = this.target;
    // Clearing target before nulling the fields makes any repeat call fail here instead of running
    // again on a fragment that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mProgress = null;
    target.mPhoto = null;
    target.mDescriptionEditText = null;

    view2131296393.setOnClickListener(null);
    view2131296393 = null;
  }
}
