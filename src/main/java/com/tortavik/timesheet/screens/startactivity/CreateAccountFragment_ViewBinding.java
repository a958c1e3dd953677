/*
 * Binds the create-account form. The super constructor first wires the shared sign-in button. This
 * constructor then fills the fragment's email, password, name, scroll and holder fields and hooks
 * the create-account button to onCreateAccount. unbind nulls those fields and that listener before
 * handing off to the base unbind.
 */
package com.tortavik.timesheet.screens.startactivity;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortavik.timesheet.R;

public final class CreateAccountFragment_ViewBinding extends BaseLoginFragment_ViewBinding {
  /**
   * Shadows the base class's own target field. Each class tracks and clears its own copy, so both
   * are set during construction and both unbinds check them.
   */
  private CreateAccountFragment target;

  private View view2131296326;

  @UiThread
  public CreateAccountFragment_ViewBinding(final CreateAccountFragment target, View source) {
    super(target, source);
    this.target = target;

    View view;
    // Each required lookup throws if the view is missing or of the wrong type, so a layout without
    // these views fails during binding rather than later.
    target.mEditEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'mEditEmail'", EditText.class);
    target.mEditPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mEditPassword'", EditText.class);
    target.mEditFirstName = Utils.findRequiredViewAsType(source, R.id.edit_first_name, "field 'mEditFirstName'", EditText.class);
    target.mEditLastName = Utils.findRequiredViewAsType(source, R.id.edit_last_name, "field 'mEditLastName'", EditText.class);
    target.scrollView = Utils.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.mGoogleHolder = Utils.findRequiredViewAsType(source, R.id.googleHolder, "field 'mGoogleHolder'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_create_account, "method 'onCreateAccount'");
    view2131296326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateAccount();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the fragment's fields be cleared after this.target is nulled. The null
    // check makes a second unbind throw instead of repeating the clearing.
    CreateAccountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditEmail = null;
    target.mEditPassword = null;
    target.mEditFirstName = null;
    target.mEditLastName = null;
    target.scrollView = null;
    target.mGoogleHolder = null;

    view2131296326.setOnClickListener(null);
    view2131296326 = null;

    // Called last, so the base clears the sign-in button and its own target only after this
    // class's check has passed.
    super.unbind();
  }
}
