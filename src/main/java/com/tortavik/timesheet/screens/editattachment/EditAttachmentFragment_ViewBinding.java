/*
 * Connects an EditAttachmentFragment to its inflated layout. The constructor stores the toolbar,
 * progress view, zoomable photo and description box in the fragment's fields, and attaches a
 * TextWatcher that sends each description change to target.onTextChanged. unbind clears those
 * fields and removes the watcher, and it may run only once.
 */
package com.tortavik.timesheet.screens.editattachment;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortavik.timesheet.R;
import com.tortavik.timesheet.utils.views.imageview.ImageViewPinchZoom;

public final class EditAttachmentFragment_ViewBinding implements Unbinder {
  private EditAttachmentFragment target;

  /**
   * Kept so that unbind can reach the same EditText to remove the watcher after the fragment's
   * field has been nulled.
   */
  private View descriptionView;

  private TextWatcher descriptionTextWatcher;

  @UiThread
  public EditAttachmentFragment_ViewBinding(final EditAttachmentFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mProgress = Utils.findRequiredView(source, R.id.pb_loading, "field 'mProgress'");
    target.mPhoto = Utils.findRequiredViewAsType(source, R.id.img_photo, "field 'mPhoto'", ImageViewPinchZoom.class);
    // The view is looked up once as a plain View, then cast for the field and used as the
    // watcher's host.
    view = Utils.findRequiredView(source, R.id.edit_text_description, "field 'mDescriptionEditText' and method 'onTextChanged'");
    target.mDescriptionEditText = Utils.castView(view, R.id.edit_text_description, "field 'mDescriptionEditText'", EditText.class);
    descriptionView = view;
    // Only onTextChanged forwards anything, and it passes just the text: start, before and count
    // are dropped.
    descriptionTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(descriptionTextWatcher);
  }

  @Override
  public void unbind() {
    EditAttachmentFragment target = this.target;
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mProgress = null;
    target.mPhoto = null;
    target.mDescriptionEditText = null;

    ((TextView) descriptionView).removeTextChangedListener(descriptionTextWatcher);
    descriptionTextWatcher = null;
    descriptionView = null;
  }
}
