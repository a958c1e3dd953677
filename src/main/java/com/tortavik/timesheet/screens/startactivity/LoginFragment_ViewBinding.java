/*
 * Connects the login screen's sign-up and login buttons to the fragment's onCreateAccount and
 * onLoginClick handlers, and detaches both on unbind. It stands alone rather than extending the
 * shared sign-in binding, so no sign-in button is wired here.
 */
package com.tortavik.timesheet.screens.startactivity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortavik.timesheet.R;

public final class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View view2131296326;

  private View view2131296327;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // Both lookups are required, so both view fields are non-null after construction. That is why
    // unbind clears them without null checks.
    view = Utils.findRequiredView(source, R.id.btn_login_sign_up, "method 'onCreateAccount'");
    view2131296326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onLoginClick'");
    view2131296327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here before any listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296326.setOnClickListener(null);
    view2131296326 = null;
    view2131296327.setOnClickListener(null);
    view2131296327 = null;
  }
}
