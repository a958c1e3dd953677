/*
 * Binds the email and password login form on top of the shared sign-in binding. The super
 * constructor wires the sign-in button to onGoogleSignIn. This class then also stores that same
 * button as mGoogleButton, fills the form fields, and hooks the register text to
 * onRegisterOrRetrievePassword and the login button to onLogin. unbind nulls the fragment fields
 * and clears its two listeners, then defers to the base unbind.
 */
package com.tortavik.timesheet.screens.startactivity;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortavik.timesheet.R;

public final class PerformLoginFragment_ViewBinding extends BaseLoginFragment_ViewBinding {
  private PerformLoginFragment target;

  private View view2131296414;

  private View view2131296327;

  @UiThread
  public PerformLoginFragment_ViewBinding(final PerformLoginFragment target, View source) {
    super(target, source);
    this.target = target;

    View view;
    // Here scrollView must be a ScrollView, whereas the create-account binding accepts any View
    // for its field of the same name.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // One lookup feeds both the text field and the click listener. castView throws if the view is
    // not a TextView.
    view = Utils.findRequiredView(source, R.id.register, "field 'mRegisterOrRetrievePassword' and method 'onRegisterOrRetrievePassword'");
    target.mRegisterOrRetrievePassword = Utils.castView(view, R.id.register, "field 'mRegisterOrRetrievePassword'", TextView.class);
    view2131296414 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterOrRetrievePassword();
      }
    });
    target.mEditEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'mEditEmail'", EditText.class);
    target.mEditPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mEditPassword'", EditText.class);
    // sign_in_button is required here but optional in the base binding. A layout without it
    // therefore fails in this constructor after the base has already run.
    target.mGoogleButton = Utils.findRequiredView(source, R.id.sign_in_button, "field 'mGoogleButton'");
    target.mGoogleHolder = Utils.findRequiredViewAsType(source, R.id.googleHolder, "field 'mGoogleHolder'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onLogin'");
    view2131296327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here, before either this class's or the base's clearing runs.
    PerformLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.mTitle = null;
    target.mRegisterOrRetrievePassword = null;
    target.mEditEmail = null;
    target.mEditPassword = null;
    target.mGoogleButton = null;
    target.mGoogleHolder = null;

    view2131296414.setOnClickListener(null);
    view2131296414 = null;
    view2131296327.setOnClickListener(null);
    view2131296327 = null;

    // Runs after this class's fields are cleared. The base then removes the sign-in click listener
    // from the same view mGoogleButton held.
    super.unbind();
  }
}
